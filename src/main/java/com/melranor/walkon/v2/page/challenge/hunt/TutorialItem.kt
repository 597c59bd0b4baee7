/*
 * Holds one tutorial page's index, title, image resource id and button labels.
 */
package com.melranor.walkon.v2.page.challenge.hunt

data class TutorialItem(
    val index: Int,
    val title: String,
    val imageId: Int,
    val confirmText: String,
    val cancelText: String
)
