package com.melranor.walkon.v2.youtubecustom

import android.content.Context
import android.content.SharedPreferences

class YoutubePlayTimeManager(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("youtube_player_prefs", Context.MODE_PRIVATE)

    // 지정된 videoId에 대한 진행 상황 가져오기
    fun getYoutubeProgress(videoId: String): Float {
        // Returns 0f when nothing has been saved for this videoId.
        return sharedPreferences.getFloat(videoId, 0f)
    }

    // 지정된 videoId에 대한 진행 상황 저장
    fun saveYoutubeProgress(videoId: String, progress: Float) {
        // apply() writes in the background; each videoId is its own key.
        sharedPreferences.edit().putFloat(videoId, progress).apply()
    }

}
