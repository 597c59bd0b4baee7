/*
 * Holds a layout id, title, key and value text, and a display duration.
 */
package com.melranor.walkon.v2.page.challenge.post

data class ToastData(
    val layoutId: Int,
    val title: String,
    val key: String,
    val value: String,
    val duration: Long
)
