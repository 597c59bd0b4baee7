/*
 * Holds a mode integer and a registerDate long, with no Gson annotations.
 */
package com.melranor.walkon.v2.task.data

data class StepCounterMode (

    var mode: Int = 0,

    var registerDate: Long = 0

)
