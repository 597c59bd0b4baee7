/*
 * A Handler that records device-id registration as done when it receives message code 0.
 */
package com.melranor.walkon.v2.page.main

import android.os.Handler
import android.os.Message
import com.melranor.walkon.v2.utils.PrefManager

class RegisterDeviceHandler : Handler() {
    override fun handleMessage(msg: Message) {
        when(msg.what) {
            // Any other what value is ignored, so the preference is only ever set to true here,
            // never reset.
            0 -> {
                PrefManager.getInstance().putBoolean("initialized_register_device_id", true)
            }
        }
    }
}
