/*
 * Mutable holder for one step-count challenge's progress values and display text, filled in by
 * callers; the challenge id feeds only hashCode and toString.
 */
package com.melranor.walkon.v2.page.challenge

class StepProgress(private val challengeId: String) {

    var status = 0
    var mainProgress: Long = 0
    var pointProgress = 0
    var supplementaryProgress = 0
    var challengeType: Int = 1
    var progressText: String = ""
    var percentProgress = 0.0

    override fun equals(other: Any?) = false
    override fun hashCode() = challengeId.hashCode()
    override fun toString() = "StepProgress(challengeId=$challengeId)"
}
