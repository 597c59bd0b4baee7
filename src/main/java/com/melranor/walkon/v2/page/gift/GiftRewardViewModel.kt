/*
 * Keeps the gift and reward screen state. setRewards and setCertificates take raw server items,
 * convert them into ChallengeRewardsData on IO coroutines, and append the results to per-category
 * lists on the main thread. setFilter records the chosen tab and publishes a snapshot of one
 * category list through selectedTypeRewards. The raw lists are kept so that getItem, getCertItem
 * and SetDataCheck can look up source items by position or by field values. setRewards waits only
 * for the available-list conversion before it emits an optional UpdateProgress event and selects
 * the available tab, so the other three lists may still be filling at that point.
 */
package com.melranor.walkon.v2.page.gift

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.Event
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GiftRewardViewModel : ViewModel() {

    /**
     * Starts at 0, the first entry of filterList, and is overwritten by every setFilter call.
     */
    val selectedFilter: MutableStateFlow<Int> = MutableStateFlow(0)

    val filterList: List<ChallengeFilter> = listOf(
        ChallengeFilter(
            name = "받은 쿠폰",
            index = 0
        ),
        ChallengeFilter(
            name = "추첨 대기",
            index = 1
        ),
        ChallengeFilter(
            name = "미당첨",
            index = 2
        ),
        ChallengeFilter(
            name = "지난 쿠폰",
            index = 3
        )
    )

    /**
     * Replaced as a whole by each setRewards call; getItem and SetDataCheck read these, not the
     * converted lists.
     */
    private var giftItems: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems> = arrayListOf()
    private var expiredItems: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems> = arrayListOf()
    private var drawableItems: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems> = arrayListOf()
    private var unWonItems: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems> = arrayListOf()
    private var certificateItems: List<WalkOnNet.Response.Parser.CertItems> = arrayListOf()

    /**
     * Unlike the raw lists, these accumulate across setRewards calls unless isReset is true, and
     * they are appended only from Dispatchers.Main.
     */
    val availableRewards = mutableListOf<ChallengeRewardsData>()
    val expiredRewards = mutableListOf<ChallengeRewardsData>()
    val drawableRewards = mutableListOf<ChallengeRewardsData>()
    val unWonRewards = mutableListOf<ChallengeRewardsData>()
    val certificates = MutableStateFlow(listOf<ChallengeRewardsData>())

    /**
     * Holds a copy of one category list, chosen in setFilter, so later appends to that list do not
     * change the emitted value.
     */
    val selectedTypeRewards = MutableStateFlow(listOf<ChallengeRewardsData>())

    /**
     * Starts true; setRewards never clears it, so the caller must call setLoadingStatus(false).
     */
    val isLoading = MutableStateFlow(true)

    /**
     * No replay, so an event emitted while nothing collects is dropped.
     */
    private val _eventFlow = MutableSharedFlow<Event>()
    val eventFlow = _eventFlow.asSharedFlow()

    /**
     * Certificates are reshaped into reward rows; the use type is forced to CERTIFICATE's useType,
     * and the !! throws if that is null.
     */
    fun convertCertificate(items: WalkOnNet.Response.Parser.CertItems): ChallengeRewardsData {

        return ChallengeRewardsData().apply {
            ADDITIONAL_TITLE = items.ADDITIONAL_TITLE
            REWARD_IMGPATH_MAIN = items.CERT_IMGPATH_MAIN
            REWARD_TITLE = items.CERT_TITLE
            REWARD_USE_TYPE = ChallengeHelper.GiftTypes.CERTIFICATE.useType!!
            REWARD_USE_SUBTYPE = items.CERT_TYPE
            REWARD_USE_STIME = items.CERT_TIMESTAMP
            CHALLENGE_TITLE = items.CHALLENGE_TITLE
        }
    }

    /**
     * isExpired is copied into IS_EXPIRED, while isDraw switches the row to draw semantics.
     */
    fun convertItem(
        context: Context,
        items: WalkOnNet.Response.Parser.GiftItemsList.GiftItems,
        isExpired: Boolean,
        isDraw: Boolean
    ): ChallengeRewardsData {
        return ChallengeRewardsData().apply {
            REWARD_ID = items.REWARD_ID
            REWARD_USE_TYPE = items.REWARD_USE_TYPE
            REWARD_USE_SUBTYPE = items.REWARD_USE_SUBTYPE
            REWARD_IMGPATH_MAIN = items.REWARD_IMGPATH_MAIN
            REWARD_TITLE = items.REWARD_TITLE
            BRAND_POINT_ID = items.BRAND_POINT_ID
            REWARD_GIVE_TYPE = items.REWARD_GIVE_TYPE
            REWARD_SOURCE_NAME = items.TITLE
            REWARD_USE_ETIME = items.REWARD_USE_ETIME
            REWARD_USE_STIME = items.REWARD_USE_STIME

            // Drawable rows show the draw time instead of the use start time and always get give
            // type 1. This also sets IS_DRAW on the source item itself, which stays in the raw
            // lists.
            if (isDraw) {
                REWARD_USE_STIME = items.REWARD_DRAW_TIME
                items.IS_DRAW = true
                REWARD_GIVE_TYPE = 1
            }

            REWARD_TYPE_FROM = items.TYPE_FROM
            // The label depends on the item's origin. A QNA item with QNA_TYPE 1 gets the survey
            // label and any other QNA_TYPE gets the quiz label; unknown origins fall back to a
            // fixed literal.
            REWARD_TYPE_NAME = when (items.TYPE_FROM) {
                WalkOnNet.Response.Parser.GiftItemsList.GiftItems.TYPE_CHALLENGE -> {
                    context.getString(R.string.walkOnChallenge)
                }
                WalkOnNet.Response.Parser.GiftItemsList.GiftItems.TYPE_PROGRAM -> {
                    context.getString(R.string.navigation_program)
                }
                WalkOnNet.Response.Parser.GiftItemsList.GiftItems.TYPE_QNA -> {
                    if (items.QNA_TYPE == 1) {
                        context.getString(R.string.qna_navigation_survey)
                    } else {
                        context.getString(R.string.qna_navigation_quiz)
                    }
                }
                else -> {
                    "챌린지"
                }
            }

            IS_EXPIRED = isExpired
            // True only for a positive used time, so 0 means the form is not filled.
            FORM_FILLED = items.REWARD_USED_TIME > 0
        }
    }

    private fun getContext(): Context {
        return WalkONApplication.getContext()
    }

    /**
     * True when any current gift item has use type 4, comes from typeFrom, and has
     * LAST_REWARD_APPLYFORM equal to 1.
     */
    fun SetDataCheck(typeFrom: Int): Boolean {
        // Only giftItems, the available list, is scanned, and the first match returns true.
        for (item in giftItems) {
            val type = item.REWARD_USE_TYPE
            val from = item.TYPE_FROM
            val form = item.LAST_REWARD_APPLYFORM
            if (type == ChallengeHelper.GiftTypes.FORM.useType && typeFrom == from && form == 1) {
                return true
            }
        }

        return false
    }

    fun clearSelectedData() {
        // This runs on a scope not tied to the ViewModel, so both changes happen after the
        // function returns, not immediately.
        CoroutineScope(Dispatchers.IO).launch {
            selectedTypeRewards.emit(emptyList())
            isLoading.value = true
        }
    }

    /**
     * Null only when the list is empty; a pos outside a non-empty list throws
     * IndexOutOfBoundsException.
     */
    fun getCertItem(pos: Int): WalkOnNet.Response.Parser.CertItems? {
        return if (certificateItems.isEmpty()) {
            null
        } else {
            certificateItems[pos]
        }
    }

    /**
     * Returns the index of the first row with this REWARD_ID, or -1 for a null id or no match.
     * Called before the setRewards conversion lands, it also returns -1.
     */
    fun getFormItem(rewardID: String?): Int {
        if (rewardID != null) {
            for (i in 0 until availableRewards.size) {
                val data = availableRewards[i]
                if (data.REWARD_ID == rewardID) {
                    return i
                }
            }
        }

        return -1
    }

    /**
     * An empty list or an unmatched type gives null; an out-of-range pos on a non-empty list
     * throws.
     */
    fun getItem(pos: Int, type: Int): WalkOnNet.Response.Parser.GiftItemsList.GiftItems? {
        return when(type) {
            WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardAvailable -> {
                if (giftItems.isNotEmpty()) {
                    giftItems[pos]
                } else {
                    null
                }
            }
            WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardWaiting -> {
                if (drawableItems.isNotEmpty()) {
                    drawableItems[pos]
                } else {
                    null
                }
            }
            WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardNotWon -> {
                if (unWonItems.isNotEmpty()) {
                    unWonItems[pos]
                } else {
                    null
                }
            }
            WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardExpired -> {
                if (expiredItems.isNotEmpty()) {
                    expiredItems[pos]
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
    }

    fun setCertificates(certificateItems: List<WalkOnNet.Response.Parser.CertItems>) {
        // The raw list is stored at once, while the converted flow updates later.
        this.certificateItems = certificateItems

        viewModelScope.launch {
            // The inner coroutine has its own scope, so it is not a child of viewModelScope and is
            // not cancelled with it.
            CoroutineScope(Dispatchers.IO).launch {
                val data = certificateItems.map {
                    convertCertificate(it)
                }

                certificates.emit(data)
            }
        }
    }

    fun setFilter(selected: Int) {
        selectedFilter.value = selected

        viewModelScope.launch {
            // A value matching none of the four constants still updates selectedFilter but leaves
            // selectedTypeRewards unchanged.
            when (selected) {
                WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardAvailable -> {
                    selectedTypeRewards.emit(availableRewards.toList())
                }
                WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardWaiting -> {
                    selectedTypeRewards.emit(drawableRewards.toList())
                }
                WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardNotWon -> {
                    selectedTypeRewards.emit(unWonRewards.toList())
                }
                WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardExpired -> {
                    selectedTypeRewards.emit(expiredRewards.toList())
                }
            }
        }
    }

    fun setLoadingStatus(status: Boolean) {
        isLoading.value = status
    }

    fun setRewards(
        items: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems>,
        drawableItems: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems>,
        unWonItems: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems>,
        expiredItems: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems>,
        isReset: Boolean,
        openForm: Boolean,
        rewardId: String?
    ) {
        giftItems = items
        this.expiredItems = expiredItems
        this.drawableItems = drawableItems
        this.unWonItems = unWonItems

        // Without a reset, repeated calls append duplicate conversions to the existing lists.
        if (isReset) {
            availableRewards.clear()
            expiredRewards.clear()
            drawableRewards.clear()
            unWonRewards.clear()
        }

        // The context is taken once on the calling thread and then shared by all four conversions.
        val context = getContext()

        viewModelScope.launch {
            // Created with async so that only this list is awaited below; the other three
            // conversions run independently.
            val loadFirst = CoroutineScope(Dispatchers.IO).async {
                val data = items.map {
                    convertItem(context, it, false, false)
                }

                // Every list write goes through Main, so the four conversions never append from IO
                // threads.
                withContext(Dispatchers.Main) { availableRewards.addAll(data) }
                true
            }

            CoroutineScope(Dispatchers.IO).launch {
                val data = expiredItems.map {
                    convertItem(context, it, true, false)
                }
                withContext(Dispatchers.Main) { expiredRewards.addAll(data) }
            }

            CoroutineScope(Dispatchers.IO).launch {
                val data = drawableItems.map {
                    convertItem(context, it, true, true)
                }
                withContext(Dispatchers.Main) { drawableRewards.addAll(data) }
            }

            CoroutineScope(Dispatchers.IO).launch {
                val data = unWonItems.map {
                    // Not-won items are also converted with isDraw true, so they show the draw
                    // time and get IS_DRAW set.
                    convertItem(context, it, true, true)
                }
                withContext(Dispatchers.Main) { unWonRewards.addAll(data) }

            }

            // At this point availableRewards holds the new rows, but the expired, drawable and
            // not-won lists may still be incomplete.
            if (loadFirst.await()) {
                if (openForm) {
                    // Emitted before the tab switch, so a collector can already find rewardId with
                    // getFormItem.
                    _eventFlow.emit(Event.UpdateProgress(rewardId))
                }

                // After every load the view returns to the available tab, whatever tab was
                // selected before.
                setFilter(WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardAvailable)
            }
        }
    }
}
