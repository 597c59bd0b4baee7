/*
 * Merges one page of challenge board posts into the repository's posts flow and reports through
 * newPostUpdate whether a newer post by someone else has arrived. It converts each post, stores
 * the last post's timestamp in time, and compares the first post's idx with the idx saved under
 * "challenge_post_idx_" plus the challenge id. Depending on listReplaced, the page is then
 * appended or replaces the list, and loading is switched off.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.utils.PrefManager

internal suspend fun ChallengeRepository.applyPostsPage(
    response: WalkOnNet.Response.Parser.ChallengePostList,
    challengeId: String
) {
    val convPosts = response.posts.map { post ->
        setIndividualBoardItem(post)
    }

    // An empty page emits nothing to newPostUpdate and leaves time and the saved idx untouched.
    if (response.posts.isNotEmpty()) {
        time = response.posts.last().timestamp
        val prefIdx =
            PrefManager.getInstance().getLong("challenge_post_idx_" + challengeId)
        // A saved value of 0 counts as a first visit, so the first post's idx is stored and false
        // is emitted.
        if (prefIdx == 0L) {
            TAG.logd("setPostsIntoBoardItemsList: 처음접속, 최신 글 인덱스 갱신")
            PrefManager.getInstance().putLong(
                "challenge_post_idx_" + challengeId,
                response.posts.first().idx
            )
            newPostUpdate.emit(false)
        } else if (prefIdx < response.posts.first().idx &&
            response.posts.first().author.id != PrefManager.getInstance()
                .getString("walkon_id")
        ) {
            TAG.logd("setPostsIntoBoardItemsList: 최신글 올라옴 $prefIdx")
            // This is reached only when the first idx is larger than the saved one and its author
            // is not the stored walkon_id. For example, saved 40 and first idx 42 by another user
            // stores 42 and emits true.
            PrefManager.getInstance().putLong(
                "challenge_post_idx_" + challengeId,
                response.posts.first().idx
            )
            newPostUpdate.emit(true)
        } else {
            TAG.logd("setPostsIntoBoardItemsList: 최신글 없음 $prefIdx")
            newPostUpdate.emit(false)
        }
    }

    // Pages are appended after the current posts. After a replacement, the flag is reset so that
    // the next page appends again.
    if (!listReplaced) {
        val list = mutableListOf<ChallengeBoardItem>()
        list.addAll(posts.value)
        list.addAll(convPosts)
        posts.emit(list)
        updateIsLoadingStatus(isLoading = false)
    } else {
        posts.emit(convPosts)
        listReplaced = false
        updateIsLoadingStatus(isLoading = false)
    }

}
