/*
 * Looks up an expert by the id typed in referenceInput and shows their name, id, image and
 * feature. It then reads the linked user's "active" count to choose a level and a commission. A
 * TextWatcher keeps the search button enabled only while the trimmed input is non-empty. A search
 * makes two chained single reads: first the "expert" node filtered on child "id", then
 * users/<oldid>/active for each match. The info panel becomes visible only when the second read
 * returns, and missing or failed results show a message in searchResultLabel.
 */
package com.zaldaria.bilmira.Ativities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.ActivityExpertBinding
import com.squareup.picasso.Picasso

class expert : AppCompatActivity() {
    lateinit var bin: ActivityExpertBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin= ActivityExpertBinding.inflate(layoutInflater)
        setContentView(bin.root)

        All.all(bin.l1, bin.l2, bin.l3, bin.promo, bin.gift, bin.nif, bin.expert,this)
        addEnble()

        bin.searchButton.setOnClickListener {
            // Only the text is cleared here; the result callbacks set the label's visibility.
            bin.searchResultLabel.text=""
            // The query uses the input exactly as typed, without the trim that is used to enable
            // the button.
            getExpertAndUserActive(bin.referenceInput.text.toString())
        }
    }
    fun addEnble(){
        bin.referenceInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }
        })
        // The button state is set once here, because the watcher fires only on later edits.
        updateAddButtonState()
    }
    private fun updateAddButtonState() {
        val checkReference = bin.referenceInput.text.toString().trim()
        val checkReference2 = checkReference.isNotEmpty()
        if (checkReference2 ) {
            bin.searchButton.isEnabled = true
            bin.searchButton.setBackgroundColor(ContextCompat.getColor(this, R.color.select))

        } else {
            bin.searchButton.isEnabled = false
            bin.searchButton.setBackgroundColor(ContextCompat.getColor(this, R.color.ex))
        }
    }

    fun getExpertAndUserActive(expertId: String) {
        val database = FirebaseDatabase.getInstance()
        val databaseReferenceExpert = database.getReference("expert")

        // Paso 1: Obtener la información de la colección "expert" para el experto específico
        databaseReferenceExpert.orderByChild("id").equalTo(expertId).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(expertSnapshot: DataSnapshot) {
                // exists() is false when no expert child has an "id" equal to the input, which
                // leads to the "No results available" branch.
                if (expertSnapshot.exists()) {
                    // Every match writes into the same views, so with several matches the later
                    // writes replace the earlier ones.
                    for (expertChild in expertSnapshot.children) {

                        // Clearing the input triggers the watcher, which disables the search
                        // button until new text is typed.
                        bin.referenceInput.text.clear()
                        val name = expertChild.child("name").getValue(String::class.java)
                        val id = expertChild.child("id").getValue(String::class.java)
                        val userURL = expertChild.child("imageUrl").getValue(String::class.java)
                        val oldid = expertChild.child("oldid").getValue(String::class.java)
                        val feat = expertChild.child("feature").getValue(String::class.java)

                        // These views are filled even when oldid is null. In that case no user
                        // read happens, and showInfo keeps whatever visibility it had.
                        bin.name.text = name
                        bin.referenceNumber.text = id
                        Picasso.get().load(userURL).into(bin.profileImage)

                        // Paso 2: Obtener el campo "active" para el usuario correspondiente en la colección "users"
                        oldid?.let { userId ->
                            database.getReference("users").child(userId).child("active")
                                .addListenerForSingleValueEvent(object : ValueEventListener {
                                    override fun onDataChange(userSnapshot: DataSnapshot) {
                                        // A missing value gives null. It displays as "null" and
                                        // matches none of the ranges below, so the else branch
                                        // applies.
                                        val active = userSnapshot.getValue(Int::class.java)
                                        bin.activeTeam.text=active.toString()
                                        bin.showInfo.visibility=View.VISIBLE
                                        bin.feat.text=feat
                                        bin.searchResultLabel.visibility=View.GONE
                                        // The ranges are inclusive and leave no gaps. For example,
                                        // 12 falls in 11..15 and gives Senior and $3.00, while 21
                                        // or any negative count gives Expert and $5.00.
                                        when (active) {
                                            in 0..5 -> {
                                                bin.level.text = "beginner"
                                                bin.accountCommission.text = "$1.00"
                                            }
                                            in 6..10 -> {
                                                bin.level.text = "junior"
                                                bin.accountCommission.text = "$2.00"
                                            }
                                            in 11..15 -> {
                                                bin.level.text = "Senior"
                                                bin.accountCommission.text = "$3.00"
                                            }
                                            in 16..20 -> {
                                                bin.level.text = "Master"
                                                bin.accountCommission.text = "$4.00"
                                            }
                                            else -> {
                                                bin.level.text = "Expert"
                                                bin.accountCommission.text = "$5.00"
                                            }
                                        }
                                    }
                                    // A failed user read shows the error but leaves showInfo and
                                    // the expert fields from the first read unchanged.
                                    override fun onCancelled(databaseError: DatabaseError) {
                                        // Manejar el error si es necesario
                                        bin.searchResultLabel.visibility=View.VISIBLE
                                        bin.searchResultLabel.text = "The search failed, try again"
                                    }
                                })
                        }
                    }
                } else {
                    bin.referenceInput.text.clear()
                    bin.searchResultLabel.visibility=View.VISIBLE
                    bin.showInfo.visibility=View.GONE
                    bin.searchResultLabel.text = "No results available"
                }
            }

            // A failed expert query hides the info panel as well as showing the error.
            override fun onCancelled(databaseError: DatabaseError) {
                // Manejar el error si es necesario
                bin.searchResultLabel.visibility=View.VISIBLE
                bin.showInfo.visibility=View.GONE
                bin.searchResultLabel.text = "The search failed, try again"
            }
        })
    }

}
