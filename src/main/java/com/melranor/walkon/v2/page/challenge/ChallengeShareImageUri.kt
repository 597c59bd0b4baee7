/*
 * Turns an image path into a temporary shareable Uri, possibly null.
 */
package com.melranor.walkon.v2.page.challenge

import android.net.Uri
import com.melranor.walkon.v2.utils.WalkOnV2Util

fun challengeShareImageUri(imagePath: String): Uri? =
    WalkOnV2Util.saveTempImageToShare(imagePath)
