/*
 * Renders one lazy-list row of local points, reading the entry at the given index from a shared
 * State.
 */
package com.melranor.walkon.v2.page.challenge.local

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.melranor.walkon.v2.constants.WalkOnNet

class HuntPointsItem {
    private var pointList: State<List<WalkOnNet.Response.Parser.ChallengeLocalPointResponse.LocalPoint>>

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie in 0 until size; with three points, only index 2 gets isLastItem true.
        LocalPoint(
            item = pointList.value[index],
            isLastItem = index == pointList.value.size - 1
        )
    }

    constructor(
        pointList: State<List<WalkOnNet.Response.Parser.ChallengeLocalPointResponse.LocalPoint>>,
    ) {
        this.pointList = pointList
    }
}
