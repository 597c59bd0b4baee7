/*
 * Renders one audio row purely from what the caller passes in. Completion is looked up by title in
 * the stored extra info. The playing state comes from comparing the current media item. The open
 * label is derived from openDate against currentTime, all in milliseconds. Taps reach onClick only
 * through the clickable column, and only while the row is open.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.page.challenge.AudioProgress
import com.melranor.walkon.v2.page.challenge.audio.data.MediaItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One row of the audio contents list. A locked row shows its open date and cannot be tapped; the
 * row being played shows its progress, and a finished one is marked 완료.
 */
@Composable
fun AudioContentsItem(
    isLast: Boolean,
    openDate: Long,
    title: String,
    isOpen: Boolean,
    currentTime: Long,
    currentItem: MediaItem?,
    storageState: State<ChallengeExtra>?,
    audioProgress: AudioProgress?,
    onClick: () -> Unit
) {
    // True only when some stored entry has the same title and isComplete true; a null state, null
    // info or no match gives false, and rows with equal titles share one result.
    val isComplete = storageState?.value?.info?.any { it.title == title && it.isComplete == true } == true
    // Needs a main-contents item with this exact title; a non-main item with the same title does
    // not count as playing.
    val isPlaying = currentItem != null && currentItem.isMainContents && currentItem.title == title
    // openDate is in seconds; an item not open yet shows the day it opens.
    val openText = if (!isOpen && openDate * 1000 > currentTime) {
        // Seconds are turned into milliseconds for both the comparison and the formatter; an open
        // item, or one whose open time has passed, gets empty text.
        SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(openDate * 1000) + " 오픈"
    } else ""

    // With isOpen false the click is disabled, so locked rows ignore taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = isOpen, onClick = onClick)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the title all remaining width, pushing the status label to the right
            // edge; the title turns bold while playing.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = if (isOpen) Color(0xFF222222) else Color(0xFFAAAAAA),
                fontSize = 15.sp,
                fontWeight = if (isPlaying) FontWeight.Bold else FontWeight.Normal,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The open label wins over 완료, so a row still waiting to open never shows the
            // completion mark.
            when {
                openText.isNotEmpty() -> Text(text = openText, color = Color(0xFFAAAAAA), fontSize = 12.sp)
                isComplete -> Text(text = "완료", color = Color(0xFF3DB36B), fontSize = 12.sp)
            }
        }
        // The bar appears only on the playing row and only when progress is supplied.
        if (isPlaying && audioProgress != null) {
            // Clamped to the indicator's range: 1.2 draws a full bar and -0.1 an empty one.
            LinearProgressIndicator(
                progress = { audioProgress.mainProgress.coerceIn(0f, 1f) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
            )
        }
        // The last row gets no divider below it.
        if (!isLast) {
            Divider(color = Color(0xFFEEEEEE), thickness = 1.dp)
        }
    }
}
