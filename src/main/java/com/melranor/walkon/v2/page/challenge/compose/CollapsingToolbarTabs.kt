package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The tabs of the challenge detail page (info, board and, when used, ranking) inside the sticky
 * tab row. A tap logs the tab title and selects its page through the view model; the board tab
 * carries a dot while [newPostUpdate] reports a post newer than the last one seen.
 */
@Composable
internal fun CollapsingToolbarTabs(
    list: List<String>,
    tabSelectLog: (String) -> Unit,
    selectedPage: State<Int>,
    coroutineScope: CoroutineScope,
    newPostUpdate: Ref.ObjectRef<MutableStateFlow<Boolean>?>,
    viewModel: ChallengeViewModel,
) {
    val hasNewPost = (newPostUpdate.element ?: viewModel.newPostUpdate).collectAsState()
    list.forEachIndexed { index, title ->
        val selected = selectedPage.value == index
        Tab(
            selected = selected,
            onClick = {
                tabSelectLog(title)
                coroutineScope.launch { SelectPageAction(viewModel, index)(this) }
            },
            text = {
                Box {
                    Text(
                        text = title,
                        color = colorResource(if (selected) R.color.black else R.color.warm_grey),
                        style = TextStyleTitle01()
                    )
                    if (index == 1 && hasNewPost.value && !selected) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(start = 2.dp)
                                .size(4.dp)
                                .background(colorResource(R.color.clear_blue), CircleShape)
                        )
                    }
                }
            }
        )
    }
}

/** Switches the board between all posts and the user's own posts, and loads the board again. */
internal class CollapsingToolbarMineAction(
    private val viewModel: ChallengeViewModel,
    private val showMine: State<Boolean>,
    private val challenge: ChallengeInDetailData,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleShowMine(showMine.value)
        viewModel.resetData()
        viewModel.getChallengePosts(challenge.CHALLENGE_ID)
    }
}

/** Flips the board between the image list and the grid, and keeps the choice for the next visit. */
internal fun CollapsingToolbarImageListToggle(imageListType: MutableState<Boolean>) {
    imageListType.value = !imageListType.value
    PrefManager.getInstance().putBoolean("galley_view_type", imageListType.value)
}

/** Shows or hides the notice row under the board header. */
internal fun CollapsingToolbarNoticeToggle(showNotice: MutableState<Boolean>) {
    showNotice.value = !showNotice.value
}

/** Selects a ranking type by its index in the filter row and loads that ranking. */
internal class ChallengeFilterAction(private val viewModel: ChallengeViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.updateRankStatus(index)
    }
}
