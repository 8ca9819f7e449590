/*
 * Shows the final registration page and, each time the fragment resumes, moves the host activity's
 * ViewPager to index 9.
 */
package com.zaldaria.bilmira.Register_fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.EndFragmentBinding

class End_Fragment: Fragment() {
    private var _binding: EndFragmentBinding? = null
    private val binding get() = _binding!!
    private var countDownTimer: CountDownTimer? = null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = EndFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // This runs on every onResume, so returning to this page sets the pager again; it needs
        // R.id.viewPager in the activity layout.
        val nextItem = 9
        requireActivity().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(nextItem)
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view; after this, reading binding throws
        // until onCreateView runs again.
        _binding = null
    }
}
