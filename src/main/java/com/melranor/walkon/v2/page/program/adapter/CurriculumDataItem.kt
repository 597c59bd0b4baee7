/*
 * Holds a single row of program data that several row kinds share: statistics, missions, and
 * magazine entries. Rows can nest through subList and may carry their own subAdapter. The
 * companion object numbers the view types, and computed properties format the certification hours
 * and the selected weekdays for display. Equality and hashing use only itemType.
 */
package com.melranor.walkon.v2.page.program.adapter

import java.io.Serializable

class CurriculumDataItem(val itemType: Int) : Serializable {

    val subList = mutableListOf<CurriculumDataItem>()
    var programType: Int = 0
    var programTypeName: String? = null
    var index = 0
    var startDate: Long = 0
    var endDate: Long = 0
    var isSelected: Boolean = false
    var programId: String? = null
    var programTitle: String? = null
    var programWeekCurrent: Int = 0
    var programWeekTotal: Int = 0
    var successScore: Int = 0
    var certificateStartTime: Int = 0
    var certificateEndTime: Int = 0

    var isRepeated: Int = 0

    val day = mutableListOf<Int>()

    var isCurrentWeek: Boolean = false

    var isTodayComplete: Boolean = false

    var missionId: String? = null
    var missionTitle: String? = null
    var missionType: Int = 0
    var missionLink: String? = null
    var missionThumbnail: String? = null
    var missionAssignmentProgress: Int = 0
    var missionProgressText: String? = null
    var missionAssignmentGoal: Int = 0
    val missionParticipantsProfiles: MutableList<String?> = mutableListOf()
    var missionStatus: Boolean = false
    var missionCurriculumTitle: String? = null

    var magazineId: String? = null
    var magazineTitle: String? = null
    var magazineImagePath: String? = null

    var subAdapter: CurriculumDataAdapter? = null

    companion object {
        // View types get sequential values starting at 0.
        private var index = 0
        /**
         * The sequence runs typeEmpty = 0 through typeMagazineList = 7, and typeMagazine takes 8
         * with no further increment.
         */
        val typeEmpty = index++
        val typeBorder = index++
        val typeStatistics = index++
        val typeStatisticsType = index++
        val typeMissionList = index++
        val typeWeeklyMissionList = index++
        val typeMission = index++
        val typeMagazineList = index++
        val typeMagazine = index
    }

    /** Certification time range, or empty when it covers the whole day (0 to 24). */
    val certTime: String
        get() {
            // Both times are formatted before the whole-day check, so the exception fallback
            // covers failures in formatting.
            return try {
                val start = formatTime(certificateStartTime)
                val end = formatTime(certificateEndTime)
                if (certificateStartTime == 0 && certificateEndTime == 24) ""
                else "$start - $end"
            } catch (e: Exception) {
                ""
            }
        }

    fun formatTime(time: Int): String {
        // The hour is padded to width 2 with spaces, so 9 becomes " 9:00" and 18 becomes "18:00",
        // giving " 9:00 - 18:00".
        return String.format("%2d:00", time)
    }

    /** Sorted day names joined with ", ", or "every day" when no day or all seven days are set. */
    val dayOfWeekString: String
        get() {
            val dayOfWeekMap = mapOf(
                1 to "월",
                2 to "화",
                3 to "수",
                4 to "목",
                5 to "금",
                6 to "토",
                7 to "일"
            )
            val allDays = setOf(1, 2, 3, 4, 5, 6, 7)
            return when {
                day.isNotEmpty() -> {
                    if (day.toSet().containsAll(allDays)) {
                        return "매일"
                    }
                    // This sorts the stored day list in place, so later reads of day see the
                    // sorted order. For example, [3, 1] becomes [1, 3] and is joined in that
                    // order; unknown numbers are shown as "?".
                    day.sort()
                    return day.joinToString(", ") { dayOfWeekMap[it] ?: "?" }
                }
                else -> "매일"
            }
        }

    fun containsAllDays(): Boolean {
        val allDays = setOf(1, 2, 3, 4, 5, 6, 7)
        // Returns true only when each of 1 through 7 appears in day. Duplicates and any values
        // outside that range are ignored.
        return allDays.all { it in day.toSet() }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurriculumDataItem) return false
        // Two items of the same itemType are equal whatever their other fields hold, which affects
        // list lookups, sets and maps that contain these items.
        return itemType == other.itemType
    }

    override fun hashCode(): Int {
        // This matches equals, so equal items always hash the same.
        return itemType
    }

    override fun toString(): String {
        return "CurriculumDataItem(itemType=$itemType)"
    }
}
