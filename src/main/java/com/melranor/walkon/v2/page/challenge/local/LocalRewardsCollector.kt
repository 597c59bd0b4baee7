/*
 * Pushes each new reward list to the activity's adapters. The local reward adapter gets the list
 * as it is, while the store reward and thumbnail adapters share one list converted by
 * convertToStoreRewardList. Adapters that are still null are skipped.
 */
package com.melranor.walkon.v2.page.challenge.local

import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.api.response.StoreRewardData
import kotlinx.coroutines.flow.FlowCollector

/* [2] 리워드 리스트 → 실제 View 반영 */
internal class LocalRewardsCollector(private val activity: ChallengeLocalMapActivity) :
    FlowCollector<List<ChallengeRewardsData>> {
    override suspend fun emit(list: List<ChallengeRewardsData>) {
        activity.localRewardAdapter?.replaceData(list)
        val converted: List<StoreRewardData> =
            activity.convertToStoreRewardList(list)
        activity.storeRewardAdapter?.replaceData(converted)
        activity.storeRewardthumbAdapter?.replaceData(converted)
    }
}
