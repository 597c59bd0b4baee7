package unnamed

/**
 * A playable item of a playlist: what the player streams and what the notification shows.
 */
interface Track {
    val id: Long
    val downloaded: Boolean
    val downloadedMediaUri: String?
    val mediaType: Int
    val mediaUrl: String?
    val thumbnailUrl: String?
    val artworkUrl: String?
    val title: String?
    val artist: String?
}
