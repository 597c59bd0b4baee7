/*
 * Shows challenge search results for the "search_words" extra from the launching intent, loading
 * them through the view model when the screen first composes. Tapping an item opens
 * ChallengeActivity with that item's id and waits for its result. If that result carries is_update
 * as true, the same query is loaded again and this activity sets its own result so its caller can
 * refresh too.
 */
package com.melranor.walkon.v2.page.challenge.search

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class ChallengeSearchResultActivity : ComponentActivity() {
    private val viewModel : ChallengeSearchResultViewModel by viewModels()

    /**
     * Launching through resultLauncher instead of startActivity lets the update flag from
     * ChallengeActivity reach the callback below.
     */
    private fun launchChallengeActivity(data : BaseChallengeData) {
        val intent = Intent(this, ChallengeActivity::class.java)
        intent.putExtra("challenge_id", data.CHALLENGE_ID)
        resultLauncher.launch(intent)
    }

    /**
     * Only records the result and does not finish the activity, so the caller receives it whenever
     * this activity later finishes.
     */
    fun SetResult(is_update : Boolean) {
        val intent = Intent()
        intent.putExtra("is_update", is_update)
        setResult(RESULT_OK, intent)
    }

    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Return Challenge Activity
        val data : Intent? = it.data
        // A result with no Intent leaves both the list and this activity's result unchanged.
        data?.let {
            val is_update = data.getBooleanExtra("is_update", false)
            if (is_update) {
                // Reads the query from this activity's own launching intent, so the reload uses
                // the same keywords as onCreate.
                val query = intent.getStringExtra("search_words")
                viewModel.getChallenges(query)
                SetResult(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val query = intent.getStringExtra("search_words")

        setContent {
            Walkon_v2_androidTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    // Keyed on Unit so the load runs when this content first composes, not on
                    // every recomposition.
                    LaunchedEffect(Unit) {
                        viewModel.getChallenges(query)
                    }
                    SearchResultScreen(
                        viewModel = viewModel,
                        keyword = query,
                        onSimpleClick = { type: SimpleClickAction ->
                            if (type == SimpleClickAction.BACK)
                                finish()
                        },
                        onItemClick = { item ->
                             launchChallengeActivity(item)
                        }
                    )
                }
            }
        }
    }
}
