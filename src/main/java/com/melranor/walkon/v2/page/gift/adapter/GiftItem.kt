/*
 * Describes one row of the gift list: the constructor's view type fixes the layout the adapter
 * uses, and the string fields carry the challenge progress, goal and sum texts that the adapter's
 * binders read. The companion object assigns each view type its number.
 */
package com.melranor.walkon.v2.page.gift.adapter

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.AdapterItem

class GiftItem(itemType: Int) : AdapterItem(itemType) {
    /**
     * Returns through getItemType, which the adapter uses to choose both the layout and the
     * binder.
     */
    private val kind: Int

    var rewardList = listOf<WalkOnNet.Response.Parser.ChallengeRewards>()
        private set
    var userHistoryRewardList = listOf<WalkOnNet.Response.Parser.UserChallengeHistory.Rewards>()
    private var point: String
    private var topLine: Boolean
    var progressText: String
    var goalText: String
    var sumText: String
    var progressTitle: String


    /**
     * Text fields start as empty strings, so the adapter can read progressText.length for its span
     * without a null check.
     */
    init {
        kind = itemType
        point = ""
        topLine = true
        progressText = ""
        goalText = ""
        sumText = ""
        progressTitle = ""
    }

    override fun getItemType(): Int {
        return kind
    }

    companion object {
        private var index = 0
        /**
         * Each constant takes the next index in declaration order, so TITLE is 0 and
         * CHALLENGE_HISTORY_PROGRESS is 8; inserting or reordering a line shifts every value after
         * it.
         */
        val TITLE: Int = index++
        val BLANK: Int = index++
        val EMPTY: Int = index++
        val COUPON: Int = index++
        val CERT: Int = index++
        val EXPIRED: Int = index++
        val CHALLENGE_HISTORY: Int = index++
        val CHALLENGE_HISTORY_REWARD: Int = index++
        val CHALLENGE_HISTORY_PROGRESS: Int = index++
    }
}
