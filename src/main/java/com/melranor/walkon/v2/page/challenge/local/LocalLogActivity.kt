/*
 * Reads a challenge id, an item id, a screen type and three counters from the launching intent,
 * then shows one of two Compose screens inside the app theme. Both screens report events through a
 * single callback: a SimpleClickAction closes the activity, and a MutableState event is checked
 * for a true value. Loading state and hunt points come from the view model's flows, collected as
 * Compose state.
 */
package com.melranor.walkon.v2.page.challenge.local

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class LocalLogActivity : WalkonBaseActivity() {
    /**
     * viewModels() ties the view model to this activity, so it outlives configuration changes
     * while the intent extras are read again on each onCreate.
     */
    private val viewModel: LocalViewModel by viewModels()
    /**
     * Set from the TYPE extra in onCreate and read once during composition to pick the screen.
     */
    var logType = 0
    var challengeId: String? = null
    private var fieldId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        challengeId = intent.getStringExtra(CHALLENGE_ID)
        fieldId = intent.getStringExtra(ITEM_ID)

        // Missing numeric extras fall back to 0 and are passed unchanged to LocalLogScreen.
        val count = intent.getIntExtra(COUNT, 0)
        val range = intent.getIntExtra(RANGE, 0)
        val total = intent.getIntExtra(TOTAL, 0)

        logType = intent.getIntExtra(TYPE, 0)

        setContent {
            Walkon_v2_androidTheme {
                Surface {
                    val isLoading = viewModel.isLoading.collectAsState()
                    // Type 0 shows the hunt point screen, any other type the local log screen
                    if (logType == 0) {
                        val refresh = remember { mutableStateOf(false) }
                        val points = viewModel.points.collectAsState()
                        // The points state is collected here, so any new list emitted by the view
                        // model recomposes this screen.
                        HuntPointScreen(isLoading, points, refresh) {
                            when (it) {
                                is SimpleClickAction -> {
                                    finish()
                                }

                                is MutableState<*> -> {
                                    // Compared with == true, so a false, null or non-Boolean value
                                    // does nothing; a true value reloads points for challengeId,
                                    // which is null if the extra was absent.
                                    if (it.value == true) {
                                        viewModel.getPoints(challengeId)
                                    }
                                }
                            }
                        }
                    } else {
                        val selectedIndex = remember { mutableIntStateOf(0) }
                        // derivedStateOf recomputes only when selectedIndex changes: index 0 gives
                        // true, and index 1 gives false.
                        val isDailyPage by remember {
                            derivedStateOf {
                                selectedIndex.intValue == 0
                            }
                        }
                        LocalLogScreen(
                            isLoading, selectedIndex, isDailyPage, count, range, total
                        ) {
                            when (it) {
                                is SimpleClickAction -> {
                                    finish()
                                }

                                is MutableState<*> -> {
                                    if (it.value == true) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Callers must use these keys for the intent extras, or onCreate gets null ids and zero
     * values.
     */
    companion object {
        const val CHALLENGE_ID = "challenge_id"
        const val ITEM_ID = "item_id"
        const val COUNT = "count"
        const val RANGE = "range"
        const val TOTAL = "total"
        const val TYPE = "type"
    }
}
