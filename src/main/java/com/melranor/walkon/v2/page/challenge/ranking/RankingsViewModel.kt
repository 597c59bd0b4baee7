/*
 * Loads a challenge's photo certification ranking in pages and exposes it as a flow of display
 * items. getRankings builds an authenticated request with the current offset and adds it to the
 * shared network queue. Its deliverResponse passes the parsed ranks to setRankingData, which
 * converts them, replaces or appends the list, stores hasNext and moves the offset forward. The
 * offset and hasNext fields tie these calls together: later pages are requested only while hasNext
 * is true.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RankingsViewModel : ViewModel() {
    /**
     * Each update assigns a new list instead of changing the old one, so collectors of the flow
     * see every page arrive.
     */
    val rankings = MutableStateFlow<MutableList<RankingItem>>(ArrayList())
    private var offset = 0
    /**
     * Starts false, so a non-first call to getRankings does nothing until a reply has reported
     * that more pages exist.
     */
    private var hasNext = false

    private fun getContext(): Context = WalkONApplication.getContext()

    fun setRankingData(
        firstLoaded: Boolean,
        rankings: List<WalkOnNet.Response.Parser.ChallengePhotoRankResponse.PhotoRank>,
        hasNext: Boolean
    ) {
        val newList = mutableListOf<RankingItem>().apply {
            rankings.forEach {
                add(convertRanking(it))
            }
        }
        // A first load replaces the list. A later page (firstLoaded false) is appended, so the
        // flow holds the earlier pages followed by this response's items.
        this.rankings.value = if (firstLoaded) newList else (this.rankings.value + newList).toMutableList()
        this.hasNext = hasNext
        // Advance the paging offset for the next request
        offset += 100
    }

    /**
     * userData holds CERT_COUNT as text with a fixed suffix, and place is taken from CERT_RANK.
     */
    fun convertRanking(rank: WalkOnNet.Response.Parser.ChallengePhotoRankResponse.PhotoRank): RankingItem {
        return RankingItem(
            rank.USER_ID,
            rank.NAME,
            rank.PROFILE,
            rank.CERT_RANK,
            rank.CERT_COUNT.toString() + "회"
        )
    }


    fun getOffset() = offset

    fun getRankings(
        challengeId: String,
        firstLoaded: Boolean
    ) {
        if (!firstLoaded && !hasNext) return
        // A first load restarts paging from the top, whatever pages were loaded before.
        if (firstLoaded) offset = 0
        // For example, a first load sends 0, its reply moves offset to 100, and the next page
        // request sends 100.
        val requested = offset
        viewModelScope.launch(Dispatchers.IO) {
            val requestChallengePhotoRanking = object : AuthRequest<WalkOnNet.Response.Parser.ChallengePhotoRankResponse>(
                getContext()
            ) {
                override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengePhotoRankResponse?) {
                    super.deliverResponse(response)
                    // A null response leaves the list, offset and hasNext unchanged.
                    response?.let { res ->
                        if (requested == offset) setRankingData(firstLoaded, res.CHALLENGE_PHOTO_CERT_RANK, res.HAS_NEXT)
                    }
                }
            }

            // Two calls made before a response arrives send the same offset; only the first
            // reply for it is kept.
            requestChallengePhotoRanking.setBodyArgs(
                challengeId,
                requested
            )

            NetworkManager.getInstance(getContext()).queue.add(requestChallengePhotoRanking)
        }
    }

    data class RankingItem(
        val userId: String,
        val userName: String,
        val userProfileImage: String?,
        val place: Int,
        val userData: String
    ) {
        /**
         * Places 1 to 3 map to the gold, silver and bronze medal drawables. Any other place, such
         * as 4, gives null, meaning no icon.
         */
        fun getPlaceIconResource(): Int? {
            return when (this.place) {
                1 -> {
                    R.drawable.icon_medal_gold
                }
                2 -> {
                    R.drawable.icon_medal_silver
                }
                3 -> {
                    R.drawable.icon_medal_bronze
                }
                else -> null
            }
        }

    }
}
