/*
 * Collects the view model's event flow for the activity and sends each event to UI work: the
 * completion dialog, progress and map points, the out-of-bound alert, toasts, character markers,
 * catch results and the guide boundary. collectLatest cancels a handler that is still suspended
 * when a newer event arrives. Out-of-bound alerts, info toasts and marker additions are ignored
 * until the view model reports that it has loaded before.
 */
package com.melranor.walkon.v2.page.challenge

import android.text.TextUtils
import android.view.View
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.flow.collectLatest

suspend fun ChallengeMapActivity.observeEvents() {
    viewModel.eventFlow.collectLatest { event ->
        when (event) {
            is Event.ShowPreferenceDialog -> loadChallengeCompleteDialog(event.code, event.message, event.value)
            is Event.UpdateProgress -> (event.data as RouteProgress).run {
                setMapPoints(this)
                setProgressData(this)
            }
            is Event.OutOfBound -> {
                if (!viewModel.hasLoadedBefore()) return@collectLatest

                // The alert is shown only when the event reports out of bounds and no hunt UI mode
                // is active; every other case hides it.
                val showAlert = event.value && huntUiMode == uiModeNone

                if (showAlert) {
                    binding.alertLayout.visibility = View.VISIBLE
                    // The message must be selected for the marquee ellipsize to scroll.
                    binding.alertMessage.isSelected = true
                    binding.alertMessage.ellipsize = TextUtils.TruncateAt.MARQUEE
                    binding.alertMessage.setHorizontallyScrolling(true)
                } else {
                    binding.alertLayout.visibility = View.GONE
                }
            }
            is Event.ShowInfoToast -> {
                if (!viewModel.hasLoadedBefore()) return@collectLatest
                WalkOnToast.showInfoToast(this, event.title, event.description, true, 108f)
            }
            is Event.AddCharacterMarkers -> {
                if (!viewModel.hasLoadedBefore()) return@collectLatest
                showMarkers(event.data)
            }
            is Event.RemoveFromMap -> event.marker.map = null
            is Event.UpdateCatchResult -> {
                updateCatchResult(event.point, event.data, event.marker)
            }
            is Event.ShowToast -> WalkOnToast.show(this, event.text)
            is Event.SetGuideBoundary -> setGuide(naverMap, event.location)
            else -> {}
        }
    }
}
