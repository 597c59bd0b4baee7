/*
 * Click handler, usable wherever a () -> Unit is expected, that starts BrandPointDetailActivity
 * from the given activity and passes the card's brandPointId as the "brand_point_id" extra.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.content.Intent
import com.melranor.walkon.v2.utils.api.BrandPointItem

internal class BrandPointDetailClick(
    private val activity: BrandPointActivity,
    private val cardData: BrandPointItem
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(
            activity.mContext,
            BrandPointDetailActivity::class.java).apply {
            putExtra("brand_point_id", cardData.brandPointId)
        }
        )
    }
}
