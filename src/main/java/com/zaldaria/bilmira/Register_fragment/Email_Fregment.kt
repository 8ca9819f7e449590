/*
 * Collects an email address twice on one registration pager page and saves it to the signed-up
 * user's record. Typing in either field re-runs the check that enables the next button. On a
 * click, the two entries must match and contain "@gmail.com". The "users" node is then queried for
 * the same email. Only if none is found does save write it and move the pager on. Back press and
 * the home icon both close the whole activity. The database callbacks arrive later, and the
 * isAdded checks drop a result that comes back after the fragment has left its activity.
 */
package com.zaldaria.bilmira.Register_fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.EmailFragmentBinding

class Email_Fregment:Fragment() {

    /**
     * Set in onCreateView and never cleared in this class; bin uses !!, so any read before
     * inflation throws.
     */
    private var _binding: EmailFragmentBinding? = null
    private val bin get() = _binding!!
    lateinit var id: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the inflated view to the fragment machinery rather than
        // adding it to container here.
        _binding = EmailFragmentBinding.inflate(inflater, container, false)
        // The callback is bound to viewLifecycleOwner, so it is removed with the view; while it is
        // active, back finishes the activity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
        OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }

    })

        return bin.root
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wiring the watcher before any input and evaluating it once means the button starts
        // disabled while both fields are blank.
        addEnble()
        bin.homeIcon.setOnClickListener {
            requireActivity().finish()
        }
        bin.nextButton.setOnClickListener {
            // The message is cleared first so an earlier error does not stay on screen during a
            // new check.
            bin.nif.text=""
            if (bin.emailInput.text.toString()==bin.retypeEmailInput.text.toString()){
                val email = bin.emailInput.text.toString()

                if (email.contains("@gmail.com")){
                    checkEmail(email) { exists ->
                        if (!isAdded) return@checkEmail
                        // true means some user already holds this exact email, so both fields are
                        // emptied and the message is shown instead of saving.
                        if (exists) {
                            bin.emailInput.text.clear()
                            bin.retypeEmailInput.text.clear()
                            bin.nif.visibility = View.VISIBLE
                            bin.nif.text= "The email provided is invalid"
                        } else {
                            save(email)
                        }
                    }
                }else{
                    bin.emailInput.text.clear()
                    bin.retypeEmailInput.text.clear()
                    bin.nif.visibility = View.VISIBLE
                    bin.nif.text= "Email must be Gmail "
                }

            }else{
                bin.emailInput.text.clear()
                bin.retypeEmailInput.text.clear()
                bin.nif.visibility = View.VISIBLE
                bin.nif.text= "Make sure the input fields match"
            }

        }


    }

    /**
     * Writes the email under users/<id>/email, where id is the "id" entry of the "idd" preferences
     * file; this page relies on that entry being written beforehand.
     */
    internal fun save(email: String){
        val dat = FirebaseDatabase.getInstance()
        val ref = dat.getReference("users")
        val sharedPref = requireActivity().getSharedPreferences("idd", Context.MODE_PRIVATE)
        val id = sharedPref.getString("id", "")
        val task = ref.child(id.toString()).child("email").setValue(email)
        task.addOnSuccessListener {
            if (!isAdded) return@addOnSuccessListener
            // On success the pager is sent straight to index 2, found by id in the host activity,
            // so that activity's layout must contain R.id.viewPager.
            val nextItem = 2
            requireActivity().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(nextItem)
            bin.nif.visibility = View.VISIBLE
            bin.nif.text= ""

        }
            .addOnFailureListener { exception ->
                println("Error saving data: ${exception.message}")
                // A failed write shows the exception message on the page as well as printing it,
                // and the pager stays on this page.
                bin.nif.visibility = View.VISIBLE
                bin.nif.text= "Error saving data: ${exception.message}"
            }
    }

    /**
     * One watcher serves both fields, so an edit to either one re-evaluates the button from both
     * fields' current text.
     */
    fun addEnble(){
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }
        }

        bin.emailInput.addTextChangedListener(textWatcher)
        bin.retypeEmailInput.addTextChangedListener(textWatcher)

        updateAddButtonState()
    }

    private fun save2(){
        val sharedPref = requireActivity().getSharedPreferences("idd", Context.MODE_PRIVATE)
        val id = sharedPref.getString("id", "")
        val firebaseDb = FirebaseDatabase.getInstance()
        val userRef = firebaseDb.getReference("users")
        val vrr=userRef.child(id.toString())
        val interid = vrr.child("interid").get()

        interid.addOnSuccessListener { interidSnapshot ->
            val total = userRef.child(interidSnapshot.getValue(String::class.java).toString()).child("total").get()
            total.addOnSuccessListener { totalSnapshot ->
                if (interidSnapshot.exists()) {

                    val currentValue = totalSnapshot.getValue(Int::class.java)
                    val newValue = (currentValue ?: 0) - 1
                    val task = userRef
                        .child(interidSnapshot.getValue(String::class.java).toString()).child("total")
                        .setValue(newValue)

                    task.addOnSuccessListener {

                    }.addOnFailureListener { exception ->
                        println("Error updating total: ${exception.message}")
                    }
                }
                if (totalSnapshot.exists()) {

                    val inactive = userRef.child(interidSnapshot.getValue(String::class.java).toString()).child("inactive").get()

                    inactive.addOnSuccessListener { snapshotInactive ->
                        val currentValue = snapshotInactive.getValue(Int::class.java)
                        val newValue = (currentValue ?: 0) - 1

                        val task = userRef
                            .child(interidSnapshot.getValue(String::class.java).toString()).child("inactive")
                            .setValue(newValue)

                        task.addOnSuccessListener {
                            val co= vrr.removeValue()
                            co.addOnSuccessListener {
                                requireActivity().finish()
                            }

                        }.addOnFailureListener { exception ->
                            println("Error updating inactive: ${exception.message}")
                        }
                    }


                }

            }.addOnFailureListener { exception ->
                println("Error reading inactive field: ${exception.message}")
            }

        }.addOnFailureListener { exception ->
            println("Error reading total field: ${exception.message}")
        }
    }

    /**
     * The button is enabled and coloured only when both fields hold non-whitespace text; for
     * example, "   " in the retype field counts as empty and disables it.
     */
    private fun updateAddButtonState() {
        val hasEmail = bin.emailInput.text.toString().trim().isNotEmpty()
        val hasRetype = bin.retypeEmailInput.text.toString().trim().isNotEmpty()

        if ( hasRetype&& hasEmail) {
            bin.nextButton.isEnabled = true
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.select))
        } else {
            bin.nextButton.isEnabled = false
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.notselect))
        }
    }


    /**
     * Reports true when any user has exactly this email. If the query is cancelled, onResult is
     * never called and the page shows the database error instead.
     */
    fun checkEmail(inputText: String, onResult: (Boolean) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val usersReference = database.getReference("users")

        // Matches children of "users" whose email child equals inputText exactly, so an address
        // differing only in letter case is not found as a duplicate.
        val query = usersReference.orderByChild("email").equalTo(inputText)

        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // exists() is true when at least one child matched, so a single existing user is
                // enough to reject the email.
                if (dataSnapshot.exists()) {
                    onResult(true)
                } else {
                    onResult(false)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                println("Database Error: ${databaseError.message}")
                bin.nif.visibility = View.VISIBLE
                bin.nif.text= "Database Error: ${databaseError.message}"
            }
        })
    }



}
