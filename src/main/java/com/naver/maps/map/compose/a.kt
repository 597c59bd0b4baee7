/*
 * Ties one NaverMap to a camera state and a set of click callbacks. The constructor passes the map
 * to the camera state's h. register attaches listeners that forward map events to the current
 * MapClickListeners and camera state, and unregister detaches the stored listeners and passes null
 * to h. Every forwarding function reads the binding's fields when the event fires, so assigning
 * new clickListeners or a new cameraPositionState takes effect without calling register again.
 */
package com.naver.maps.map.compose

import android.graphics.PointF
import android.location.Location
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.NaverMap
import com.naver.maps.map.Symbol
import unnamed.MapBinding
import unnamed.MapObject

/**
 * A currently attached [NaverMap] and the listener bindings to it.
 */
internal class a(
    val map: NaverMap,
    cameraPositionState: CameraPositionState,
    clickListeners: MapClickListeners,
    density: Density,
    layoutDirection: LayoutDirection,
) : MapBinding {
    var clickListeners: MapClickListeners = clickListeners
    var density: Density = density
    var layoutDirection: LayoutDirection = layoutDirection

    var cameraPositionState: CameraPositionState = cameraPositionState
        set(value) {
            // An equal state returns early so the same object isn't given null and then the map
            // again. Otherwise the old state is handed null before the new one is handed the map.
            if (value == field) return
            field.h(null)
            field = value
            value.h(map)
        }

    /**
     * The listeners are kept in fields so that unregister hands the map the same instances that
     * register gave it.
     */
    private val cameraIdleListener = NaverMap.f {
        notifyCameraIdle(this)
    }

    /**
     * Reads this.cameraPositionState when the event fires, so a state assigned through the setter
     * receives later updates.
     */
    private val cameraChangeListener = NaverMap.e { reason, animated ->
        onCameraChanged(this.cameraPositionState, this, reason, animated)
    }

    private val mapTapListener = NaverMap.h {
        notifyMapTap(this)
    }

    private val locationListener = NaverMap.i {
        notifyLocationChange(this, it)
    }

    private val mapLoadedListener = NaverMap.n {
        notifyMapLoaded(this)
    }

    private val objectClickListener = NaverMap.g {
        notifyObjectClick(this, it)
    }

    /**
     * A property initializer doesn't run its setter, so the first state is handed the map here
     * instead.
     */
    init {
        cameraPositionState.h(map)
    }

    /**
     * The callbacks for symbol clicks, presses and touches pass the Boolean returned by the user
     * callback back to the map.
     */
    override fun register() {
        map.I0 { point, coord -> notifyMapLongClick(this, point, coord) }
        map.K0 { point, coord -> notifyMapDoubleTap(this, point, coord) }
        map.J0 { point, coord -> notifyMapPressed(this, point, coord) }
        map.L0 { point, coord -> notifyMapTouched(this, point, coord) }
        map.M0 { notifySymbolClick(this, it) }

        map.n(mapTapListener)
        map.l(cameraIdleListener)
        map.k(cameraChangeListener)
        map.o(locationListener)
        map.p(mapLoadedListener)
        map.m(objectClickListener)
    }

    override fun unregister() {
        map.i0(mapTapListener)
        map.g0(cameraIdleListener)
        map.f0(cameraChangeListener)
        map.j0(locationListener)
        map.k0(mapLoadedListener)
        map.h0(objectClickListener)

        cameraPositionState.h(null)
    }

    /**
     * Unlike unregister, this leaves the map listeners in place and only hands null to the camera
     * state.
     */
    override fun dispose() {
        cameraPositionState.h(null)
    }

    companion object {

        private fun notifyMapLoaded(binder: a) {
            binder.clickListeners.h().invoke()
        }
        private fun onCameraChanged(
            cameraPositionState: CameraPositionState,
            binder: a,
            reason: Int,
            animated: Boolean
        ) {
            // A change event passes true to i and the following idle passes false. Both then give
            // l the map's live cameraPosition. For example, a move calls f(reason), i(true),
            // l(pos), and the idle after it calls i(false), l(final pos).
            val cameraUpdateReason = CameraUpdateReason.b.a(reason)
            cameraPositionState.f(cameraUpdateReason)
            cameraPositionState.i(true)
            val cp = binder.map.cameraPosition
            cameraPositionState.l(cp)
        }

        private fun notifyCameraIdle(binder: a) {
            binder.cameraPositionState.i(false)
            binder.cameraPositionState.l(binder.map.cameraPosition)
        }

        private fun notifyObjectClick(binder: a, feature: MapObject) {
            binder.clickListeners.a().invoke(feature)
        }

        private fun notifyMapTap(binder: a) {
            binder.clickListeners.e().invoke()
        }

        private fun notifyLocationChange(binder: a, it: Location) {
            binder.clickListeners.b().invoke(it)
        }

        private fun notifySymbolClick(binder: a, it: Symbol): Boolean {
            return binder.clickListeners.i().invoke(it)
        }

        private fun notifyMapLongClick(binder: a, point: PointF, coord: LatLng) {
            binder.clickListeners.c().invoke(point, coord)
        }

        private fun notifyMapDoubleTap(binder: a, point: PointF, coord: LatLng) {
            binder.clickListeners.f().invoke(point, coord)
        }

        private fun notifyMapPressed(binder: a, point: PointF, coord: LatLng): Boolean {
            return binder.clickListeners.d().invoke(point, coord)
        }

        private fun notifyMapTouched(binder: a, point: PointF, coord: LatLng): Boolean {
            return binder.clickListeners.g().invoke(point, coord)
        }
    }
}
