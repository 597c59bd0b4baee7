/*
 * Draws a rounded 8dp horizontal bar in three layers: a full-width background, a segment showing
 * min as a share of max, and a fill whose length is the progress fraction of the width. Two
 * same-sized canvases sit in one clipped Box, and the second paints over the first, so the
 * progress fill covers the min segment wherever it reaches past it.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp

/**
 * min and max act only as a ratio, while progress is used directly as a fraction of the width and
 * is not clamped; anything beyond the bar's width is cut off by the Box clip.
 */
@Composable
fun MultiColorProgressIndicator(
    min: Int,
    max: Int,
    progress: Float,
    minColor: Color,
    progressColor: Color,
    backgroundColor: Color
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
            .height(8.dp)
            .clip(RoundedCornerShape(100.dp))
    ) {
        // background + min
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The radius is far larger than the 8dp height so each segment's ends come out fully
            // rounded.
            val cornerRadius = CornerRadius(100.dp.toPx(), 100.dp.toPx())
            val widthDp = size.width.toDp()
            // Multiplying before dividing keeps a fractional width from integer inputs: a 300dp
            // bar with min 2 and max 10 gives 60dp. The division is on Float, so max must not be
            // 0.
            val minWidth = (widthDp.value * min).dp / max

            drawPath(
                path = Path().apply {
                    addRoundRect(
                        RoundRect(
                            Rect(offset = Offset.Zero, size = Size(widthDp.toPx(), 8.dp.toPx())),
                            cornerRadius, cornerRadius, cornerRadius, cornerRadius
                        )
                    )
                },
                color = backgroundColor
            )

            drawPath(
                path = Path().apply {
                    addRoundRect(
                        RoundRect(
                            Rect(offset = Offset.Zero, size = Size(minWidth.toPx(), 8.dp.toPx())),
                            cornerRadius, cornerRadius, cornerRadius, cornerRadius
                        )
                    )
                },
                color = minColor
            )

        }

        // progress
        Canvas(modifier = Modifier.fillMaxSize()) {
            val cornerRadius = CornerRadius(100.dp.toPx(), 100.dp.toPx())
            val widthDp = size.width.toDp()
            // For example, progress 0.25 on a 300dp bar gives 75dp.
            val width = widthDp * progress

            drawPath(
                path = Path().apply {
                    addRoundRect(
                        RoundRect(
                            Rect(offset = Offset.Zero, size = Size(width.toPx(), 8.dp.toPx())),
                            cornerRadius, cornerRadius, cornerRadius, cornerRadius
                        )
                    )
                },
                color = progressColor
            )
        }
    }
}
