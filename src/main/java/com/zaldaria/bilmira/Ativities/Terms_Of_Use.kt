/*
 * Shows one of two Firebase Realtime Database lists, "terms" or "policy", as expandable rows in a
 * RecyclerView, and links to registration, support and login. The s1 and s2 tabs recolor
 * themselves and call loadDataFromFirebase with their path. That call builds a new
 * FirebaseRecyclerAdapter, stops the previous one held in termsAdapter, and starts listening.
 * onDestroy stops whichever adapter is current. Each adapter keeps its own expanded-row index, so
 * switching tabs resets the expansion.
 */
package com.zaldaria.bilmira.Ativities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.Term
import com.zaldaria.bilmira.databinding.ActivityTermsOfUseBinding

class Terms_Of_Use : AppCompatActivity() {
    lateinit var bin: ActivityTermsOfUseBinding
    // The adapter of the list shown now; it is stopped when another list replaces it or the screen goes.
    private var termsAdapter: FirebaseRecyclerAdapter<Term, TermViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin=ActivityTermsOfUseBinding.inflate(layoutInflater)
        setContentView(bin.root)

        bin.l1.setOnClickListener {
            // Registration opens only when the callback reports no account for this IP; otherwise
            // a toast is shown and the screen stays open.
            All.checkIfUserExistsWithIp(this){ userExists ->
                if (userExists) {
                    Toast.makeText(this,"This IP already have account",Toast.LENGTH_SHORT).show()
                }else{
                    startActivity(Intent(this, Register::class.java))
                    finish()
                }
            }
        }
        bin.l3.setOnClickListener {
            startActivity(Intent(this, Support::class.java))
            finish()
        }
        bin.homeIcon.setOnClickListener {
            startActivity(Intent(this, login::class.java))
            finish()
        }


        // The terms list loads before any tab is tapped.
        loadDataFromFirebase("terms")
        bin.s1.setOnClickListener {
            bin.s1.setBackgroundColor(ContextCompat.getColor(this,R.color.sl))
            bin.s2.setBackgroundColor(ContextCompat.getColor(this,R.color.notselect))
            loadDataFromFirebase("terms")
        }
        bin.s2.setOnClickListener {

            bin.s1.setBackgroundColor(ContextCompat.getColor(this,R.color.notselect))
            bin.s2.setBackgroundColor(ContextCompat.getColor(this,R.color.selectblue))
            loadDataFromFirebase("policy")

        }

    }
    private fun loadDataFromFirebase(path:String) {
        // The adapter below captures this value, so it lasts as long as that adapter does; -1
        // means no row has been chosen yet.
        var expandedPosition = -1
        // Obtiene la referencia a la base de datos Firebase
        val database = FirebaseDatabase.getInstance()
        val termsRef: DatabaseReference = database.getReference(path)

        // Configura las opciones del adaptador FirebaseRecyclerAdapter
        val options = FirebaseRecyclerOptions.Builder<Term>()
            .setQuery(termsRef, Term::class.java)
            .build()

        // Crea y configura el adaptador FirebaseRecyclerAdapter
        val adapter = object : FirebaseRecyclerAdapter<Term, TermViewHolder>(options) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_edit_terms, parent, false)

                return TermViewHolder(view)
            }
            override fun onBindViewHolder(holder: TermViewHolder, position: Int, model: Term) {
                // A row with no key gets an empty string.
                val key = getRef(position).key ?: ""
                // Because && binds tighter than ||, a row is expanded either when it is row 0 and
                // nothing has been chosen, or when it is the chosen row; with expandedPosition 2,
                // only row 2 is expanded.
                holder.bind(model, key,{onTitleClicked(it) },position==0 && expandedPosition == -1|| position == expandedPosition)
            }
            private fun onTitleClicked(position: Int) {
                // Tapping the expanded row again resets the index to -1, which makes row 0
                // expanded again. notifyDataSetChanged rebinds every row, so the previously
                // expanded row collapses.
                expandedPosition = if (position == expandedPosition) -1 else position
                notifyDataSetChanged()
            }

        }

        // Configura el RecyclerView y asigna el adaptador
        bin.recTerms.layoutManager = LinearLayoutManager(this)
        bin.recTerms.adapter = adapter

        // The old adapter stops listening before it is replaced, so it gets no more updates from
        // the old path.
        termsAdapter?.stopListening()
        termsAdapter = adapter
        // Inicia la escucha de los datos
        adapter.startListening()
    }
    override fun onDestroy() {
        super.onDestroy()
        termsAdapter?.stopListening()
    }
}
