package com.melranor.walkon.v2.page.challenge.compose

import kotlinx.coroutines.flow.FlowCollector

/**
 * InfiniteList onLoadMore Emitter.
 * — 값이 emit될 때마다 값과 상관없이 [onLoadMore]()를 호출.
 */
internal class InfiniteListEmitter(
    private val onLoadMore: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The emitted Boolean is ignored, so false values also trigger a load.
        onLoadMore()
    }
}
