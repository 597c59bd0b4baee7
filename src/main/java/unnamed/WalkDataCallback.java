package unnamed;

import org.json.JSONObject;

/**
 * Today's totals read from the watch, or the error code when the read failed.
 */
public interface WalkDataCallback {
    void callbackUpdateTotalWalkData(JSONObject data);

    void callbackUpdateTotalWalkDataFail(int errorCode);
}
