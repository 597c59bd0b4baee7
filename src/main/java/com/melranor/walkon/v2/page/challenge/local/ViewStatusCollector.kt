/*
 * For every emitted map or list status, calls the activity's ChageButton and then ChageView with
 * it, in that order.
 */
package com.melranor.walkon.v2.page.challenge.local

import kotlinx.coroutines.flow.FlowCollector

/** MAP / LIST 토글 상태 → View 전환 */
internal class ViewStatusCollector(private val activity: ChallengeLocalMapActivity) :
    FlowCollector<LocalMapViewStatus> {
    override suspend fun emit(status: LocalMapViewStatus) {
        activity.ChageButton(status)
        activity.ChageView(status)
    }
}
