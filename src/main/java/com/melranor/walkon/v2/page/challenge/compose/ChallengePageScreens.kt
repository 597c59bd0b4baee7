package com.melranor.walkon.v2.page.challenge.compose

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.utils.view.compose.PostClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The board page rows: one post card per post in the image list, or the three-column grid;
 * an empty board shows the empty-board message once loading has ended.
 */
fun LazyListScope.BoardScreen(
    postsAsState: State<List<ChallengeBoardItem>>,
    imageListType: MutableState<Boolean>,
    firstPostIndex: Ref.IntRef,
    newPostUpdate: Ref.ObjectRef<MutableStateFlow<Boolean>?>,
    onPostClicked: (Int, PostClickAction, ChallengeBoardItem) -> Unit,
    viewImagePath: MutableState<String?>,
    loadImageViewer: MutableState<Boolean>,
    isLoading: State<Boolean>,
) {
    @Suppress("UNCHECKED_CAST")
    val imagePath = viewImagePath as MutableState<String>
    val posts = postsAsState.value
    if (posts.isEmpty()) {
        item {
            if (isLoading.value) {
                Spacer(Modifier.fillMaxWidth().aspectRatio(1f))
            } else {
                EmptyPostView(
                    modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                    guideText = stringResource(R.string.challenge_no_posts_available)
                )
            }
        }
    } else if (imageListType.value) {
        items(posts.size) { index ->
            ChallengeBoardPostItem(index, postsAsState, onPostClicked, imagePath, loadImageViewer, imageListType)
        }
    } else {
        item {
            val context: Context = LocalContext.current
            ChallengeGridItem(postsAsState, onPostClicked, imagePath, loadImageViewer, context)
        }
    }
}

/**
 * The ranking page rows: one row per rank with its unit, then a 10dp gap; with no ranks, the
 * empty-ranking view (a blank square while loading).
 */
fun LazyListScope.RankingScreen(
    ranksAsState: State<List<WalkOnNet.Response.Parser.ChallengeRank>>,
    rankUnit: String,
    onFilterClick: () -> Unit,
    onRankClicked: (WalkOnNet.Response.Parser.ChallengeRank) -> Unit,
    isLoading: State<Boolean>,
) {
    if (ranksAsState.value.isEmpty()) {
        item { EmptyRankItem(isLoading) }
    } else {
        items(ranksAsState.value.size) { index ->
            ChallengeRankItem(index, ranksAsState, rankUnit, onRankClicked)
        }
        item { Spacer(modifier = Modifier.height(10.dp)) }
    }
}

/**
 * Notice under the info of a challenge the user is not taking part in: certification is possible
 * only after joining. Tapping it asks for the storage permissions the certification photos need,
 * when they are not granted yet.
 */
@Composable
fun AttendWarning(
    permissionState: MutableState<Boolean>,
    permissions: Array<String>,
    context: Context,
) {
    Text(
        text = stringResource(R.string.challenge_toast_photo_attend),
        color = colorResource(R.color.warm_grey),
        style = TextStyleBody02(),
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp)
            .clickable {
                checkPermissions(permissionState, permissions, context)
                if (!permissionState.value) {
                    requestPermissions(context, permissions)
                }
            }
    )
}
