/*
 * Callbacks that a post's settings menu invokes for share, edit, delete, link and report; edit and
 * report also receive the post's list position.
 */
package com.melranor.walkon.v2.page.challenge.post

import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengePost

interface ChallengePostListener {
    fun onPostEdit(post: ChallengePost?, position: Int)
    fun onPostShare(post: ChallengePost?)
    fun onPostDelete(post: ChallengePost?)
    fun onPostLink(post: ChallengePost?)
    fun onPostReport(post: ChallengePost?, position: Int)
}
