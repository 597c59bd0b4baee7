/*
 * A share icon held as a reusable composable lambda, drawn with no content description.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.melranor.walkon.R

internal val ChallengeBoardShareImage: @Composable () -> Unit = {
    Image(painter = painterResource(id = R.drawable.icn_share), contentDescription = null)
}
