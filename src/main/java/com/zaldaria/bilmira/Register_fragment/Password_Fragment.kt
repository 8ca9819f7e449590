/*
 * Takes a password and its retype during registration and checks that they match and follow the
 * rules. It then stores the password under users/<id>/pass in the Firebase Realtime Database,
 * hides the keyboard and moves the host ViewPager to page 7. Two eye icons switch their fields
 * between masked and plain text, each keeping its own flag. A TextWatcher on both fields enables
 * the next button only while both are non-blank. The id comes from the "idd" shared preferences,
 * and back press and the home icon finish the host activity.
 */
package com.zaldaria.bilmira.Register_fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.PasswordFragmentBinding

class Password_Fragment : Fragment() {

    private var _binding: PasswordFragmentBinding? = null
    /**
     * Non-null view of the binding; it throws if read before onCreateView assigns _binding.
     */
    private val bin get() = _binding!!

    /**
     * One flag per eye icon, flipped after every tap of that icon; the first flag follows the
     * password field and the second follows the retype field.
     */
    private var isPasswordVisible = false
    private var isPasswordVisible1 = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = PasswordFragmentBinding.inflate(inflater, container, false)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
        return bin.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addEnble()

        bin.homeIcon.setOnClickListener {
            requireActivity().finish()
        }

        bin.eyeIcon.setOnClickListener {
            // Assigning inputType replaces the whole type, so the text class and the password
            // variation are both given each time.
            if (isPasswordVisible) {
                // If password is visible, hide it
                bin.password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                bin.eyeIcon.setImageResource(R.drawable.eye)
            } else {
                // If password is hidden, show it
                bin.password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                bin.eyeIcon.setImageResource(R.drawable.show)
            }
            bin.password.setSelection(bin.password.text.length) // Move cursor to the end
            isPasswordVisible = !isPasswordVisible // Toggle visibility state
        }

        bin.eyeIcon2.setOnClickListener {
            if (isPasswordVisible1) {
                // If password is visible, hide it
                bin.retypePassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                bin.eyeIcon2.setImageResource(R.drawable.eye)
            } else {
                // If password is hidden, show it
                bin.retypePassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                bin.eyeIcon2.setImageResource(R.drawable.show)
            }
            bin.retypePassword.setSelection(bin.retypePassword.text.length) // Move cursor to the end
            isPasswordVisible1 = !isPasswordVisible1 // Toggle visibility state
        }

        bin.nextButton.setOnClickListener {
            // Compares the raw text before trimming, so a trailing space in only one field counts
            // as a mismatch. The rule checks below use trimmed text.
            if (bin.password.text.toString()==(bin.retypePassword.text.toString())) {
                // The regex check runs before the length check, and both failures show the same
                // message. For example, "abc123" passes the regex but has length 6, so it fails on
                // length; "abcd 1234" fails the regex because of its inner space.
                if (isValidPassword(bin.password.text.toString().trim())) {

                    if (bin.password.text.toString().trim().length >= 8) {

                        // The regex already rejects inner spaces, so trimming here only drops
                        // spaces at the ends.
                        save(bin.password.text.toString().trim())

                    } else {

                        bin.nif.visibility = View.VISIBLE
                        bin.nif.text = "Password must be at least 8 characters\nWithout spaces or symbols"
                    }
                }else{
                    bin.nif.visibility = View.VISIBLE
                    bin.nif.text = "Password must be at least 8 characters\nWithout spaces or symbols"
                }

            } else {
                bin.nif.visibility = View.VISIBLE
                bin.nif.text = "The password does not match"
            }

        }

    }

    fun hideKeyboard() {
        // currentFocus is null when no view holds focus, and then nothing is hidden.
        val view = requireActivity().currentFocus
        view?.let {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    private fun save(pass: String) {

        val database: FirebaseDatabase = FirebaseDatabase.getInstance()
        val usersRef: DatabaseReference = database.getReference("users")
        val sharedPreferences = requireActivity().getSharedPreferences("idd", Context.MODE_PRIVATE)
        val id = sharedPreferences.getString("id","").toString()
        val childRef: DatabaseReference = usersRef.child(id).child("pass")
        val task: Task<Void> = childRef.setValue(pass)
        task.addOnSuccessListener {
            // The write can complete after the fragment is detached; without this check
            // requireActivity() would throw.
            if (!isAdded) return@addOnSuccessListener
            // Data saved successfully
            bin.nif.text = ""
            // Hides the keyboard before paging so it does not stay open over the next page.
            hideKeyboard()
            // Jumps to page 7 by absolute index, so reordering the pager's pages means updating
            // this number.
            requireActivity().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(7)

        }.addOnFailureListener { exception ->
            // Failed to save data, handle the error
            println("Error saving data: ${exception.message}")
            bin.nif.visibility = View.VISIBLE
            bin.nif.text = "Error saving data: ${exception.message}"
        }
    }

    fun isValidPassword(password: String): Boolean {
        // Regex to match only alphabets (uppercase and lowercase) and numbers, no spaces or symbols
        val passwordRegex = Regex("^[a-zA-Z0-9]+\$")
        // matches() needs the whole string to fit the pattern, and the + needs at least one
        // character, so an empty string fails.
        return passwordRegex.matches(password)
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
        bin.password.addTextChangedListener(textWatcher)
        bin.retypePassword.addTextChangedListener(textWatcher)

        // Update button state initially
        updateAddButtonState()
    }

    private fun updateAddButtonState() {
        // Because of trim(), a field holding only spaces counts as empty and keeps the button
        // disabled.
        val hasPassword = bin.password.text.toString().trim().isNotEmpty()
        val hasRetype = bin.retypePassword.text.toString().trim().isNotEmpty()

        if (hasRetype && hasPassword) {

            bin.nextButton.isEnabled = true
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.select))
        } else {
            bin.nextButton.isEnabled = false
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.notselect))
        }
    }

}
