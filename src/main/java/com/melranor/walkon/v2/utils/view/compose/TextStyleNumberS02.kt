/*
 * Returns a bold text style of 13 scaledSp in FontStyle.spoqaSansFamily, built anew on each call.
 */
package com.melranor.walkon.v2.utils.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

@Composable
fun TextStyleNumberS02(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.spoqaSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 13.scaledSp
    )
}
