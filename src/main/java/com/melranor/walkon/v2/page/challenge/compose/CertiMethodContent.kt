/*
 * Draws a fixed-width white panel where the user picks how to provide a photo: a header row with a
 * close icon, then two 60dp tappable rows separated by 1dp pale grey dividers. The three callbacks
 * are held by the class and only read when a tap lands. None of them fires during composition.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/**
 * Takes the tap handlers once at construction, so the same instance can be recomposed without
 * passing them again.
 */
internal class CertiMethodContent(
    private val onClickPhoto: () -> Unit,
    private val onClickGalley: () -> Unit,
    private val onClickCancel: () -> Unit
) {

    /**
     * As an operator, callers write content(scope) from inside an existing column. The panel
     * itself does not depend on outside state.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        with(columnScope) {
            // The width is fixed at 300dp rather than filling the parent. The height wraps the
            // header, two dividers and two option rows, which is about 182dp plus 16dp of vertical
            // padding.
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight()
                    .background(Color.White)
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .height(60.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "인증 방법 선택",
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        style = TextStyleTitle01()
                    )

                    // Weight 1f makes the icon take all of the row width left after the title.
                    // CenterEnd draws it at the right edge. Because the clickable is applied after
                    // the weight, the whole stretched area closes the panel, not only the glyph.
                    // Unlike the option rows, it keeps the default ripple.
                    Image(
                        painter = painterResource(id = R.drawable.ic_02_close_white),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(weight = 1f)
                            .clickable { onClickCancel() },
                        alignment = Alignment.CenterEnd
                    )
                }

                // The divider spans the column's inner width, which is 300dp minus 48dp of
                // horizontal padding, so 252dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = colorResource(id = R.color.pale_grey))
                )
                // With indication set to null, no ripple is drawn on this row. The interaction
                // source is remembered so it survives recomposition. It belongs to this call site
                // alone and is not shared with the other row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            onClickPhoto()
                        },
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The label is centred vertically and pinned to the start by the box's content
                    // alignment, not by the text itself.
                    Text(text = "사진 촬영", color = colorResource(id = R.color.brownish_grey), style = TextStyleBody02())
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = colorResource(id = R.color.pale_grey))
                )
                // This row follows the same pattern as the photo row but calls the gallery
                // handler. Its own remembered interaction source keeps press state separate from
                // the first row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            onClickGalley()
                        },
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(text = "앨범 선택", color = colorResource(id = R.color.brownish_grey), style = TextStyleBody02())
                }
            }
        }
    }
}
