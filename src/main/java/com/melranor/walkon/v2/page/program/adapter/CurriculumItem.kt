/*
 * Describes one curriculum row, whose itemType selects its kind from the companion constants, with
 * display fields, week flags and nested subItems; equality and hash use itemType alone, ignoring
 * every other field.
 */
package com.melranor.walkon.v2.page.program.adapter

import java.io.Serializable

data class CurriculumItem(
    var itemType:Int
) : Serializable {
    var title:String = ""
    var startTime:Long = 0
    var endTime:Long = 0
    var imagePath:String = ""
    var description:String = ""
    var week = 0
    var isCurrentWeek = false
    var isFutureWeek = false
    var isNowWeek = false
    val subItems:MutableList<CurriculumItem> = ArrayList()

    companion object {
        private var index = 0

        // Assigned in declaration order, so typeBorder is 0 and typeSpinner is 5.
        val typeBorder = index++
        val typeDescriptionTitle = index++
        val typeDescription = index++
        val typeCurriculumTitle = index++
        val typeCurriculum = index++
        val typeSpinner = index++
    }

    override fun equals(other:Any?):Boolean {
        if (this === other) return true
        if (other !is CurriculumItem) return false

        return (itemType == other.itemType)
    }

    override fun hashCode():Int = itemType

}
