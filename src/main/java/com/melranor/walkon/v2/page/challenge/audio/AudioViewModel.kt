/*
 * Presents challenge audio data to the UI and turns UI actions into repository calls. Every state
 * field is taken straight from the shared ChallengeRepository when the view model is built, so
 * screens observe the repository's own state. Playback starts in playAudio, which builds an
 * ordered playlist from one AudioListData and passes it to the repository; stop, pause and detail
 * navigation go straight to the repository.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.page.challenge.audio.data.MediaItem
import com.melranor.walkon.v2.page.challenge.audio.data.PlayItem
import com.melranor.walkon.v2.utils.api.response.AudioListData

class AudioViewModel(private val repository: ChallengeRepository) : ViewModel() {
    private val _challenge = repository.challenge
    private val _rewards = repository.rewards
    private val _showProgressIndicator = repository.isLoading
    private val _audioProgress = repository.audioProgress
    var audioApi = repository.audioController
        private set
    /**
     * Splits milliseconds into hours, minutes and seconds with modulo. For example, 3,725,000
     * gives 1 hour, 2 minutes and 5 seconds, which is "1:02:05", while 125,000 gives "02:05".
     * Because hours are taken modulo a day, whole days are dropped.
     */
    fun formatPlayTime(msec: Int): String {
        if (msec < 0) return "--:--"
        val second = msec.toLong() % 60_000 / 1_000
        val minute = msec.toLong() % 3_600_000 / 60_000
        val hour = msec.toLong() % 86_400_000 / 3_600_000
        return if (hour > 0) {
            "%d:%02d:%02d".format(hour, minute, second)
        } else {
            "%02d:%02d".format(minute, second)
        }
    }
    var progressSkipRange = repository.progressSkipKey
        private set
    val currentAudioItem get() = repository.currentAudioItem

    val challenge get() = _challenge
    val audioProgress get() = _audioProgress
    val showProgressIndicator get() = _showProgressIndicator
    private val _currentAudio = repository.currentAudio
    private val _currentTime = repository.currentTime
    var audioState : State<ChallengeExtra>? = null
        private set

    val currentAudio get() = _currentAudio
    val currentTime get() = _currentTime

    /**
     * An empty id returns null and leaves audioState as it was. Any other id also stores the
     * repository's state in audioState.
     */
    @Composable
    fun getChallengeAudioState(challengeId:String) : State<ChallengeExtra>? =
        if(challengeId != "") repository.getAudioInfoState(challengeId).also { audioState = it }
        else null


    fun stopAudio(){
        repository.audioStop()
    }
    fun pausePlayAudio(){
        repository.pauseAudio()
    }
    /**
     * Builds three candidate items that share the title, image, challenge id and content id, then
     * queues only those whose URL field is non-null. The order is always pre-roll, main,
     * post-roll.
     */
    fun playAudio(challengeId: String?, audio : AudioListData,mainCntOnly : Boolean,startPosition : Long){
        // Advertisement items carry id -1 so they differ from the main content.
        val preAdv = PlayItem.ChallengeAudioItem(
            -1,
            audio.title,
            WalkOnNet.fileUrl(audio.preAdvertisement),
            PlayItem.ChallengeAudioItem.Category.AUDIO,
            WalkOnNet.fileUrl(audio.image),
            false,
            challengeId ?: "",
            audio.audioContentId

        )
        // The main item's id is 1 in main-only mode and 0 otherwise, so the two modes can be told
        // apart from the id.
        val mainAdv = PlayItem.ChallengeAudioItem(
            if(mainCntOnly) 1 else 0,
            audio.title,
            WalkOnNet.fileUrl(audio.mainContent),
            PlayItem.ChallengeAudioItem.Category.AUDIO,
            WalkOnNet.fileUrl(audio.image),
            true,
            challengeId ?: "",
            audio.audioContentId
        )
        val postAdv = PlayItem.ChallengeAudioItem(
            -1,
            audio.title,
            WalkOnNet.fileUrl(audio.postAdvertisement),
            PlayItem.ChallengeAudioItem.Category.AUDIO,
            WalkOnNet.fileUrl(audio.image),
            false,
            challengeId ?: "",
            audio.audioContentId
        )
        val playlist = arrayListOf<MediaItem>()
        // Main-only mode skips both advertisements. If mainContent is null, the playlist stays
        // empty.
        if(mainCntOnly){
            if(audio.mainContent != null){
                playlist.add(MediaItem(mainAdv))
            }
        }
        else {

            // the pre-roll advertisement only plays when starting from the beginning
            if (audio.preAdvertisement != null && startPosition <= 0) {
                playlist.add(MediaItem(preAdv))
            }

            if (audio.mainContent != null) {
                playlist.add(MediaItem(mainAdv))
            }

            if (audio.postAdvertisement != null) {
                playlist.add(MediaItem(postAdv))
            }
        }
        // The playlist can be empty here and is still passed on, together with the raw audio data
        // and start position.
        repository.startAudio(playlist,audio,startPosition)

    }

    fun moveCurrentAudioDetail() {
        repository.moveCurrentAudioDetail()
    }

    companion object
}
