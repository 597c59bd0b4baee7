/*
 * Renders a brand's point history as rows of a lazy list. The class is itself the list-content
 * function: invoking it on a LazyListScope reads the current BrandInfo state and adds one item per
 * history entry. Reading brandInfo.value there lets the list rebuild when that state changes. Each
 * row shows the comment and date on the left and a signed, coloured point amount on the right,
 * followed by a divider.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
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
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

import java.text.SimpleDateFormat
import java.util.Locale

internal class PointHistoryLazyList(
    private val brandInfo: State<BrandInfo?>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // A null brandInfo and a null pointHistory both fall back to an empty list, so no items
        // are added.
        val pointHistory = brandInfo.value?.pointHistory ?: emptyList()
        // The null key makes items keyed by position, and every entry gets the same null content
        // type.
        return lazyColumn.items(
            pointHistory.size,
            null,
            { null }
        ) { pointHistoryIndex ->
            val item = pointHistory[pointHistoryIndex]
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1 gives this column the width left after the point row is measured,
                    // so a long comment cannot push the amount off screen.
                    Column(
                        modifier = Modifier.weight(weight = 1F),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A new formatter is built for each item and formats in the device's
                        // default time zone.
                        val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.KOREA)
                        // createDate is in seconds; the formatter expects milliseconds
                        val createDate = item.createDate?.let { it * 1000L }

                        // The end padding keeps the comment clear of the amount; text beyond two
                        // lines is cut off.
                        Text(
                            modifier = Modifier.padding(end = 60.dp),
                            text = item.comment ?: "",
                            color = colorResource(id = R.color.black),
                            maxLines = 2,
                            style = TextStyleTitle01()
                        )
                        // A missing createDate gives an empty date line rather than a placeholder.
                        Text(
                            modifier = Modifier.padding(top = 8.dp),
                            text = createDate?.let { dateFormat.format(it) } ?: "",
                            color = colorResource(id = R.color.warm_grey),
                            style = TextStyleNumberXS01()
                        )
                    }
                    // With the row centred vertically, this top padding shifts the amount slightly
                    // below the comment column's centre.
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            modifier = Modifier
                                .size(16.dp)
                                .padding(start = 2.dp),
                            painter = painterResource(id = R.drawable.brand_point),
                            contentDescription = null,
                            tint = Color.Unspecified
                        )
                        Spacer(modifier = Modifier.width(4.dp))

                        // A missing point counts as 0, so such an entry still shows as +0 or -0.
                        val point = item.point ?: 0
                        val pointStr = buildString {
                            // Only status 1 gets a plus sign; any other status, including null,
                            // gets a minus. For example, status 1 with point 300 gives "+"
                            // followed by formatNumberString(300).
                            if (item.status == 1) { append("+") } else { append("-") }
                            append(WalkOnV2Util.formatNumberString(point))
                        }
                        Text(
                            text = pointStr,
                            color = colorResource(
                                id = if (item.status == 1) { R.color.clear_blue } else { R.color.dodger_black }
                            ),
                            style = TextStyleNumberL02()
                        )
                    }
                }
                // This gap separates the row from the divider beneath it.
                Spacer(modifier = Modifier.height(24.dp))
                HorizontalDivider(
                    thickness = 1.dp,
                    color = colorResource(id = R.color.blue_gray_background)
                )
            }
        }
    }
}
