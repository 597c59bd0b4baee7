/*
 * Shows a paged ranking list for a program, with its state kept in a ProgramViewModel shared with
 * the host activity. onViewCreated wires the filter button, then the adapter with an
 * endless-scroll listener, then the flow collectors. Reaching the end of the list asks the view
 * model for more rank data, and each emitted list either replaces or extends the adapter's rows.
 * Picking a filter stores it in the view model and updates the rank settings; the selected-filter
 * flow then redraws the button. The user's own rank and the loading state are passed to the host,
 * which the code casts to ProgramActivity.
 */
package com.melranor.walkon.v2.page.program

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentProgramRankBinding
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeRankFilter
import com.melranor.walkon.v2.page.challenge.ranking.FilterDialogFragment
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.program.adapter.ProgramScoreRankAdapter
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.EndlessRecyclerViewScrollListener
import com.melranor.walkon.v2.utils.view.LinearLayoutManagerWrapper
import com.melranor.walkon.v2.utils.view.WalkOnFilterSelectListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProgramScoreFragment: WalkonFragment() {
    private var mediumTypeface: Typeface? = null

    private var _binding: FragmentProgramRankBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so this state outlives the fragment's view and is shared with the
     * activity's other users of ProgramViewModel.
     */
    private val viewModel by activityViewModels<ProgramViewModel>()

    lateinit var rankAdapter: ProgramScoreRankAdapter
    lateinit var scrollListener : EndlessRecyclerViewScrollListener

    /**
     * A null selection gives the unselected look and the default label; any selected filter gives
     * the highlighted look and shows that filter's name.
     */
    fun SetFilterButton(){
        if(viewModel.selectBottomFilter.value == null){
            binding.filterButton.setBackgroundResource(R.drawable.filter_unselect_bg)
            binding.filterIcon.setImageResource(R.drawable.ic_filter_base)
            binding.filterText.setTextColor(requireContext().getColor(R.color.warm_grey))
            binding.filterText.text = getString(R.string.rank_filter_unselect)
        }else{
            binding.filterButton.setBackgroundResource(R.drawable.filter_select_bg)
            binding.filterIcon.setImageResource(R.drawable.ic_filter_highlight)
            binding.filterText.setTextColor(requireContext().getColor(R.color.brownish_grey))
            binding.filterText.text = viewModel.selectBottomFilter.value?.name
        }
    }

    private fun filterdialog(){
        // Filter data is requested only while the list is still empty, so reopening the dialog
        // does not request it again.
        if(viewModel.bottomFilterList.value.isEmpty()){
            viewModel.SetBottomFilterData()
        }

        FilterDialogFragment(viewModel.bottomFilterList.value, viewModel.selectBottomFilter.value, object : WalkOnFilterSelectListener {
            override fun onSelect(filter: ChallengeRankFilter) {
                // Storing the selection also redraws the button through the selectBottomFilter
                // collector started in initfilterButton.
                viewModel.SetSelectBottomFilter(filter)
                viewModel.updateUserRankSettings()
            }
        }).show(parentFragmentManager, "FilterFragment")
    }

    private fun initAdapter(){
        val layoutManager = LinearLayoutManagerWrapper(requireContext(), RecyclerView.VERTICAL, false)
        // Tapping a row opens the tapped user's profile along with the current program id.
        rankAdapter = ProgramScoreRankAdapter(requireContext()) {
            WalkOnV2Util.loadUserProfile(requireActivity(), it.userId,6,viewModel.programId)
        }
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            // The page and item count are not passed on; getRankData is called with no arguments.
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int,
                view: RecyclerView
            ) {
                viewModel.getRankData()
            }
        }
        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            adapter = rankAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addOnScrollListener(scrollListener)
        }
    }

    private fun initCollectors(){
        viewLifecycleOwner.lifecycleScope.launch{
            // Restarts the three collectors each time the view reaches STARTED and cancels them
            // when it stops, so no updates reach a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.myRank.collect {
                        (requireActivity() as ProgramActivity).setMyRank(it)
                    }
                }

                launch {
                    viewModel.ranks.collect {
                        if (it.isNotEmpty()) {
                            // If the batch's last item is already shown, the batch is skipped, so
                            // the same list arriving again (for example after collection restarts)
                            // does not duplicate rows.
                            if (rankAdapter.isDataAlreadyAdded(it[it.size - 1])) {
                                return@collect
                            }

                            binding.recyclerView.visibility = View.VISIBLE
                            binding.emptyLayout.visibility = View.GONE

                            // After a replaced list, the status is marked as handled and the
                            // scroll listener is reset so paging counts from the new list.
                            if(viewModel.checkListReplaced()){
                                rankAdapter.setData(it)
                                viewModel.updateListStatus()
                                scrollListener.resetState()
                            }else{
                                rankAdapter.addData(it)
                            }
                            viewModel.hasNoRank = false
                        } else {
                            // The empty layout is shown only when no load is running, so an empty
                            // list seen during loading does not flash it.
                            if (!viewModel.isLoading.value) {
                                binding.recyclerView.visibility = View.GONE
                                binding.emptyLayout.visibility = View.VISIBLE
                                viewModel.hasNoRank = true
                            }
                        }
                    }
                }
                launch {
                    viewModel.loadingStatus.collect {
                        //로딩바 표시
                        (requireActivity() as ProgramActivity).showProgressBar(it)
                    }
                }
            }
        }
    }

    fun initfilterButton() {
        // This collector is not wrapped in repeatOnLifecycle and runs until the view's lifecycle
        // ends.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectBottomFilter.collect {
                activity?.runOnUiThread {
                    SetFilterButton()
                }
            }
        }

        binding.filterButton.setOnClickListener {
            filterdialog()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProgramRankBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no destroyed views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediumTypeface = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_medium)

        initfilterButton()
        initAdapter()
        // Must run after initAdapter, because the collectors use the lateinit rankAdapter and
        // scrollListener.
        initCollectors()
    }
}
