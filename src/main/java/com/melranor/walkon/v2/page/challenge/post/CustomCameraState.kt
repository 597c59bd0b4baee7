/*
 * Lists three camera states: not ready, ready, and preview stopped.
 */
package com.melranor.walkon.v2.page.challenge.post

enum class CustomCameraState{
    NOT_READY,
    READY,
    PREVIEW_STOPPED
}
