/*
 * Opens the place's action link with an ACTION_VIEW intent started from the activity's context. A
 * null link is replaced before it is converted to a URI. No Exception escapes invoke: any failure
 * other than a missing handler is caught and ignored silently.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.content.ActivityNotFoundException
import android.content.Intent
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.PointPlaceItem
import com.melranor.walkon.v2.utils.widget.WalkOnToast

/** Opens the place's action link; shows a toast when no browser can handle it. */
internal class HomeScreenOpenLinkAction(
    private val item: PointPlaceItem,
    private val activity: BrandPointActivity
) : () -> Unit {

    override fun invoke() {
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                WalkOnV2Util.convertStringToUri(item.actionLink ?: "")
            )
            activity.mContext.startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            // This runs when no installed app can handle the view intent, and it tells the user a
            // browser is required.
            WalkOnToast.show(
                activity.mContext,
                activity.mContext.getString(R.string.error_requires_browser)
            )
        } catch (e: Exception) {
        }
    }
}
