/*
 * Routes each simple click on the reward details screen to the matching activity action, using the
 * activity's current reward for phone numbers, addresses, coordinates, coupons and links. Store
 * actions only run when the reward has a store. Confirm is gated by a shared Boolean flag: it runs
 * only while the flag is true, clears it first, and then either restores it itself or hands the
 * flag to the form or exchange flow. Actions without a branch are ignored.
 */
package com.melranor.walkon.v2.page.challenge.reward

import android.content.Intent
import android.text.TextUtils
import androidx.compose.runtime.MutableState
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.gift.brand.BrandPointDetailActivity
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.widget.WalkOnToast

/**
 * clickState being true means a confirm tap may proceed; the same state object is passed to
 * openFormInfo and confirmExchange.
 */
class RewardDetailsClickHandler(
    private val rewardActivity: RewardDetailsActivity,
    private val clickState: MutableState<Boolean>
)
    :  (SimpleClickAction) -> Unit {

    override fun invoke(clickAction: SimpleClickAction) {
        when(clickAction) {
            SimpleClickAction.LINK -> {
                rewardActivity.loadExternalLink(rewardActivity.reward.LINK)
            }
            SimpleClickAction.CALL -> rewardActivity.makePhoneCall(rewardActivity.reward.PHONE_NO)
            SimpleClickAction.COPY -> rewardActivity.copyText(rewardActivity.reward.REWARD_ADDRESS, true)
            SimpleClickAction.MISCELLANEOUS -> {
                // 약속 장소 지도보기
                val detail = WalkOnNet.Response.Parser.ChallengeInDetail().apply {
                    // Only the address and coordinates are filled in, so the detail object carries
                    // just the location that showPlaceInMap is given.
                    CHALLENGE_ADDRESS = rewardActivity.reward.REWARD_ADDRESS
                    LOCATION_LAT = rewardActivity.reward.REWARD_LOCATION_LAT
                    LOCATION_LNG = rewardActivity.reward.REWARD_LOCATION_LNG
                }
                rewardActivity.showPlaceInMap(detail)
            }
            SimpleClickAction.GET -> rewardActivity.copyText(rewardActivity.reward.REWARD_COUPON, false)
            SimpleClickAction.CONFIRM -> {
                // The gift type comes from the reward's use type and subtype pair, and it is
                // computed even when the tap is then ignored.
                val rewardType = ChallengeHelper.GiftTypes.getGiftType(rewardActivity.reward.REWARD_USE_TYPE, rewardActivity.reward.REWARD_USE_SUBTYPE)
                // A false flag means an earlier confirm has not restored it, so repeated taps do
                // nothing until it is set true again.
                if (clickState.value) {
                    clickState.value = false
                    when(rewardType) {
                        // Form and exchange leave the flag false here and receive the state object
                        // instead.
                        ChallengeHelper.GiftTypes.FORM -> rewardActivity.openFormInfo(clickState)
                        ChallengeHelper.GiftTypes.POINT -> {
                            val intent = Intent(rewardActivity.mContext, BrandPointDetailActivity::class.java).apply {
                                putExtra("brand_point_id", rewardActivity.reward.BRAND_POINT_ID)
                                putExtra("view_index", 1)
                            }
                            rewardActivity.startActivity(intent)
                            // The point and coupon-link branches restore the flag right after
                            // starting their screen or toast, because nothing else receives the
                            // state.
                            clickState.value = true
                        }
                        ChallengeHelper.GiftTypes.EXCHANGE -> {
                            rewardActivity.confirmExchange(rewardActivity.reward, clickState)
                        }
                        ChallengeHelper.GiftTypes.COUPON_LINK -> {
                            // isEmpty is true for null as well as an empty string, so either case
                            // shows the no-link toast.
                            if (TextUtils.isEmpty(rewardActivity.reward.REWARD_COUPON_LINK)) {
                                WalkOnToast.show(rewardActivity.mContext,
                                    rewardActivity.getString(R.string.alert_spend_no_link)
                                )
                                clickState.value = true
                            } else {
                                rewardActivity.loadExternalLink(rewardActivity.reward.REWARD_COUPON_LINK)
                                clickState.value = true
                            }
                        }
                        else -> {}
                    }
                }
            }
            SimpleClickAction.STORE_CALL -> {
                rewardActivity.reward.STORE?.let {
                    // Unlike the store copy and link actions, a call is attempted only when the
                    // contact is non-empty.
                    if (!TextUtils.isEmpty(it.STORE_CONTACT))
                        rewardActivity.makePhoneCall(it.STORE_CONTACT)
                }
            }
            SimpleClickAction.STORE_COPY -> {
                rewardActivity.reward.STORE?.let {
                    rewardActivity.copyText(it.STORE_ADDRESS, true)
                }
            }
            SimpleClickAction.STORE_LOCATION -> {
                rewardActivity.reward.STORE?.let {
                    // 매장 지도보기
                    val detail = WalkOnNet.Response.Parser.ChallengeInDetail().apply {
                        CHALLENGE_ADDRESS = it.STORE_ADDRESS
                        LOCATION_LAT = it.STORE_LOCATION_LAT
                        LOCATION_LNG = it.STORE_LOCATION_LNG
                    }
                    rewardActivity.showPlaceInMap(detail)
                }
            }
            SimpleClickAction.STORE_LINK -> {
                rewardActivity.reward.STORE?.let {
                    rewardActivity.loadExternalLink(it.STORE_URL)
                }
            }
            SimpleClickAction.REWARD_GET -> {
                // Validation runs only when the view model holds a reward item; with no value the
                // tap does nothing.
                rewardActivity.viewModel.rewardItem.value?.let {
                    rewardActivity.viewModel.validateReward(it)
                }
            }
            else -> {}
        }
    }
}
