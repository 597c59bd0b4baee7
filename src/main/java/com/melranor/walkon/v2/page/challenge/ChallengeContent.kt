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
        loadChallenge(activity, challengeId)
    }
    // Remembered so the picked-photo state survives recomposition and is shared by the toolbar and
    // the back callback.
    val pickedPhotoUri = remember { mutableStateOf(false) }
    val picturePath = remember { mutableStateOf<Uri?>(null) }
    val onBackPressedCallback= ChallengeOnBack(pickedPhotoUri, picturePath, activity);

    Box(contentAlignment = Alignment.TopStart) {
        val action1= collapsingAction1(activity)
        val action2= collapsingAction2(activity)
        val action3= collapsingAction3(activity)
        val action4= collapsingAction4(activity)
        val action5= collapsingAction5(activity, challengeId)
        val action6= collapsingAction6(activity)
        val action7= collapsingAction7(activity, challengeId)
        val action8= collapsingAction8(activity, challengeId)
        val action9= collapsingAction9(activity)
        val action10= collapsingAction10(activity)


        // challengeId.element is read at composition time, so the toolbar gets the value current
        // on this pass.
        CollapsingToolbar(activity.viewModel, challengeId.element,action1,action2, action3, action4,action5,action6,action7,pickedPhotoUri,picturePath,onBackPressedCallback,action8,action9,action10,activity)
        if (activity.viewModel.showPostDialog.value) {
            val usePhoto = activity.viewModel.CheckUseAlbum()

            // The certification choices are composed only when CheckUseAlbum allows album use.
            if(usePhoto){
                val certiAction1=certiAction1(activity)
                val certiAction2=certiAction2(activity)
                val certiAction3=certiAction3(activity)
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
