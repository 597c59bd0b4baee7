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
    // Keyed on Unit, so loadChallenge runs once when first composed, not on each recomposition.
    LaunchedEffect(Unit) {
        refreshChallengeData(activity, challengeId.element)
    }
    // Remembered so the picked-photo state survives recomposition and is shared by the toolbar and
    // the back callback.
    val pickedPhotoUri = remember { mutableStateOf(false) }
    val picturePath = remember { mutableStateOf<String?>(null) }
    val onBackPressedCallback= ChallengeBackHandler(pickedPhotoUri, picturePath, activity);

    @Suppress("UNCHECKED_CAST")
    val challengeIdRef = challengeId as Ref.ObjectRef<String?>
    Box(contentAlignment = Alignment.TopStart) {
        val action1= OpenUrlHandler(activity)
        val action2= ChallengeSimpleClickHandler(activity)
        val action3= ChallengeValidateHandler(activity)
        val action4= ChallengePlaceInMapHandler(activity)
        val action5= ChallengePostClickHandler(activity, challengeIdRef)
        val action6= ChallengeTabLogHandler(activity)
        val action7= ChallengeRewardClickHandler(activity, challengeIdRef)
        val action8= ChallengeRankClickHandler(activity, challengeIdRef)
        val action9= ChallengeRewardPageHandler(activity)
        val action10= FilterDialogAction(activity)


        // challengeId.element is read at composition time, so the toolbar gets the value current
        // on this pass.
        CollapsingToolbar(activity.viewModel, challengeId.element,action1,action2, action3, action4,action5,action6,action7,pickedPhotoUri,picturePath,onBackPressedCallback,action8,action9,action10,activity)
        if (activity.viewModel.showPostDialog.value) {
            val usePhoto = activity.viewModel.CheckUseAlbum()

            // The certification choices are composed only when CheckUseAlbum allows album use.
            if(usePhoto){
                val certiAction1=ClosePostDialogAction(activity)
                val certiAction2=TakePhotoAction(activity)
                val certiAction3=PickAlbumAction(activity)
                challengeCertiMethod(usePhoto,certiAction1,certiAction2,certiAction3)
            }

        }

        // Toast
        if(activity.viewModel.reservationState.value){
            WalkOnToast.show(activity,activity.getString(R.string.challenge_toast_photo_reserve))
            // Cleared right after showing, so later recompositions do not show the toast again.
            activity.viewModel.reservationState.value=false
        }
    }
}
