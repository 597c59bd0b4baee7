/*
 * Single-method callback that receives a step count as an Int through stepChanged.
 */
package com.melranor.walkon.engine.stepcounter.pedometer

interface StepValuePassListener {
    fun stepChanged(steps: Int)
}
