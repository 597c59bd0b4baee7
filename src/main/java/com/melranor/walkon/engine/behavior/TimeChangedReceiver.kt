/*
 * On any broadcast it receives, asks the running service's step counter to register its step
 * listener again; if there is no service nothing happens, and failures are reported.
 */
package com.melranor.walkon.engine.behavior

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melranor.walkon.engine.WalkonManager

internal class TimeChangedReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            WalkonManager.walkonService?.walkonStepCounter?.registerStepListener()
        } catch (e: java.lang.Exception) {
            WalkonManager.walkonService?.sendException(e)
        }
    }
}
