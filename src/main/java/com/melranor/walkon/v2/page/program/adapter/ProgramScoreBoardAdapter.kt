/*
 * Shows a user's score history in a RecyclerView, one row per UserScore. setData swaps in a copy
 * of the list. Each bind then sets the text, fonts, visibility and transparency from that entry,
 * and a score with valid 0 is marked as cancelled.
 */
package com.melranor.walkon.v2.page.program.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ProgramItemScoreBinding
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.UserScore

class ProgramScoreBoardAdapter(private val context: Context) :
    RecyclerView.Adapter<ProgramScoreBoardAdapter.ScoreViewHolder>() {
    private var scoreData: List<UserScore> = listOf()

    fun setData(list: List<UserScore>) {
        // Copies the list so later changes to the caller's list do not reach the adapter. No
        // notify call is made here, so rows change on screen only after a notify call or when the
        // adapter is first attached.
        this.scoreData = list.toList()
    }

    class ScoreViewHolder(
        private val binding: ProgramItemScoreBinding,
        private val context: Context
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder loads its three fonts once, when it is created, and reuses them on every
         * bind.
         */
        private val mediumTypeface = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
        private val regularTypeface =
            ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_regular)
        private val boldTypeface = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_bold)

        fun bind(
            item: UserScore
        ) {
            // an invalid score is shown dimmed with a cancel tag
            if (item.valid == 0) {
                // Both branches set every visibility and alpha value, because a recycled holder
                // keeps the state of the row it showed before.
                binding.cancelTag.visibility = View.VISIBLE
                binding.nullifiedScore.visibility = View.VISIBLE

                binding.title.alpha = 0.5f
                binding.date.alpha = 0.5f
                binding.score.alpha = 0.5f
                binding.cumulativeScore.alpha = 0.5f
            } else {
                binding.cancelTag.visibility = View.GONE
                binding.nullifiedScore.visibility = View.GONE

                binding.title.alpha = 1f
                binding.date.alpha = 1f
                binding.score.alpha = 1f
                binding.cumulativeScore.alpha = 1f
            }
            binding.title.text = item.title
            binding.date.text = WalkOnV2Util.convertDatePeriod(item.time)
            // Only positive scores get a plus sign: 30 shows "+30점", -10 keeps its own minus as
            // "-10점", and 0 shows "0점".
            val score = "${if (item.score > 0) {
                "+"
            } else {
                ""
            }}${item.score}점"
            val cumulativeScore = item.cumulative
            binding.score.text = score
            binding.cumulativeScore.text = "누적 ${cumulativeScore}점"
            binding.date.typeface = mediumTypeface
            binding.score.typeface = boldTypeface
            binding.cumulativeScore.typeface = regularTypeface
            binding.cancelTag.typeface = mediumTypeface
            binding.nullifiedScore.typeface = mediumTypeface
        }
    }

    override fun getItemCount(): Int {
        return scoreData.size
    }

    override fun onBindViewHolder(holder: ScoreViewHolder, position: Int) {
        holder.bind(scoreData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreViewHolder {
        // Inflates with the parent's context but gives the holder the adapter's context, which the
        // holder uses to load its fonts.
        return ScoreViewHolder(
            ProgramItemScoreBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), context
        )
    }

    companion object
}
