/*
 * Timeline payload for a walking segment with step count, span, last coordinates, a charm flag, a
 * type code, an optional place and an optional path. Serializing it also samples current device
 * state, battery and location provider, through the application context, so the JSON mixes
 * recorded values with conditions at send time.
 */
package com.melranor.walkon.walkon_model.transitory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.v2.utils.WalkOnDeviceUtils;
import com.melranor.walkon.v2.utils.WalkOnUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class StepData implements TimeLineItem.TimeLineItemData, Serializable {
    public int mStepCount = 0;
    public long mStartTime = 0;
    public long mEndTime = 0;
    /**
     * Sent as is_charm; false unless a caller sets it.
     */
    public boolean mIsCharm = false;

    public double mLastLattitude = 0;
    public double mLastLongitude = 0;
    /**
     * May be null; null and empty lists both leave out the pt key.
     */
    public ArrayList<Path> mPathList;

    public int mType = 0;

    public String place = "";

	@Override
    public JsonObject convertJSONObject() {
        JsonObject json = new JsonObject();

        try {
            json.addProperty("c", mStepCount);
	        json.addProperty("la", mLastLattitude);
	        json.addProperty("lo", mLastLongitude);
            json.addProperty("st", WalkOnUtils.convertMillisToSec(mStartTime));
            json.addProperty("et", WalkOnUtils.convertMillisToSec(mEndTime));
	        json.addProperty("is_charm", mIsCharm);
	        json.addProperty("t", mType);
	        // Battery and provider values are read now, when the JSON is built, not when the steps
	        // were counted, and require WalkONApplication.getContext() to return a usable context.
	        json.addProperty("is_battery_okay", WalkOnDeviceUtils.isEnoughBattery(WalkONApplication.getContext()));
	        json.addProperty("battery_charging_pct", WalkOnDeviceUtils.getBatteryChargingPct(WalkONApplication.getContext()));
	        json.addProperty("location_provider", WalkOnUtils.getLocationProviderType());

            // Empty place omits the key; a null place passes this check and is written as JSON
            // null.
            if(!"".equals(place)) {
                json.addProperty("place", place);
            }

            // Each point becomes [lat, lon], or [lat, lon, time] when its timestamp is positive;
            // e.g. (37.5, 127.0, 0) gives [37.5,127.0], so point arrays may differ in length.
            if (mPathList != null && mPathList.size() > 0) {
                JsonArray pt = new JsonArray();
                for (Path pd : mPathList) {
                    JsonArray ptItem = new JsonArray();
                    ptItem.add(pd.mLattitude);
                    ptItem.add(pd.mLongitude);
                    if(pd.mTimestamp > 0) {
                        ptItem.add(WalkOnUtils.convertMillisToSec(pd.mTimestamp));
                    }
                    pt.add(ptItem);
                }

                json.add("pt", pt);
            }
        } catch (Exception e) {
            // Any failure stops filling, and the partly built object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * One path sample; a timestamp of 0 or less marks it as having no time when serialized.
     */
    public static class Path implements Serializable {
        public double mLattitude;
        public double mLongitude;
        public long mTimestamp;

        public Path(double lat, double lon, long timestamp) {
            mLattitude = lat;
            mLongitude = lon;
            mTimestamp = timestamp;
        }
    }
}
