/*
 * Draws the header of a challenge board: a top row with a "mine" filter chip on the left and a
 * list/grid view switch on the right, plus a one-line notice row below it when notices exist. The
 * header keeps no state of its own. It reads the State values it is given and sends each tap back
 * through the caller's callbacks (showMineToggle, showListTypeToggle, onSimpleClick), so the
 * caller owns every flag and the header recomposes when those flags change. Click lambdas are
 * remembered against their callbacks, so recomposition reuses the same handler instances until a
 * callback changes.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.audio.util.NoRippleInteractionSource
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * The flags arrive as State objects and are read with .value inside this function, so a change to
 * any of them recomposes the header.
 */
@Composable
fun ChallengeBoardHeader(
    showMine: State<Boolean>,
    showMineToggle: () -> Unit,
    imageListType: State<Boolean>,
    showListTypeToggle: () -> Unit,
    showNotice: MutableState<Boolean>,
    toggleNotice: () -> Unit,
    onSimpleClick: (SimpleClickAction) -> Unit,
    usingBoard: Boolean,
    hasNotices: State<Boolean>,
    noticeTitle: String?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the filter group to the start edge and the view switch to the end
        // edge of the padded row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                // The close chip and its 8dp gap exist only while showMine is true, so the label
                // shifts right when the filter is on.
                if(showMine.value) {
                    val interactionSource = remember {
                        MutableInteractionSource()
                    }
                    // Keyed on showMineToggle, so the same lambda instance is kept until the
                    // caller passes a different callback.
                    val onClickResetMine = remember(showMineToggle) {
                        { showMineToggle() }
                    }
                    Image(
                        painter = painterResource(id = R.drawable.ui_chips_radio_close),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = onClickResetMine
                            )
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // The button's own onClick does nothing. Taps are handled by the clickable Text
                // inside it, so only the label area reacts. The border is clear_blue while
                // showMine is true and blue_gray_stroke otherwise.
                OutlinedButton(
                    onClick = {},
                    modifier = Modifier.height(32.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = Color.Transparent,
                    ),
                    border = BorderStroke(1.dp, colorResource(id = if(showMine.value)R.color.clear_blue else R.color.blue_gray_stroke)),
                    contentPadding = PaddingValues(start = 12.dp, end = 12.dp)
                ){
                    val interactionSource = remember {
                        MutableInteractionSource()
                    }
                    // Only switches to "mine" when it is not already shown; the close chip resets it
                    val onClickMine = remember(showMine, showMineToggle) {
                        { if (!showMine.value) showMineToggle() }
                    }
                    // The label colour follows the same flag as the border: clear_blue while
                    // "mine" is shown and greyish_brown otherwise.
                    Text(
                        text = stringResource(id = R.string.show_posts_mine),
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = onClickMine
                            ),
                        color = colorResource(id = if(showMine.value) R.color.clear_blue else R.color.greyish_brown),
                        style = TextStyleTitle02(),
                    )
                }
            }
            // This is the view switch. Its two 24dp icons are separated by 6dp.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                // The list icon and the grid icon both call the same showListTypeToggle. Each tap
                // flips the mode no matter which icon is tapped, including the icon that is
                // already active.
                val onClickList = remember(showListTypeToggle) {
                    { showListTypeToggle() }
                }
                // When imageListType is true, this shows icn_list_type_on and the grid icon shows
                // icn_grid_type_off. When it is false, the two images swap, so exactly one icon
                // appears "on".
                Image(
                    painter = painterResource(id = if(imageListType.value) R.drawable.icn_list_type_on else R.drawable.icn_list_type_off),
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onClickList
                        ),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(6.dp))
                // This is a separate interaction source from the list icon's, so the two
                // clickables do not share press state.
                val interactionSourceGrid = remember {
                    MutableInteractionSource()
                }
                val onClickGrid = remember(showListTypeToggle) {
                    { showListTypeToggle() }
                }
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = interactionSourceGrid,
                            indication = null,
                            onClick = onClickGrid
                        ),
                    painter = painterResource(id = if(imageListType.value) R.drawable.icn_grid_type_off else R.drawable.icn_grid_type_on),
                    contentDescription = null)
            }
        }
        // The notice row is composed only while hasNotices is true. Otherwise the header ends
        // after the top row.
        if(hasNotices.value) {
            // This is created without remember, so each recomposition of this branch builds a new
            // instance.
            val interactionSource = NoRippleInteractionSource()
            // The header sends only the NOTICE action. What happens next is decided by the
            // caller's onSimpleClick.
            val onClickNotices = remember(onSimpleClick) {
                { onSimpleClick(SimpleClickAction.NOTICE) }
            }
            // Padding is applied before clickable, so the whole padded row, including its margins,
            // responds to taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClickNotices
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                // A fixed label drawn in clear_blue ahead of the title, with a 4dp gap after it.
                Text(
                    text = "공지",
                    color = colorResource(id = R.color.clear_blue),
                    style = TextStyleTitle02(),
                )
                Spacer(modifier = Modifier.width(4.dp))
                // maxLines = 1 with an ellipsis keeps a long title on a single line, trimmed at
                // the end, so the row height stays constant.
                Text(
                    text = noticeTitle.toString(),
                    color = colorResource(id = R.color.black),
                    style = TextStyleTitle02(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
