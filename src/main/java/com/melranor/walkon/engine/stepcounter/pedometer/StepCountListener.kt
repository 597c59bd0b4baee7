/*
 * Single-method callback for reporting a counted step, carrying no step value.
 */
package com.melranor.walkon.engine.stepcounter.pedometer

interface StepCountListener {
    fun countStep()
}
