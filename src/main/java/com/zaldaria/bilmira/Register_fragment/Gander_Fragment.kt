/*
 * Lets the user pick male or female during registration and writes the choice to the Firebase
 * Realtime Database under users/<id>/gander. On success it moves the host ViewPager to page 6. The
 * id is read from the "id" key of the "idd" shared preferences. The current choice lives in the
 * gander field: the two option listeners set it and the next button reads it. Back press and the
 * home icon both close the whole host activity instead of stepping back a page.
 */
package com.zaldaria.bilmira.Register_fragment

import android.content.Context
import android.os.Bundle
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
import com.zaldaria.bilmira.databinding.GanderFragmentBinding

class Gander_Fragment : Fragment() {

    private var _binding: GanderFragmentBinding? = null
    /**
     * Non-null view of the binding; it throws if read before onCreateView assigns _binding.
     */
    private val bin get() = _binding!!

    /**
     * Defaults to male, so the next button sends "male" if it is tapped before either option is
     * chosen.
     */
    var gander="male"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = GanderFragmentBinding.inflate(inflater, container, false)
        // Tied to viewLifecycleOwner, so the callback is removed with this fragment's view; while
        // it is enabled it takes back presses away from the activity's default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
        return bin.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bin.homeIcon.setOnClickListener {
            requireActivity().finish()
        }

        click()
    }

    fun click() {
        bin.male.setOnClickListener {

            bin.male.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.selectblue))
            bin.female.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.notselect))
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.select))
            gander="male"
            // Either option enables the next button, and nothing in this fragment disables it
            // again.
            bin.nextButton.isEnabled=true
        }

        bin.female.setOnClickListener {

            bin.male.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.notselect))
            bin.female.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.selectblue))
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.select))
            gander="female"
            bin.nextButton.isEnabled=true
        }

        bin.nextButton.setOnClickListener {

            save(gander)
        }
    }

    private fun save(gander: String) {

        val database: FirebaseDatabase = FirebaseDatabase.getInstance()
        val usersRef: DatabaseReference = database.getReference("users")
        val sharedPreferences = requireActivity().getSharedPreferences("idd", Context.MODE_PRIVATE)
        val id = sharedPreferences.getString("id","").toString()
        val childRef: DatabaseReference = usersRef.child(id).child("gander")
        val task: Task<Void> = childRef.setValue(gander)
        task.addOnSuccessListener {
            // The write can complete after the fragment is detached; without this check
            // requireActivity() would throw.
            if (!isAdded) return@addOnSuccessListener
            // Data saved successfully
            bin.errorMessage.setText("")
            // Jumps to page 6 by absolute index, so reordering the pager's pages means updating
            // this number.
            requireActivity().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(6)

        }.addOnFailureListener { exception ->
            // Failed to save data, handle the error
            println("Error saving data: ${exception.message}")
            // The message stays on screen and the next button stays enabled, so tapping it again
            // retries the write.
            bin.errorMessage.setText("Error saving data: ${exception.message}")
        }
    }

}
