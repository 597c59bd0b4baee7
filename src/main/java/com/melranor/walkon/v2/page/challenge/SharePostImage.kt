/*
 * Turns a post's image path into a file URL and shares it through the activity.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.constants.WalkOnNet

suspend fun sharePostImage(activity: ChallengeActivity, post: WalkOnNet.Response.Parser.ChallengePost) {
    val strUrl = WalkOnNet.fileUrl(post.imageUrl)
    activity.shareImage(strUrl)
}
