/*
 * Authenticated request to the steps upload endpoint. On success it resets the wearable update
 * counter and stores the given start time as the last uploaded slice start. It then marks the
 * current today total as server-synced in the shared WalkOnData and in PrefManager, and logs the
 * count.
 */
package com.melranor.walkon.walkon_model.transitory;

import android.content.Context;

import com.melranor.walkon.v2.constants.WalkOnNet;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.walkon_io.network.http.AuthRequest;

class StepsUploadRequest extends AuthRequest<Object> {

    final WalkOnData walkOnData;
    final long lastUpdateSt;

    public StepsUploadRequest(WalkOnData walkOnData, Context context, WalkOnNet.Url url, long lastUpdateSt) {
        super(context, url);
        this.walkOnData = walkOnData;
        this.lastUpdateSt = lastUpdateSt;
    }

    @Override
    public void deliverResponse(Object response) {
        PrefManager.getInstance().putInt("wearable_update_count", 0);
        PrefManager.getInstance().putLong("last_server_update_step_st", lastUpdateSt);
        // This goes through the static accessors, so the in-memory sync marker and the value
        // stored on the next line match.
        WalkOnData.setTodayLastServerUpdateStep(walkOnData, WalkOnData.getTodayStep(walkOnData));
        PrefManager.getInstance().putInt("pedometer_step_last_server_update_count", WalkOnData.getTodayLastServerUpdateStep(walkOnData));
        walkOnData.saveStepsLog(walkOnData.getTodayStepCount(), "API(user/steps/upload)", 13);
    }

}
