/*
 * Small device queries: formatting a phone number for the current network country, checking for
 * hardware step counter and detector sensors, and testing whether any network is connected.
 */
package com.melranor.walkon.v2.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

public class WalkOnCompatUtils extends WalkOnUtils {

    @Nullable
    static public String formatPhoneNo(Context context, String phoneNo) {
        TelephonyManager teleMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryISO = teleMgr.getNetworkCountryIso();

        // Uses the country of the current mobile network as the default region.
        // PhoneNumberUtils.formatNumber returns null when it cannot format the number.
        return PhoneNumberUtils.formatNumber(phoneNo, countryISO);
    }
    
    static public boolean isStepCounterSensor(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        // Both the step counter and the step detector features must be present.
        return (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR));
    }

    static public boolean isOnline(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (connMgr == null) {
            return false;
        }

        // Returns true on the first network reporting connected. An empty network list yields
        // false.
        final Network[] networks = connMgr.getAllNetworks();
        for (final Network network : networks) {
            final NetworkInfo info = connMgr.getNetworkInfo(network);
            if (info != null && info.isConnected()) {
                connected = true;
                break;
            }
        }
        return connected;
    }

}
