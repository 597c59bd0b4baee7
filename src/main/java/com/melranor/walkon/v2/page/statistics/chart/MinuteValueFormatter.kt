/*
 * Labels an axis value by its integer part, so 37.9 becomes "37".
 */
package com.melranor.walkon.v2.page.statistics.chart

import com.github.mikephil.charting.formatter.ValueFormatter

class MinuteValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return "${value.toInt()}"
    }
}
