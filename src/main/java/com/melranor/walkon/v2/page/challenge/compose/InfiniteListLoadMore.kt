package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.State

/**
 * InfiniteList loadMore 콜백.
 * — 생성 시 [loadMore] State를 캡처, 호출마다 그 현재 값을 반환.
 */
internal class InfiniteListLoadMore(
    private val loadMore: State<Boolean>,
) : () -> Boolean {
    /**
     * Reading the State here, not at construction, lets callers see later updates.
     */
    override fun invoke(): Boolean = loadMore.value
}
