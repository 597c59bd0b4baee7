/*
 * Shows a ranked list of challenge participants, where each row has a profile image, a name, a
 * score, a rank number and, for top ranks, a place icon. The adapter owns a mutable list: callers
 * replace it with setData or extend it with addData, and can call isDataAlreadyAdded to check an
 * entry before appending it. Each bind receives the adapter's single medium typeface and the click
 * callback. That callback fires only when a row's profile image is tapped.
 */
package com.melranor.walkon.v2.page.program.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.RankingItemBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ranking.getPlaceIconResource
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util

class ProgramScoreRankAdapter(
    private val context: Context,
    private val onItemClick: (item: WalkOnNet.Response.Parser.ChallengeRank) -> Unit,
) : RecyclerView.Adapter<ProgramScoreRankAdapter.RankViewHolder>() {
    /**
     * Backing list for all rows; it is changed only through setData and addData, which also send
     * the matching change notification.
     */
    private val rankData = mutableListOf<WalkOnNet.Response.Parser.ChallengeRank>()

    /**
     * Loaded once per adapter and handed to every bind rather than fetched for each row.
     */
    private val mediumTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)

    class RankViewHolder(
        private val binding: RankingItemBinding,
        private val context: Context,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: WalkOnNet.Response.Parser.ChallengeRank,
            typeface: Typeface?,
            onItemClick: (item: WalkOnNet.Response.Parser.ChallengeRank) -> Unit,
        ) {
            with(binding) {
                // A private entry (isPrivate == 1) swaps the profile image, name and score for
                // string resources, so the row shows none of that entry's own values.
                val isPrivate = item.isPrivate == 1

                val profile =
                    if (isPrivate) {
                        context.getString(R.string.profile_default_image_url)
                    } else {
                        item.profile
                    }

                val name =
                    if (isPrivate) {
                        context.getString(R.string.profile_hidden)
                    } else {
                        item.name
                    }

                val challengeCount =
                    if (isPrivate) {
                        context.getString(R.string.profile_default_value)
                    } else {
                        "${WalkOnV2Util.formatNumberString(item.progressCount)}점"
                    }

                WalkOnV2Util.loadImage(context, profileImage, profile, WalkOnUtils.convertDpToPixel(16F, context).toInt())
                this.name.text = name
                count.text = challengeCount
                rank.text = WalkOnV2Util.formatNumberString(item.progressRank)

                rank.typeface = typeface
                count.typeface = typeface

                // Ranks below 4 get a place icon. The else branch must hide it, because a recycled
                // holder could still show the icon from an earlier top-rank row.
                if (item.progressRank < 4) {
                    rankIcon.setImageResource(getPlaceIconResource(item.progressRank)!!)
                    rankIcon.visibility = View.VISIBLE
                } else {
                    rankIcon.visibility = View.GONE
                }

                profileImage.setOnClickListener {
                    onItemClick.invoke(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        val binding = RankingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RankViewHolder(binding, context)
    }

    override fun getItemCount() = rankData.size

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        holder.bind(rankData[position], mediumTypeface, onItemClick)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(ranks: List<WalkOnNet.Response.Parser.ChallengeRank>) {
        rankData.clear()
        rankData.addAll(ranks)
        notifyDataSetChanged()
    }

    fun addData(ranks: List<WalkOnNet.Response.Parser.ChallengeRank>) {
        // The inserted range starts at the old size; for example, 20 existing rows plus 10 new
        // ones notify positions 20 through 29.
        val start = rankData.size
        rankData.addAll(ranks)
        notifyItemRangeInserted(start, ranks.size)
    }

    fun isDataAlreadyAdded(rank: WalkOnNet.Response.Parser.ChallengeRank): Boolean {
        // Relies on ChallengeRank equality, so whether duplicates are caught depends on how that
        // type compares.
        return rankData.contains(rank)
    }
}
