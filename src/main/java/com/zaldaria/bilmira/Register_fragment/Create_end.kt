/*
 * Shows the last registration screen. The home icon passes the host activity to All.delet. The
 * next button writes a marker string into a private preference file, opens FinshActivity and
 * finishes the current activity. Both listeners read the binding, so they are attached only after
 * onCreateView has set it.
 */
package com.zaldaria.bilmira.Register_fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.databinding.CreateEndFragmentBinding

class Create_end : Fragment() {

    private var _binding: CreateEndFragmentBinding? = null
    /**
     * Throws if it is read before onCreateView assigns _binding.
     */
    private val bin get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CreateEndFragmentBinding.inflate(inflater, container, false)
        return bin.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bin.homeIcon.setOnClickListener {
            All.delet(requireActivity())
        }

        bin.nextButton.setOnClickListener {
            val shap = requireActivity().getSharedPreferences("fnsh",Context.MODE_PRIVATE)
            val edit = shap.edit()
            edit.putString("fn","xx")
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            edit.apply()
            val activity = requireActivity()
            val intent = Intent(activity, FinshActivity::class.java)
            activity.startActivity(intent)
            // Finishing removes this activity from the back stack, so Back from FinshActivity does
            // not return here.
            activity.finish()
        }

    }
}
