/*
 * Collects a first and last name during registration. It rejects input holding Arabic-block
 * characters and stores "first last" under users/<id>/name in the Firebase Realtime Database. A
 * TextWatcher keeps the next button enabled only while both fields hold non-blank text. Tapping
 * the button runs the script check and then save, whose success moves the host ViewPager to page
 * 3. The id comes from the "idd" shared preferences, and back press and the home icon finish the
 * host activity.
 */
package com.zaldaria.bilmira.Register_fragment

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
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.NameFragmentBinding

class Name_Fragment : Fragment() {

    private var _binding: NameFragmentBinding? = null
    /**
     * Non-null view of the binding; it throws if read before onCreateView assigns _binding.
     */
    private val bin get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = NameFragmentBinding.inflate(inflater, container, false)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
        return bin.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run after the view exists because it reads the binding; it also sets the button's
        // starting state.
        addEnble()

        bin.homeIcon.setOnClickListener {
            requireActivity().finish()
        }

        bin.nextButton.setOnClickListener {

            // Each field is checked on its own, and a character from U+0600 to U+06FF in either
            // one takes the else branch. For example, "Sara" and "Ali" pass, but a single Arabic
            // letter in the last name fails both.
            if (!containsArabic(bin.fristName.text.toString()) && !containsArabic(bin.lastName.text.toString())) {

                // Joins the raw, untrimmed text with one space, so "Sara " and "Ali" are saved as
                // "Sara  Ali".
                save(bin.fristName.text.toString() + " " + bin.lastName.text)

            } else {

                // Clearing the fields fires the TextWatcher, which disables the next button until
                // both fields are filled again.
                bin.fristName.text.clear()
                bin.lastName.text.clear()
                bin.nifM.visibility=View.VISIBLE
                bin.nifM.text = "Unfortunately,you must write in English only"
            }

        }

    }

    fun addEnble() {

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }
        }
        // Attach the TextWatcher to both EditText fields
        bin.fristName.addTextChangedListener(textWatcher)
        bin.lastName.addTextChangedListener(textWatcher)

        // Update button state initially
        updateAddButtonState()
    }

    private fun updateAddButtonState() {
        // Because of trim(), a field holding only spaces counts as empty.
        val fristName = bin.fristName.text.toString().trim().isNotEmpty()
        val lastName = bin.lastName.text.toString().trim().isNotEmpty()

        if (fristName && lastName) {

            bin.nextButton.isEnabled = true
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.select))
        } else {
            bin.nextButton.isEnabled = false
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.notselect))
        }
    }
    fun containsArabic(text: String): Boolean {
        // Covers only the basic Arabic block, so characters outside it, such as Arabic
        // presentation forms, are not matched.
        val arabicRegex = Regex("[\\u0600-\\u06FF]")
        return arabicRegex.containsMatchIn(text)
    }

    private fun save(name: String) {

        val database: FirebaseDatabase = FirebaseDatabase.getInstance()
        val usersRef: DatabaseReference = database.getReference("users")
        val sharedPreferences = requireActivity().getSharedPreferences("idd", Context.MODE_PRIVATE)
        val id = sharedPreferences.getString("id","").toString()
        val childRef: DatabaseReference = usersRef.child(id).child("name")
        val task: Task<Void> = childRef.setValue(name)
        task.addOnSuccessListener {
            // The write can complete after the fragment is detached; without this check
            // requireActivity() would throw.
            if (!isAdded) return@addOnSuccessListener
            // Data saved successfully
            bin.nifM.text = ""
            // Jumps to page 3 by absolute index, so reordering the pager's pages means updating
            // this number.
            requireActivity().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(3)

        }.addOnFailureListener { exception ->
            // Failed to save data, handle the error
            println("Error saving data: ${exception.message}")
            bin.nifM.visibility=View.VISIBLE
            bin.nifM.text = "Error saving data: ${exception.message}"
        }
    }

}
