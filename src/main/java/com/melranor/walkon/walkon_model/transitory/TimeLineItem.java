/*
 * Wraps one timeline entry as a timestamp, an integer type code and a payload that turns itself
 * into JSON through TimeLineItemData. The step, stair, stay, sleep and goal data classes implement
 * that payload, and all values are fixed at construction and only read afterward.
 */
package com.melranor.walkon.walkon_model.transitory;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class TimeLineItem implements Serializable {
    /**
     * Each implementation shown builds and returns a new JsonObject on every call.
     */
    public interface TimeLineItemData {
        public JsonObject convertJSONObject();
    }

    private long timestamp;
    private int type;
    private TimeLineItemData data;

    public TimeLineItem(long timestamp, int type, TimeLineItemData data){
        this.timestamp = timestamp;
        this.type = type;
        this.data = data;
    }

    public TimeLineItemData getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }
}
