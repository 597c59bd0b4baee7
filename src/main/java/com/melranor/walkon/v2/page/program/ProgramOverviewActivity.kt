/*
 * Loads a list of program types and an external URL from the API, then shows the programs in a
 * RecyclerView that is collapsed to the first four entries. A toggle button expands or collapses
 * that list. onCreate calls setProgramsData, which runs on the main thread, waits for
 * getOverviewData on the IO dispatcher, and fills both lists before wiring the adapter and click
 * listeners. The adapter is built from programsDisplayList, and toggleList refills that same list
 * in place before notifying. toggleListDisplay then moves the toggle button with a ConstraintSet.
 * The confirm button opens the fetched URL in a browser.
 */
package com.melranor.walkon.v2.page.program

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramOverviewBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.ProgramOverviewAdapter
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.ProgramOverviewType
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProgramOverviewActivity : WalkonBaseActivity() {

    private lateinit var binding: ActivityProgramOverviewBinding
    private lateinit var overviewAdapter: ProgramOverviewAdapter
    /**
     * True while the full list is shown. It is also set to true when there are four or fewer
     * programs, even though the toggle is hidden in that case.
     */
    private var showMore = false
    /**
     * Written as a side effect of getOverviewData. It stays empty when the request fails or the
     * body is null, and then the confirm button does nothing.
     */
    var externalLink: String = ""

    private val programList = mutableListOf<ProgramOverviewType>()
    private val programsDisplayList = mutableListOf<ProgramOverviewType>()
    /**
     * For example, with 6 programs, the collapsed view shows entries 0 to 3.
     */
    private val programsDisplayLimit = 4

    /**
     * Returns programTypes on a successful response. An HTTP error, a null body (through the
     * trailing elvis) or any exception all yield an empty list. externalLink is assigned on the IO
     * thread before the await returns.
     */
    private suspend fun getOverviewData(): List<ProgramOverviewType> {
        return CoroutineScope(Dispatchers.IO).async {
            try {
                val response = ApiService.client.getProgramOverview()

                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        externalLink = responseBody.url
                        responseBody.programTypes
                    } else {
                        null
                    }
                } else {
                    emptyList<ProgramOverviewType>()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emptyList<ProgramOverviewType>()
            }
        }.await() ?: emptyList()

    }

    private fun hideToggleLayout() {
        binding.toggleLayout.visibility = View.GONE
        binding.toggleButton.visibility = View.GONE
    }

    /**
     * With 6 programs, 4 are shown, showMore is false and the toggle stays visible. With 3
     * programs, all are shown and the toggle layout is hidden. The confirm listener is attached
     * only after loading, so taps before the data arrives do nothing.
     */
    private fun setProgramsData() {
        lifecycleScope.launch(Dispatchers.Main) {
            programList.addAll(getOverviewData())
            if (programList.size > programsDisplayLimit) {
                programsDisplayList.addAll(programList.subList(0, programsDisplayLimit))
                showMore = false
            } else {
                programsDisplayList.addAll(programList)
                hideToggleLayout()
                showMore = true
            }

            // With no programs, the whole list area is hidden and no adapter or toggle listener is
            // set.
            if (programList.isNotEmpty()) {
                overviewAdapter = ProgramOverviewAdapter(programsDisplayList)
                with(binding.recyclerView) {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(this@ProgramOverviewActivity)
                    adapter = overviewAdapter
                }

                // The toggle is visible only when there are more than four programs, so the
                // subList taken in toggleList stays within range.
                binding.toggleButton.setOnClickListener {
                    showMore = !showMore
                    toggleList(showMore)
                }
            } else {
                binding.recyclerViewLayout.visibility = View.GONE
            }

            binding.buttonConfirm.setOnClickListener {
                showExternalLink()
            }
        }
    }

    /**
     * Does nothing when no URL was fetched. CATEGORY_BROWSABLE restricts the intent to
     * browser-capable activities, and a toast reports when none exists.
     */
    private fun showExternalLink() {
        if (externalLink.isNotEmpty()) {
            try {
                val uri = WalkOnV2Util.convertStringToUri(externalLink)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                mContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                WalkOnToast.show(mContext, getString(R.string.error_requires_browser))
            }
        }
    }

    /**
     * Refills the list the adapter was built from instead of replacing it, so notifyDataSetChanged
     * picks up the new contents. true shows every program and false shows the first four.
     */
    private fun toggleList(toggle: Boolean) {
        programsDisplayList.clear()

        if (toggle) {
            programsDisplayList.addAll(programList)
        } else {
            programsDisplayList.addAll(programList.subList(0, programsDisplayLimit))
        }

        overviewAdapter.notifyDataSetChanged()
        toggleListDisplay(toggle)
    }

    /**
     * Expanded: the button sits below the list, with a transparent background and an up arrow.
     * Collapsed: the button is pinned to the list's bottom edge, overlapping its last rows, on a
     * white gradient with a down arrow.
     */
    private fun toggleListDisplay(toggle: Boolean) {
        val recyclerViewId = binding.recyclerView.id

        if (toggle) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.recyclerViewLayout)
            constraintSet.clear(binding.toggleButton.id, ConstraintSet.BOTTOM)
            constraintSet.connect(
                binding.toggleButton.id,
                ConstraintSet.TOP,
                recyclerViewId,
                ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(binding.recyclerViewLayout)
            binding.toggleLayout.background = ColorDrawable(Color.TRANSPARENT)
            binding.toggleButton.setImageResource(R.drawable.icn_arrow_up_gray)
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.recyclerViewLayout)
            constraintSet.clear(binding.toggleButton.id, ConstraintSet.TOP)
            constraintSet.connect(
                binding.toggleButton.id,
                ConstraintSet.BOTTOM,
                recyclerViewId,
                ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(binding.recyclerViewLayout)
            binding.toggleLayout.background = ResourcesCompat.getDrawable(
                binding.toggleLayout.resources,
                R.drawable.walkon_gradient_background_white, null
            )
            binding.toggleButton.setImageResource(R.drawable.icn_arrow_down_gray)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgramOverviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Loading is asynchronous, so the action bar is set up before any data arrives.
        setProgramsData()
        setSupportActionBar(binding.appbarIncluded.toolbar)
    }

}
