/*
 * Reads battery state from the sticky battery-changed broadcast, fetches telephony identifiers,
 * and resolves the user's phone number. That lookup prefers the stored account number over the SIM
 * line number and formats the result to E.164.
 */
package com.melranor.walkon.v2.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class WalkOnDeviceUtils extends WalkOnCompatUtils {

    static public boolean isEnoughBattery(Context context) {
        boolean retVal = true;
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Registering a null receiver just returns the current sticky battery intent
                // without keeping a registration.
                batteryStatus = context.registerReceiver(null, ifilter, Context.RECEIVER_EXPORTED);
            } else {
                batteryStatus = context.registerReceiver(null, ifilter);
            }

            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            int id = Resources.getSystem().getIdentifier("config_lowBatteryWarningLevel", "integer", "android");
            // Compares the level with the system's low-battery warning setting. With a setting of
            // 15, a level of 15 counts as not enough.
            if (level <= Resources.getSystem().getInteger(id)) {
                retVal = false;
            }
        } catch(Exception e) {
            // Any failure leaves the result true, so battery is treated as sufficient when it
            // cannot be read.
            WalkOnUtils.logException(e);
        }
        return retVal;
    }

    public static float getBatteryChargingPct(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            batteryStatus = context.registerReceiver(null, ifilter, Context.RECEIVER_EXPORTED);
        } else {
            batteryStatus = context.registerReceiver(null, ifilter);
        }

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Divides level by scale and multiplies by 100. A level of 45 on a scale of 100 gives
        // 45.0.
        float batteryPct = (float)level / (float)scale;
        batteryPct *= 100;

        return batteryPct;
    }

    @Nullable
    static public String getDeviceId(Context context) {
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(telManager != null) {
                return telManager.getDeviceId();
            }

        } catch (SecurityException ignored) {
        }
        // Returns null when there is no telephony service or when reading the ID throws a
        // SecurityException.
        return null;
    }

    @Nullable
    private static String getOwnPhoneNumber(Context context) {
        // Device Phone Number

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telManager != null) {
            return telManager.getLine1Number();
        }
        return null;
    }

    @Nullable
    public static String getPhoneNum(Context context) {

        String phoneNum = WalkOnAccountUtils.getPhoneNo(context);

        // Falls back to the SIM's line number only when no phone number was saved with the
        // account.
        if(TextUtils.isEmpty(phoneNum)) {
            String ownPhoneNum = getOwnPhoneNumber(context);
            phoneNum = convertNormalizedPhoneNumber(ownPhoneNum);
        }

        // Formatting is skipped when neither source produced a number, and null is returned.
        if(phoneNum != null) {
            // to E 164
            phoneNum = formatPhoneNoE164(context, phoneNum);
        }

        return phoneNum;
    }
}
