/*
 * Draws player controls in code over a YouTube player and keeps them in step with player events.
 * The init block builds the FrameLayout held in rootView, wires the buttons and the seek bar, and
 * registers itself as the player's listener last. Player events update the play/pause icon, the
 * bar's range and position, and the time labels; the seek bar works in whole seconds. A released
 * seek goes to CustomUiCallback.onSeekTo. pendingSeek then holds back position updates until the
 * player reports a second near the target.
 */
package com.melranor.walkon.v2.youtubecustom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.util.Locale

/**
 * Player controls drawn over the YouTube view (the IFrame controls are off): close at the top,
 * and at the bottom a custom action, play/pause, elapsed time, seek bar, duration and full
 * screen. Seeking is handed to the callback, which decides where the player may go.
 */
class MelranorPlayerUiController(
    private val playerView: YouTubePlayerView,
    private val youTubePlayer: YouTubePlayer,
    private val callback: CustomUiCallback
) : AbstractYouTubePlayerListener() {

    /**
     * playerView is used only for this context; rootView is not attached to it here.
     */
    private val context: Context = playerView.context
    val rootView: View

    private val closeButton: ImageView
    private val customAction1: ImageView
    private val playPauseButton: ImageView
    private val currentTime: TextView
    private val duration: TextView
    private val seekBar: SeekBar
    private val fullScreenButton: ImageView

    /**
     * Mirrors the last player state and is also true while buffering, so a tap during buffering
     * pauses.
     */
    private var isPlaying = false
    /**
     * True while the user drags the bar, so onCurrentSecond leaves the thumb alone.
     */
    private var seekBarTouched = false
    /** Second the user released the bar at; progress updates wait until the player gets there. */
    private var pendingSeek = -1f

    init {
        val root = FrameLayout(context)
        root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        closeButton = iconButton(android.R.drawable.ic_menu_close_clear_cancel)
        root.addView(closeButton, FrameLayout.LayoutParams(dp(40), dp(40), Gravity.TOP or Gravity.END))

        val bottomBar = LinearLayout(context)
        bottomBar.orientation = LinearLayout.HORIZONTAL
        bottomBar.gravity = Gravity.CENTER_VERTICAL
        bottomBar.setBackgroundColor(Color.parseColor("#66000000"))
        bottomBar.setPadding(dp(8), 0, dp(8), 0)

        // Resource 0 skips the image, so this slot stays empty and hidden until setCustomAction1
        // is called.
        customAction1 = iconButton(0)
        customAction1.visibility = View.GONE
        playPauseButton = iconButton(android.R.drawable.ic_media_play)
        currentTime = timeText()
        seekBar = SeekBar(context)
        duration = timeText()
        fullScreenButton = iconButton(android.R.drawable.ic_menu_crop)

        bottomBar.addView(customAction1, LinearLayout.LayoutParams(dp(40), dp(40)))
        bottomBar.addView(playPauseButton, LinearLayout.LayoutParams(dp(40), dp(40)))
        bottomBar.addView(currentTime)
        // Zero width with weight 1 gives the bar all the width the fixed-size items leave.
        bottomBar.addView(seekBar, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        bottomBar.addView(duration)
        bottomBar.addView(fullScreenButton, LinearLayout.LayoutParams(dp(40), dp(40)))
        root.addView(bottomBar, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, dp(48), Gravity.BOTTOM))

        rootView = root

        closeButton.setOnClickListener { callback.closeYoutube() }
        fullScreenButton.setOnClickListener { callback.onFullScreen() }
        playPauseButton.setOnClickListener {
            if (isPlaying) youTubePlayer.pause() else youTubePlayer.play()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so the label follows both dragging and player updates.
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                currentTime.text = formatTime(progress.toFloat())
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                seekBarTouched = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                seekBarTouched = false
                // The bar's progress is read again after this call. A reset by the callback, say
                // from 90 back to 40, therefore makes 40 the pending target.
                callback.onSeekTo(bar.progress.toFloat(), bar)
                // The callback may move the bar back to where it let the player go.
                pendingSeek = bar.progress.toFloat()
            }
        })

        // Registered last, after every view exists, so player events never reach half-built
        // controls.
        youTubePlayer.addListener(this)
    }

    fun setCustomAction1(icon: Drawable, clickListener: View.OnClickListener) {
        customAction1.setImageDrawable(icon)
        customAction1.setOnClickListener(clickListener)
        // Becomes visible as the first item of the bottom bar, before play/pause.
        customAction1.visibility = View.VISIBLE
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        isPlaying = state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.BUFFERING
        playPauseButton.setImageResource(
            if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
        )
        if (state == PlayerConstants.PlayerState.ENDED) {
            // Fills the bar on end, since the last reported second can fall short of the
            // whole-second maximum.
            seekBar.progress = seekBar.max
        }
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        // Truncates to whole seconds: a 125.7 s video gets max 125 and the label 2:05.
        seekBar.max = duration.toInt()
        this.duration.text = formatTime(duration)
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        if (seekBarTouched) return
        // After a seek, old positions may still arrive; they are skipped until the player is
        // within a second of the target.
        if (pendingSeek >= 0f) {
            // With a target of 90, a late 12.3 is skipped, while 89.6 passes, clears the target
            // and sets progress to 89.
            if (Math.abs(second - pendingSeek) > 1f) return
            pendingSeek = -1f
        }
        seekBar.progress = second.toInt()
    }

    private fun iconButton(resId: Int): ImageView {
        val image = ImageView(context)
        if (resId != 0) image.setImageResource(resId)
        image.setColorFilter(Color.WHITE)
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
        image.setPadding(dp(8), dp(8), dp(8), dp(8))
        return image
    }

    private fun timeText(): TextView {
        val text = TextView(context)
        text.setTextColor(Color.WHITE)
        text.textSize = 12f
        text.text = formatTime(0f)
        text.setPadding(dp(4), 0, dp(4), 0)
        return text
    }

    /**
     * Truncates the result: 40 dp at density 2.75 is 110 px.
     */
    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density).toInt()

    private fun formatTime(seconds: Float): String {
        val total = seconds.toInt()
        // Minutes are not wrapped into hours, so 3725 s reads 62:05.
        return String.format(Locale.KOREA, "%d:%02d", total / 60, total % 60)
    }
}
