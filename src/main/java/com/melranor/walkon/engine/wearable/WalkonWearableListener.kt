/*
 * Receives connection, permission and step-data events from a WalkonWearableDevice. Data arrives
 * as a total for today, history as pairs of a String and a step count, an empty-history signal, or
 * slice lists.
 */
package com.melranor.walkon.engine.wearable

import com.melranor.walkon.engine.wearable.samsunghealth.StepSliceData

interface WalkonWearableListener {
    fun onConnected()
    fun onConnectionFailed(
            errorMessage: String
    )

    fun callResolution()
    fun onDisconnected()

    fun notPermissionAcquired()

    fun showPermissionAlarmDialog()
    fun stepHistory(historyData: List<Pair<String, Int>>)
    fun stepHistoryNoData()
    fun todaySteps(totalStep: Int)
    fun stepSliceData(historyData: List<StepSliceData>)
}
