/*
 * Renders the point entry at index through HuntPoint, flagging whether it is the last one; index
 * must be within the current list.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.melranor.walkon.v2.constants.WalkOnNet

@Composable
internal fun LazyItemScope.HuntPointListItem(
    index: Int,
    pointList: State<List<WalkOnNet.Response.Parser.ChallengeCharacterPointResponse.CharacterPoint>>
) {
    HuntPoint(
        pointList.value[index],
        index == pointList.value.size - 1
    )
}
