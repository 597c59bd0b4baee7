/*
 * Opens a reward link outside the app. A null link is skipped; otherwise the string is turned into
 * a URI and sent as a browsable view intent from the reward details activity.
 */
package com.melranor.walkon.v2.page.challenge.reward

import android.content.ActivityNotFoundException
import android.content.Intent
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class ExternalLinkOpener(private val rewardActivity: RewardDetailsActivity) : (String?) -> Unit {

    override fun invoke(link: String?) {
        link?.let {
            val uri = WalkOnV2Util.convertStringToUri(it)
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
            }

            // If no installed activity can handle the URI, startActivity throws, and an error
            // toast is shown instead of the exception reaching the caller.
            try {
                rewardActivity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                WalkOnToast.show(
                    rewardActivity.mContext,
                    rewardActivity.getString(R.string.alert_dialog_api_error)
                )
            }
        }
    }
}
