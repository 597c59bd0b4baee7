package com.melranor.walkon.engine.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.melranor.walkon.engine.WalkonManager

/**
 * Fused location updates for the engine and the map screens. Every fix goes to
 * locationManager.onLocationChanged. The priority is the stored gps mode (100 high accuracy,
 * 102 balanced, 105 = the user turned background location off, so nothing is requested).
 */
class LocationHelper(private val context: Context, private val locationManager: LocationManager) {
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context.applicationContext)
    private var isRequesting = false
    private var currentPriority = 0

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            for (location in result.locations) {
                locationManager.onLocationChanged(location)
            }
        }
    }

    private fun hasPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun createRequest(priority: Int): LocationRequest {
        return LocationRequest.Builder(priority, UPDATE_INTERVAL)
            .setMinUpdateIntervalMillis(FASTEST_UPDATE_INTERVAL)
            .build()
    }

    @SuppressLint("MissingPermission")
    private fun requestUpdates(priority: Int) {
        if (!hasPermission()) return
        if (isRequesting) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        fusedLocationClient.requestLocationUpdates(createRequest(priority), locationCallback, Looper.getMainLooper())
        isRequesting = true
        currentPriority = priority
    }

    /**
     * Starts updates with the stored gps mode; does nothing when the mode is 105 or updates are
     * already running.
     */
    fun startLocationUpdates() {
        val mode = WalkonManager.getGpsMode(context)
        if (mode == Priority.PRIORITY_PASSIVE || isRequesting) return
        requestUpdates(mode)
    }

    /**
     * Restarts updates at high accuracy whatever the stored mode, for screens that need the
     * position now (challenge map, course check).
     */
    fun forceStartLocationUpdates() {
        requestUpdates(Priority.PRIORITY_HIGH_ACCURACY)
    }

    /**
     * Switches running updates to another priority, e.g. 100 inside a walkway or place. Nothing
     * starts when updates are stopped or the user turned location off.
     */
    fun changeLocationMode(priority: Int) {
        if (!isRequesting || currentPriority == priority) return
        if (WalkonManager.getGpsMode(context) == Priority.PRIORITY_PASSIVE) return
        requestUpdates(priority)
    }

    fun stopLocationUpdates() {
        if (isRequesting) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
            isRequesting = false
            currentPriority = 0
        }
    }

    /**
     * The last fix the provider knows, or null (no permission, no fix yet, or an error).
     */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(callBack: (Location?) -> Unit) {
        if (!hasPermission()) {
            callBack(null)
            return
        }
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? -> callBack(location) }
            .addOnFailureListener { callBack(null) }
    }

    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(successListener: OnSuccessListener<Location?>, failureListener: OnFailureListener) {
        if (!hasPermission()) {
            failureListener.onFailure(SecurityException("location permission not granted"))
            return
        }
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? -> successListener.onSuccess(location) }
            .addOnFailureListener(failureListener)
    }

    companion object {
        private const val UPDATE_INTERVAL = 10_000L
        private const val FASTEST_UPDATE_INTERVAL = 5_000L
    }
}
