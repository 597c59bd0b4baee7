/*
 * Reads the SIM or network country and the device's own line number through the telephony service,
 * which it gets from the application context. When that context or service is missing, each method
 * returns a fallback value instead of throwing.
 */
package com.melranor.walkon.v2.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melranor.walkon.WalkONApplication;

import java.util.Locale;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    private static TelephonyManager getTelephonyManager() {
        Context context = WalkONApplication.getContext();
        if (context == null) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * ISO country code of the SIM (upper case, e.g. "KR"); falls back to the network and then the
     * default locale.
     */
    public static String getSimCountryISO() {
        TelephonyManager tm = getTelephonyManager();
        String iso = null;
        if (tm != null) {
            iso = tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getNetworkCountryIso();
            }
        }
        // With empty SIM and network codes, or no telephony service, the result is the default
        // locale's country, upper-cased like the others.
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso.toUpperCase(Locale.US);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOwnPhoneNumber() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            return null;
        }
        // Without the phone permission this call throws SecurityException, which is reported as
        // null, the same as a missing service.
        try {
            return tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
