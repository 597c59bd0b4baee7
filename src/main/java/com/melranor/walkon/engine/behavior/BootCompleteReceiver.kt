/*
 * Clears the stored step_save_date to an empty string whenever a broadcast arrives, so
 * WalkonManager.getStepDate returns empty afterwards.
 */
package com.melranor.walkon.engine.behavior

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melranor.walkon.engine.utils.SharedPreferenceUtil

class BootCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        SharedPreferenceUtil.putSharedPreference(context, "step_save_date", "")
    }
}
