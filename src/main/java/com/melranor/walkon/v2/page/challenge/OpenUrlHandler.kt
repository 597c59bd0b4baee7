/*
 * Opens a URL in an external app that can view it, and ignores null URLs.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.ActivityNotFoundException
import android.content.Intent
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class OpenUrlHandler(private val activity: ChallengeActivity) : (String?) -> Unit{
    override fun invoke(url: String?) {
        url?.let {
            val uri = WalkOnV2Util.convertStringToUri(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Only activities that declare the browsable category will match this intent.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            try {
                // When no app can handle the intent, a generic error toast is shown instead of
                // letting the exception escape.
                activity.startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                WalkOnToast.show(activity,activity.getString(R.string.alert_dialog_api_error))
            }
        }
    }
}
