/*
 * Shows one program's user scores for one week at a time, with prev and next buttons that move
 * between week 1 and the week the screen opened on. The intent supplies the program id, a
 * curriculum list and the starting week. setWeekData finds that week in the curriculum, fills the
 * week and period labels through setWeekUI, and starts setScores. setScores fetches the week's
 * scores on an IO coroutine, refills the shared scores list, hands it to the adapter and lets
 * refreshScores choose between the list and the empty view.
 */
package com.melranor.walkon.v2.page.program

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramScoreBoardBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.CurriculumItem
import com.melranor.walkon.v2.page.program.adapter.ProgramScoreBoardAdapter
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.ScoreBoardData
import com.melranor.walkon.v2.utils.api.UserScore
import com.melranor.walkon.v2.utils.layout.ListDecoration
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProgramScoreBoardActivity : WalkonBaseActivity() {
    private lateinit var binding: ActivityProgramScoreBoardBinding
    private lateinit var scoreAdapter: ProgramScoreBoardAdapter

    /**
     * Every week lookup goes through this list, so a week with no matching item is never
     * displayed.
     */
    private var curriculumItem : List<CurriculumItem> = emptyList()
    private var programId: String? = null
    private var weekOrdinal = 0 // e.g. 1주차
    /**
     * Upper bound for navigation, fixed to the starting week so next never goes past it.
     */
    private var currentWeek = 0 // e.g. 1주차
    private val weekMin = 1
    private var scores = mutableListOf<UserScore>()
    /**
     * Kept so that a request for a new week can cancel the one still running.
     */
    private var scoreJob: Job? = null


    private fun getIntentExtras() {
        programId = intent.getStringExtra("program_id")

        @Suppress("UNCHECKED_CAST")
        curriculumItem = intent.getSerializableExtra("item") as List<CurriculumItem>
        // A missing position falls back to week 1.
        weekOrdinal = intent.getIntExtra("position", weekMin)
        currentWeek = weekOrdinal

        // This runs before initAdapter in onCreate, so the score coroutine it launches relies on
        // the adapter being assigned by the time it resumes after the network call.
        setWeekData(weekOrdinal)
    }

    private suspend fun getScores(week: Int) : List<UserScore> {
        val client = ApiService.client
        // With no program id the request is skipped and the week shows the empty view.
        val programId = this@ProgramScoreBoardActivity.programId ?: return emptyList()

        val data : ScoreBoardData? = CoroutineScope(Dispatchers.IO).async {
            try {
                val response = client.getProgressReport(programId, week)
                // A non-success response and an IOException both end as null, which the return
                // below turns into an empty list; other exceptions are not caught here.
                return@async if(response.isSuccessful()) response.body() else null
            } catch (e: IOException) {
                e.printStackTrace()
                return@async null
            }
        }.await()

        return data?.scores ?: emptyList()
    }

    private fun initAdapter() {
        scoreAdapter = ProgramScoreBoardAdapter(this)

        LinearLayoutManager(this).also {
            binding.recyclerView.let { v ->
                v.layoutManager = it
                v.adapter = scoreAdapter
                v.addItemDecoration(ListDecoration(this, 0))
            }
        }
    }

    private fun next() {
        // The counter moves first; setWeekData then looks up the item, and if none matches, the
        // labels and scores stay as they were.
        weekOrdinal++
        setWeekData(weekOrdinal)
    }

    private fun prev() {
        weekOrdinal--
        setWeekData(weekOrdinal)
    }

    private fun refreshScores() {
        if(scores.isNotEmpty()) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyViewLayout.root.visibility = View.GONE
            // Guard because this can be reached before initAdapter has assigned the adapter.
            if(this::scoreAdapter.isInitialized) {
                scoreAdapter.notifyDataSetChanged()
            }
        } else {
            binding.emptyViewLayout.root.visibility = View.VISIBLE
            binding.emptyViewLayout.emptyTitle.text =
                getString(R.string.program_score_empty_title)
            binding.emptyViewLayout.emptyDescription.text =
                getString(R.string.program_score_empty_description)
            // INVISIBLE rather than GONE keeps the list's space in the layout.
            binding.recyclerView.visibility = View.INVISIBLE
        }
    }

    private fun setListeners() {
        binding.buttonPrev.setOnClickListener {
            prev()
        }

        binding.buttonNext.setOnClickListener {
            next()
        }
    }

    private fun setScores(week: Int) {
        // Cancelling the earlier job interrupts its await, so a slow reply for a previous week
        // cannot overwrite the list for the week now shown.
        scoreJob?.cancel()
        scoreJob = CoroutineScope(Dispatchers.Main).launch {
            val result = getScores(week)
            // The same list object is cleared and refilled rather than replaced.
            if(scores.isNotEmpty()) {
                scores.clear()
            }
            scores.addAll(result)
            scoreAdapter.setData(scores)

            refreshScores()
        }
    }


    private fun setTypefaces() {
        val medium = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        val regular = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
        binding.weekData.typeface = medium
        binding.periodData.typeface = regular
    }

    private fun setWeekData(week: Int){
        curriculumItem.find { it.week == week }?.let {
            setWeekUI(it)
            setScores(week)
        }
    }

    private fun setWeekUI(item: CurriculumItem) {
        // Uses weekOrdinal, which equals item.week because setWeekData is only ever called with
        // weekOrdinal.
        binding.weekData.text = "${weekOrdinal}주차"

        val start = WalkOnV2Util.convertDatePeriod(item.startTime)
        val end = WalkOnV2Util.convertDatePeriod(item.endTime)
        val separator = getString(R.string.program_period_dash)
        val period = "$start$separator$end"

        binding.periodData.text = period

        // Example: opened on week 3, prev is enabled at weeks 3 and 2 and next at weeks 1 and 2;
        // at week 1 prev turns off, and at week 3 next turns off.
        binding.buttonPrev.isEnabled = (weekOrdinal > weekMin)
        binding.buttonNext.isEnabled = (weekOrdinal < currentWeek)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgramScoreBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getIntentExtras()
        setTypefaces()
        setListeners()
        initAdapter()

    }

    private val TAG = "scoreBoardActivity"
}
