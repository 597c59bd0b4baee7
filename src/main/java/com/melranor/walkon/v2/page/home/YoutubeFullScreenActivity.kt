/*
 * Plays a YouTube video full screen from a given start time and reports where playback stopped.
 * onCreate reads the video id, the start second and a reward count from the Intent and initializes
 * the player with its default controls. When the player is ready, the video loads at that start
 * second, and onCurrentSecond records each position reported. Pressing back calls finishVideo,
 * which returns the video id, the last position and the reward unchanged as a RESULT_OK result.
 */
package com.melranor.walkon.v2.page.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.melranor.walkon.databinding.YoutubeFullscreenBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

class YoutubeFullScreenActivity : AppCompatActivity() {

    private lateinit var binding: YoutubeFullscreenBinding
    private var playingVideoId = ""
    private var playingPosition = 0f
    private var score = 0
    /**
     * Start offset taken from the Intent's "timestamp" extra (0 when absent) and used only when
     * the video loads.
     */
    private var second = 0f
    private val youtubePlayerListener = object : AbstractYouTubePlayerListener() {
        override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        }

        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
            super.onCurrentSecond(youTubePlayer, second)
            // Holds the latest reported second, not the furthest, so rewinding before leaving
            // lowers the returned "duration".
            playingPosition = second
        }

        override fun onReady(initializedYouTubePlayer: YouTubePlayer) {
            binding.progressbar.visibility = View.GONE
            // Starts directly at the requested second, so no later seek is needed.
            initializedYouTubePlayer.loadVideo(playingVideoId, second)
        }
    }

    private fun finishVideo(){
        val intent = Intent()
        intent.putExtra("item_id", playingVideoId)
        intent.putExtra("duration",playingPosition )
        // The reward is passed back as received. "is_update" is added only when it is positive:
        // with reward 0 the extra is absent, not false.
        intent.putExtra("reward",score)
        if(score>0){
            intent.putExtra("is_update", true)
        }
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
        setContentView(view)
        setFullScreen()
        playingVideoId = intent.getStringExtra("videoId") ?: ""
        second = intent.getFloatExtra("timestamp", 0.0f)
        score = intent.getIntExtra("reward", 0)
        // Initialized with default options, so the player's own controls stay visible.
        binding.youtubePlayer.initialize(youtubePlayerListener)
        lifecycle.addObserver(binding.youtubePlayer)
        // Back always finishes through finishVideo, so the caller gets a result with the last
        // position.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishVideo()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player first, then detaches it from the lifecycle and removes the listener.
        binding.youtubePlayer.release()
        lifecycle.removeObserver(binding.youtubePlayer)
        binding.youtubePlayer.removeYouTubePlayerListener(youtubePlayerListener)    }

    override fun onResume() {
        super.onResume()
    }
}
