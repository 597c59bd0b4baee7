/*
 * Renders text in which each web address found by Patterns.WEB_URL is drawn in linkColor,
 * underlined and tagged. A tap on a tagged address opens it through LocalUriHandler. The annotated
 * string is rebuilt only when the text or the link color changes.
 */
package com.melranor.walkon.v2.utils.view.compose

import android.util.Patterns
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration

/**
 * Annotation tag that marks link ranges and is looked up again on tap.
 */
private const val URL_TAG = "URL"

/**
 * Text whose web addresses are underlined and open in the browser when tapped.
 */
@Composable
fun LinkifyText(
    text: String?,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    linkColor: Color = Color(0xFF2D7CF6),
    style: TextStyle = TextStyle.Default
) {
    val uriHandler = LocalUriHandler.current
    val content = text ?: ""
    val annotated = remember(content, linkColor) {
        buildAnnotatedString {
            append(content)
            val matcher = Patterns.WEB_URL.matcher(content)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                var url = content.substring(start, end)
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://$url"
                }
                addStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline), start, end)
                addStringAnnotation(URL_TAG, url, start, end)
            }
        }
    }
    // Taps outside any link range find no annotation and are ignored; an explicit color replaces
    // the style's own color.
    ClickableText(
        text = annotated,
        modifier = modifier,
        style = style.copy(color = if (color != Color.Unspecified) color else style.color),
        onClick = { offset ->
            annotated.getStringAnnotations(URL_TAG, offset, offset).firstOrNull()?.let {
                // An exception from openUri, for example when nothing can open the address, is
                // dropped, so the tap does nothing.
                try {
                    uriHandler.openUri(it.item)
                } catch (e: Exception) {
                }
            }
        }
    )
}
