/*
 * Bundles the state that a list row needs and feeds it into a LazyColumn. invoke adds one item per
 * AudioListData entry, and each item builds an AudioContentsListItemContent from the shared
 * states, then calls it with the item scope and index.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.page.challenge.AudioProgress
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.AudioListData
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import java.text.SimpleDateFormat

class LazyListContent(
    private val list: List<AudioListData>,
    private val format: SimpleDateFormat,
    private val currentTime: State<Long>,
    private val audioApi: State<PlaylistManager>,
    private val audioState: State<ChallengeExtra?>,
    private val progressState: State<AudioProgress?>,
    private val activity: AudioContentsListActivity,
    private val challenge: State<ApiState<ChallengeInDetailData>>,
    private val repository: ChallengeRepository
) {
    fun invoke(lazyColumn: LazyListScope) {
        // Every row returns null as its content type, so all rows share one type for reuse. An
        // empty list adds no items.
        lazyColumn.items(
            count = list.size,
            contentType = { null },
            itemContent = { index -> AudioContentsListItemContent(list, format, currentTime, audioApi, audioState, progressState, activity, list, challenge, repository)(this, index) }
        )
    }
}
