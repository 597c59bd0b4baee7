/*
 * Lays out challenge board items as a grid of three equal square cells per row. The items are
 * first split into rows of three, with the last row padded with nulls, then each cell is drawn by
 * GridPostCard. Every card receives the same click callback and the two shared MutableState
 * holders for the image path and the image viewer flag. EmptyImage draws a plain white box in
 * whatever modifier the caller passes.
 */
package com.melranor.walkon.v2.page.challenge.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.utils.view.compose.PostClickAction

@Composable
fun CustomGrid(
        items: List<ChallengeBoardItem>,
        onPostClicked: (position: Int, action: PostClickAction, item: ChallengeBoardItem) -> Unit,
        viewImagePath: MutableState<String>,
        loadImageViewer: MutableState<Boolean>,
        context: Context
) {
    // Group items into rows of 3, padding the last row with nulls
    val rows = List((items.size + 2) / 3) { rowIndex ->
        val start = rowIndex * 3
        // Integer ceiling division sets the row count: for 7 items, (7+2)/3 gives 3 rows, and row
        // 2 takes subList(6, 7), one item. No items gives no rows, so the Column stays empty.
        val rowItems = items.subList(start, minOf(start + 3, items.size))
        // Padding to exactly three entries keeps every row at three equally weighted cells, so a
        // short last row has cells the same width as full rows.
        rowItems + List<ChallengeBoardItem?>(3 - rowItems.size) { null }
    }

    Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        rows.forEach { rowItems ->
            Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) splits the row width evenly, and aspectRatio(1f) then makes each cell
                // square. The index passed is the column within the row, from 0 to 2.
                rowItems.forEachIndexed { columnIndex, item ->
                    GridPostCard(
                            item = item,
                            onPostClicked = onPostClicked,
                            viewImagePath = viewImagePath,
                            loadImageViewer = loadImageViewer,
                            modifier =
                                    Modifier.weight(1f)
                                            .padding(1.dp)
                                            .aspectRatio(1f),
                            index = columnIndex,
                            context = context
                    )
                }
            }
        }
    }
}

@Composable
fun EmptyImage(modifier: Modifier) {
    // White placeholder box
    Box(
            modifier = modifier.background(Color.White),
            contentAlignment = Alignment.TopStart
    ) {}
}
