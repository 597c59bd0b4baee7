/*
 * Hosts the audio contents list. It builds an AudioViewModel from the application's challenge
 * repository, then renders AudioContentsScreen in the app theme on a full-size background surface.
 * The view model is assigned before setContent, and the screen's action helpers read
 * activity.viewModel, so that order must hold. Back presses simply finish the activity.
 */
package com.melranor.walkon.v2.page.challenge.audio

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.ChallengeViewModelFactory

class AudioContentsListActivity : WalkonBaseActivity() {
    lateinit var viewModel: AudioViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as WalkONApplication
        val challengeRepository = app.challengeRepository

        val factory = ChallengeViewModelFactory(challengeRepository)

        // ViewModelProvider scopes the view model to this activity, so the same instance comes
        // back across configuration changes instead of being rebuilt.
        viewModel = ViewModelProvider(this, factory)[AudioViewModel::class.java]

        setContent {
            Walkon_v2_androidTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    AudioContentsScreen(this, challengeRepository)
                }
            }
        }

        // The callback is registered with this activity as its lifecycle owner, so it stops
        // applying once the activity is destroyed.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
