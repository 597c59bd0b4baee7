package com.melranor.walkon.v2.page.challenge

/**
 * Implementers are notified of ranking-status changes and of requests to show history.
 */
interface ChallengeListener {
    fun onRankingStatusChanged()    // 랭킹 상태가 변경되었을 때 호출
    fun onShowHistory()
}
