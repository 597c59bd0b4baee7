/*
 * Renders the photo card's time-limit line inside a Column: a fixed label resource paired with the
 * current contents of a StringBuilder supplied by the caller.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R

class PhotoProgressCardLimitText(
    private val limitStringBuilder: StringBuilder,
    private val thisColumn: ColumnScope
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LinearInfoTextSpannable(
            stringResource(R.string.challenge_progress_photo_time),
            limitStringBuilder.toString(),
            with(thisColumn) {
                Modifier.weight(1f)
            }
                .padding(start = 4.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
        )
    }
}
