/*
 * Draws a small loading spinner in the app's clear blue colour, 24 dp wide with a 2 dp stroke. The
 * size is added after the caller's modifier.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R

@Composable
fun SmallCircularProgressIndicator(modifier: Modifier = Modifier) {
    // The spinner has no progress value, so it keeps spinning until the caller stops drawing it.
    CircularProgressIndicator(
        modifier = modifier.size(24.dp),
        color = colorResource(id = R.color.clear_blue),
        strokeWidth = 2.dp
    )
}
