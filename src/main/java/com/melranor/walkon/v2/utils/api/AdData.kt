/*
 * Holds one advertisement as parsed by Gson, which maps the JSON keys advertisementId, image and
 * url to the three fields. Equality and hashing are based on the values of all three.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

class AdData {
    @SerializedName("advertisementId")
    val id: String? = null

    @SerializedName("image")
    val imagePath: String? = null

    @SerializedName("url")
    val linkUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdData) return false

        if (id != other.id) return false
        if (imagePath != other.imagePath) return false
        if (linkUrl != other.linkUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null receiver returns 0, so an AdData whose fields are all null
        // hashes to 0.
        var result = id.hashCode()
        result = 31 * result + imagePath.hashCode()
        result = 31 * result + (linkUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdData(id=$id, imagePath=$imagePath, linkUrl=$linkUrl)"
    }
}
