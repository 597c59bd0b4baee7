/*
 * Utility methods work out a user's age from a birthday timestamp and choose the step-counting
 * mode index. The mode index is built from the saved preference, whether the device has a step
 * counter sensor, and any registered wearable, with the wearable taking priority.
 */
package com.melranor.walkon.v2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melranor.walkon.engine.wearable.WearableManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class WalkOnSettingsUtils extends WalkOnCompatUtils {
    public static int getAgeFromBirthday(final long timestamp) {
        // A zero timestamp is treated as unset and gives age 0 without reading the clock.
        if(timestamp == 0L)
            return 0;

        final Date startDate = new Date();
        startDate.setTime(timestamp);

        Calendar cStart = new GregorianCalendar();
        Calendar cEnd = new GregorianCalendar();

        cStart.setTime(startDate);
        cEnd.setTime(new Date());

        int yearDiff = 0;
        // Subtracts a year when today's day-of-year is before the birth day-of-year. For example,
        // born on day 200 of 1990 and checked on day 150 of 2024 gives 2024 - 1990 - 1 = 33.
        if (cEnd.get(Calendar.DAY_OF_YEAR) < cStart.get(Calendar.DAY_OF_YEAR)) {
            yearDiff = -1;
        }
        return cEnd.get(Calendar.YEAR) - cStart.get(Calendar.YEAR) + yearDiff;
    }

    /**
     * The step counter mode as a selection index: 0 for step counter, 1 for accelerometer, 2 to 5
     * for wearable types 1 to 4.
     */
    public static int getStepCounterMode(final Context con) {
        int selectedItemId = 0;

        String pedoMode = PrefManager.getInstance().getString("setting_pedo_mode");
        // With no saved preference, the default depends on the hardware: 0 if isStepCounterSensor
        // reports a sensor, otherwise 1.
        if(TextUtils.isEmpty(pedoMode)) {
            if (isStepCounterSensor(con)) {
                selectedItemId = 0;
            } else {
                selectedItemId = 1;
            }
        } else {
            // Any saved value other than these two strings leaves the index at 0.
            if (pedoMode.equals("step_counter")) {
                selectedItemId = 0;
            } else if (pedoMode.equals("accelerometer")) {
                selectedItemId = 1;
            }
        }

        WearableManager.Companion wearableManager = WearableManager.Companion;
        if(wearableManager.isWearableRegistered(con)) {
            // a registered wearable overrides the phone sensor mode
            int wearableType = wearableManager.getWearableType(con);
            // Wearable types outside 1 to 4 leave the phone-based index unchanged.
            switch (wearableType) {
                case 1:
                    selectedItemId = 2;
                    break;
                case 2:
                    selectedItemId = 3;
                    break;
                case 3:
                    selectedItemId = 4;
                    break;
                case 4:
                    selectedItemId = 5;
                    break;
            }
        }

        return selectedItemId;
    }
}
