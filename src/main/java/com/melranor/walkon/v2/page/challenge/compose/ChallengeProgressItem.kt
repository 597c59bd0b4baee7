/*
 * Renders the challenge progress section as a lazy-list item. It passes through the step and route
 * progress states, the map and ad click handlers, the item's height state and the step card's
 * expanded flag. Toggling the card writes the new value back to the view model's
 * isStepCardExpanded. The final callback checks permissions first, then opens a reservation, shows
 * the post dialog or requests the missing permissions. Each composition increments the shared
 * post-index counter.
 */
package com.melranor.walkon.v2.page.challenge.compose

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.page.challenge.RouteProgress
import com.melranor.walkon.v2.page.challenge.StepProgress
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import kotlin.jvm.internal.Ref

internal class ChallengeProgressItem(
    private val challenge: ChallengeInDetailData,
    private val progressState: State<StepProgress?>,
    private val routeProgressState: State<RouteProgress?>,
    private val onSimpleClick: (SimpleClickAction) -> Unit,
    private val onMapClicked: (Int) -> Unit,
    private val progressItemHeight: MutableIntState,
    private val onAdClick: (String) -> Unit,
    private val isStepCardExpanded: State<Boolean>,
    private val firstPostIndex: Ref.IntRef,
    private val viewModel: ChallengeViewModel,
    private val permissionState: MutableState<Boolean>,
    private val permissions: Array<String>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ChallengeProgress(
            challenge,
            progressState,
            routeProgressState,
            onSimpleClick,
            onMapClicked,
            progressItemHeight,
            onAdClick,
            isStepCardExpanded,
            { viewModel.isStepCardExpanded.value = it },
            {
                // permissionState goes into the check and is read on the next line, so the check
                // must come first for the branch to see its result.
                checkPermissions(
                    permissionState = permissionState,
                    permissions = permissions,
                    context = context,
                )

                if (permissionState.value) {
                    // CheckNowDate on the attend start time chooses the path: true sets
                    // reservationState, and false shows the post dialog.
                    if (viewModel.CheckNowDate(challenge.CHALLENGE_ATTEND_STIME)) {
                        viewModel.reservationState.value = true
                    } else {
                        viewModel.showPostDialog.value = true
                    }
                } else {
                    // The same permissions array is used for both the check and the request.
                    requestPermissions(context = context, permissions = permissions)
                }
            },
        )
        firstPostIndex.element++
    }
}
