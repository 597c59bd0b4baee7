/*
 * Callbacks a host implements to receive edit, delete and report actions on a community post; only
 * report carries a position.
 */
package com.melranor.walkon.v2.page.community.post

import com.melranor.walkon.v2.constants.WalkOnNet

interface PostListener {
    fun onPostEdit(post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost)
    fun onPostDelete(post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost)
    fun onPostReport(post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost, position: Int)
}
