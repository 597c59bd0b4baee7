/*
 * Lists the permissions the camera flow checks and requests, which is only the camera permission.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.Manifest

val PERMISSIONS_REQUIRED = arrayOf(Manifest.permission.CAMERA)
