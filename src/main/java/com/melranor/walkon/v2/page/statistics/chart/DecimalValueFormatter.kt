package com.melranor.walkon.v2.page.statistics.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

/** Axis values with thousands separators and the given number of decimals: 5000 → "5,000". */
class DecimalValueFormatter(digits: Int) : ValueFormatter() {
    private val format = DecimalFormat("###,###,##0" + if (digits > 0) "." + "0".repeat(digits) else "")

    override fun getFormattedValue(value: Float): String {
        return format.format(value.toDouble())
    }
}
