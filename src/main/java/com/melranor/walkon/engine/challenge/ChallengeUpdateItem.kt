/*
 * Holds one challenge's fields as mutable properties. Every parameter has a default, so Kotlin
 * adds a no-argument constructor. Gson can then fill only the keys present in the JSON and leave
 * the rest at their defaults.
 */
package com.melranor.walkon.engine.challenge

import com.google.gson.JsonArray

/**
 * content stays a raw JsonArray, and the two view times stay null when absent.
 */
data class ChallengeUpdateItem(
    var type: Int = 0,

    var state: Int = 0,

    var challengeId: String = "",

    var groupId: String = "",

    var sponsorId: String = "",

    var name: String = "",

    var goal: Long = 0,

    var usedPoints: Int = 0,

    var step: Long = 0,

    var todayStep: Int = 0,

    var scratchCount: Int = 0,

    var startTime: Long = 0,

    var endTime: Long = 0,

    var updateTime: Long = 0,

    var rewardType: Int = 0,

    var stepPerPoint: Int = 0,


    var stepMin: Int = 0,


    var stepMax: Int = 0,


    var progress: Long = 0,


    var content: JsonArray = JsonArray(),

    /**
     * goalStep
     */
    var stepGoal: Long = 0,

    var certCount: Int = 0,


    var viewStartTIme:Long? = null,


    var viewEndTime:Long? = null
)
