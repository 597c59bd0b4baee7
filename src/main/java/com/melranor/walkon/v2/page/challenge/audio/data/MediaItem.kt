/*
 * Adapts a ChallengeAudioItem to the Track interface by delegating each property to the wrapped
 * item on every read.
 */
package com.melranor.walkon.v2.page.challenge.audio.data

import unnamed.Track

class MediaItem(private val challengeAudioItem: PlayItem.ChallengeAudioItem) :
    Track {
    override val id: Long get() = challengeAudioItem.id
    override val title: String get() = challengeAudioItem.title
    /**
     * The artist, media type and download flags are constants. The item never reports itself as
     * downloaded, and it exposes no local URI.
     */
    override val artist: String get() = "Walkon"
    override val downloaded: Boolean get() = false
    val contentsId get() = challengeAudioItem.contentsId
    val isMainContents get() = challengeAudioItem.isMainContents
    val challengeId get() = challengeAudioItem.challengeId
    override val mediaType: Int get() = 1
    override val mediaUrl: String get() = challengeAudioItem.mediaUrl
    override val thumbnailUrl: String? get() = challengeAudioItem.artworkUrl
    /**
     * The thumbnail and artwork both return the same artwork URL.
     */
    override val artworkUrl: String? get() = challengeAudioItem.artworkUrl
    override val downloadedMediaUri: String? get() = null
}
