/*
 * Runs the challenge keyword search screen in Compose and hands off to a results activity. On
 * first composition it asks the view model for the top searches. Submitting a non-empty keyword
 * saves it to recent searches, hides the keyboard and launches ChallengeSearchResultActivity with
 * the text under "search_words". If that activity returns an intent whose "is_update" is true,
 * this activity sets its own RESULT_OK with "is_update" = true, so the flag reaches whoever opened
 * the search. The back action finishes the activity, and the delete action clears the saved
 * searches.
 */
package com.melranor.walkon.v2.page.challenge.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class ChallengeSearchActivity : ComponentActivity() {
    private val viewModel: ChallengeSearchViewModel by viewModels()

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts, as the result API requires. A returned result with no data intent, or
     * without a true "is_update", leaves this activity's result untouched.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.let { intentData ->
            if (intentData.getBooleanExtra("is_update", false))
                SetResult(true)

        }


    }

    private fun launchResultActivity(searchWords: String) {
        resultLauncher.launch(Intent(
                this,
                ChallengeSearchResultActivity::class.java
        ).apply {
            putExtra("search_words", searchWords)
        })
    }

    private fun removeKeyword() {
        viewModel.clearSearches()
    }

    private fun searchKeyword(searchWords: String) {
        // An empty string is ignored, so nothing is saved and no navigation happens.
        if (searchWords.isNotEmpty()) {
            viewModel.addToRecentSearches(searchWords)

            WalkOnUtils.hideKeyboard(this)

            launchResultActivity(searchWords)
        }
    }

    /**
     * Always reports RESULT_OK, even when isUpdate is false. A later call replaces the pending
     * result until the activity finishes.
     */
    fun SetResult(isUpdate: Boolean) {
        Intent().also { intent ->
            intent.putExtra("is_update", isUpdate)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContent {
            Walkon_v2_androidTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    // The Unit key runs the effect once per composition, so top searches load
                    // again only if the activity is recreated, for example on a configuration
                    // change.
                    LaunchedEffect(Unit) {
                        viewModel.getTopSearches()
                    }
                    SearchScreen(viewModel = viewModel, onSimpleClick = {
                        when (it) {
                            SimpleClickAction.BACK -> finish()
                            SimpleClickAction.DELETE -> removeKeyword()
                            else -> {}
                        }
                    }) {
                        searchKeyword(it)

                    }
                }
            }


        }
    }


}
