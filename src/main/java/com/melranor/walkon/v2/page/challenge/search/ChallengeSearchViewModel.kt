/*
 * Keeps the challenge search screen's recent keywords, saved as a JSON string list under one
 * preferences key, and loads popular keywords from the network. recentSearchList is read from
 * preferences when the view model is built. addToRecentSearches and clearSearches write
 * preferences first and then replace the flow value, so the saved list and the flow match.
 * getTopSearches sets isLoading around a queued authenticated request.
 */
package com.melranor.walkon.v2.page.challenge.search

import android.content.Context
import androidx.lifecycle.ViewModel
import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import kotlinx.coroutines.flow.MutableStateFlow

class ChallengeSearchViewModel : ViewModel() {

    /**
     * Set from getRecentSearches during construction, so it starts with whatever list was last
     * saved.
     */
    val recentSearchList = MutableStateFlow<List<String>>(getRecentSearches())

    val topSearchList = MutableStateFlow<List<String>>(emptyList())

    val isLoading = MutableStateFlow(false)


    private val context: Context
        get() = WalkONApplication.getContext()

    /**
     * 최근 검색어 Preferences에서 가져오기
     */
    private fun getRecentSearches(): List<String> {
        val result = mutableListOf<String>()
        val savedJson = PrefManager.getInstance().getString("challenge_search_list")
        // A missing or empty saved string, which is what clearSearches writes, gives an empty list
        // without parsing.
        if (!savedJson.isNullOrEmpty()) {
            val type = object : TypeToken<List<String>>(){}.type
            result.addAll(Gson().fromJson(savedJson, type))
        }
        return result
    }

    /**
     * 최근 검색어 추가
     */
    fun addToRecentSearches(keyword: String) {
        val savedJson = PrefManager.getInstance().getString("challenge_search_list")
        val type = object : TypeToken<List<String>>(){}.type
        if (!savedJson.isNullOrEmpty()) {
            val currentSearchList: MutableList<String> = Gson().fromJson(savedJson, type)
            if (savedJson.isNotEmpty()) {
                val newList = mutableListOf<String>()
                newList.addAll(currentSearchList)
                // Removes every existing copy of the keyword before inserting it at the front, so
                // a repeated search moves to the top instead of appearing twice; for example, with
                // [a, b, c] and keyword b, the result is [b, a, c].
                val iterator = newList.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() == keyword) {
                        iterator.remove()
                    }
                }
                newList.add(0, keyword)
                PrefManager.getInstance().putString("challenge_search_list", Gson().toJson(newList, type))
                recentSearchList.value = newList
            }
        } else {
            // With nothing saved yet, the list starts with only this keyword.
            val newList = mutableListOf<String>(keyword)
            PrefManager.getInstance().putString("challenge_search_list", Gson().toJson(newList, type))
            recentSearchList.value = newList
        }
    }

    /**
     * 최근 검색어 초기화
     */
    fun clearSearches() {
        // Stores an empty string rather than an empty JSON array; both readers treat that as no
        // history.
        PrefManager.getInstance().putString("challenge_search_list", "")
        recentSearchList.value = emptyList()
    }

    /**
     * 인기 검색어 조회
     */
    fun getTopSearches() {
        isLoading.value = true
        // The error listener only clears isLoading, so topSearchList is left unchanged.
        NetworkManager.getInstance(context).queue.add(object: AuthRequest<WalkOnNet.Response.Parser.PopularWords>(context, null, Response.ErrorListener { isLoading.value = false }) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.PopularWords?) {
                super.deliverResponse(response)
                // Only a non-null response updates topSearchList; isLoading is cleared either way.
                if (response != null) {
                    topSearchList.value = response.popularWord
                }
                isLoading.value = false
            }
        })
    }
}
