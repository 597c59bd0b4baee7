package com.melranor.walkon.v2.page.challenge.local

/** 이벤트 흐름 감지 → 이벤트 처리 */
internal suspend fun ChallengeLocalMapActivity.observeEvents() {
    // Collecting a SharedFlow never returns normally. This suspends until the calling coroutine is
    // cancelled.
    viewModel.eventFlow.collect(
        ChallengeLocalMapEventCollector(this)
    )
}
