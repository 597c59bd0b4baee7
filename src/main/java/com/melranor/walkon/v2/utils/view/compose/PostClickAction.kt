/*
 * Names the eight click targets a post item can report.
 */
package com.melranor.walkon.v2.utils.view.compose

enum class PostClickAction {
    LIKE,
    REPLY,
    MENU,
    IMAGE,
    PROFILE,
    LINK,
    SHOW_SINGLE,
    PLACE
}
