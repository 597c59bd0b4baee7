/*
 * Fetches a reward's winners in pages and exposes them as state flows for the screen. getWinner
 * queues an AuthRequest carrying rewardId and limitPage, and its response callback hands the data
 * to setData, which appends the new winners, replaces the reward info, stores hasNext and advances
 * the offset. isPost blocks overlapping requests until a callback clears it, and isLoading is
 * toggled around each request.
 */
package com.melranor.walkon.v2.page.gift

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.VolleyError
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeWinData
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeWinData.RewardInfo
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeWinData.RewardWinUser
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RewardWinnerViewModel : ViewModel() {
    /**
     * Looked up from the application on each access rather than stored in the view model.
     */
    private val context: Context
        get() = WalkONApplication.getContext()

    val rewardData = MutableStateFlow<RewardInfo?>(null)
    val winnerList = MutableStateFlow<List<RewardWinUser>>(listOf())
    val isLoading = MutableStateFlow(true)
    private var hasNext: Boolean = true
    var limitPage: Int = 0
        private set
    /**
     * True from queuing a request until its callback clears it; while true, getWinner returns at
     * once.
     */
    var isPost: Boolean = false
    var rewardId: String = ""

    fun updateLoadingStatus(status: Boolean) {
        // Posts to the main dispatcher because callers include the IO coroutine and the request
        // callbacks.
        CoroutineScope(Dispatchers.Main).launch {
            isLoading.value = status
        }
    }

    fun getWinner() {
        if (!hasNext || isPost)
            return
        viewModelScope.launch(Dispatchers.IO) {
            updateLoadingStatus(true)
            val context = this@RewardWinnerViewModel.context
            isPost = true
            val request = object : AuthRequest<ChallengeWinData>(context) {
                override fun deliverError(error: VolleyError?) {
                    super.deliverError(error)
                    updateLoadingStatus(false)
                    isPost = false
                }

                override fun deliverResponse(response: ChallengeWinData?) {
                    super.deliverResponse(response)
                    if (response != null) {
                        setData(response)
                        updateLoadingStatus(false)
                        isPost = false
                    }
                }
            }
            request.setBodyArgs(rewardId, limitPage)
            NetworkManager.getInstance(context).queue.add(request)
        }
    }

    fun loadMore() {
        if (hasNext)
            getWinner()
    }

    fun setData(winData: ChallengeWinData) {
        val list = mutableListOf<RewardWinUser>()
        list.addAll(winnerList.value)
        list.addAll(winData.rewardWinUser)
        rewardData.value = winData.rewardInfo
        winnerList.value = list
        // Example: the first request sends offset 0; if it reports hasNext, limitPage becomes 100
        // for the next request; once hasNext is false, the offset stays and later getWinner calls
        // return early.
        hasNext = winData.hasNext
        // Advance the paging offset for the next request
        if (hasNext)
            limitPage += 100
    }
}
