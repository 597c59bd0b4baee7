/*
 * Sends each view-model event to the matching activity call: toasts, dialogs, board refreshes,
 * reward flows and location checks. Event types not listed here are ignored.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.R
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val activity: ChallengeActivity): FlowCollector<Event> {
    override suspend fun emit(event: Event) {
        when (event) {
            is Event.ShowToast -> {
                event.run{
                    WalkOnToast.show(activity,text)
                    // A true update flag marks the activity as changed. A false flag leaves
                    // hasChanges as it was rather than clearing it.
                    if(update) activity.hasChanges = true
                }
            }
            is Event.InfoShowToast -> {
                event.run {
                    WalkOnToast.showInfoToast(activity,text,"" ,false, 0.0f)
                    if(update) activity.hasChanges = true
                }
            }
            is Event.ShowSimpleDialog -> {
                activity.alertDialog(event.message, false, null)
            }
            is Event.ShowErrorDialog -> {
                event.run{
                    // isFinish must be non-null here, or the !! throws a NullPointerException.
                    activity.showErrorDialog(message,screenCode,statusCode,callback,isFinish!!)
                }
            }
            is Event.JoinCommunity -> {
                activity.showCommunitiesJoin(event.id)
            }
            is Event.RegisterLocation -> {
                event.run{
                    activity.alertDialog(message, true, false, activity.getString(R.string.title_settings), 6, RegisterLocationListener(activity, event))
                }
            }
            is Event.ShowToastAndRefreshBoard ->{
                WalkOnToast.show(activity,event.text)
                activity.viewModel.run {
                    // Posts are reset before reloading. The reload uses the current challenge id,
                    // which is null when no challenge data is loaded yet.
                    resetData()
                    val data = challenge.value.data
                    getChallengePosts(data?.CHALLENGE_ID)
                }
            }
            is Event.ShowSinglePostReplies -> {
                event.run{
                    activity.showSinglePost(index,id,post)
                }
            }
            is Event.ShowPreferenceDialog -> {
                // For stamp challenges the loaded flag is cleared before the completion dialog is
                // loaded; other types keep its current value.
                if(event.code == ChallengeManager.ChallengeType.STAMP.typeCode){
                    activity.isCompletionDialogLoaded = false
                }
                event.run{
                    activity.loadChallengeCompleteDialog(event.code,event.message, value )
                }
            }
            is Event.ConfirmReward -> {
                event.run {
                    // data must be a ChallengeRewardsData. The listener keeps this event so it can
                    // read its content on confirm.
                    activity.alertDialog(event.message, true, ConfirmRewardListener(activity, data as ChallengeRewardsData, event))
                }
            }
            is Event.NotifyResult -> {
                event.run {
                    activity.notifyRewardResult(code, event.message, data as ChallengeRewardsData)
                }
            }
            is Event.AddSelectLogEvent ->{
                event.run {
                    // Only a ChallengeView event whose content type converts to the local
                    // challenge type code triggers the reward and location checks.
                    if(itemId == "ChallengeView" && contentType.toInt() == ChallengeManager.ChallengeType.LOCAL.typeCode) {
                        // Only an explicit false shows the local reward dialog; any other result
                        // goes on to the location check.
                        if(activity.viewModel.CheckLocalReward() == false){
                            activity.localChallengeRewardDialog()
                        }else{
                            activity.viewModel.CheckLocation()
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
