/*
 * Holds a parsed response made of a ProgramNoticeReplyData and a result code. Both properties are
 * private with no accessors, so outside the class their values show only through equals, hashCode
 * and toString.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

class NoticePostResponse {

    @SerializedName("programNoticeReply")
    private var programNoticeReply: ProgramNoticeReplyData? = null

    private var resultCode: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoticePostResponse) return false

        if (programNoticeReply != other.programNoticeReply) return false
        if (resultCode != other.resultCode) return false

        return true
    }

    override fun hashCode(): Int {
        // A null reply seeds the hash with 0, so a response whose only value is result code 3
        // hashes to 31*0+3 = 3.
        var result = programNoticeReply?.hashCode() ?: 0
        result = 31 * result + resultCode
        return result
    }

    override fun toString(): String {
        return "NoticePostResponse(programNoticeReply=$programNoticeReply, resultCode=$resultCode)"
    }
}
