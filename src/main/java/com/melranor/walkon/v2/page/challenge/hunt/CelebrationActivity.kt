/*
 * Shows a celebration screen filled from the launching intent's extras and hands the incoming
 * count back to the caller when the user leaves. The compose callback maps close and back to
 * finish(count), and link taps to opening the url extra externally.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

/**
 * 축하 화면
 */
class CelebrationActivity : WalkonBaseActivity() {

    // 화면을 종료처리
    fun finish(count: Int) {
        // The result intent carries only the count, set under result code 1313, so the caller
        // receives the same count it passed in.
        val intent = Intent()
        intent.putExtra("count", count)
        setResult(1313, intent)
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any missing string extra stays null and goes to CelebrationScreen unchanged, while a
        // missing count becomes 0.
        val subtitleData = intent.getStringExtra("sub_title")
        val imagePath = intent.getStringExtra("img_path")
        val titleData = intent.getStringExtra("title")
        val descData = intent.getStringExtra("desc")
        val buttonData = intent.getStringExtra("button")
        val linkData = intent.getStringExtra("url")
        val count = intent.getIntExtra("count", 0)

        setContent {
            Walkon_v2_androidTheme {
                Surface {
                    CelebrationScreen(
                        R.drawable.congrat_dummy,
                        subtitleData,
                        imagePath,
                        titleData,
                        descData,
                        buttonData,
                        linkData
                    ) { action ->
                        when (action) {
                            // Close and back share one exit path, so both return the same result.
                            SimpleClickAction.CLOSE, SimpleClickAction.BACK -> {
                                finish(count)
                            }

                            // Opening the link does not finish the activity, so the screen stays
                            // open afterwards.
                            SimpleClickAction.LINK -> {
                                WalkOnV2Util.loadExternalLink(this, linkData)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }
}
