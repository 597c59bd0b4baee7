/*
 * A Handler that ignores every message it receives.
 */
package com.melranor.walkon.v2.page.main

import android.os.Handler
import android.os.Message

class NoOpSchedulerHandler: Handler() {
    override fun handleMessage(msg: Message) {
        // do nothing
    }
}
