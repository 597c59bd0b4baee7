/*
 * Holds a titled list of challenges that Gson fills by reflection. Both properties are lateinit
 * with private setters, so no code outside the class can assign them.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ThemeChallengeData : Serializable {
    @SerializedName("CHALLENGE_LIST") lateinit var CHALLENGE_LIST: List<BaseChallengeData>
        private set
    @SerializedName("CLASS_TITLE") lateinit var CLASS_TITLE: String
        private set

    /**
     * Compares the title, then the list. This method, hashCode and toString all throw
     * UninitializedPropertyAccessException if either property was never set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeChallengeData) return false
        if (CLASS_TITLE != other.CLASS_TITLE) return false
        if (CHALLENGE_LIST != other.CHALLENGE_LIST) return false
        return true
    }

    override fun hashCode(): Int = CLASS_TITLE.hashCode() * 31 + CHALLENGE_LIST.hashCode()

    override fun toString(): String =
        "ThemeChallengeData(CLASS_TITLE=$CLASS_TITLE, CHALLENGE_LIST=$CHALLENGE_LIST)"
}
