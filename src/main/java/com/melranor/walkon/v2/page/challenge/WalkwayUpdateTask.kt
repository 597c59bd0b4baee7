/*
 * Asks the walk engine's step counter to update the walkway, printing and swallowing any exception
 * so that a failing run does not end the timer.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.engine.WalkonManager
import java.util.TimerTask

class WalkwayUpdateTask : TimerTask() {
    @Override
    override fun run() {
        try {
            WalkonManager.getWalkonEngine().walkonStepCounter.updateWalkway()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
