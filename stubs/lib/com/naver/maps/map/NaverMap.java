// Stand-in for the Naver Maps SDK class com.naver.maps.map.NaverMap (SDK not served here). Nothing is
// rendered: the object keeps the camera, the attached overlays, the location source and the listeners,
// and fires the camera/location listeners when the camera moves or the source reports.
//
// The app was written against a shrunk build, so the minified names it calls are kept next to the
// public ones: nested listener types e f g h i n and methods B0 C0 e0 I0 J0 K0 L0 M0 k l m n o p f0 g0
// h0 i0 j0 k0.
package com.naver.maps.map;

import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.LocationOverlay;
import com.naver.maps.map.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NaverMap {
    public static final double MINIMUM_ZOOM = 0;
    public static final double MAXIMUM_ZOOM = 21;
    /** Seoul City Hall at zoom 14, the SDK's initial camera. */
    public static final CameraPosition DEFAULT_CAMERA_POSITION =
            new CameraPosition(new LatLng(37.5666102, 126.9783881), 14);

    // ---- listener types ----

    /** Map tap at a screen point and coordinate. */
    public interface OnMapClickListener {
        void onMapClick(PointF point, LatLng coord);
    }

    /** Minified OnCameraChangeListener: reason (CameraUpdate.REASON_*) and whether animated. */
    public interface e {
        void onCameraChange(int reason, boolean animated);
    }

    /** Minified OnCameraIdleListener. */
    public interface f {
        void onCameraIdle();
    }

    /** Minified listener for a map object (indoor selection) event; the parameter type is the app's unnamed.MapObject. */
    public interface g {
        void a(unnamed.MapObject object);
    }

    /** Minified OnOptionChangeListener. */
    public interface h {
        void onOptionChange();
    }

    /** Minified OnLocationChangeListener. */
    public interface i {
        void onLocationChange(Location location);
    }

    /** Minified OnLoadListener. */
    public interface n {
        void onLoad();
    }

    /** Long press at a point (set with I0). */
    public interface OnMapLongClickListener {
        void onMapLongClick(PointF point, LatLng coord);
    }

    /** Double tap at a point (set with K0). */
    public interface OnMapDoubleTapListener {
        void onMapDoubleTap(PointF point, LatLng coord);
    }

    /** Press at a point; true consumes it (set with J0). */
    public interface OnMapPressListener {
        boolean onMapPress(PointF point, LatLng coord);
    }

    /** Touch at a point; true consumes it (set with L0). */
    public interface OnMapTouchListener {
        boolean onMapTouch(PointF point, LatLng coord);
    }

    /** Symbol tap; true consumes it (set with M0). */
    public interface OnSymbolClickListener {
        boolean onSymbolClick(Symbol symbol);
    }

    // ---- state ----

    private CameraPosition cameraPosition = DEFAULT_CAMERA_POSITION;
    private double minZoom = MINIMUM_ZOOM;
    private double maxZoom = MAXIMUM_ZOOM;
    private int width = 1080;
    private int height = 1920;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationOverlay locationOverlay = new LocationOverlay();
    private final List<Overlay> overlays = new ArrayList<>();
    private LocationSource locationSource;
    private boolean sourceActive;
    private LocationTrackingMode locationTrackingMode = LocationTrackingMode.None;
    private Location lastLocation;

    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMapDoubleTapListener onMapDoubleTapListener;
    private OnMapPressListener onMapPressListener;
    private OnMapTouchListener onMapTouchListener;
    private OnSymbolClickListener onSymbolClickListener;
    private final List<e> cameraChangeListeners = new CopyOnWriteArrayList<>();
    private final List<f> cameraIdleListeners = new CopyOnWriteArrayList<>();
    private final List<g> objectListeners = new CopyOnWriteArrayList<>();
    private final List<h> optionChangeListeners = new CopyOnWriteArrayList<>();
    private final List<i> locationChangeListeners = new CopyOnWriteArrayList<>();
    private final List<n> loadListeners = new CopyOnWriteArrayList<>();

    /** Made by MapView (or by the map-compose stand-in); a map with no view uses a 1080x1920 viewport. */
    public NaverMap() {
        locationOverlay.setMap(this);
        locationOverlay.setVisible(false);
    }

    void setViewportSize(int w, int h) {
        if (w > 0 && h > 0) {
            width = w;
            height = h;
        }
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        moveCamera(CameraUpdate.toCameraPosition(position));
    }

    /** Applies the update at once, then calls the camera-change and camera-idle listeners. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition, width, height, minZoom, maxZoom);
        boolean animated = update.animation != CameraAnimation.None;
        for (e l : cameraChangeListeners) l.onCameraChange(update.reason, animated);
        for (f l : cameraIdleListeners) l.onCameraIdle();
    }

    /** Minified moveCamera. */
    public void e0(CameraUpdate update) {
        moveCamera(update);
    }

    public void cancelTransitions() {
    }

    public double getMinZoom() { return minZoom; }
    public void setMinZoom(double v) { minZoom = v; }
    public double getMaxZoom() { return maxZoom; }
    public void setMaxZoom(double v) { maxZoom = v; }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LocationOverlay getLocationOverlay() {
        return locationOverlay;
    }

    /** Stand-in only: the overlays whose map is this one, in the order they were attached. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    // ---- location ----

    public LocationSource getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(LocationSource source) {
        if (source == locationSource) return;
        stopSource();
        locationSource = source;
        updateSource();
    }

    /** Minified setLocationSource. */
    public void B0(LocationSource source) {
        setLocationSource(source);
    }

    public LocationTrackingMode getLocationTrackingMode() {
        return locationTrackingMode;
    }

    public void setLocationTrackingMode(LocationTrackingMode mode) {
        locationTrackingMode = mode == null ? LocationTrackingMode.None : mode;
        updateSource();
        if (lastLocation != null) followLocation(lastLocation);
    }

    /** Minified setLocationTrackingMode. */
    public void C0(LocationTrackingMode mode) {
        setLocationTrackingMode(mode);
    }

    private void updateSource() {
        if (locationSource == null) return;
        if (locationTrackingMode == LocationTrackingMode.None) {
            stopSource();
            locationOverlay.setVisible(false);
        } else if (!sourceActive) {
            sourceActive = true;
            locationSource.activate(this::onSourceLocation);
        }
    }

    private void stopSource() {
        if (locationSource != null && sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    private void onSourceLocation(Location location) {
        if (location == null || !sourceActive) return;
        lastLocation = location;
        locationOverlay.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        locationOverlay.setVisible(true);
        followLocation(location);
        for (i l : locationChangeListeners) l.onLocationChange(location);
    }

    private void followLocation(Location location) {
        if (locationTrackingMode == LocationTrackingMode.Follow || locationTrackingMode == LocationTrackingMode.Face) {
            moveCamera(CameraUpdate.scrollTo(new LatLng(location.getLatitude(), location.getLongitude()))
                    .reason(CameraUpdate.REASON_LOCATION));
        }
    }

    // ---- click listeners ----

    public OnMapClickListener getOnMapClickListener() { return onMapClickListener; }
    public void setOnMapClickListener(OnMapClickListener l) { onMapClickListener = l; }

    public void I0(OnMapLongClickListener l) { onMapLongClickListener = l; }
    public OnMapLongClickListener getOnMapLongClickListener() { return onMapLongClickListener; }
    public void K0(OnMapDoubleTapListener l) { onMapDoubleTapListener = l; }
    public OnMapDoubleTapListener getOnMapDoubleTapListener() { return onMapDoubleTapListener; }
    public void J0(OnMapPressListener l) { onMapPressListener = l; }
    public OnMapPressListener getOnMapPressListener() { return onMapPressListener; }
    public void L0(OnMapTouchListener l) { onMapTouchListener = l; }
    public OnMapTouchListener getOnMapTouchListener() { return onMapTouchListener; }
    public void M0(OnSymbolClickListener l) { onSymbolClickListener = l; }
    public OnSymbolClickListener getOnSymbolClickListener() { return onSymbolClickListener; }

    // ---- listener lists (public names and minified add/remove pairs) ----

    public void addOnCameraChangeListener(e l) { cameraChangeListeners.add(l); }
    public void removeOnCameraChangeListener(e l) { cameraChangeListeners.remove(l); }
    public void k(e l) { addOnCameraChangeListener(l); }
    public void f0(e l) { removeOnCameraChangeListener(l); }

    public void addOnCameraIdleListener(f l) { cameraIdleListeners.add(l); }
    public void removeOnCameraIdleListener(f l) { cameraIdleListeners.remove(l); }
    public void l(f l) { addOnCameraIdleListener(l); }
    public void g0(f l) { removeOnCameraIdleListener(l); }

    public void m(g l) { objectListeners.add(l); }
    public void h0(g l) { objectListeners.remove(l); }

    public void addOnOptionChangeListener(h l) { optionChangeListeners.add(l); }
    public void removeOnOptionChangeListener(h l) { optionChangeListeners.remove(l); }
    public void n(h l) { addOnOptionChangeListener(l); }
    public void i0(h l) { removeOnOptionChangeListener(l); }

    public void addOnLocationChangeListener(i l) { locationChangeListeners.add(l); }
    public void removeOnLocationChangeListener(i l) { locationChangeListeners.remove(l); }
    public void o(i l) { addOnLocationChangeListener(l); }
    public void j0(i l) { removeOnLocationChangeListener(l); }

    public void addOnLoadListener(n l) {
        loadListeners.add(l);
        // The stand-in has nothing to load, so a load listener hears "loaded" right away (posted).
        post(() -> { if (loadListeners.contains(l)) l.onLoad(); });
    }
    public void removeOnLoadListener(n l) { loadListeners.remove(l); }
    public void p(n l) { addOnLoadListener(l); }
    public void k0(n l) { removeOnLoadListener(l); }

    private static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) r.run();
        else new Handler(main).post(r);
    }
}
