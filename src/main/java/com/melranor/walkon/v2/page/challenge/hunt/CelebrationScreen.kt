/*
 * Shows a reward celebration in three timed stages. First an icon and score appear near the top.
 * After half a second they shrink and rise while an info block (optional remote image, title,
 * scrollable description) slides up into the centre. Half a second later a button row fades in at
 * the bottom. Two boolean states, flipped in order by one LaunchedEffect, drive every animation,
 * and all user actions go out through the single onClick callback as a SimpleClickAction, so the
 * caller does any navigation.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.compose.addBorder
import com.melranor.walkon.v2.page.challenge.search.BasicAppBar
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody01
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import kotlinx.coroutines.delay

/**
 * Null text arguments are drawn as empty strings rather than hiding their Text. The link value
 * only decides whether the link button appears and is never passed to onClick, so the caller must
 * already know the target when it receives LINK.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CelebrationScreen(
    @DrawableRes iconId: Int,
    scoreText: String?,
    imagePath: String?,
    title: String?,
    description: String?,
    buttonText: String?,
    link: String?,
    onClick: (SimpleClickAction) -> Unit
) {
    // The app bar has an empty title and its back action reports BACK through the same callback as
    // the bottom buttons.
    Scaffold(
        topBar = {
            BasicAppBar(
                onSimpleClick = { onClick(SimpleClickAction.BACK) },
                string = ""
            )
        },
    ) { paddingValues ->

        var showInfo by remember { mutableStateOf(false) }
        // Both flags start false and are only ever set to true, so the sequence plays once for as
        // long as this composition keeps its remembered state.
        var showButton by remember { mutableStateOf(false) }

        val cornerRadius = 16.dp
        // The score group shrinks from 1 to 0.8 over 500 ms once showInfo turns true.
        val scale by animateFloatAsState(
            targetValue = if (!showInfo) 1f else 0.8f, animationSpec = tween(500)
        )
        // This is a graphicsLayer translation, so -50 is in pixels and lifts the score group by a
        // different visual distance on each screen density, unlike marginY below, which is in dp.
        val offsetY by animateFloatAsState(
            targetValue = if (!showInfo) 0f else -50f, animationSpec = tween(500)
        )
        // Unlike scale and offset, the margin feeds the constraint below, so the layout is
        // re-measured on every frame of this 92 dp to 20 dp animation.
        val marginY by animateDpAsState(
            targetValue = if (!showInfo) 92.dp else 20.dp, animationSpec = tween(500)
        )
        val roundedCorner16 = RoundedCornerShape(cornerRadius)

        // Keyed on a constant, so it runs once on entry and is cancelled if the screen leaves
        // composition. Timeline: at about 500 ms the info block appears and the score shrinks over
        // the next 500 ms; at about 1000 ms the buttons start their 1500 ms fade, ending near 2500
        // ms.
        LaunchedEffect(key1 = true) {
            delay(500)
            showInfo = true
            delay(500)
            showButton = true
        }

        // Only the scaffold's top and bottom insets are applied; horizontal insets are not.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(
                    top = paddingValues.calculateTopPadding(),
                    bottom = paddingValues.calculateBottomPadding()
                )
        ) {

            val (rewardRef, infoRef, buttonRef, overlayRef) = createRefs()

            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .constrainAs(rewardRef) {
                        // The score group is centred horizontally, and its distance from the top
                        // follows the animated marginY.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top, marginY)
                    }
                    .graphicsLayer {
                        // Scaling in graphicsLayer happens around the layer's centre and changes
                        // only drawing, not measured bounds, so the other constrained children do
                        // not move when the score group shrinks.
                        scaleX = scale
                        scaleY = scale
                        translationY = offsetY
                    }
            ) {

                Image(
                    painter = painterResource(id = iconId),
                    contentDescription = null,
                    modifier = Modifier.size(44.dp)
                )

                Text(
                    text = scoreText ?: "",
                    color = colorResource(id = R.color.clear_blue),
                    style = TextStyleNumberXL02()
                )
            }

            // The info block slides up from one full height of its own below its resting place
            // while fading in over 1000 ms. It is linked to all four parent edges and not to
            // rewardRef, so it centres in the whole area and can overlap the score group when its
            // content is tall.
            AnimatedVisibility(
                visible = showInfo,
                enter = slideInVertically(initialOffsetY = { it }) + fadeIn(
                    initialAlpha = 0f,
                    animationSpec = tween(1000)
                ),
                modifier = Modifier.constrainAs(infoRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            ) {

                Column(
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.padding(24.dp)
                ) {

                    // When imagePath is null the image is skipped entirely. Otherwise the URL
                    // comes from WalkOnNet.fileUrl, and the border is added before clipping to the
                    // same 16 dp shape.
                    imagePath?.let { path ->
                        GlideImage(
                            model = WalkOnNet.fileUrl(path),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(200.dp)
                                .addBorder(roundedCorner16)
                                .clip(roundedCorner16)
                        )
                    }

                    // The height cap plus vertical scroll keeps long titles or descriptions inside
                    // 230 dp, so the image and the vertical centring stay stable; extra text
                    // scrolls instead of growing the block.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier
                            .heightIn(max = 230.dp)
                            .verticalScroll(rememberScrollState())
                    ) {

                        Text(
                            text = title ?: "",
                            color = colorResource(R.color.gray_g_900),
                            textAlign = TextAlign.Center,
                            style = TextStyleHeading03(),
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        Text(
                            text = description ?: "",
                            modifier = Modifier,
                            color = colorResource(R.color.gray_g_750),
                            textAlign = TextAlign.Center,
                            style = TextStyleBody01(),
                        )

                    }
                }
            }

            // The row is linked only to the bottom edge with an 8 dp margin. It grows in height
            // from zero while fading in over 1500 ms.
            AnimatedVisibility(
                visible = showButton,
                enter = fadeIn(animationSpec = tween(1500)) + expandVertically(),
                modifier = Modifier.constrainAs(buttonRef) {
                    bottom.linkTo(parent.bottom, 8.dp)
                }
            ) {

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                ) {

                    // The weights split the row width between the buttons. With a link on a 360 dp
                    // wide screen, 360 minus 48 dp of padding minus 8 dp of spacing leaves 304 dp,
                    // so Close gets about 101 dp and the link button about 203 dp. Without a link,
                    // Close fills the row.
                    OutlinedButton(
                        onClick = { onClick(SimpleClickAction.CLOSE) },
                        shape = RoundedCornerShape(6.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.white)
                        ),
                        border = BorderStroke(1.dp, colorResource(R.color.background_bkg_04)),
                        modifier = Modifier
                            .weight(1f)
                            .height(52.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.close),
                            color = colorResource(R.color.gray_g_900),
                            textAlign = TextAlign.Center,
                            style = TextStyleTitle01(),
                        )
                    }

                    // A null or empty link hides the second button completely, which changes how
                    // the weights split the row width.
                    if (!link.isNullOrEmpty()) {
                        Button(
                            onClick = { onClick(SimpleClickAction.LINK) },
                            shape = RoundedCornerShape(6.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(R.color.clear_blue)
                            ),
                            modifier = Modifier
                                .weight(2f)
                                .height(52.dp)
                        ) {

                            // A null buttonText still shows the button when a link exists, only
                            // with an empty label.
                            Text(
                                text = buttonText ?: "",
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                style = TextStyleTitle01(),
                            )
                        }
                    }
                }
            }

            AnimatedVisibility(
                visible = showButton,
                enter = fadeIn(animationSpec = tween(1000)),
                modifier = Modifier.constrainAs(overlayRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            ) {

            }
        }
    }
}
