/*
 * Holds one point-history entry whose setters are private, so callers can only read it. equals,
 * hashCode and toString use only createDate, comment, point and status. Two items that differ only
 * in createdAt, title or pointType compare equal and print alike.
 */
package com.melranor.walkon.v2.utils.api

class PointHistoryItem {
    var createDate: Long? = null
        private set

    var comment: String? = null
        private set

    /**
     * A nullable Int, so a null point adds 0 to hashCode instead of failing.
     */
    var point: Int? = null
        private set

    var status: Int = 0
        private set
    var createdAt: String? = null
        private set
    var title: String = ""
        private set
    var pointType: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointHistoryItem) return false

        if (createDate != other.createDate) return false
        if (comment != other.comment) return false
        if (point != other.point) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = createDate?.hashCode() ?: 0
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (point?.hashCode() ?: 0)
        result = 31 * result + status
        return result
    }

    override fun toString(): String {
        return "PointHistoryItem(createDate=$createDate, comment=$comment, point=$point, status=$status)"
    }
}
