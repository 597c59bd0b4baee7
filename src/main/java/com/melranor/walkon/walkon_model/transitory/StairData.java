/*
 * Timeline payload for stair climbing: a floor count, a time span, the last known coordinates, a
 * description and a major id. It serializes every field under short keys, with times passed
 * through WalkOnUtils.convertMillisToSec.
 */
package com.melranor.walkon.walkon_model.transitory;

import com.google.gson.JsonObject;
import com.melranor.walkon.v2.utils.WalkOnUtils;

import java.io.Serializable;

public class StairData implements TimeLineItem.TimeLineItemData, Serializable {
    public int mFloorCount = 0;
    public long mStartTime = 0;
    public long mEndTime = 0;

    public double mLastLattitude = 0;
    public double mLastLongitude = 0;

		public String mDesc = "";
	public String mMajorId = "";

    @Override
    public JsonObject convertJSONObject() {
        JsonObject json = new JsonObject();

        try {
            json.addProperty("c", mFloorCount);
            json.addProperty("la", mLastLattitude);
            json.addProperty("lo", mLastLongitude);
            json.addProperty("st", WalkOnUtils.convertMillisToSec(mStartTime));
            json.addProperty("et", WalkOnUtils.convertMillisToSec(mEndTime));
					// dc and majorId are always written, as empty strings when never set; a null
					// value here becomes JSON null.
					json.addProperty("dc", mDesc);
					json.addProperty("majorId", mMajorId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
