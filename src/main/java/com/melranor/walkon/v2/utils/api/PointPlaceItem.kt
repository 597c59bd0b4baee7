/*
 * Holds one place entry whose setters are private, so callers can only read it. equals, hashCode
 * and toString use only actionLink, image, placeIdx and placeName. Two items that differ only in
 * type or pidx compare equal and print alike.
 */
package com.melranor.walkon.v2.utils.api

class PointPlaceItem {
    var actionLink: String? = null
        private set

    var image: String? = null
        private set

    var placeIdx: Int? = null
        private set

    var placeName: String = ""
        private set
    var type: String? = null
        private set
    var pidx: String = ""
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointPlaceItem) return false

        if (actionLink != other.actionLink) return false
        if (image != other.image) return false
        if (placeIdx != other.placeIdx) return false
        if (placeName != other.placeName) return false

        return true
    }

    /**
     * Each null among actionLink, image and placeIdx adds 0. With all defaults the result is 0,
     * because placeName "" also hashes to 0.
     */
    override fun hashCode(): Int {
        var result = actionLink?.hashCode() ?: 0
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (placeIdx?.hashCode() ?: 0)
        result = 31 * result + placeName.hashCode()
        return result
    }

    override fun toString(): String {
        return "PointPlaceItem(actionLink=$actionLink, image=$image, placeIdx=$placeIdx, placeName=$placeName)"
    }
}
