package com.melranor.walkon.home

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.v2.page.home.YoutubeFullScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** B3: the full-screen video hands the card its video id, position and reward back. */
@RunWith(RobolectricTestRunner::class)
class VideoCardTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun backFromTheVideoReturnsItsIdAndReward() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), YoutubeFullScreenActivity::class.java)
            .putExtra("videoId", "dQw4w9WgXcQ").putExtra("timestamp", 42f).putExtra("reward", 5)
        val video = Robolectric.buildActivity(YoutubeFullScreenActivity::class.java, intent).setup().get()

        video.onBackPressedDispatcher.onBackPressed()

        assertTrue(video.isFinishing)
        val result = shadowOf(video)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("dQw4w9WgXcQ", result.resultIntent.getStringExtra("item_id"))
        assertEquals(5, result.resultIntent.getIntExtra("reward", 0))
        assertTrue(result.resultIntent.getBooleanExtra("is_update", false))
    }
}
