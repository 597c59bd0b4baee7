/*
 * Bar data set whose per-bar color comes from the bar's own data: each entry's a() is cast to
 * ReportItem, and its type is returned as the color int.
 */
package com.melranor.walkon.v2.page.report.chart

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.melranor.walkon.v2.page.report.adapter.ReportItem

class ChartDataSet : BarDataSet {
    constructor(yVals: MutableList<BarEntry>, label:String) : super(yVals, label)

    override fun getEntryIndex(e: BarEntry?): Int {
        return super.getEntryIndex(e)
    }

    override fun getColor(index: Int): Int {
        // Throws ClassCastException when an entry's a() is not a ReportItem.
        val item = getEntryForIndex(index).a() as ReportItem

        return item.type
    }

}
