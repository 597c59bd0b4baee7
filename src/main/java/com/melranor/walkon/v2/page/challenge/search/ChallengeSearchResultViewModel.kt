/*
 * Runs a challenge search for a keyword on an IO coroutine and publishes the outcome through state
 * flows. getChallenges sets isLoading and clears resultReturned before the request. On a
 * successful response it fills both challenge lists and their combined count, then clears
 * isLoading and sets resultReturned.
 */
package com.melranor.walkon.v2.page.challenge.search

import androidx.lifecycle.ViewModel
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ChallengeSearchResultViewModel : ViewModel() {

    val attendingChallenges = MutableStateFlow<List<BaseChallengeData>>(emptyList())

    val otherChallenges = MutableStateFlow<List<BaseChallengeData>>(emptyList())

    val resultCount = MutableStateFlow(0)

    val isLoading = MutableStateFlow(false)

    val resultReturned = MutableStateFlow(false)

    /**
     * 챌린지 조회
     */
    fun getChallenges(keyword: String?) {

        CoroutineScope(Dispatchers.IO).launch {
            // A null keyword returns before any flag changes, so isLoading and resultReturned keep
            // their previous values.
            if (keyword == null) {
                return@launch
            }
            isLoading.value = true
            resultReturned.value = false
            val apiService = ApiService.client_v3
            try {
                run {
                    apiService.getSearchChallenges(keyword).apply {
                        if (isSuccessful) {
                            val result = body()!!
                            CoroutineScope(Dispatchers.IO).launch {
                                attendingChallenges.value = result.ATTENDED_CHALLENGE
                                otherChallenges.value = result.TOTAL_CHALLENGE
                                // resultCount adds the sizes of both lists; for example, 2
                                // attended plus 5 total gives 7.
                                resultCount.value = result.ATTENDED_CHALLENGE.size + result.TOTAL_CHALLENGE.size
                                isLoading.value = false
                                resultReturned.value = true
                            }
                        } else {
                            // A non-success response or a thrown exception only clears isLoading,
                            // so resultReturned stays false and both lists keep their previous
                            // contents.
                            isLoading.value = false
                        }
                    }
                }
            } catch (e: Exception) {
                e.toString()
                isLoading.value = false
            }
        }
    }
}
