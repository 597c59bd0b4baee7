/*
 * Holds the hunt screens' state: point history paged back in windows of THIRTY_DAYS_SEC, and the
 * basic and special hunt items of a challenge field. getPoints and getCharacters queue requests
 * with NetworkManager from an IO coroutine; each request's deliverResponse calls back setPointData
 * or setHuntItems, then updateLoadingStatus(false). Composables read the MutableStateFlow lists,
 * while rangeTo and hasNext carry the paging position between getPoints calls.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import android.content.Context
import android.os.Build

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.TimeConstant
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager

import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class HuntViewModel : ViewModel() {

    private val TAG = "HuntViewModel"

    val points =
        MutableStateFlow(listOf<WalkOnNet.Response.Parser.ChallengeCharacterPointResponse.CharacterPoint>())
    val basicHuntItems = MutableStateFlow(listOf<WalkOnNet.Response.Parser.HuntItem>())
    val specialHuntItems = MutableStateFlow(listOf<WalkOnNet.Response.Parser.HuntItem>())
    val isLoading = MutableStateFlow(true)
    /**
     * Upper bound, in seconds, of the next point window; zero or less makes getPoints start from
     * today's midnight.
     */
    var rangeTo: Long = 0
    private var hasNext: Boolean = true

    private fun getContext(): Context = WalkONApplication.getContext()

    /**
     * Local midnight in epoch seconds; API 26 and later use the system zone, older releases a
     * fixed zone, so results can differ between them.
     */
    private fun getTimestampOfFirstHourOfDay(): Long {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate.now()
                .atStartOfDay()
                .atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli().div(1000)
        } else {
            Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis.div(1000)
        }
    }

    internal fun setPointData(
        list: List<WalkOnNet.Response.Parser.ChallengeCharacterPointResponse.CharacterPoint>,
        hasNext: Boolean,
        rangeTo: Long
    ) {
        // A new list is assigned instead of mutating the current one, so the flow sees a changed
        // value and emits it.
        val newList = mutableListOf<WalkOnNet.Response.Parser.ChallengeCharacterPointResponse.CharacterPoint>()
        newList.addAll(points.value)
        newList.addAll(list)
        points.value = newList
        this.hasNext = hasNext
        this.rangeTo = rangeTo
    }

    internal fun updateLoadingStatus(loading: Boolean) {
        // Posts to the main thread in its own scope, so the value changes after this call returns.
        CoroutineScope(Dispatchers.Main).launch {
            isLoading.value = loading
        }
    }

    fun getCharacters(challengeId: String, fieldId: String, getDaily: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            updateLoadingStatus(true)
            // Clearing first keeps an earlier field's items out of the flows while the new reply
            // is pending.
            if (basicHuntItems.value.isNotEmpty()) basicHuntItems.value = listOf()
            if (specialHuntItems.value.isNotEmpty()) specialHuntItems.value = listOf()
            val context = getContext()
            val netHistoryRequest = HuntCharacterLogRequest(context, this@HuntViewModel)
            netHistoryRequest.setBodyArgs(challengeId, fieldId, getDaily)
            NetworkManager.getInstance(context).queue.add(netHistoryRequest)
        }
    }

    fun setHuntItems(response: WalkOnNet.Response.Parser.ChallengeCharacterHistoryResponse) {
        basicHuntItems.value = response.basicCharacter
        specialHuntItems.value = response.bigCharacter
    }

    fun getPoints(challengeId: String) {
        // Once a page reports no more data, later calls do nothing and leave isLoading untouched.
        if (!hasNext) return
        viewModelScope.launch(Dispatchers.IO) {
            updateLoadingStatus(true)
            val context = getContext()
            if (rangeTo <= 0) rangeTo = getTimestampOfFirstHourOfDay()
            // With rangeTo at midnight M, the window runs from M minus THIRTY_DAYS_SEC up to M;
            // the reply moves rangeTo down to that lower bound for the next call.
            val netPointHistoryRequest = HuntPointRequest(
                context, this@HuntViewModel, rangeTo - TimeConstant.THIRTY_DAYS_SEC
            )
            netPointHistoryRequest.setBodyArgs(
                challengeId, rangeTo, rangeTo - TimeConstant.THIRTY_DAYS_SEC
            )
            NetworkManager.getInstance(context).queue.add(netPointHistoryRequest)
        }
    }
}
