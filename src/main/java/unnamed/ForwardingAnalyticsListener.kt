/*
 * Relays player analytics callbacks to one replaceable AnalyticsListener, so the listener
 * registered with the player can stay fixed while the object that handles the events changes. Each
 * override reads the current delegate when it is called and, if it is non-null, invokes the same
 * callback on it with identical arguments. With no delegate, the event is dropped and nothing is
 * queued for later. No argument is inspected or altered on the way through, and the delegate
 * reference is the only state kept.
 */
package unnamed

import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import java.io.IOException

// Callbacks not overridden here keep the interface's default implementations.
@OptIn(UnstableApi::class)
class ForwardingAnalyticsListener(
    private var delegate: AnalyticsListener? = null
) : AnalyticsListener {
    /**
     * Replaces the target for all later callbacks, and passing null detaches it so that every
     * forwarded event is discarded until a new listener is set. Events delivered before the swap
     * are not replayed to the new delegate, so a listener attached mid-playback sees only changes
     * from that point on.
     */
    fun setDelegate(analyticsListener: AnalyticsListener?) {
        delegate = analyticsListener
    }


    /**
     * The ?. operator reads delegate anew on each invocation, so a setDelegate call between two
     * callbacks sends the second callback to the new listener.
     */
    override fun onAudioAttributesChanged(eventTime: AnalyticsListener.EventTime, audioAttributes: AudioAttributes) {
        delegate?.onAudioAttributesChanged(eventTime, audioAttributes)
    }

    /**
     * The DecoderCounters reference passes straight through, so the delegate sees whatever values
     * that object holds at the moment it reads them.
     */
    override fun onAudioDisabled(eventTime: AnalyticsListener.EventTime, counters: DecoderCounters) {
        delegate?.onAudioDisabled(eventTime, counters)
    }

    override fun onAudioEnabled(eventTime: AnalyticsListener.EventTime, counters: DecoderCounters) {
        delegate?.onAudioEnabled(eventTime, counters)
    }

    override fun onAudioPositionAdvancing(eventTime: AnalyticsListener.EventTime, playoutStartSystemTimeMs: Long) {
        delegate?.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs)
    }

    override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
        delegate?.onAudioSessionIdChanged(eventTime, audioSessionId)
    }

    /**
     * Worked case: onAudioUnderrun(t, 4096, 20, 35) reaches the delegate as exactly 4096, 20 and
     * 35, with no unit conversion or rounding here.
     */
    override fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
        delegate?.onAudioUnderrun(eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs)
    }

    /**
     * The bitrate estimate and byte and time totals are forwarded raw, and no averaging over
     * successive estimates happens in this class.
     */
    override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
        delegate?.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate)
    }

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        delegate?.onDownstreamFormatChanged(eventTime, mediaLoadData)
    }

    /**
     * This callback and the other key and session callbacks below carry only the event time, so
     * the delegate gets no further detail from this layer.
     */
    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) {
        delegate?.onDrmKeysLoaded(eventTime)
    }

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime) {
        delegate?.onDrmKeysRemoved(eventTime)
    }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) {
        delegate?.onDrmKeysRestored(eventTime)
    }

    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: Exception) {
        delegate?.onDrmSessionManagerError(eventTime, error)
    }

    override fun onDrmSessionReleased(eventTime: AnalyticsListener.EventTime) {
        delegate?.onDrmSessionReleased(eventTime)
    }

    /**
     * With no delegate set, onDroppedVideoFrames(t, 5, 1000) returns at once and those 5 dropped
     * frames are counted nowhere.
     */
    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        delegate?.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs)
    }

    /**
     * This callback and onLoadingChanged are forwarded independently and neither calls the other.
     * If a caller invokes both for one change, the delegate receives two notifications.
     */
    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        delegate?.onIsLoadingChanged(eventTime, isLoading)
    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        delegate?.onIsPlayingChanged(eventTime, isPlaying)
    }

    /**
     * The load callbacks pass the same LoadEventInfo and MediaLoadData objects through, so a
     * delegate can match started, completed, canceled and error events using those arguments.
     */
    override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        delegate?.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData)
    }

    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        delegate?.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)
    }

    /**
     * The IOException is handed on without being thrown, wrapped or logged, and wasCanceled
     * reaches the delegate exactly as given.
     */
    override fun onLoadError(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
        delegate?.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)
    }

    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        delegate?.onLoadStarted(eventTime, loadEventInfo, mediaLoadData)
    }

    override fun onLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        delegate?.onLoadingChanged(eventTime, isLoading)
    }

    /**
     * mediaItem is nullable and is passed through as null when the caller supplies null. The
     * reason code is not interpreted here.
     */
    override fun onMediaItemTransition(eventTime: AnalyticsListener.EventTime, mediaItem: MediaItem?, reason: Int) {
        delegate?.onMediaItemTransition(eventTime, mediaItem, reason)
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
        delegate?.onMetadata(eventTime, metadata)
    }

    /**
     * This callback and onPlayerStateChanged are relayed separately, each with its own arguments,
     * so a delegate overriding both may see one state change reported twice.
     */
    override fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) {
        delegate?.onPlayWhenReadyChanged(eventTime, playWhenReady, reason)
    }

    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) {
        delegate?.onPlaybackParametersChanged(eventTime, playbackParameters)
    }

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        delegate?.onPlaybackStateChanged(eventTime, state)
    }

    override fun onPlaybackSuppressionReasonChanged(eventTime: AnalyticsListener.EventTime, playbackSuppressionReason: Int) {
        delegate?.onPlaybackSuppressionReasonChanged(eventTime, playbackSuppressionReason)
    }

    /**
     * The PlaybackException goes to the delegate only. With no delegate, the error is not recorded
     * anywhere by this class.
     */
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        delegate?.onPlayerError(eventTime, error)
    }

    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
        delegate?.onPlayerStateChanged(eventTime, playWhenReady, playbackState)
    }

    /**
     * output is typed Any and forwarded by reference without a cast, so the delegate must check
     * its concrete type itself.
     */
    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
        delegate?.onRenderedFirstFrame(eventTime, output, renderTimeMs)
    }

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, repeatMode: Int) {
        delegate?.onRepeatModeChanged(eventTime, repeatMode)
    }

    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
        delegate?.onSeekStarted(eventTime)
    }

    override fun onShuffleModeChanged(eventTime: AnalyticsListener.EventTime, shuffleModeEnabled: Boolean) {
        delegate?.onShuffleModeChanged(eventTime, shuffleModeEnabled)
    }

    override fun onSkipSilenceEnabledChanged(eventTime: AnalyticsListener.EventTime, skipSilenceEnabled: Boolean) {
        delegate?.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled)
    }

    /**
     * Width and height are forwarded as given, with no validation of zero or negative sizes.
     */
    override fun onSurfaceSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int) {
        delegate?.onSurfaceSizeChanged(eventTime, width, height)
    }

    /**
     * The timeline reason is an Int code passed unchanged. No mapping or filtering of reasons
     * happens at this layer.
     */
    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
        delegate?.onTimelineChanged(eventTime, reason)
    }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
        delegate?.onTracksChanged(eventTime, tracks)
    }

    override fun onUpstreamDiscarded(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        delegate?.onUpstreamDiscarded(eventTime, mediaLoadData)
    }

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, counters: DecoderCounters) {
        delegate?.onVideoDisabled(eventTime, counters)
    }

    override fun onVideoEnabled(eventTime: AnalyticsListener.EventTime, counters: DecoderCounters) {
        delegate?.onVideoEnabled(eventTime, counters)
    }

    /**
     * totalProcessingOffsetUs is a sum over frameCount frames and is not divided here. For
     * example, 3000 over 10 frames reaches the delegate as 3000 and 10, not as an average of 300.
     */
    override fun onVideoFrameProcessingOffset(eventTime: AnalyticsListener.EventTime, totalProcessingOffsetUs: Long, frameCount: Int) {
        delegate?.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount)
    }

    /**
     * This overload and the VideoSize overload below are both overridden and forwarded
     * independently, so the delegate receives whichever form the caller invokes, without
     * conversion between them.
     */
    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        delegate?.onVideoSizeChanged(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
    }

    override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
        delegate?.onVolumeChanged(eventTime, volume)
    }

    /**
     * The decoder name string and initialization time are forwarded untouched, matching the video
     * decoder callback further down.
     */
    override fun onAudioDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializationDurationMs: Long) {
        delegate?.onAudioDecoderInitialized(eventTime, decoderName, initializationDurationMs)
    }

    override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) {
        delegate?.onAudioInputFormatChanged(eventTime, format)
    }

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime) {
        delegate?.onDrmSessionAcquired(eventTime)
    }

    /**
     * Position discontinuities forward only the reason code. No position values are added or
     * computed here.
     */
    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) {
        delegate?.onPositionDiscontinuity(eventTime, reason)
    }

    override fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializationDurationMs: Long) {
        delegate?.onVideoDecoderInitialized(eventTime, decoderName, initializationDurationMs)
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) {
        delegate?.onVideoInputFormatChanged(eventTime, format)
    }

    /**
     * The VideoSize object is passed by reference, and no fields are unpacked into the four-value
     * overload above.
     */
    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
        delegate?.onVideoSizeChanged(eventTime, videoSize)
    }
}
