/*
 * Timeline payload for a sleep span: start and end millis plus the last known coordinates. It
 * serializes to keys st, et, la and lo, all written even when still 0.
 */
package com.melranor.walkon.walkon_model.transitory;

import com.google.gson.JsonObject;
import com.melranor.walkon.v2.utils.WalkOnUtils;

import java.io.Serializable;

public class SleepData implements TimeLineItem.TimeLineItemData, Serializable {
    public long mStartTime = 0;
    public long mEndTime = 0;

    public double mLastLattitude = 0;
    public double mLastLongitude = 0;

    @Override
    public JsonObject convertJSONObject() {
        JsonObject json = new JsonObject();

        try {
            // Times go through WalkOnUtils.convertMillisToSec before sending; any exception in the
            // block leaves the keys added so far and still returns the object.
            json.addProperty("st", WalkOnUtils.convertMillisToSec(mStartTime));
            json.addProperty("et", WalkOnUtils.convertMillisToSec(mEndTime));
            json.addProperty("la", mLastLattitude);
            json.addProperty("lo", mLastLongitude);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
