/*
 * Describes one program reward. The constructor fixes its identity and display data, while the
 * mutable fields below hold the usage window, location and earned or enabled state, set after
 * creation. The class is Serializable.
 */
package com.melranor.walkon.v2.page.program.adapter

import com.melranor.walkon.v2.utils.api.RewardDescription
import java.io.Serializable

class ProgramRewardItem(
    val rewardId: String,
    val rewardType: Int,
    val rewardName: String,
    val imagePath: String,
    val amount: Int,
    val userCount: Int, //보상 받은 유저 카운트
    val score: Int,
    val goal: Int,
    val description: List<RewardDescription>?,
) : Serializable {
    var useType: Int = 0
    var useSubType: Int = 0
    var useEndTime: Long = 0L
    var useStartTime: Long = 0L
    var haveLocation = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var address: String? = null
    var earned: Boolean = false
    var enabled: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgramRewardItem) return false

        // Only the nine constructor properties are compared. The mutable fields, such as earned,
        // enabled or the location, are left out, so two rewards that differ only there are equal.
        if (rewardId != other.rewardId) return false
        if (rewardType != other.rewardType) return false
        if (rewardName != other.rewardName) return false
        if (imagePath != other.imagePath) return false
        if (amount != other.amount) return false
        if (userCount != other.userCount) return false
        if (score != other.score) return false
        if (goal != other.goal) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same nine properties as equals with the usual multiply-by-31 step, so equal
        // rewards get equal hashes; a null description adds 0.
        var result = rewardId.hashCode()
        result = 31 * result + rewardType
        result = 31 * result + rewardName.hashCode()
        result = 31 * result + imagePath.hashCode()
        result = 31 * result + amount
        result = 31 * result + userCount
        result = 31 * result + score
        result = 31 * result + goal
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Lists only the constructor properties, so usage, location and earned state do not appear
        // in this text.
        return "ProgramRewardItem(rewardId=$rewardId, rewardType=$rewardType, rewardName=$rewardName, imagePath=$imagePath, amount=$amount, userCount=$userCount, score=$score, goal=$goal, description=$description)"
    }

    companion object


}
