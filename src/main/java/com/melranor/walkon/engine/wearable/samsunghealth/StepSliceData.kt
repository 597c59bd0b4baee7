/*
 * Holds one step-count slice: its index, time, step total and date text.
 */
package com.melranor.walkon.engine.wearable.samsunghealth

data class StepSliceData(var index: Int = 0 ,var time : Long = 0, var steps : Int = 0, var dateTime : String = "")
