/*
 * Timeline payload for a step goal; e.g. a goal of 8000 serializes as {"c":8000}.
 */
package com.melranor.walkon.walkon_model.transitory;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class GoalData implements TimeLineItem.TimeLineItemData, Serializable {
    public int mStepCount;

    public GoalData(int stepCount) {
        mStepCount = stepCount;
    }

    @Override
    public JsonObject convertJSONObject() {
        JsonObject json = new JsonObject();

        // addProperty with an int does not throw, so the catch only guards and the built object is
        // always returned.
        try {
            json.addProperty("c", mStepCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
