package com.melranor.walkon.engine.location.geofences

import android.app.IntentService
import android.content.Intent
import android.text.TextUtils
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.melranor.walkon.engine.R
import com.melranor.walkon.engine.WalkonManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Geofence transition intents arrive here. Handling moves to an IO coroutine in GlobalScope, so
 * onHandleIntent returns before the event is read.
 */
class GeofenceTransitionsJobIntentService : IntentService("walkon") {

  /**
   * Gets transition details and returns them as a formatted string.
   *
   * @param geofenceTransition    The ID of the geofence transition.
   * @param triggeringGeofences   The geofence(s) triggered.
   * @return                      The transition details formatted as String.
   */
  fun getGeofenceTransitionDetails(
    geofenceTransition: Int,
    triggeringGeofences: List<Geofence>
  ): String {
    // Any type other than ENTER or EXIT gets the unknown-transition label instead of failing.
    val geofenceTransitionString = getTransitionString(geofenceTransition)

    // Get the Ids of each geofence that was triggered.
    val triggeringGeofencesIdsList = ArrayList<String>()
    for (geofence in triggeringGeofences) {
      triggeringGeofencesIdsList.add(geofence.getRequestId())
    }
    val triggeringGeofencesIdsString = TextUtils.join(", ", triggeringGeofencesIdsList)

    // Example: ENTER with request ids "a" and "b" gives "<entered label>: a, b". An empty list
    // leaves nothing after the colon.
    return geofenceTransitionString + ": " + triggeringGeofencesIdsString
  }

  /**
   * Maps geofence transition types to their human-readable equivalents.
   *
   * @param transitionType    A transition type constant defined in Geofence
   * @return                  A String indicating the type of transition
   */
  private fun getTransitionString(transitionType: Int): String {
    return when (transitionType) {
      Geofence.GEOFENCE_TRANSITION_ENTER -> getString(R.string.geofence_transition_entered)
      Geofence.GEOFENCE_TRANSITION_EXIT -> getString(R.string.geofence_transition_exited)
      else -> getString(R.string.unknown_geofence_transition)
    }
  }

  override fun onHandleIntent(intent: Intent?) {
    try {
      GlobalScope.launch(Dispatchers.IO) {

        val geofencingEvent = GeofencingEvent.fromIntent(intent ?: return@launch) ?: return@launch
        // An event carrying an error stops here, so no geofences are reported for it.
        if (geofencingEvent.hasError()) {
          geofencingEvent.errorCode.toString()
          return@launch
        }

        // Get the transition type.
        val geofenceTransition = geofencingEvent.geofenceTransition

        // Test that the reported transition was of interest.
        when (geofenceTransition) {
          // Only ENTER passes the triggering geofences on. EXIT and any other type leave the
          // delegate unchanged.
          Geofence.GEOFENCE_TRANSITION_ENTER -> {
            val triggeringGeofences = geofencingEvent.triggeringGeofences ?: return@launch
            getGeofenceTransitionDetails(
              geofenceTransition,
              triggeringGeofences
            )
            WalkonManager.detectedGeofencesDelegate.geofences = triggeringGeofences
          }
          else -> {
            getString(
              R.string.geofence_transition_invalid_type,
              geofenceTransition
            )
          }

        }
      }
    } catch (e: Exception) {
    }

  }

}
