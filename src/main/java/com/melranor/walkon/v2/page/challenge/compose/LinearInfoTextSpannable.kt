/*
 * Two composables each render one line of body text in brownish grey, with a single segment
 * recoloured black. Each builds an AnnotatedString and passes it to Text, where the span colour
 * overrides the Text colour only for the wrapped part.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody03NoLineHeight

// Draws the key in the default text colour followed by the value highlighted in black.
@Composable
fun LinearInfoTextSpannable(
    key: String,
    value: String,
    modifier: Modifier
) {
    val string = buildAnnotatedString {
        append(key)
        // With two spaces, key "Goal" and value "10km" read as "Goal  10km".
        append("  ")
        withStyle(style = SpanStyle(color = colorResource(id = R.color.black))) {
            append(value)
        }
    }

    // This colour covers only the unstyled key and spacing.
    Text(
        text = string,
        modifier = modifier,
        color = colorResource(id = R.color.brownish_grey),
        style = TextStyleBody03NoLineHeight()
    )
}

/**
 * Wraps the given string in a fixed Korean sentence, with only the string in black.
 */
@Composable
fun LinearInfoTextSpannableDonation(
    string: String,
    modifier: Modifier
) {
    val annotatedString = buildAnnotatedString {
        append("하루 최대 ")
        withStyle(style = SpanStyle(color = colorResource(id = R.color.black))) {
            append(string)
        }
        // The suffix goes after the styled block, so it stays brownish grey.
        append("까지 기부 가능해요!")
    }

    Text(
        text = annotatedString,
        modifier = modifier,
        color = colorResource(id = R.color.brownish_grey),
        style = TextStyleBody03NoLineHeight()
    )
}
