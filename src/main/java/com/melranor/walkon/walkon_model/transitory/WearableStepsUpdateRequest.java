/*
 * Authenticated request to the wearable step update endpoint. On success it ignores the parsed
 * response and only logs the current today count, which comes from the wearable when one is
 * registered.
 */
package com.melranor.walkon.walkon_model.transitory;

import android.content.Context;

import com.melranor.walkon.v2.constants.WalkOnNet;
import com.melranor.walkon.walkon_io.network.http.AuthRequest;

class WearableStepsUpdateRequest extends AuthRequest<WalkOnNet.Response.Parser.WearableSteps> {

    final WalkOnData walkOnData;

    public WearableStepsUpdateRequest(WalkOnData walkOnData, Context context, WalkOnNet.Url url) {
        super(context, url);
        this.walkOnData = walkOnData;
    }

    @Override
    public void deliverResponse(WalkOnNet.Response.Parser.WearableSteps response) {
        walkOnData.saveStepsLog(walkOnData.getTodayStepCount(), "API(user/steps/update/wearable)", 13);
    }
}
