/*
 * Adds one row per point-history entry of the current brand info to a lazy list. Each row shows
 * the entry's comment and creation date on the left, and its formatted point amount with a point
 * icon on the right. The brand info is read from its State each time the content is invoked with a
 * LazyListScope.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds the State itself rather than its value, so each invoke reads whatever brand info is
 * current at that moment.
 */
private data class PointHistoryListContent(
    private val brandInfo: State<BrandInfo?>,
) : (LazyListScope) -> Unit {
    override fun invoke(
        lazyColumn: LazyListScope,
    ) {
        // A null brand info or a null history both become an empty list, so no rows are added.
        val pointHistory = brandInfo.value?.pointHistory.orEmpty()
        lazyColumn.itemsIndexed(
            items = pointHistory,
        ) { _, item ->
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
            // For example, a createDate of 90 becomes 90000. A null createDate stays null here.
            val convertDate = item.createDate?.times(1000) // seconds to milliseconds
            // A null converted time yields an empty date text instead of calling the formatter.
            val createDate = convertDate?.let { dateFormatter.format(it) } ?: ""
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives this column all the width the point row leaves over, so the
                // amount stays at the right edge under SpaceBetween.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null comment shows as empty text. maxLines = 1 keeps a long comment from
                    // adding lines to the row.
                    Text(
                        text = item.comment ?: "",
                        modifier = Modifier.padding(start = 12.dp),
                        color = colorResource(R.color.gray_g_900),
                        maxLines = 1,
                        style = TextStyleHeading04(),
                    )
                    Text(
                        text = createDate,
                        modifier = Modifier.padding(start = 12.dp),
                        color = colorResource(R.color.brownish_grey),
                        style = TextStyleNumberS01(),
                    )
                }
                // The 4 dp top padding shifts the amount and icon slightly below the vertical
                // center used by the text column.
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null point amount is shown as 0 and formatted through WalkOnV2Util.
                    Text(
                        text = WalkOnV2Util.formatNumberString(item.point ?: 0),
                        color = colorResource(R.color.warm_grey),
                        style = TextStyleNumberS01(),
                    )
                    // Color.Unspecified keeps the drawable's own colors. The start padding sits
                    // inside the 14 dp box, so the image gets 12 dp of width after a 2 dp gap.
                    Icon(
                        painter = painterResource(R.drawable.brand_point),
                        contentDescription = null,
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .size(14.dp)
                            .padding(start = 2.dp)
                    )
                }
            }
        }
    }
}
