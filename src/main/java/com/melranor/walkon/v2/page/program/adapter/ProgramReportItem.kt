/*
 * Holds one row for ProgramReportAdapter, where itemType 0 shows a certificate card and 1 a report
 * card; the mutable fields are filled in after construction.
 */
package com.melranor.walkon.v2.page.program.adapter

import com.melranor.walkon.v2.utils.WalkOnV2Util
import java.io.Serializable

class ProgramReportItem(val itemType: Int) : Serializable {
    var programId = ""

    var programTypeName = ""
    var programType = listOf<Int>()
    var programTitle = ""
    var startTime: Long = 0L
    var endTime: Long = 0L
    var imagePath = ""

    var achievement = 0
    var goal = 0

    fun getPeriodText(): String {
        return "${WalkOnV2Util.convertDatePeriod(startTime)} - ${
            WalkOnV2Util.convertDatePeriod(
                endTime
            )
        }"
    }

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgramReportItem) return false

        // Equality and hashCode use itemType alone, so any two reports, or any two certificates,
        // compare equal whatever their ids, titles or dates.
        return itemType == other.itemType
    }

    override fun hashCode(): Int {
        return itemType
    }

    override fun toString(): String {
        return "ProgramReportItem(itemType=$itemType)"
    }


}
