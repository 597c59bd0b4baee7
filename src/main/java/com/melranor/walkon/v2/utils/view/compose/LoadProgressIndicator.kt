/*
 * Shows a centered circular spinner over the whole available area while the given state is true,
 * and draws nothing while it is false.
 */
package com.melranor.walkon.v2.utils.view.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R

@Composable
fun LoadProgressIndicator(show: State<Boolean>) {
    // Reading show.value inside composition ties this composable to the state, so setting it to
    // false removes the overlay box on the next recomposition.
    if (show.value) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // A transparent track leaves only the moving arc visible.
            CircularProgressIndicator(
                color = colorResource(R.color.clear_blue),
                trackColor = Color.Transparent,
                strokeWidth = 6.dp,
                strokeCap = StrokeCap.Round,
                modifier = Modifier.width(48.dp)
            )
        }
    }
}
