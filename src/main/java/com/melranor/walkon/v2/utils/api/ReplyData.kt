/*
 * Wraps a list of Reply objects read from the key replies.
 */
package com.melranor.walkon.v2.utils.api

data class ReplyData(
    val replies: List<Reply>
)
