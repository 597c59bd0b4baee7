/*
 * Holds a category string, a theme string and a list of Magazine, which Gson fills from the keys
 * categoryInfo, categoryTitle and programMagazine. The setters are private, so callers can only
 * read the values.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

class Magazines {
    @SerializedName("categoryInfo")
    var category: String = ""
        private set

    @SerializedName("categoryTitle")
    var theme: String = ""
        private set

    @SerializedName("programMagazine")
    var magazines: List<Magazine> = listOf()
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Magazines) return false

        if (category != other.category) return false
        if (theme != other.theme) return false
        if (magazines != other.magazines) return false

        return true
    }

    /**
     * With the defaults, both empty strings hash to 0 and the empty list hashes to 1, so the
     * result is 31*(31*0+0)+1 = 1.
     */
    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + theme.hashCode()
        result = 31 * result + magazines.hashCode()
        return result
    }

    override fun toString(): String {
        return "Magazines(category=$category, theme=$theme, magazines=$magazines)"
    }
}
