/*
 * Shows the rank filters as a list in a full-width dialog and reports the one that is tapped.
 * onCreateView inflates the binding, and onViewCreated marks the checked filter from selected and
 * wires the item and close taps. onDestroyView drops the binding. A tap on an item, on the close
 * button or on the root ends in dismiss.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.databinding.DialogFragmentChallengeFilterBinding
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeRankFilter
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeRankFilterAdapter
import com.melranor.walkon.v2.utils.view.WalkOnFilterSelectListener

/**
 * Bottom dialog listing the rank filters. The current selection is shown checked; picking a filter
 * reports it to the listener and closes the dialog. The system recreates it (rotation, process
 * restore) through the defaults, without filters and listener, so a recreated dialog closes.
 */
class FilterDialogFragment(
    private val filters: List<ChallengeRankFilter> = emptyList(),
    private val selected: ChallengeRankFilter? = null,
    private val listener: WalkOnFilterSelectListener? = null
) : DialogFragment() {

    private var _binding: DialogFragmentChallengeFilterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that span throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogFragmentChallengeFilterBinding.inflate(inflater, container, false)
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume, once the window is shown: full screen width, with the height
        // wrapping the list.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss does not return from this method, so the rest still runs, here with the empty
        // default filters and no listener.
        if (savedInstanceState != null) dismiss()

        // No selection means the "전체보기" entry (type 0).
        filters.forEach {
            // This writes checked on the caller's own filter objects. Example: if selected has
            // type 2 and target A, only an entry with both type 2 and target A is checked, and an
            // entry of type 2 with another target stays unchecked.
            it.checked = if (selected == null) it.filterType == 0
            else it.filterType == selected.filterType && it.filterTarget == selected.filterTarget
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = ChallengeRankFilterAdapter(requireContext(), filters,
            object : ChallengeRankFilterAdapter.OnItemClickListener {
                override fun onItemClick(targetView: View, item: ChallengeRankFilter) {
                    // On a recreated dialog listener is null, so a tap only closes the dialog.
                    listener?.onSelect(item)
                    dismiss()
                }
            })

        binding.close.setOnClickListener { dismiss() }
        binding.root.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
