/*
 * Shows a Material dialog whose message is turned into an AnnotatedString by alarmMarkup before
 * display. alarmMarkup walks the tag matches from left to right, copying the plain text between
 * them and pushing or popping span styles as tags open and close. Dismissing the dialog from
 * outside or with back calls onCancel, the same action as the cancel button.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/**
 * Alert with a title, a marked-up message and two buttons. The message understands <b>…</b>,
 * <size=N>…</size> (N in px at xxhdpi, so N / 3 sp) and <br>.
 */
@Composable
fun CustomAlarmDialogWithAction(
    title: String,
    content: String,
    cancel: String,
    confirm: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(onDismissRequest = onCancel) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(top = 24.dp, start = 24.dp, end = 24.dp, bottom = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = title, style = TextStyleTitle01(), color = colorResource(R.color.black))
            Text(
                text = alarmMarkup(content),
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyleBody02(),
                color = colorResource(R.color.gray_g_900),
                textAlign = TextAlign.Center
            )
            // Arrangement.End puts the cancel and confirm buttons together at the right edge,
            // cancel first.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.End
            ) {
                TextButton(onClick = onCancel) {
                    Text(text = cancel, color = colorResource(R.color.warm_grey))
                }
                TextButton(onClick = onConfirm) {
                    Text(text = confirm, color = colorResource(R.color.clear_blue))
                }
            }
        }
    }
}

/**
 * Group 1 is the closing slash, group 2 the tag name and group 3 the optional number after '='.
 * Only lowercase b, br and size match; any other tag stays in the text as written.
 */
private val markupTag = Regex("<(/?)(b|br|size)(?:=(\\d+))?\\s*/?>")

private fun alarmMarkup(content: String): AnnotatedString = buildAnnotatedString {
    // Index just past the previous tag, so the text between tags is copied exactly once.
    var last = 0
    for (match in markupTag.findAll(content)) {
        append(content.substring(last, match.range.first))
        last = match.range.last + 1
        val closing = match.groupValues[1] == "/"
        // pop removes the most recently pushed style whatever its tag, so closing tags have to
        // mirror the opening order.
        when (match.groupValues[2]) {
            "br" -> append("\n")
            "b" -> if (closing) pop() else pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
            "size" -> if (closing) pop() else {
                // A size tag without a number falls back to 42 px. Dividing by 3 gives sp: 42
                // becomes 14sp and 48 becomes 16sp.
                val px = match.groupValues[3].toIntOrNull() ?: 42
                pushStyle(SpanStyle(fontSize = (px / 3f).sp))
            }
        }
    }
    // Appends the text after the last tag, or the whole string when nothing matched. Styles still
    // open at this point run to the end of the text.
    append(content.substring(last))
}
