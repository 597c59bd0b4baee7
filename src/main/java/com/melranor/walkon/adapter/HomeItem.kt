/*
 * Holds the data for one row of a home list and passes the item type on to AdapterItem. Optional
 * links give each item a parent and child items, and the companion numbers every item type in the
 * order it is declared.
 */
package com.melranor.walkon.adapter

import com.melranor.walkon.v2.page.main.AdapterItem

class HomeItem(itemType: Int) : AdapterItem(itemType) {
    var programId = ""
    var communityId = ""

    /**
     * Child and parent links are plain fields, and nothing in this class keeps subItem entries and
     * their parentItem in step.
     */
    val subItem = ArrayList<HomeItem>()
    var homeAdapter: HomeAdapter? = null
    var parentItem: HomeItem? = null

    var from: Long = 0
    var to: Long = 0

    var topLine = true

    companion object {
        /**
         * Each constant takes the current index and then increments it, so ACTIVITY_NONE is 0,
         * BLANK_0 is 1, and so on up to PROFILE_INFO at 29. Inserting or moving a line renumbers
         * every constant after it.
         */
        private var index = 0
        val ACTIVITY_NONE = index++
        val BLANK_0 = index++
        val BLANK_60 = index++
        val BLANK_32 = index++
        val BLANK_48 = index++
        val BLANK_56 = index++
        val LINE_BLANK_40 = index++
        val DAILY_BRIEFING = index++
        val DAILY_BRIEFING_ITEM = index++
        val PLAN = index++
        val CALENDAR = index++
        val PLAN_LIST = index++
        val DATE = index++
        val CHALLENGE_INFO = index++
        val ACTIVITY_TAGS = index++
        val ACTIVITY_TEXT = index++
        val ACTIVITY_IMAGE = index++
        val ACTIVITY_TAG = index++
        val ACTIVITY_SUMMARY_LIST = index++
        val ACTIVITY_SUMMARY = index++
        val ACTIVITY_SUMMARY_PAGE = index++
        val ACTIVITY_SUMMARY_ITEM = index++
        val ACTIVITY_TIME_LINE = index++
        val COUPON_INFO = index++
        val VIDEO = index++
        val WEATHER = index++
        val SLEEP = index++
        val REPORT = index++
        val BANNER = index++
        val PROFILE_INFO = index++
    }
}
