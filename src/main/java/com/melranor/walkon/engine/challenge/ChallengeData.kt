/*
 * One day's challenge record with step, point and completion values.
 */
package com.melranor.walkon.engine.challenge

import com.google.gson.annotations.Expose

data class ChallengeData(@Expose val date: String,
                         @Expose var step: Int = 0,
                         var point: Int = 0,
                         @Expose var isComplete: Boolean = false,
                         var completeTime: Long = 0
)
