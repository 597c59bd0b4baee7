package unnamed;

import org.json.JSONObject;

/**
 * Walk records read from the watch, one JSON object per record, with the progress in percent.
 */
public interface ConfigCallback {
    void callbackUpdateWalkCount(JSONObject data, int status);

    void callbackUpdateWalkComplete(JSONObject data);
}
