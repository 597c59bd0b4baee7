/*
 * Holds a list of Post read from the key programPostList, plus a hasNext flag read from a key of
 * the same name. Both setters are private.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

class PostsData {
    var hasNext: Boolean = false
        private set

    @SerializedName("programPostList")
    var posts: List<Post> = listOf()
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostsData) return false

        if (hasNext != other.hasNext) return false
        if (posts != other.posts) return false

        return true
    }

    override fun hashCode(): Int {
        // With hasNext true and an empty list, the result is 31*1+1 = 32.
        var result = if (hasNext) 1 else 0
        result = 31 * result + posts.hashCode()
        return result
    }

    override fun toString(): String {
        return "PostsData(hasNext=$hasNext, posts=$posts)"
    }
}
