/*
 * Parses a link string into a Uri and passes it to the activity's redirectLink.
 */
package com.melranor.walkon.v2.page.main

import android.net.Uri

fun openIntentLink(activity: MainActivity, intentLink: String) {
    val uri = Uri.parse(intentLink)
    activity.redirectLink(uri)
}
