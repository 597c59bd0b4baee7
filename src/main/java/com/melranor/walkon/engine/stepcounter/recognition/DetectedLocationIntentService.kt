/*
 * Handles location update intents on the IntentService worker thread and copies the last location
 * of each result into the shared WalkonManager delegate. Intents that are null or carry no
 * LocationResult, and results without a last location, leave the delegate unchanged. Exceptions go
 * to the engine's sendException.
 */
package com.melranor.walkon.engine.stepcounter.recognition

import android.app.IntentService
import android.content.Intent
import com.google.android.gms.location.LocationResult
import com.melranor.walkon.engine.WalkonManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class DetectedLocationIntentService : IntentService("walkon") {

    override fun onHandleIntent(intent: Intent?) {
        try {
            runBlocking(Dispatchers.IO) {
                if (intent != null && LocationResult.hasResult(intent)) {
                    val location = LocationResult.extractResult(intent)?.lastLocation
                    location?.let {
                        WalkonManager.detectedLocationsDelegate.location = it
                    }
                }
            }
        } catch (exception: Exception) {
            WalkonManager.walkonEngine.sendException(exception)
        }
    }
}
