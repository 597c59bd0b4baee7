/*
 * Timeline payload for a stay at one place: a time span and its coordinates, serialized as st and
 * et with la and lo only when the location qualifies.
 */
package com.melranor.walkon.walkon_model.transitory;

import com.google.gson.JsonObject;
import com.melranor.walkon.v2.utils.WalkOnUtils;

import java.io.Serializable;

public class StayData implements TimeLineItem.TimeLineItemData, Serializable {
    public long mStartTime = 0;
    public long mEndTime = 0;

    public double mLattitude;
    public double mLongitude;

    @Override
    public JsonObject convertJSONObject() {
        JsonObject json = new JsonObject();

        try {
            json.addProperty("st", WalkOnUtils.convertMillisToSec(mStartTime));
            json.addProperty("et", WalkOnUtils.convertMillisToSec(mEndTime));
            // Both coordinates must be strictly positive; e.g. a latitude of -33.9 or an unset 0
            // drops both la and lo, while the times are still sent.
            if (mLattitude > 0 && mLongitude > 0) {
                json.addProperty("la", mLattitude);
                json.addProperty("lo", mLongitude);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
