/*
 * Shows a challenge's ranking list in Compose, using intent extras and a RankingsViewModel. When
 * the "joined" extra is true, the user's own rank is built from extras plus the stored account
 * uid, converted by the view model and passed to the screen; otherwise the screen gets null. The
 * first request runs once when the content enters composition. The screen's single callback routes
 * events: a back action finishes the activity, a ranking item opens that user's profile, and a
 * loading state set to true requests more rankings.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class RankingsActivity() : WalkonBaseActivity() {

    private val viewModel: RankingsViewModel by viewModels()
    var challengeId: String? = null
    var isActive: Boolean = false
    var myRanking: WalkOnNet.Response.Parser.ChallengePhotoRankResponse.PhotoRank =
        WalkOnNet.Response.Parser.ChallengePhotoRankResponse.PhotoRank()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every request and profile call below asserts this is non-null, so a missing
        // "challenge_id" extra makes them throw.
        challengeId = intent.getStringExtra("challenge_id")
        isActive = intent.getBooleanExtra("joined", false)
        if (isActive){
            myRanking.apply {
                // Absent int extras become 0 and absent strings become empty, so the own-rank row
                // still renders.
                CERT_RANK = intent.getIntExtra("challenge_rank", 0)
                CERT_COUNT = intent.getIntExtra("count", 0)
                NAME = intent.getStringExtra("walkon_nickname") ?: ""
                PROFILE = intent.getStringExtra("img_path") ?: ""
                USER_ID = WalkOnAccountUtils.getWalkOnUid(this@RankingsActivity) ?: ""
            }
        }

        setContent {
            Walkon_v2_androidTheme {
                Surface {
                    // Handed to the screen as loadMore; the screen sends this same state back
                    // through the callback, where the last branch reacts to it.
                    val loading =
                        remember {
                            mutableStateOf(false)
                        }

                    LaunchedEffect(Unit) {
                        // Keyed on Unit, so this runs once per entry into composition; it passes
                        // true, unlike the later loads.
                        viewModel.getRankings(challengeId!!, true)
                    }

                    RankingScreen(
                        rankItems = viewModel.rankings.collectAsState(),
                        isActive = isActive,
                        myRank = if (isActive) viewModel.convertRanking(myRanking) else null,
                        loadMore = loading,
                    ){
                        when{
                            it is SimpleClickAction -> finish()
                            it is RankingsViewModel.RankingItem -> WalkOnV2Util.loadUserProfile(this, it.userId, 3, challengeId!!)
                            // Fires only when the state's value is true, and passes false where
                            // the initial load passes true.
                            it is MutableState<*> && it.value == true -> viewModel.getRankings(challengeId!!, false)
                        }
                    }
                }
            }
        }
    }
}
