package com.melranor.walkon.v2.page.challenge

data class AudioProgress(
    private val challengeId: String
){
    /**
     * Body properties, so copy() and toString() leave these out.
     */
    var progressText: String = ""
    var durationText: String = ""
    var mainProgress: Float = 0f
    var duration: Long = 0

    // No two instances are ever equal, not even an instance with itself
    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun hashCode(): Int {
        // Hashes challengeId only, not the progress fields.
        return challengeId.hashCode()
    }
}
