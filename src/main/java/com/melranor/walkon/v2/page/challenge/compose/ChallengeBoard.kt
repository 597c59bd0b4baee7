/*
 * Shows one line of board feedback text in the brownish grey colour and the shared
 * TextStyleNumberM01 style, inset by a caller-supplied start padding.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberM01

/**
 * The padding is applied only on the start side, which Compose places on the right in
 * right-to-left layouts.
 */
@Composable
fun BoardFeedbackText(string: String, startPadding: Dp) {
    val textStyleNumberM01 = TextStyleNumberM01()
    Text(
        text = string,
        modifier = Modifier.padding(start = startPadding),
        color = colorResource(R.color.brownish_grey),
        style = textStyleNumberM01
    )
}
