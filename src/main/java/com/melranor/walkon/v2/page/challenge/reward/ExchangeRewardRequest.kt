/*
 * Authenticated request whose delivered response clears the activity's loading flag, sets the
 * caller's click state to true, and marks the activity as updated.
 */
package com.melranor.walkon.v2.page.challenge.reward

import android.content.Context
import androidx.compose.runtime.MutableState
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_io.network.http.AuthRequest

internal class ExchangeRewardRequest(
    url: WalkOnNet.Url,
    private val activity: RewardDetailsActivity,
    val clickState: MutableState<Boolean>,
    context: Context,
) : AuthRequest<Any?>(context, url) {

    override fun deliverResponse(response: Any?) {
        super.deliverResponse(response)
        activity.isLoading.value = false
        clickState.value = true

        activity.isUpdate = true
        // After the flags are set, it shows the alert_spend_coupon toast and finishes the
        // activity, so the details screen closes once the exchange succeeds.
        WalkOnToast.show(activity.mContext, activity.getString(R.string.alert_spend_coupon))
        activity.finish()
    }
}
