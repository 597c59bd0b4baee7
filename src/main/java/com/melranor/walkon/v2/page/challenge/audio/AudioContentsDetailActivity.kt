/*
 * Hosts the audio content detail screen. It builds an AudioViewModel from the application's
 * challenge repository, reads the chosen AudioListData from the "view_item" extra, and renders the
 * Compose screen. That screen's app bar and play handler read item and viewModel back from this
 * activity. A back press simply finishes it.
 */
package com.melranor.walkon.v2.page.challenge.audio

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.ChallengeViewModelFactory
import com.melranor.walkon.v2.utils.api.response.AudioListData

class AudioContentsDetailActivity : WalkonBaseActivity() {

    lateinit var viewModel: AudioViewModel
    /**
     * Set only when the "view_item" extra is present; reading it otherwise throws, because it is
     * lateinit.
     */
    lateinit var item: AudioListData
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val repository = (application as WalkONApplication).challengeRepository
        val viewModelFactory = ChallengeViewModelFactory(repository)
        // Scoped to this activity, so the same view model is returned across configuration
        // changes.
        viewModel = ViewModelProvider(this, viewModelFactory)[AudioViewModel::class.java]

        if (intent.hasExtra("view_item")) {
            item = intent.getSerializableExtra("view_item") as AudioListData
        }

        setContent {
            Walkon_v2_androidTheme {
                AudioContentsDetailScreen(this, repository = repository)()
            }
        }
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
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
