/*
 * Part of the backend stand-in (see BackendServer): the steps users upload, shared by every part
 * that reads them (statistics, reports, ranks). Daily totals live in User.profile "dailySteps"
 * (Map yyyyMMdd -> number, Seoul days, the store CommunityEndpoints reads); hourly rows live in
 * User.profile "hourlySteps" (Map start second -> [end second, steps]).
 * USER_STEPS_UPLOAD and USER_STEPS_UPDATE send {steps: [[startSec, endSec, steps(, diff)]...],
 * dailySteps: [[dayStartSec, total]...]}; a day's total replaces the stored one.
 * UNIFIED_STEP (v3 unified/step, the upload worker's call) sends {daySteps: [{date: yyyy-MM-dd,
 * step}...], hourSteps: [{start, end, step}...] (seconds), challenge}: each day's total replaces the
 * stored one, each hour row is kept by its start (a re-sent row replaces its count), and the day of
 * an hour row without a daily total is the sum of its hour rows; of challenge ([{challengeId, content:
 * [{walkway}, {point: [{pointId, isCompletedPoint}...]}]}...]) the points reached (a stamp tour's
 * stamps) are kept by user and challenge (completedPoints).
 * USER_APP_IOT_LOCATION_HYPHEN_PUSH {regionId}: the engine entered a location-push region; the
 * answer is that region's message (REGION_PUSHES), and each delivery is counted per user in
 * User.profile "locationPushes" (regionId -> [count, last second]); an unknown region fails.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class Steps {

    static final TimeZone SEOUL = TimeZone.getTimeZone("Asia/Seoul");

    /** Location-push messages by region id: title, txt, link, img. */
    static final Map<String, Map<String, Object>> REGION_PUSHES = new ConcurrentHashMap<>();

    static {
        regionPush("region-hangang-gate", "한강공원 입구에 도착했어요", "오늘도 강변을 따라 걸어 보세요.", "walkon://home/timeline");
        regionPush("region-seoul-forest", "서울숲에 오셨네요", "숲길 산책으로 걸음을 채워 보세요.", "walkon://home/timeline");
    }

    private Steps() {
    }

    static void regionPush(String regionId, String title, String txt, String link) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("title", title);
        m.put("txt", txt);
        m.put("link", link);
        m.put("img", "");
        REGION_PUSHES.put(regionId, m);
    }

    static void register(BackendServer s) {
        BackendServer.Handler upload = call -> {
            store(call.user, call.json());
            return BackendServer.ok(null);
        };
        s.on("POST", "/apis/v2/user/steps/upload", upload);
        s.on("POST", "/apis/v2/user/steps/update", upload);
        s.on("POST", "/apis/v2/user/app/iot/location-push", call -> {
            String regionId = call.param("regionId");
            Map<String, Object> push = regionId == null ? null : REGION_PUSHES.get(regionId);
            if (push == null) return BackendServer.fail(-1, "unknown region");
            @SuppressWarnings("unchecked")
            Map<String, long[]> sent = (Map<String, long[]>) call.user.profile.computeIfAbsent("locationPushes", k -> new ConcurrentHashMap<String, long[]>());
            long now = System.currentTimeMillis() / 1000;
            long[] count = sent.merge(regionId, new long[]{1, now}, (a, b) -> new long[]{a[0] + 1, now});
            Map<String, Object> out = new java.util.LinkedHashMap<>(push);
            out.put("pushId", regionId + "-" + count[0]);
            out.put("regionId", regionId);
            out.put("count", count[0]);
            out.put("lastTimestamp", count[1]);
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("push", out);
            return BackendServer.ok(data);
        });
        s.on("POST", "/apis/v3/unified/step", call -> {
            storeUnified(call.user, call.json());
            return BackendServer.ok(null);
        });
    }

    static void storeUnified(BackendServer.User u, JsonObject body) {
        if (body.has("hourSteps") && body.get("hourSteps").isJsonArray()) {
            Map<Long, long[]> hourly = hourly(u);
            for (JsonElement e : body.getAsJsonArray("hourSteps")) {
                JsonObject row = e.getAsJsonObject();
                if (!row.has("start") || !row.has("end") || !row.has("step")) continue;
                hourly.put(row.get("start").getAsLong(), new long[]{row.get("end").getAsLong(), row.get("step").getAsLong()});
            }
        }
        if (body.has("daySteps") && body.get("daySteps").isJsonArray()) {
            Map<String, Number> daily = daily(u);
            for (JsonElement e : body.getAsJsonArray("daySteps")) {
                JsonObject row = e.getAsJsonObject();
                if (!row.has("date") || !row.has("step")) continue;
                daily.put(row.get("date").getAsString().replace("-", ""), row.get("step").getAsLong());
            }
        }
        if (body.has("challenge") && body.get("challenge").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("challenge")) {
                JsonObject item = e.getAsJsonObject();
                if (!item.has("content") || !item.get("content").isJsonArray()) continue;
                for (JsonElement part : item.getAsJsonArray("content")) {
                    if (!part.isJsonObject() || !part.getAsJsonObject().has("point")) continue;
                    for (JsonElement p : part.getAsJsonObject().getAsJsonArray("point")) {
                        JsonObject point = p.getAsJsonObject();
                        if (point.has("isCompletedPoint") && point.get("isCompletedPoint").getAsBoolean()) {
                            completedPoints(u, item.get("challengeId").getAsString()).add(point.get("pointId").getAsString());
                        }
                    }
                }
            }
        }
    }

    /** The walkway points (a stamp tour's stamps) the user has reached in a challenge, as uploaded. */
    @SuppressWarnings("unchecked")
    static Set<String> completedPoints(BackendServer.User u, String challengeId) {
        Map<String, Set<String>> all = (Map<String, Set<String>>) u.profile.computeIfAbsent("completedPoints",
                k -> new ConcurrentHashMap<String, Set<String>>());
        return all.computeIfAbsent(challengeId, k -> ConcurrentHashMap.newKeySet());
    }

    static void store(BackendServer.User u, JsonObject body) {
        Map<Long, long[]> hourly = hourly(u);
        if (body.has("steps") && body.get("steps").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("steps")) {
                JsonArray row = e.getAsJsonArray();
                if (row.size() < 3) continue;
                hourly.put(row.get(0).getAsLong(), new long[]{row.get(1).getAsLong(), row.get(2).getAsLong()});
            }
        }
        Map<String, Number> daily = daily(u);
        if (body.has("dailySteps") && body.get("dailySteps").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("dailySteps")) {
                JsonArray row = e.getAsJsonArray();
                if (row.size() < 2) continue;
                daily.put(dayKey(row.get(0).getAsLong()), row.get(1).getAsLong());
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Number> daily(BackendServer.User u) {
        Object o = u.profile.get("dailySteps");
        if (o instanceof Map) return (Map<String, Number>) o;
        Map<String, Number> m = new ConcurrentHashMap<>();
        u.profile.put("dailySteps", m);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<Long, long[]> hourly(BackendServer.User u) {
        Object o = u.profile.get("hourlySteps");
        if (o instanceof Map) return (Map<Long, long[]>) o;
        Map<Long, long[]> m = new ConcurrentHashMap<>();
        u.profile.put("hourlySteps", m);
        return m;
    }

    /** yyyyMMdd of a Unix second, Seoul time. */
    static String dayKey(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setTimeZone(SEOUL);
        return f.format(new Date(epochSeconds * 1000));
    }

    /** Seoul midnight (Unix second) of the day holding epochSeconds. */
    static long dayStart(long epochSeconds) {
        Calendar c = Calendar.getInstance(SEOUL);
        c.setTimeInMillis(epochSeconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Steps of one Seoul day: the uploaded daily total, or else the sum of the hourly rows that
     * start in that day.
     */
    static long onDay(BackendServer.User u, long dayStartSec) {
        Number total = daily(u).get(dayKey(dayStartSec));
        if (total != null) return total.longValue();
        long end = dayStartSec + 24 * 3600;
        long sum = 0;
        for (Map.Entry<Long, long[]> e : hourly(u).entrySet()) {
            if (e.getKey() >= dayStartSec && e.getKey() < end) sum += e.getValue()[1];
        }
        return sum;
    }

    /** Steps per Seoul day from the day of from to the day of to (Unix seconds), in order. */
    static TreeMap<Long, Long> perDay(BackendServer.User u, long from, long to) {
        TreeMap<Long, Long> m = new TreeMap<>();
        Calendar c = Calendar.getInstance(SEOUL);
        c.setTimeInMillis(dayStart(from) * 1000);
        long last = dayStart(Math.max(from, to));
        while (c.getTimeInMillis() / 1000 <= last) {
            long day = c.getTimeInMillis() / 1000;
            m.put(day, onDay(u, day));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return m;
    }

    /** Minutes with hourly rows of at least 100 steps per minute (brisk walking) in [from, to). */
    static long powerWalkMinutes(BackendServer.User u, long from, long to) {
        long minutes = 0;
        for (Map.Entry<Long, long[]> e : hourly(u).entrySet()) {
            if (e.getKey() < from || e.getKey() >= to) continue;
            long len = Math.max(60, e.getValue()[0] - e.getKey());
            if (e.getValue()[1] * 60 / len >= 100) minutes += len / 60;
        }
        return minutes;
    }

    /** Minutes with any walking in hourly rows in [from, to). */
    static long walkMinutes(BackendServer.User u, long from, long to) {
        long minutes = 0;
        for (Map.Entry<Long, long[]> e : hourly(u).entrySet()) {
            if (e.getKey() < from || e.getKey() >= to || e.getValue()[1] <= 0) continue;
            minutes += Math.max(60, e.getValue()[0] - e.getKey()) / 60;
        }
        return minutes;
    }
}
