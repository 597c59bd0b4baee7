/*
 * Holds a result code and a message parsed by Gson: the message comes from the key resultMsg and
 * the code from a key named resultCode. Private setters leave both read-only after parsing.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

class MissonCheckResult {
    var resultCode: Int = 0
        private set

    @SerializedName("resultMsg")
    var resultMessage: String = ""
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MissonCheckResult) return false

        if (resultCode != other.resultCode) return false
        if (resultMessage != other.resultMessage) return false

        return true
    }

    /**
     * With the defaults, the result is 31*0+0 = 0.
     */
    override fun hashCode(): Int {
        var result = resultCode
        result = 31 * result + resultMessage.hashCode()
        return result
    }

    override fun toString(): String {
        return "MissonCheckResult(resultCode=$resultCode, resultMessage=$resultMessage)"
    }
}
