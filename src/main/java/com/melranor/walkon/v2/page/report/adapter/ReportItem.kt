/*
 * Holds one report row or chart bar: rank, avg, a selected flag, a from/to range and nested
 * ReportItems in subItem. The companion hands out sequential kind ids, so WEEK is 0, USER_TAG is 1
 * and so on up to ACTIVITY_SUMMARY_LINE at 14.
 */
package com.melranor.walkon.v2.page.report.adapter

import com.melranor.walkon.v2.page.main.AdapterItem

class ReportItem(type: Int) : AdapterItem(type) {
    var rank: Double = 0.0
    var avg: Double = 0.0
    var selected: Boolean = false

    var subItem:ArrayList<ReportItem> = ArrayList<ReportItem>()

    var from:Long = 0
    var to:Long = 0

    companion object {
        /**
         * Each call returns one more than the last, so any call made after the ids are set
         * continues from 15.
         */
        fun getNextIndex(): Int{
            index += 1
            return index
        }

        /**
         * This must stay above the ids. Companion properties initialize in textual order, so the
         * first getNextIndex call sees -1 and returns 0.
         */
        private var index: Int = -1
        val WEEK = getNextIndex()
        val USER_TAG = getNextIndex()
        val USER_TAG_COMMUNITY = getNextIndex()
        val ACTIVITY_TAG = getNextIndex()
        val WEEK_ACTIVITY_USER = getNextIndex()
        val WEEK_ACTIVITY_RANK = getNextIndex()
        val WEEK_ACTIVITY_TITLE = getNextIndex()
        val WEEK_ACTIVITY_CHART = getNextIndex()
        val ACTIVITY_TITLE = getNextIndex()
        val ACTIVITY_PROGRESS = getNextIndex()
        val CHART_DATA = getNextIndex()
        val MEMBER = getNextIndex()
        val ACTIVITY_SUMMARY_ITEM = getNextIndex()
        val ACTIVITY_SUMMARY_EMPTY = getNextIndex()
        val ACTIVITY_SUMMARY_LINE = getNextIndex()
    }
}
