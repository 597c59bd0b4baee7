/*
 * Composable lambdas used as fixed pieces of the challenge board's collapsing toolbar screens: a
 * camera icon, a rank divider, spacer items for the ends of lazy lists, and the placeholder shown
 * when there are no ranks. The LazyItemScope receivers let the spacers and placeholder be passed
 * directly as item content in a lazy list.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.hunt.EmptyRankView

internal val ChallengeBoardCameraImage: @Composable () -> Unit = {
    Image(painter = painterResource(id = R.drawable.icn_challenge_board_camera), contentDescription = null)
}

internal val RankDivider: @Composable () -> Unit = {
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 2.dp,
        color = colorResource(R.color.pale_grey)
    )
}

/**
 * Top spacers are 72dp and bottom spacers are 80dp. The Second and Third variants repeat these
 * heights as separate values, so changing one does not change the others.
 */
internal val TopSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(72.dp))
}

internal val BottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(80.dp))
}

internal val SecondBottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(80.dp))
}

internal val SecondTopSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(72.dp))
}

// Shown in place of the rank list when there are no ranks.
internal val EmptyRankItem: @Composable LazyItemScope.() -> Unit = {
    EmptyRankView(
        Modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        stringResource(R.string.challenge_no_ranks_available)
    )
}

/**
 * Same height as TopSpacerItem and SecondTopSpacerItem, but held as its own value.
 */
internal val ThirdTopSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(72.dp))
}
