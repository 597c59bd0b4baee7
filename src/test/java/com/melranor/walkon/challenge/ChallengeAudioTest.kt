package com.melranor.walkon.challenge

import com.melranor.walkon.BackendRule
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.audio.AudioContentsListActivity
import com.melranor.walkon.v2.page.challenge.audio.service.MediaService
import com.melranor.walkon.v2.utils.api.response.AudioListData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ChallengeEndpoints

/** E15 audio challenges: playing a guided walk (its finished records: ChallengeListTest). */
@RunWith(RobolectricTestRunner::class)
class ChallengeAudioTest {
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)

    @Test
    fun playingAGuidedWalkStartsTheMediaServiceWithIt() {
        val me = backend.signIn()
        val id = challengeId(STEPS)
        ChallengeEndpoints.join(id, me.id)
        openChallenge(id)
        val list = Robolectric.buildActivity(AudioContentsListActivity::class.java).setup().get()

        list.viewModel.playAudio(id, AudioListData(audioContentId = "a1", title = "한강 산책", mainContent = "/audio/a1.mp3"), true, 0)

        // the step engine may be started before it: the app binds it from several threads
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
        assertTrue(started.toString(), MediaService::class.java.name in started)
        assertEquals("a1", app.challengeRepository.currentAudio.value.audioContentId)
        val playing = app.challengeRepository.playlistManager
        assertEquals(1, playing.itemCount)
        assertEquals(WalkOnNet.fileUrl("/audio/a1.mp3"), playing.currentItem!!.mediaUrl)
    }
}
