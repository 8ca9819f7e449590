/*
 * Collects a username during registration and stores it under the current user's record. On each
 * edit, the next button is enabled only while the trimmed field is non-blank. Pressing next sends
 * an asynchronous query for any user whose username equals the input. A match clears the field and
 * shows a message in nif. No match writes the name to users/<id>/username and, once the write
 * succeeds, moves the host activity's ViewPager forward. Back presses and the home icon both
 * finish the whole activity rather than paging back.
 */
package com.zaldaria.bilmira.Register_fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.UserNameFragmentBinding

class User_Name_Fragment : Fragment() {

    /**
     * Filled in onViewCreated from the "idd" preferences, so reading it before then throws because
     * it is lateinit.
     */
    lateinit var id:String
    private var _binding: UserNameFragmentBinding? = null

    /**
     * Non-null once onCreateView has run; reading it earlier throws a NullPointerException.
     */
    private val bin get() = _binding!!

    @RequiresApi(Build.VERSION_CODES.R)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = UserNameFragmentBinding.inflate(inflater, container, false)
        // Tied to viewLifecycleOwner, so the callback is removed together with this view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
        return bin.root
    }

    @RequiresApi(Build.VERSION_CODES.R)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sharedPrefs: SharedPreferences = requireActivity().getSharedPreferences("idd", Context.MODE_PRIVATE)
        // The default "" means a missing entry yields an empty string rather than null.
        id ="${sharedPrefs.getString("id","")}"

        // Runs after the binding exists and sets the initial disabled or enabled state before the
        // user types.
        addEnble()
        bin.homeIcon.setOnClickListener {
            requireActivity().finish()
        }

        bin.nextButton.setOnClickListener {
            // The lookup is asynchronous, so the fragment may be detached by the time the result
            // arrives; the isAdded check stops it touching the view then.
            checkIfUserExistsWithUsername(bin.userName.text.toString().trim(),{ userExists->
                if (!isAdded) return@checkIfUserExistsWithUsername
                if (userExists){
                    // Clearing fires the text watcher, which disables the next button again.
                    bin.userName.text.clear()
                    bin.nif.visibility= View.VISIBLE
                    bin.nif.text="Username already exists"
                }else{
                    save(bin.userName.text.toString().trim())
                }
            })
        }
    }
    @RequiresApi(Build.VERSION_CODES.R)
    fun addEnble(){
        val textWatcher = object : TextWatcher {
            @RequiresApi(Build.VERSION_CODES.R)
            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        }
        bin.userName.addTextChangedListener(textWatcher)
        // Syncs the button with whatever text the field already holds, without waiting for an
        // edit.
        updateAddButtonState()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun updateAddButtonState() {
        // Whitespace-only input such as "   " trims to empty, so the button stays disabled.
        val hasText = bin.userName.text.toString().trim().isNotEmpty()
        if (hasText){
            bin.nextButton.isEnabled = true
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.select))
        }else{
            bin.nextButton.isEnabled = false
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.notselect))
        }

    }

    @RequiresApi(Build.VERSION_CODES.R)
    internal  fun save(username:String) {
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")

        val sharedPrefs: SharedPreferences = requireActivity().getSharedPreferences("idd",Context.MODE_PRIVATE)
        // Re-reads the id from preferences, shadowing the field of the same name.
        val id ="${sharedPrefs.getString("id","")}"


        val currentUserUIDRef = usersRef.child(id)
        currentUserUIDRef.child("username").setValue(username)
            .addOnSuccessListener {
                // The write completes asynchronously; without this guard, requireActivity would
                // throw if the fragment were already detached.
                if (!isAdded) return@addOnSuccessListener
                bin.nif.text=""
                // Looks the pager up in the activity's layout, not in this fragment's view.
                val viewPager: ViewPager = requireActivity().findViewById(R.id.viewPager)
                viewPager.setCurrentItem(4)
            }
            .addOnFailureListener { exception ->
                println("Error saving data: ${exception.message}")
                bin.nif.visibility= View.VISIBLE
                bin.nif.text="Error saving data: ${exception.message}"
            }
    }



    fun checkIfUserExistsWithUsername(inputText: String, onResult: (Boolean) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")

        // An exact, case-sensitive match on each user's username child.
        val query: Query = usersRef.orderByChild("username").equalTo(inputText)

        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A match on any user, including the current one, reports true.
                if (snapshot.exists()) {
                    onResult(true)
                } else {
                    onResult(false)
                }
            }

            // On cancellation onResult is not called, so neither branch of the click handler runs;
            // only the error text appears.
            override fun onCancelled(error: DatabaseError) {
                bin.nif.visibility= View.VISIBLE
                bin.nif.text="Database Error: ${error.message}"
                println("Database Error: ${error.message}")
            }
        })
    }
}
