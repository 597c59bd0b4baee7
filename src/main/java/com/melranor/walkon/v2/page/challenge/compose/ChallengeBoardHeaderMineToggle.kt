package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.State

/**
 * ChallengeBoardHeader 토글 콜백.
 * — [showMine]이 이미 true면 no-op, 아니면 [showMineToggle] 호출.
 */
internal class ChallengeBoardHeaderMineToggle(
    private val showMine: State<Boolean>,
    private val showMineToggle: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Read per tap, so taps while mine is shown never toggle it off.
        if (!showMine.value) showMineToggle()
    }
}
