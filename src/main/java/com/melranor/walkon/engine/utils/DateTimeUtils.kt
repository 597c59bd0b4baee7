/*
 * Date helpers that parse and format dates and produce midnight boundaries. The "yyyy-MM-dd"
 * parser and formatter are pinned to Asia/Seoul, while getTime, getToday and both midnight methods
 * use the device's default time zone.
 */
package com.melranor.walkon.engine.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

class DateTimeUtils {
    companion object {
        val today: String @JvmName("todayText") get() = getToday()
        val todayMidnight: Date @JvmName("todayMidnightDate") get() = getTodayMidnight()
        val yesterdayMidnight: Date @JvmName("yesterdayMidnightDate") get() = getYesterdayMidnight()
        val dateFormatKorea: SimpleDateFormat @JvmName("dateFormatKoreaFormat") get() = getDateFormatKorea()

        fun convertFormattedStringToDate(stringDate: String): Date {
            val formatDate = SimpleDateFormat("yyyy-MM-dd")
            formatDate.timeZone = TimeZone.getTimeZone("Asia/Seoul")
            // Input is read as midnight in Seoul; text that does not start with a parsable date
            // throws ParseException.
            return formatDate.parse(stringDate)
        }

        fun getDateFormatKorea(): SimpleDateFormat {
            val TZ_SEOUL = TimeZone.getTimeZone("Asia/Seoul")
            val format = SimpleDateFormat("yyyy-MM-dd")
            format.timeZone = TZ_SEOUL
            return format
        }

        /**
         * The argument is epoch milliseconds, formatted in the device's zone with no year.
         */
        fun getTime(time:Long): String{
            val sdf = SimpleDateFormat("MM.dd HH:mm")
            return sdf.format(time)
        }

        fun getToday():String{
            // Formatting today's midnight in the default zone gives the local calendar day as
            // eight digits.
            return SimpleDateFormat("yyyyMMdd").format(getTodayMidnight())
        }

        fun getTodayMidnight(): Date { // returns today 00:00:00
            val date = GregorianCalendar()
            date.set(Calendar.HOUR_OF_DAY, 0)
            date.set(Calendar.MINUTE, 0)
            date.set(Calendar.SECOND, 0)
            date.set(Calendar.MILLISECOND, 0)
            return date.time
        }

        fun getYesterdayMidnight(): Date { // returns yesterday 00:00:00
            val date = GregorianCalendar()
            date.set(Calendar.HOUR_OF_DAY, 0)
            date.set(Calendar.MINUTE, 0)
            date.set(Calendar.SECOND, 0)
            date.set(Calendar.MILLISECOND, 0)
            // Stepping back after zeroing the time lets Calendar roll over month and year, so on
            // the first of a month this lands on the last day of the previous month.
            date.add(Calendar.DAY_OF_MONTH, -1)
            return date.time
        }

    }

}
