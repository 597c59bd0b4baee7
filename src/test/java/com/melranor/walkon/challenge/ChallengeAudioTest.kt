package com.melranor.walkon.challenge

import com.devbrackets.android.playlistcore.data.PlaybackState
import com.melranor.walkon.BackendRule
import com.melranor.walkon.composeTexts
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.audio.AudioContentsDetailActivity
import com.melranor.walkon.v2.page.challenge.audio.AudioContentsListActivity
import com.melranor.walkon.v2.page.challenge.audio.service.MediaService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Audio challenges: playing a guided walk (its finished records: ChallengeListTest). */
@RunWith(RobolectricTestRunner::class)
class ChallengeAudioTest {
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)

    @Test
    @Config(shadows = [PlayingAudioTrack::class])
    fun aJoinedGuidedWalkPlaysFromItsCardAndShowsHowFarWhenOpenedAgain() {
        backend.signIn()
        val screen = openFromTab(AUDIO)
        joinOn(screen)

        // its contents, on the challenge screen and in the full list (the third opens in a week)
        val titles = listOf("한강 산책 이야기", "서울숲 새소리", "남산 둘레길 역사")
        assertTrue(waitUntil { composeTexts(screen.window.decorView, 6000).containsAll(titles) && "0 / 3" in composeTexts(screen.window.decorView, 6000) })
        tap(screen, "전체보기")
        val list = Robolectric.buildActivity(AudioContentsListActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertTrue(waitUntil { composeTexts(list.window.decorView, 6000).containsAll(titles) })
        assertEquals(1, composeTexts(list.window.decorView, 6000).count { it.endsWith("공개 예정") })
        list.finish()

        tapIconOf(screen, "한강 산책 이야기")
        // Android runs the media service the app started
        val start = generateSequence { shadowOf(app).nextStartedService }.last { it.component!!.className == MediaService::class.java.name }
        Robolectric.buildService(MediaService::class.java, start).create().startCommand(0, 1)
        val player = app.challengeRepository.playlistManager
        assertTrue(waitUntil { (app.challengeRepository.audioProgress.value?.mainProgress ?: 0f) > 0f })
        assertEquals(PlaybackState.PLAYING, player.currentPlaybackState)
        // the replacement's 40-second file
        assertEquals(40_000L, player.currentProgress!!.duration)
        assertTrue(player.currentItem!!.mediaUrl.startsWith(WalkOnNet.fileUrl("/v2/challenge/audio/")))
        screen.finish()

        val again = openFromTab(AUDIO)
        // its card's bar (no steps were walked: the step bar stays empty)
        assertTrue(waitUntil { barsShown(again).any { it > 0f } })
    }

    @Test
    fun theFullListPlaysAnOpenContentAndItsRowsAndCardsOpenTheContentScreen() {
        backend.signIn()
        val screen = openFromTab(AUDIO)
        joinOn(screen)
        assertTrue(waitUntil { "0 / 3" in composeTexts(screen.window.decorView, 6000) })
        tap(screen, "전체보기")
        val list = Robolectric.buildActivity(AudioContentsListActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()

        // the play icon of the second, open content plays its sound, once the kept records are read
        assertTrue(waitUntil { list.viewModel.audioState?.value?.info?.size == 3 })
        tapIconOf(list, "서울숲 새소리")
        assertTrue(waitUntil { app.challengeRepository.playlistManager.currentItem?.mediaUrl?.endsWith("-au2.wav") == true })

        // its row opens its screen: title, play time, information and description
        tap(list, "서울숲 새소리")
        fun opened() = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component!!.className == AudioContentsDetailActivity::class.java.name }
        val detail = Robolectric.buildActivity(AudioContentsDetailActivity::class.java, opened()).setup().get()
        assertTrue(waitUntil { composeTexts(detail.window.decorView).containsAll(listOf("서울숲 새소리", "00:50", "콘텐츠 정보", "이야기를 들으며 천천히 걸어 보세요.")) })

        // as does a content card's body on the challenge screen
        tap(screen, "한강 산책 이야기")
        val fromCard = Robolectric.buildActivity(AudioContentsDetailActivity::class.java, opened()).setup().get()
        assertTrue(waitUntil { composeTexts(fromCard.window.decorView).containsAll(listOf("한강 산책 이야기", "00:40", "콘텐츠 정보")) })
    }
}
