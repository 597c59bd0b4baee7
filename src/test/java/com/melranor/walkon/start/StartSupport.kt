package com.melranor.walkon.start

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/** Shared by the tests of the start and of places. */

/** Runs the main looper until done() holds (the backend answers on Volley's and OkHttp's threads). */
fun waitFor(done: () -> Boolean): Boolean {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(50)
    }
    return done()
}

/** Every text shown under root, after a layout pass at phone size. */
fun texts(root: View): List<String> {
    layOut(root)
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return out
}

fun layOut(root: View) {
    root.measure(
        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
    )
    root.layout(0, 0, 1080, 1920)
}

fun grantLocation(app: Application) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
}

/**
 * The device's fused location provider. Robolectric's device has no Google Play services, so the
 * served FusedLocationProviderClient never gets a fix; this one reports [fix] as its last location,
 * as a device with Play services does. Use with @Config(shadows = [DeviceLocation::class]).
 */
@Implements(LocationServices::class)
class DeviceLocation {
    companion object {
        @JvmField
        var fix: Location? = null

        fun at(latitude: Double, longitude: Double) {
            fix = Location("fused").apply {
                this.latitude = latitude
                this.longitude = longitude
                accuracy = 10f
                time = System.currentTimeMillis()
            }
        }

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(
                FusedLocationProviderClient::class.java.classLoader,
                arrayOf(FusedLocationProviderClient::class.java),
            ) { proxy, method, args ->
                when {
                    method.name == "getLastLocation" -> Tasks.forResult(fix)
                    method.name == "hashCode" -> System.identityHashCode(proxy)
                    method.name == "equals" -> proxy === args?.get(0)
                    method.name == "toString" -> "device fused location"
                    Task::class.java.isAssignableFrom(method.returnType) -> Tasks.forResult<Any?>(null)
                    else -> null
                }
            } as FusedLocationProviderClient
    }
}
