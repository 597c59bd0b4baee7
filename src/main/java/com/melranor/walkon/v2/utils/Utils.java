/*
 * Static helpers used across the app: locale-aware number formatting, a fixed fallback location,
 * connectivity checks, opening the app's store listing, reading a file into bytes, phone-number
 * cleanup and step-sensor detection. The store helpers take the package name from the
 * application-wide context returned by WalkONApplication.getContext(), and validateTime reaches
 * the application's behavior worker through that same context, so the application object must
 * exist before they are called. Each formatting call builds its own DecimalFormat.
 */
package com.melranor.walkon.v2.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.melranor.walkon.WalkONApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class Utils {

    private static final String CAPTURE_DIR = Environment.getExternalStorageDirectory().toString() + "/walkon";
    private static final String CAPTURE_NAME = Environment.getExternalStorageDirectory().toString() + "tmp_capture.jpg";
    private static final String CAPTURE_PATH = Environment.getExternalStorageDirectory().toString() + "//walkon//tmp_capture.jpg";
    private static final String CAPTURE_STREAM_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "walkon" + File.separator + "tmp_capture.jpg";

    /**
     * Returns a new Location on each call, with provider name "wz_default" and fixed coordinates,
     * so callers may modify it freely.
     */
    public static Location getDefaultLocation(){
        Location locDefault = new Location("wz_default");
        locDefault.setLatitude(37.497869);
        locDefault.setLongitude(127.027605);

        return locDefault;
    }

    public static String getFormattedValue(int value) {

        // A DecimalFormat built from a pattern uses the default locale's separators; with this
        // pattern 1234567 gives "1,234,567".
        DecimalFormat format = new DecimalFormat("###,###,###");
        return format.format(value);
    }

    public static String getFormattedValue(long value) {

        // A long has no fraction, so the optional decimal digit never appears and 1234567L also
        // gives "1,234,567".
        DecimalFormat format = new DecimalFormat("###,###,###.#");
        return format.format(value);
    }

    public static String getFormattedValue(double value) {

        // Groups thousands and keeps at most one decimal, e.g. 1234.56 becomes "1,234.6".
        DecimalFormat format = new DecimalFormat("###,###,###.#");
        return format.format(value);
    }

    public static void callMarketIntent(Activity activity){
        String appPackageName = WalkONApplication.getContext().getPackageName();

        try {
            // The market: scheme opens the store app directly; if no activity can handle it,
            // startActivity throws ActivityNotFoundException and the web listing from
            // generateDownLoadLink is opened instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(generateDownLoadLink()));
            activity.startActivity(intent);
        }
    }

    public static void sendGaScreenView(String screenName) {
    }

    public static boolean isOnline(Context context) {

        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        // Before Android R, any network reporting isConnected counts as online; from R on, only
        // the active network is checked, and it must be both validated and internet-capable, so a
        // connected network whose connectivity was not validated reads as offline.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
        } else {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                    (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        }
        return false;
    }

    public static void validateTime(Context context) {
        // Asks the application's behavior worker to refresh challenges with the argument 500L; any
        // exception, including a failed cast of the application context, is discarded so callers
        // never see it.
        try {
            ((WalkONApplication) WalkONApplication.getContext()).getBehaviorWorker().challengeRefresh(500L);
        } catch (Exception e) {}
    }

    public static String generateDownLoadLink() {

        return "https://play.google.com/store/apps/details?id=" + WalkONApplication.getContext().getPackageName();
    }

    public static class ByteConverter {
        public static byte[] file2bytes (File file) {
            int size = (int) file.length();

            byte[] bytes = new byte[size];
            try {

                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));

                buf.read(bytes, 0, bytes.length);

                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException while opening, reading or closing yields null instead of an
                // array, so callers must check for it.
                bytes = null;
            }
            return bytes;
        }
    }

    public static String convertNormalizedPhoneNumber(String rawPhoneNumber) {
        if (rawPhoneNumber == null) {
            return null;
        }
        // Removes every character except digits, '+', '*' and '#', e.g. "+82 (10) 123-4567"
        // becomes "+82101234567"; input made only of other symbols yields an empty string.
        return rawPhoneNumber.replaceAll("[^\\+\\*\\#0-9]", "");
    }

    public static boolean isStepCounterSensor(PackageManager packageManager){

        boolean hasStepCounter = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
        boolean hasStepDetector = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);


        // Both the step counter and the step detector features must be reported; a device with
        // only one of them gives false.
        return hasStepCounter && hasStepDetector;
    }


}
