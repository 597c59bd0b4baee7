/*
 * Opens a place item's action link: invoking it converts the link to a Uri, wraps it in an
 * ACTION_VIEW intent and starts that intent from the hosting activity's context.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.content.ActivityNotFoundException
import android.content.Intent

import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.PointPlaceItem
import com.melranor.walkon.v2.utils.widget.WalkOnToast

private data class OpenActionLinkAction(
    private val item: PointPlaceItem,
    private val activity: BrandPointActivity,
) : () -> Unit {
    override fun invoke() {
        try {
            val url = WalkOnV2Util.convertStringToUri(item.actionLink ?: "")
            val intent = Intent(Intent.ACTION_VIEW, url)
            activity.mContext.startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            // Only a missing handler app gets a toast; any other exception is caught below and the
            // action silently does nothing.
            WalkOnToast.show(activity.mContext, activity.mContext.getString(R.string.error_requires_browser))
        } catch (e: Exception) { }
    }
}
