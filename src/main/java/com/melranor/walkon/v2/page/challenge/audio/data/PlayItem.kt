/*
 * Holds the data for one playable challenge audio entry, including its media URL, artwork,
 * challenge and content ids, and whether it is main content.
 */
package com.melranor.walkon.v2.page.challenge.audio.data

class PlayItem {
    class ChallengeAudioItem(
        val id: Long,
        val title: String,
        val mediaUrl: String,
        private val category: Category,
        val artworkUrl: String?,
        val isMainContents : Boolean,
        val challengeId : String,
        val contentsId : String
    ) {
        enum class Category {
            AUDIO, VIDEO
        }
    }
}
