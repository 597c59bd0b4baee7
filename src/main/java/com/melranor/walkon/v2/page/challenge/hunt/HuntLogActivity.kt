/*
 * Shows one of two hunt history screens, chosen by the "type" intent extra, and routes each
 * screen's actions back to HuntViewModel. Type 0 shows the point screen, which reloads points only
 * when it reports a MutableState whose value is true. Any other type shows the character log,
 * where the daily/special page selection drives a keyed reload of characters. On both screens a
 * SimpleClickAction closes the activity, and the ids read in onCreate are required by each load.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class HuntLogActivity: WalkonBaseActivity() {
    /**
     * viewModels() scopes the model to this activity, so its state flows survive configuration
     * changes while the activity is alive.
     */
    val viewModel: HuntViewModel by viewModels()
    var challengeId: String? = null
    var fieldId: String? = null
    var logType: Int = 0

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        challengeId = intent.getStringExtra("challenge_id")
        fieldId = intent.getStringExtra("item_id")
        // Missing count, range and total extras default to 0 and are passed to HuntLogScreen
        // unchanged. A missing type also defaults to 0, which selects the point screen.
        val count = intent.getIntExtra("count", 0)
        val range = intent.getIntExtra("range", 0)
        val remain = intent.getIntExtra("total", 0)
        logType = intent.getIntExtra("type", 0)

        setContent {
            Walkon_v2_androidTheme {
                Surface {
                    val isLoading = viewModel.isLoading.collectAsState()
                    if(logType == 0) {
                        val isRefreshing = remember {
                            mutableStateOf(false)
                        }
                        HuntPointScreen(
                            isLoading,
                            viewModel.points.collectAsState(),
                            isRefreshing,
                        ) { action ->
                            when(action) {
                                is SimpleClickAction -> {
                                    finish()
                                }
                                is MutableState<*> -> {
                                    if(action.value == true) {
                                        // challengeId must have come in as the challenge_id extra,
                                        // because !! throws NullPointerException when it is null.
                                        viewModel.getPoints(challengeId!!)
                                    }
                                }
                                else -> {}
                            }
                        }
                    } else {
                        // Page 0 is the daily page, and remembering selectedPage keeps the
                        // selection across recompositions.
                        val selectedPage = remember {
                            mutableIntStateOf(0)
                        }
                        // derivedStateOf changes only when selectedPage crosses between 0 and
                        // non-zero, so switching between non-zero values does not reload.
                        val isDaily = remember {
                            derivedStateOf {
                                selectedPage.intValue == 0
                            }
                        }

                        HuntLogScreen(
                            isLoading,
                            selectedPage,
                            isDaily.value,
                            viewModel.basicHuntItems.collectAsState(),
                            viewModel.specialHuntItems.collectAsState(),
                            count,
                            range,
                            remain
                        ) { action ->
                            when(action) {
                                is SimpleClickAction -> {
                                    finish()
                                }
                                is MutableState<*> -> {
                                }
                                else -> {}
                            }
                        }

                        // The effect runs on first composition and is cancelled and restarted each
                        // time isDaily flips. Opening the log therefore loads the daily list, and
                        // each move onto or off page 0 reloads with the new flag. Both the
                        // challenge_id and item_id extras must be present.
                        LaunchedEffect(key1 = isDaily.value) {
                            viewModel.getCharacters(
                                challengeId!!,
                                fieldId!!,
                                isDaily.value
                            )
                        }
                    }
                }
            }
        }
    }
}
