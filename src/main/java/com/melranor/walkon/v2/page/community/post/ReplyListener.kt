/*
 * Callback for deleting a reply, identified only by its position.
 */
package com.melranor.walkon.v2.page.community.post

interface ReplyListener {
    fun onReplyDelete(position: Int)
}
