/*
 * Handles intents carrying activity recognition results on the IntentService worker thread. It
 * blocks that thread in runBlocking on the IO dispatcher until the shared WalkonManager delegate
 * has been updated. Any exception is caught and passed to the engine's sendException instead of
 * propagating.
 */
package com.melranor.walkon.engine.stepcounter.recognition

import android.app.IntentService
import android.content.Intent
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.melranor.walkon.engine.WalkonManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class DetectedActivitiesIntentService : IntentService("walkon") {

    override fun onHandleIntent(intent: Intent?) {
        try {
            runBlocking(Dispatchers.IO) {
                // A null intent, a missing result or a list that is not an ArrayList ends the
                // block with no update.
                val activityList = ActivityRecognitionResult.extractResult(intent ?: return@runBlocking)?.probableActivities as? ArrayList<DetectedActivity> ?: return@runBlocking
                WalkonManager.detectedActivityDelegate.detectedActivityList = activityList
            }
        } catch (exception: Exception) {
            WalkonManager.walkonEngine.sendException(exception)
        }
    }
}
