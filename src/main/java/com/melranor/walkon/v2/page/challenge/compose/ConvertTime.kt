package com.melranor.walkon.v2.page.challenge.compose

import java.util.concurrent.TimeUnit

/**
 * Play time as Korean text: 3,900,000 ms gives "1시간 5분", 300,000 ms gives "5분", and anything
 * under a minute "0분".
 */
fun ConvertTime(millis: Long): String {
    val hours = TimeUnit.MILLISECONDS.toHours(millis)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
    return if (hours > 0) "${hours}시간 ${minutes}분" else "${minutes}분"
}
