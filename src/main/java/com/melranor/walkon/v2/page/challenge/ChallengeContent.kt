/*
 * Builds the challenge screen's Compose content. On first composition it refreshes the challenge
 * data, then keeps image-viewer state and creates click and log handlers bound to the activity. It
 * passes all of these, with the activity's view model and the challenge id, to CollapsingToolbar.
 * Over the toolbar it can also show the certification-method picker and a one-time toast, each
 * driven by a flag on the view model.
 */
package com.melranor.walkon.v2.page.challenge

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.compose.CollapsingToolbar
import com.melranor.walkon.v2.page.challenge.compose.challengeCertiMethod
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlin.jvm.internal.Ref

@Composable
fun ChallengeContent(activity: ChallengeActivity, challengeId: Ref.ObjectRef<String>){
    // Keyed on Unit, so the refresh runs once when the composable enters composition rather than
    // on every recomposition, using the id held in the ref at that moment.
    LaunchedEffect(Unit) {
        refreshChallengeData(activity, challengeId.element)
    }
    // Remembered so the image-viewer state survives recomposition and is shared by the toolbar and
    // the back callback.
    val loadImageViewer = remember { mutableStateOf(false) }
    val viewImagePath = remember { mutableStateOf<String?>(null) }
    val onBackPressedCallback= ChallengeBackHandler(loadImageViewer, viewImagePath, activity);

    @Suppress("UNCHECKED_CAST")
    val challengeIdRef = challengeId as Ref.ObjectRef<String?>
    Box(contentAlignment = Alignment.TopStart) {
        val onAdClick= OpenUrlHandler(activity)
        val onSimpleClick= ChallengeSimpleClickHandler(activity)
        val onApply= ChallengeValidateHandler(activity)
        val onMapClicked= ChallengePlaceInMapHandler(activity)
        val onPostClicked= ChallengePostClickHandler(activity, challengeIdRef)
        val tabSelectLog= ChallengeTabLogHandler(activity)
        val onRewardClicked= ChallengeRewardClickHandler(activity, challengeIdRef)
        val onRankClicked= ChallengeRankClickHandler(activity, challengeIdRef)
        val onRewardFocusChange= ChallengeRewardPageHandler(activity)
        val onRankFilter= FilterDialogAction(activity)


        // The toolbar gets the id string read now, while the post, reward and rank handlers keep
        // the ref itself.
        CollapsingToolbar(activity.viewModel, challengeId.element,onAdClick,onSimpleClick, onApply, onMapClicked,onPostClicked,tabSelectLog,onRewardClicked,loadImageViewer,viewImagePath,onBackPressedCallback,onRankClicked,onRewardFocusChange,onRankFilter,activity)
        if (activity.viewModel.showPostDialog.value) {
            // The picker is drawn only when the post-dialog flag is set and CheckUseAlbum returns
            // true; otherwise nothing extra appears.
            val usePhoto = activity.viewModel.CheckUseAlbum()

            if(usePhoto){
                val onClickCancel=ClosePostDialogAction(activity)
                val onClickPhoto=TakePhotoAction(activity)
                val onClickGalley=PickAlbumAction(activity)
                challengeCertiMethod(usePhoto,onClickCancel,onClickPhoto,onClickGalley)
            }

        }

        // Toast
        if(activity.viewModel.reservationState.value){
            WalkOnToast.show(activity,activity.getString(R.string.challenge_toast_photo_reserve))
            // Clearing the flag right after showing keeps later recompositions from showing the
            // toast again.
            activity.viewModel.reservationState.value=false
        }
    }
}
