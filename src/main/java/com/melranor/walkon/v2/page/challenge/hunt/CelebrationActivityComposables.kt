/*
 * Holds reusable composable lambdas for the celebration screen: a centered grey close-button label
 * meant to sit inside a Row, and a full-screen Lottie animation that runs in an AnimatedVisibility
 * scope. Both are stored as values, so callers pass them straight in as content slots.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

internal object CelebrationActivityComposables {
    /**
     * The RowScope receiver lets this fill a button's content slot. The close text uses the title
     * style and is centered.
     */
    val closeButtonLabel: @Composable RowScope.() -> Unit = {
        val style = TextStyleTitle01()
        Text(text = stringResource(R.string.close), color = colorResource(id = R.color.brownish_grey), style = style, textAlign = TextAlign.Center)
    }

    // Full-screen celebration animation from the raw Lottie resource
    val celebrationAnimation: @Composable AnimatedVisibilityScope.() -> Unit = {
        val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.animation))
        val animatable = rememberLottieAnimatable()

        LaunchedEffect(composition) {
            // The effect is keyed on the composition, which starts as null while the raw file
            // loads, so it runs again once loading finishes.
            animatable.animate(composition)
        }

        val progress by animateLottieCompositionAsState(composition = composition, isPlaying = true, iterations = 1)
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Progress comes from the single-iteration state above, so playback runs once and
            // holds on the last frame. Fit scales the animation into the screen-sized Box from the
            // top-left without cropping.
            LottieAnimation(composition = composition,
                            progress = { progress },
                            contentScale = ContentScale.Fit
            )
        }
    }
}
