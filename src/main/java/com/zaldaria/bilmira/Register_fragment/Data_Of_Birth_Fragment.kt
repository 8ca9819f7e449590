/*
 * Collects a birth date from three numeric fields, checks it against a minimum age read from
 * Firebase Realtime Database, and stores it in the user's record. A shared text watcher enables
 * the next button once day and month hold text and the year has four characters. A click parses
 * the fields and calls checkAgeFromFirebase, which computes the age locally and reads age/age
 * once. It then either calls save or shows a message and clears the fields. save takes the user id
 * from the "idd" preferences and moves the host ViewPager forward when the write succeeds.
 */
package com.zaldaria.bilmira.Register_fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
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

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.DateOfBirthBinding

import java.time.DateTimeException
import java.time.LocalDate
import java.time.Period

class Data_Of_Birth_Fragment : Fragment() {

    private var _binding: DateOfBirthBinding? = null
    /**
     * Throws if it is read before onCreateView assigns _binding.
     */
    internal val bin get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DateOfBirthBinding.inflate(inflater, container, false)

        // Back finishes the whole activity rather than stepping to an earlier pager page. Because
        // the callback is tied to viewLifecycleOwner, it is removed when this view is destroyed.
        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        return bin.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bin.homeIcon.setOnClickListener {
            requireActivity().finish() }

        // Runs before any input, so the button starts disabled with the notselect colour.
        addEnble()

        bin.nextButton.setOnClickListener {
            // The click only fires while updateAddButtonState keeps the button enabled, that is,
            // while all three fields hold text.
            checkAgeFromFirebase(bin.dayField.text.toString().toInt(),bin.monthField.text.toString().toInt(),bin.yearField.text.toString().toInt())
        }

        // MinMaxFilter gets the day bounds here. The year only gets a four-character limit, which
        // matches the exact-length check in updateAddButtonState.
        bin.dayField.filters = arrayOf<InputFilter>(MinMaxFilter(1, 31))
        bin.dayField.inputType = InputType.TYPE_CLASS_NUMBER
        bin.monthField.filters = arrayOf<InputFilter>(MinMaxFilter(1, 12))
        bin.monthField.inputType = InputType.TYPE_CLASS_NUMBER
        bin.yearField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        bin.yearField.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun checkAgeFromFirebase(day:Int,month:Int,year:Int) {
        val database = FirebaseDatabase.getInstance()
        val ageRef = database.getReference("age").child("age")

        // Computed before the async read, so the comparison uses the age at click time.
        // An impossible date such as day 31 of month 2 shows a message instead.
        val age = try { calculateAge(day,month,year) } catch (_: DateTimeException) {
            bin.nif.visibility=View.VISIBLE
            bin.nif.text = "Unfortunately..this date does not exist"
            return
        }

        // A single read: the listener fires once and is not kept subscribed to later changes.
        ageRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The reply can arrive after the fragment is detached, and bin or requireActivity
                // would then fail.
                if (!isAdded) return
                if (dataSnapshot.exists()) {
                    // The required age is stored as a string and parsed here. With "18", a
                    // computed age of 17 shows the message and clears the fields, while 18 or more
                    // goes to save.
                    val age1 = dataSnapshot.getValue(String::class.java)
                    val age2 = age1?.toInt()

                    age2?.let {
                        if (age >= it) {
                            // The date is saved unpadded as day:month:year. For example, day 5 and
                            // month 3 give "5:3:" followed by the year.
                            save("${day}:${month}:${year}")
                        } else {
                            bin.nif.visibility=View.VISIBLE
                            bin.nif.text = "Unfortunately..you must be $it years or old"
                            bin.dayField.text.clear()
                            bin.monthField.text.clear()
                            bin.yearField.text.clear()
                        }
                    } ?: run {
                        println("Stored age is null or invalid.")
                    }
                } else {
                    println("Age field does not exist for user.")
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                println("Failed to read age: ${databaseError.message}")
            }
        })
    }

    /**
     * LocalDate.of throws DateTimeException for an impossible day or month, which
     * checkAgeFromFirebase catches. Period.years counts only completed years, so a birth date one
     * day short of its 18th anniversary yields 17.
     */
    fun calculateAge(day:Int,month:Int,year:Int):Int {

        val currentDate = LocalDate.now()

        val birthDate = LocalDate.of(year,month,day)

        val age = Period.between(birthDate,currentDate).years

        return age
    }

    /**
     * Does nothing when no view has focus, because there is no window token to dismiss.
     */
    fun hideKeyboard() {
        val view = requireActivity().currentFocus
        if (view != null) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    internal fun save(date: String) {
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")

        val sharedpref = requireActivity().getSharedPreferences("idd", Context.MODE_PRIVATE)
        // The user id is read from the "idd" preferences and becomes the child key under users.
        val id = sharedpref.getString("id", "").toString()

        // حفظ البيانات في قاعدة البيانات
        val task = usersRef.child(id).child("dateofpirth").setValue(date)

        // Success handling also checks isAdded, since the write may finish after the fragment is
        // gone.
        task.addOnSuccessListener {
            if (!isAdded) return@addOnSuccessListener
            bin.nif.text = "" // إخفاء رسالة الخطأ
            hideKeyboard()   // إخفاء لوحة المفاتيح
            // Looks up the pager in the activity layout, so the host activity must contain
            // R.id.viewPager.
            val viewPager = requireActivity().findViewById<ViewPager>(R.id.viewPager)
            viewPager.currentItem = 5
        }.addOnFailureListener { exception ->
            println("Error saving data: ${exception.message}")
            // The failure path shows the exception message in the same view used for age errors.
            bin.nif.visibility=View.VISIBLE
            bin.nif.text = "Error saving data: ${exception.message}"
        }
    }

    /**
     * One watcher is shared by all three fields, so an edit to any of them re-evaluates the whole
     * form.
     */
    fun addEnble() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateAddButtonState() }
        }

        bin.dayField.addTextChangedListener(textWatcher)
        bin.monthField.addTextChangedListener(textWatcher)
        bin.yearField.addTextChangedListener(textWatcher)

        // التحقق الأولي عند فتح الشاشة
        updateAddButtonState()
    }

    private fun updateAddButtonState() {
        val isDay = bin.dayField.text.toString().trim().isNotEmpty()
        val isMonth = bin.monthField.text.toString().trim().isNotEmpty()
        // Day and month only need non-blank text, but the year must be exactly four characters
        // long.
        val isYear = bin.yearField.text.toString().trim().length == 4

        // The background colour follows the enabled state, so the colour shows whether a click is
        // possible.
        if (isDay && isMonth && isYear) {
            bin.nextButton.isEnabled = true
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.select))
        } else {
            bin.nextButton.isEnabled = false
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.notselect))
        }
    }
}
