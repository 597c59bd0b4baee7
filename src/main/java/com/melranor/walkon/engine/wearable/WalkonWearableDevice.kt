/*
 * Defines the contract for a wearable step source: set up with a Context, register listeners,
 * connect, then request data. Every request returns Unit, so results come back through
 * WalkonWearableListener callbacks.
 */
package com.melranor.walkon.engine.wearable

import android.content.Context

abstract class WalkonWearableDevice {
    abstract fun init(context: Context)
    abstract fun initListener(walkonWearableListener: WalkonWearableListener)
    abstract fun removeListener(walkonWearableListener: WalkonWearableListener)
    abstract fun removeAllListener()
    abstract fun connect()
    abstract fun disconnect()
    abstract fun getTodayTotalWalkData()
    abstract fun getWalkHistory()
}
