/*
 * Shows a dialog listing the curriculum items passed in its arguments under "is_mission", and
 * reports the week of the tapped item to a listener before closing. onCreateView inflates the
 * binding, makes the window background transparent, sets the window animation and copies the
 * argument list. onResume then sizes the window, wires the close button and builds the adapter
 * from that copied list. Callers must call setListener before an item tap can report anything.
 */
package com.melranor.walkon.v2.page.program

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentMissionWeekBinding
import com.melranor.walkon.v2.page.program.adapter.CurriculumAdapter
import com.melranor.walkon.v2.page.program.adapter.CurriculumItem
import com.melranor.walkon.v2.utils.view.WalkOnSelectListener

class MissionWeekFragment : DialogFragment() {

    private var _binding: FragmentMissionWeekBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * through the !! operator.
     */
    private val binding get() = _binding!!
    private lateinit var missionAdapter: CurriculumAdapter
    private var listener: WalkOnSelectListener? = null

    private var curriculumItems = mutableListOf<CurriculumItem>()

    private fun initAdapter() {
        // A tap passes only the item's week to the listener; with no listener set, the tap is
        // ignored and the dialog stays open.
        missionAdapter = CurriculumAdapter(curriculumItems, { item ->
            listener?.let {
                it.onSelect(item.week)
                dialog?.dismiss()
            }
        }, requireContext())
        val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = missionAdapter
        binding.recyclerView.layoutManager = linearLayoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        _binding = FragmentMissionWeekBinding.inflate(layoutInflater, viewGroup, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window
        // Arguments must hold a List of CurriculumItem under "is_mission"; initAdapter reads this
        // copy, so it has to be filled before onResume runs.
        curriculumItems = (arguments?.getSerializable("is_mission") as List<CurriculumItem>).toMutableList()

        return binding.root
    }

    fun setListener(listener: WalkOnSelectListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // The window is resized on every resume, filling the screen width while the height wraps
        // the list.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.close.setOnClickListener {
            dialog?.dismiss()
        }
        // This runs after onCreateView, so curriculumItems already holds the argument list, and a
        // new adapter replaces the old one on each resume.
        initAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
