package com.melranor.walkon.v2.page.gift.brand

import android.content.Intent
import com.melranor.walkon.v2.utils.api.PointPlaceItem

/**
 * Type "C" places are coupons and open the coupon screen; every other place opens the place
 * screen.
 */
internal class UsePointItemClick(
    private val item: PointPlaceItem,
    private val activity: BrandPointActivity
) : () -> Unit {
    override fun invoke() {
        val intent = if (item.type == "C") {
            Intent(activity.mContext, CouponDetailActivity::class.java)
                .putExtra("coupon_idx", item.pidx.toInt())
        } else {
            Intent(activity.mContext, PlaceActivity::class.java)
                .putExtra("idx", item.pidx)
        }
        activity.startActivity(intent)
    }
}
