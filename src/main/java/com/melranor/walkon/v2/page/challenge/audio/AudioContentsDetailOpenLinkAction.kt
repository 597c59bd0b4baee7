/*
 * Opens a link in an outside app that can browse it. A null link does nothing. Otherwise the
 * string is converted to a Uri and sent as a browsable ACTION_VIEW intent.
 */
package com.melranor.walkon.v2.page.challenge.audio

import android.content.ActivityNotFoundException
import android.content.Intent
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.widget.WalkOnToast

private class AudioContentsDetailOpenLinkAction(
    private val mActivity: AudioContentsDetailActivity
) : (String?) -> Unit {
    override fun invoke(link: String?) {
        link?.let {
            val uri = WalkOnV2Util.convertStringToUri(it)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            try {
                mActivity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                WalkOnToast.show(
                    mActivity.mContext,
                    mActivity.getString(R.string.alert_dialog_api_error)
                )
            }
        }
    }
}
