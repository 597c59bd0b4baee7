package unnamed

/**
 * Intent actions and extras that the playlist service understands. Each action is prefixed with
 * the package so it cannot collide with another app's service intents.
 */
object PlaybackActions {
    private const val PREFIX = "unnamed.playback."

    fun startItemAction() = PREFIX + "START_ITEM"
    fun togglePlayPauseAction() = PREFIX + "TOGGLE_PLAY_PAUSE"
    fun playPauseAction() = PREFIX + "PLAY_PAUSE"
    fun previousAction() = PREFIX + "PREVIOUS"
    fun nextAction() = PREFIX + "NEXT"
    fun fastForwardAction() = PREFIX + "FAST_FORWARD"
    fun rewindAction() = PREFIX + "REWIND"
    fun stopAction() = PREFIX + "STOP"
    fun startSeekAction() = PREFIX + "START_SEEK"
    fun seekToAction() = PREFIX + "SEEK_TO"

    fun itemIdExtra() = PREFIX + "EXTRA_ITEM_ID"
    fun startPlayingExtra() = PREFIX + "EXTRA_START_PLAYING"
}
