/*
 * Plays one YouTube mission video full screen with custom controls and returns how far it was
 * watched. onCreate reads the video id, mission id, a done flag and a resume time from the Intent,
 * then initializes the player with native controls hidden. The listener's onReady builds the
 * custom UI and loads the video from zero. The first onVideoDuration seeks to the resume time, and
 * onCurrentSecond keeps the furthest second reached. finishVideo runs on back, close or
 * fullscreen; it saves that furthest second, decides whether the video counts as fully watched,
 * and returns both as the result.
 */
package com.melranor.walkon.v2.page.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.melranor.walkon.R
import com.melranor.walkon.databinding.YoutubeFullscreenBinding
import com.melranor.walkon.v2.youtubecustom.CustomUiCallback
import com.melranor.walkon.v2.youtubecustom.MelranorPlayerUiController
import com.melranor.walkon.v2.youtubecustom.YoutubePlayTimeManager
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

class ProgramYoutubeFullActivity: AppCompatActivity() {
    private lateinit var binding: YoutubeFullscreenBinding
    private var playingVideoId = ""
    /**
     * Furthest second reached, not the current one; it starts at the Intent's "timestamp" and only
     * grows, so it is the value saved and returned.
     */
    private var playingPosition = 0f
    var nowSecond = 0f
    private var mission_id = ""
    private lateinit var youtubePlayTimeManager: YoutubePlayTimeManager
    var isStarted = false
    var maxSecond: Float = 0.0f
    /**
     * Set by the caller's "input_data_check" extra or by finishVideo; when true, the resume seek
     * is skipped and seeking is no longer capped.
     */
    var isAllViewCheck = false
        private set
    var player: YouTubePlayer? = null


    private val youtubePlayerListener = object : AbstractYouTubePlayerListener() {
        override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        }

        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
            super.onCurrentSecond(youTubePlayer, second)
            nowSecond = second
            // Only moves forward, so rewinding never lowers saved progress: after reaching 120 s
            // and rewinding to 30 s, playingPosition stays 120.
            if (nowSecond > playingPosition) {
                playingPosition = nowSecond
            }
        }

        override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
            super.onVideoDuration(youTubePlayer, duration)
            maxSecond = duration

            // isStarted limits the resume seek to the first duration callback, so later callbacks
            // never jump playback back.
            if (!isStarted) {
                if (!isAllViewCheck) {
                    //불러왔던 시간 (playingPosition) 으로 이동시킨다 , 완료한 미션일 경우 처음부터 재생한다.
                    player!!.seekTo(playingPosition)
                }
                isStarted = true
            }
        }

        override fun onReady(initializedYouTubePlayer: YouTubePlayer) {
            player = initializedYouTubePlayer

            val customUi = MelranorPlayerUiController(binding.youtubePlayer,initializedYouTubePlayer,
                object : CustomUiCallback {
                    override fun onFullScreen() {
                        finishVideo()
                    }
                    override fun closeYoutube() {
                        finishVideo()
                    }
                    // Until the video counts as fully watched, the seek bar can go at most 2 s
                    // past the furthest point reached. With playingPosition 100, a seek to 101.5
                    // is kept, while a seek to 150 snaps playback and the bar back to 100.
                    override fun onSeekTo(seekSecond: Float, seekbar: SeekBar) {
                        if (isAllViewCheck) {
                            player?.seekTo(seekSecond)
                        } else {
                            if (seekSecond < (playingPosition + 2)) {
                                player?.seekTo(seekSecond)
                                seekbar.progress = seekSecond.toInt()
                            } else {
                                player?.seekTo(playingPosition)
                                seekbar.progress = playingPosition.toInt()
                            }
                        }
                    }
                })

            // Set custom action to a button
            customUi.setCustomAction1(
                getDrawable(R.drawable.back10)!!,
                object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Ten-second rewind measured from the current second and clamped at
                            // zero, so at 4 s it seeks to 0.
                            var isTimestamp = nowSecond - 10
                            if (isTimestamp < 0.0f) {
                                isTimestamp = 0.0f
                            }
                            player?.seekTo(isTimestamp)
                        }
                    })

            binding.youtubePlayer.setCustomPlayerUi(customUi.rootView)
            binding.progressbar.visibility = View.GONE
            // Always starts at zero; the resume seek waits for onVideoDuration, after the video
            // has loaded.
            initializedYouTubePlayer.loadVideo(playingVideoId, 0.0f)
        }
    }

    /**
     * Saves progress before building the result, so the stored value and the returned "duration"
     * are the same furthest second.
     */
    fun finishVideo(){
        youtubePlayTimeManager.saveYoutubeProgress(mission_id, playingPosition)
        val intent = Intent()
        intent.putExtra("item_id", playingVideoId)
        intent.putExtra("duration",playingPosition )
        intent.putExtra("mission_id",mission_id)
        if(!isAllViewCheck){
            // Counts as watched within 2 s of the end: with maxSecond 300, a position of 298.5
            // gives true. If no duration was ever reported (maxSecond 0), it stays false. Once
            // true, it is never reset here.
            isAllViewCheck = maxSecond > 0.0f && playingPosition >= maxSecond-2
        }
        intent.putExtra("flag_finish",isAllViewCheck)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            supportActionBar?.hide()
            // Windows Insets 컨트롤러를 사용하여 Full Screen 설정
            window.setDecorFitsSystemWindows(false)
            val windowInsetsController = window.insetsController
            windowInsetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Android 10 이하 버전에서 Full Screen 설정 방법
            supportActionBar?.hide()
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = YoutubeFullscreenBinding.inflate(layoutInflater)
        val view = binding.root
        youtubePlayTimeManager = YoutubePlayTimeManager(this)
        setContentView(view)
        setFullScreen()
        playingVideoId = intent.getStringExtra("videoId") ?: ""
        mission_id = intent.getStringExtra("mission_id") ?: ""
        isAllViewCheck = intent.getBooleanExtra("input_data_check", false)
        // A mission already marked done ignores the stored timestamp, so playingPosition stays 0
        // and the video plays from the start.
        if (!isAllViewCheck) {
            //해당 함수로 불러온값을 이어서 받아온다.
            playingPosition = intent.getFloatExtra("timestamp", 0.0f)
        }
        binding.youtubePlayer.enableBackgroundPlayback(false)
        // Automatic initialization is off so the player can be started below with options;
        // controls(0) hides the native YouTube controls, which the custom UI replaces.
        binding.youtubePlayer.enableAutomaticInitialization = false
        val  opt = IFramePlayerOptions.Builder().controls(0).build()
        binding.youtubePlayer.initialize(youtubePlayerListener, opt)
        lifecycle.addObserver(binding.youtubePlayer)
        // Back goes through finishVideo, so the caller always gets a RESULT_OK with progress
        // instead of a plain cancel.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishVideo()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player before the observer and listener are detached.
        binding.youtubePlayer.release()
        lifecycle.removeObserver(binding.youtubePlayer)
        binding.youtubePlayer.removeYouTubePlayerListener(youtubePlayerListener)    }

    override fun onResume() {
        super.onResume()
    }

}
