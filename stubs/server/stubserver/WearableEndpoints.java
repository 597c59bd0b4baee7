/*
 * Part of the backend stand-in (see BackendServer): the wearable step source. USER_COUNTER_MODE
 * {mode, registerDate} records which step counter the user's phone now uses (WalkDataManager
 * .getStepMode: 1 or 3 Samsung Health, 2 BLE watch, 4 Google Fit, 10 phone pedometer, 11 phone
 * accelerometer) and since when (seconds). It is sent whenever a wearable is linked or unlinked.
 * The current choice lives in User.profile "counterMode" and "counterRegisterDate"; every change
 * is kept in "counterModeHistory". The wearable's daily totals (USER_STEPS_UPDATE_WEARABLE,
 * {steps: [{date, steps}]}) go to "wearableSteps" (date -> steps, a day never goes down).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class WearableEndpoints {

    /** Modes the app sends. */
    static final List<Integer> MODES = Collections.unmodifiableList(Arrays.asList(1, 2, 3, 4, 10, 11));

    private WearableEndpoints() {
    }

    static void register(BackendServer s) {
        // USER_COUNTER_MODE
        s.on("POST", "/apis/v2/user/counter/mode", call -> {
            Integer mode = toInt(call.param("mode"));
            Long registerDate = toLong(call.param("registerDate"));
            if (mode == null || !MODES.contains(mode)) return BackendServer.fail(-1, "unknown mode");
            if (registerDate == null || registerDate < 0) return BackendServer.fail(-1, "bad registerDate");
            return BackendServer.ok(setMode(call.user, mode, registerDate));
        });

        // USER_STEPS_UPDATE_WEARABLE
        s.on("POST", "/apis/v2/user/steps/update/wearable", call -> {
            JsonObject body = call.json();
            Map<String, Integer> stored = wearableSteps(call.user);
            if (body.has("steps") && body.get("steps").isJsonArray()) {
                JsonArray items = body.getAsJsonArray("steps");
                for (JsonElement e : items) {
                    if (!e.isJsonObject()) continue;
                    JsonObject item = e.getAsJsonObject();
                    if (!item.has("date") || !item.has("steps")) continue;
                    String date = item.get("date").getAsString();
                    int steps = item.get("steps").getAsInt();
                    if (steps < 0) continue;
                    synchronized (stored) {
                        Integer old = stored.get(date);
                        if (old == null || old < steps) stored.put(date, steps);
                    }
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (stored) {
                for (Map.Entry<String, Integer> e : stored.entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("date", e.getKey());
                    item.put("steps", e.getValue());
                    list.add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("steps", list);
            return BackendServer.ok(data);
        });
    }

    /** Stores the user's step source and returns it as the app's StepCounterMode {mode, registerDate}. */
    static Map<String, Object> setMode(BackendServer.User user, int mode, long registerDate) {
        Map<String, Object> current = new LinkedHashMap<>();
        current.put("mode", mode);
        current.put("registerDate", registerDate);
        synchronized (user.profile) {
            Object previous = user.profile.get("counterMode");
            user.profile.put("counterMode", mode);
            user.profile.put("counterRegisterDate", registerDate);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> history =
                    (List<Map<String, Object>>) user.profile.computeIfAbsent("counterModeHistory", k -> new ArrayList<>());
            // the app repeats the same mode on every profile refresh; only changes are kept
            if (!Integer.valueOf(mode).equals(previous) || history.isEmpty()
                    || !Long.valueOf(registerDate).equals(history.get(history.size() - 1).get("registerDate"))) {
                Map<String, Object> entry = new LinkedHashMap<>(current);
                entry.put("receivedAt", System.currentTimeMillis() / 1000);
                history.add(entry);
            }
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Integer> wearableSteps(BackendServer.User user) {
        return (Map<String, Integer>) user.profile.computeIfAbsent("wearableSteps", k -> new TreeMap<String, Integer>());
    }

    private static Integer toInt(String v) {
        if (v == null) return null;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Long toLong(String v) {
        if (v == null) return null;
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
