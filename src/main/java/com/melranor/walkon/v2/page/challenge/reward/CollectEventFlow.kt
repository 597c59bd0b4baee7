/*
 * Collects the view model's event flow into RewardDetailsEventCollector until cancelled.
 */
package com.melranor.walkon.v2.page.challenge.reward

suspend fun RewardDetailsActivity.collectEventFlow() {
    viewModel.eventFlow.collect(RewardDetailsEventCollector(this))
}
