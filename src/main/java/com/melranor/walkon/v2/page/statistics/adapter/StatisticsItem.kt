/*
 * Holds one row of the statistics list: a type id that is handed to the AdapterItem base class and
 * returned by getItemType, plus mutable text fields, child items, an optional adapter and a parsed
 * statistics info record. The companion object defines the type ids.
 */
package com.melranor.walkon.v2.page.statistics.adapter

import android.text.SpannableStringBuilder

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.gift.adapter.StatisticsAdapter
import com.melranor.walkon.v2.page.main.AdapterItem

import java.util.ArrayList

/**
 * The type is fixed by the constructor argument, and getItemType returns it rather than anything
 * derived from the fields below.
 */
class StatisticsItem(private var itemType: Int) : AdapterItem(itemType) {
    override fun getItemType(): Int {
        return itemType
    }

    var recommend: Int = 0
    var statisticsAdapter: StatisticsAdapter? = null
    /**
     * The setter is private, so callers add to or clear this list but cannot swap it for another
     * instance.
     */
    var subItem: ArrayList<StatisticsItem> = ArrayList()
        private set
    var sum: String = ""
    var avg: String = ""
    var davg: String = ""
    private var name: String = ""
    var prefix: String = ""
    /**
     * Like subItem, callers edit this builder in place instead of assigning a new one.
     */
    var spannableText: SpannableStringBuilder = SpannableStringBuilder()
        private set
    var info: WalkOnNet.Response.Parser.StatisticsInfo = WalkOnNet.Response.Parser.StatisticsInfo()

    companion object {
        // Running counter that hands out the item type ids below in declaration order
        private var index = 0

        // Initializers run top to bottom, so this is 0, CHART is 2, the private title id takes 19
        // and CHART_DIFFERENCE_DETAIL is 21. Inserting or moving a line renumbers every id after
        // it.
        val WEEK_CHART_LIST = index++

        val MONTH_CHART_LIST = index++

        val CHART = index++

        val CHART_DATA = index++

        val PROFILE_TEXT_BOX = index++

        val WEEK_CHART_GOAL = index++

        val WEEK_CHART_SLEEP = index++

        val WEEK_CHART_AMOUNT = index++

        val WEEK_CHART_ACTIVITY_TIME = index++

        val MONTH_CHART_RECOMMENDED = index++

        val MONTH_CHART_ACTIVITY_RECOMMENDED = index++

        val MONTH_CHART_AMOUNT = index++

        val WEEK_CHART_BMI = index++

        val WEEK_CHART_HABIT = index++

        val WEEK_CHART_TAG = index++

        val CHART_DAY = index++

        val CHART_RATE = index++

        val WEEK_CHART_DIFFERENCE = index++

        val WEEK_STATISTICS_ACTIVITY = index++

        private val WEEK_STATISTICS_ACTIVITY_TITLE = index++

        val CHART_AMOUNT_DETAIL = index++

        val CHART_DIFFERENCE_DETAIL = index++
    }
}
