/*
 * Opens a URL in an outside browsable app after WalkOnV2Util converts it to a Uri. A null URL does
 * nothing.
 */
package com.melranor.walkon.v2.page.challenge.audio

import android.content.ActivityNotFoundException
import android.content.Intent
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class OpenUrlAction(private val activity: AudioContentsListActivity) {
    operator fun invoke(url: String?) {
        if (url != null) {
            val uri = WalkOnV2Util.convertStringToUri(url)
            val i = Intent(Intent.ACTION_VIEW, uri)
            i.addCategory(Intent.CATEGORY_BROWSABLE)

            // If no installed app can handle the view intent, startActivity throws
            // ActivityNotFoundException. The code catches it and shows an error toast instead.
            try {
                activity.startActivity(i)
            } catch (e: ActivityNotFoundException) {
                WalkOnToast.show(activity.mContext, activity.getString(R.string.alert_dialog_api_error))
            }
        }
    }
}
