package com.melranor.walkon.walkon_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.v2.utils.WalkOnUtils;

/**
 * 자정 직전(23:44, 서울) 알람. Today's steps are synced and uploaded before the date changes, and
 * the alarm is registered again for the next day.
 */
public class DayChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof WalkONApplication)) {
            return;
        }
        WalkONApplication application = (WalkONApplication) appContext;
        try {
            if (application.getBehaviorWorker() != null) {
                application.getBehaviorWorker().syncSteps();
            }
            application.uploadWalkData(true, true, 0);
        } catch (Exception e) {
            WalkOnUtils.logException(e);
        }
        // The alarm is exact and one-shot, so the next day's alarm is set here.
        application.registerDayChangeAlarm();
    }
}
