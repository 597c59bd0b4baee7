/*
 * Turns a chart axis value into a label by using it as an index into the given strings.
 */
package com.melranor.walkon.v2.page.statistics.chart

import com.github.mikephil.charting.formatter.ValueFormatter

class DateValueFormatter(private val mValues: Array<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // toInt truncates, so 2.7 picks index 2; an index at or past the end yields "0".
        return if (mValues.size > value.toInt()) {
            mValues[value.toInt()]
        } else {
            "0"
        }
    }
}
