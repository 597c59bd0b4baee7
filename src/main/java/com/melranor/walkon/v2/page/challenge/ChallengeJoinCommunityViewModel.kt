/*
 * Searches communities for a word through a Volley request queue and reports the outcome through
 * LiveData. searchCommunityList raises isLoading, queues an AuthRequest carrying the word, and
 * clears isLoading on either outcome: a response replaces both community lists and signals
 * isSetData, while an error records a status code and logs the search to Firebase.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.Response
import com.android.volley.VolleyError
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunitySearchResponse
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class ChallengeJoinCommunityViewModel : ViewModel() {

    /**
     * Resolved from the application on every access, so no Activity context is kept.
     */
    private val context: Context
        get() = WalkONApplication.getApplication().applicationContext

    private val title = MutableLiveData<String>("")
    val challengeId = MutableLiveData<String>("")
    var joinedCommunities: List<WalkOnNet.Response.Parser.Community> = ArrayList()
    /**
     * Both lists are replaced only by a response and are not observable; read them once isSetData
     * fires.
     */
    var communityList: List<WalkOnNet.Response.Parser.Community> = ArrayList()

    val searchChallenge = MutableLiveData<Boolean>(false)

    val joinCommunityMessage: MutableLiveData<String> = MutableLiveData("")
    val isSetData = MutableLiveData<Boolean>(false)
    val isLoading = MutableLiveData<Boolean>(false)
    /**
     * 0 until an error arrives; then the HTTP status, or 400 when the error carries no network
     * response, as for a timeout.
     */
    val isErrorStatus = MutableLiveData<Int>(0)

    fun addFirebaseLogs(key: String, type: String?) {
        val bundle = Bundle()
        bundle.putString(key, type)
        FirebaseLog.addLog(WalkONApplication.getContext(), bundle)
    }

    fun searchCommunityList(searchWord: String) {
        isLoading.postValue(true)
        object : AuthRequest<CommunitySearchResponse?>(context) {
            override fun deliverResponse(response: CommunitySearchResponse?) {
                isLoading.postValue(false)
                // A null response clears isLoading but changes no list, flag or error status.
                if (response != null) {
                    communityList = response.communities
                    joinedCommunities = response.joinedCommunities
                    // setValue must run on the main thread, and it notifies observers on every
                    // search even though the value stays true.
                    isSetData.value = true
                }
            }
        }.apply {
            setBodyArgs(searchWord)
            setExtraErrorListener(object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    val networkResponse = error?.networkResponse
                    val statusCode = networkResponse?.statusCode ?: 400
                    isErrorStatus.postValue(statusCode)
                    isLoading.postValue(false)
                    addFirebaseLogs(
                        "COMMUNITY_SEARCH_NETWORK_ERROR",
                        "searchWork:$searchWord,statusCode:$statusCode"
                    )
                }
            })
        }.also {
            NetworkManager.getInstance(context).queue.add(it)
        }
    }
}
