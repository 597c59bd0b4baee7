/*
 * Wraps one Post read from the key programPostInfo. A missing key leaves post null, which hashes
 * to 0 and prints as post=null.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

class PostData {
    @SerializedName("programPostInfo")
    var post: Post? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostData) return false

        if (post != other.post) return false

        return true
    }

    override fun hashCode() = post?.hashCode() ?: 0

    override fun toString() = "PostData(post=$post)"

}
