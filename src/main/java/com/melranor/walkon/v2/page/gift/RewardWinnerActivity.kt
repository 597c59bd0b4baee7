/*
 * Shows the winners of one reward: takes the reward from the launching Intent, gives its id to the
 * view model, starts the first fetch on composition, and closes when the screen reports back.
 */
package com.melranor.walkon.v2.page.gift

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class RewardWinnerActivity : WalkonBaseActivity() {
    private val viewModel: RewardWinnerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launching Intent must carry a GiftItems under "reward"; otherwise this cast fails.
        val reward = intent.getSerializableExtra("reward") as WalkOnNet.Response.Parser.GiftItemsList.GiftItems
        viewModel.rewardId = reward.REWARD_ID
        setContent {
            // Keyed on Unit, so it runs once on entering composition, not on each recomposition;
            // rewardId is already set by then.
            LaunchedEffect(Unit) {
                viewModel.getWinner()
            }

            Walkon_v2_androidTheme() {
                Surface () {
                    RewardWinnerScreen(viewModel) {
                        if (it == SimpleClickAction.BACK) {
                            finish()
                        }
                    }
                }
            }
        }
    }
}
