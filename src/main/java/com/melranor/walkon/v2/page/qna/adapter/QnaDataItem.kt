/*
 * Holds the data for one row of the Q&A list. The five constructor values fix the item's identity
 * and its row layout, while the mutable fields carry reward, location and quiz details that are
 * set after construction. Equality, hashing and the text form use only the constructor values.
 */
package com.melranor.walkon.v2.page.qna.adapter

import com.melranor.walkon.v2.utils.api.RewardDescription
import java.io.Serializable

/**
 * QnaAdapter uses itemType to choose the row layout (0, 1 or 2).
 */
class QnaDataItem(
    val itemType: Int,
    val id: String,
    val name: String,
    val imagePath: String,
    val amount: Int
) : Serializable {
    // Advanced Reward
    var type = 0
    /**
     * History rows show startTime and endTime together as a date period.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    var earned = false
    var enabled = false
    var userCount = 0
    var description: List<RewardDescription>? = null

    // Reward
    var useType = 0
    var useSubType = 0
    var haveLocation = 0
    var latitude = 0.0
    var longitude = 0.0
    var address: String? = null

    // Quiz
    var score = 0
    /**
     * History rows with type 2 show goal together with score as the text "score / goal".
     */
    var goal = 0

    /**
     * Holds the child items shown in a nested list under a history row. The default is an empty
     * ArrayList, which QnaAdapter casts to a mutable list.
     */
    var subItems: List<QnaDataItem> = ArrayList()

    /**
     * Compares only the constructor values, so items that differ only in type, score, subItems or
     * other mutable fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is QnaDataItem) {
            return false
        }

        return itemType == other.itemType &&
                id == other.id &&
                name == other.name &&
                imagePath == other.imagePath &&
                amount == other.amount
    }

    /**
     * Combines the same five values as equals, using the multiplier 31, so equal items always get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = itemType
        result = 31 * result + id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + imagePath.hashCode()
        result = 31 * result + amount
        return result
    }

    /**
     * Shows only the constructor values; the mutable fields do not appear.
     */
    override fun toString(): String {
        return "QnaDataItem(itemType=$itemType, id=$id, name=$name, imagePath=$imagePath, amount=$amount)"
    }

    companion object
}
