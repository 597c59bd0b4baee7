/*
 * Labels an axis value given in minutes as whole hours, so 150 becomes "2".
 */
package com.melranor.walkon.v2.page.statistics.chart

import com.github.mikephil.charting.formatter.ValueFormatter

class HourValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return "${(value / 60).toInt()}"
    }
}
