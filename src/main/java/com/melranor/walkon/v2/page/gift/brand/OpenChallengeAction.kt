/*
 * Opens ChallengeActivity for one brand challenge, passing the challenge's id as the
 * "challenge_id" extra.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.content.Intent
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.utils.api.BrandChallengeItem

class OpenChallengeAction(private val activity: BrandPointDetailActivity, private val item: BrandChallengeItem) : Function0<Unit >{
    override fun invoke() {
        // The intent is built from the activity's mContext but started through the activity
        // itself.
        Intent(activity.mContext, ChallengeActivity::class.java).apply {
            putExtra("challenge_id", item.challengeId)
        }.apply {
            activity.startActivity(this)
        }
    }
}
