// Stand-in for the Naver Maps SDK class com.naver.maps.map.util.FusedLocationSource (SDK not served here).
// On activate it hands the device's last known location (android LocationManager, when the location
// permission is granted) to the map and listens for later updates; no permission dialog is shown.
package com.naver.maps.map.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.naver.maps.map.LocationSource;

public class FusedLocationSource implements LocationSource {
    private final Activity activity;
    private final Fragment fragment;
    private final int permissionRequestCode;
    private OnLocationChangedListener listener;
    private Location lastLocation;
    private LocationManager manager;
    private final LocationListener updates = this::deliver;

    public FusedLocationSource(Activity activity, int permissionRequestCode) {
        this.activity = activity;
        this.fragment = null;
        this.permissionRequestCode = permissionRequestCode;
    }

    public FusedLocationSource(Fragment fragment, int permissionRequestCode) {
        this.activity = null;
        this.fragment = fragment;
        this.permissionRequestCode = permissionRequestCode;
    }

    private Context context() {
        if (activity != null) return activity;
        return fragment != null ? fragment.getContext() : null;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        this.listener = listener;
        Context ctx = context();
        if (ctx == null || !hasPermission(ctx)) return;
        try {
            manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) return;
            Location best = null;
            for (String p : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            if (best != null) deliver(best);
            for (String p : manager.getProviders(true)) {
                // Updates come from every enabled LocationManager provider, once a second at most,
                // and the permission request code is only compared in onRequestPermissionsResult;
                // the SDK's FusedLocationSource instead takes its locations from Google Play
                // services' fused location provider.
                manager.requestLocationUpdates(p, 1000L, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
    }

    @Override
    public void deactivate() {
        listener = null;
        if (manager != null) {
            try {
                manager.removeUpdates(updates);
            } catch (SecurityException ignored) {
            }
        }
    }

    private void deliver(Location location) {
        lastLocation = location;
        if (listener != null) listener.onLocationChanged(location);
    }

    private static boolean hasPermission(Context ctx) {
        return ctx.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public boolean isActivated() {
        return listener != null;
    }

    /** Returns true when requestCode is this source's; a granted result activates it again. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != permissionRequestCode) return false;
        if (listener != null) activate(listener);
        return true;
    }
}
