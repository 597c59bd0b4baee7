/*
 * Part of the backend stand-in (see BackendServer): the home tab. The timeline rows the
 * app uploads (USER_TIMELINE_UPDATE: [second, type, data]) are kept per user; the home timeline
 * (USER_TIMELINES_V2) is built per Seoul day, newest first, from those rows, the day's step total
 * (Steps), the user's community posts and the videos published for the home tab (ty 8, shown to
 * every user on the day they were published); the walk route map (USER_TIMELINES_ROUTE) returns the
 * walking rows of a time window with their points; the daily briefing (USER_TIMELINES_DAILYBRIEF)
 * sums today's and this week's steps and gives a status row for each programme the user has joined
 * (from the programme part's state). App notices (APP_NOTICE) are paged newest first.
 * Timeline row types (TimelineManager): 0/1 walk (a walk at a place carries its Behavior type 2/4 in t),
 * 2 sleep (a night, also the sleep statistics' record, which the sleep correction of StatisticsEndpoints
 * moves), 3 goal reached, 4 stay, 5 stairs. Times are Unix seconds.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class HomeEndpoints {

    static final String BLUE = "#569BF9", PURPLE = "#5C60F5", PINK = "#FF6B81", NAVY = "#4576EE";
    /** Days of the timeline sent per page. */
    static final int DAYS_PER_PAGE = 3;
    static final long DEFAULT_GOAL = 10000;

    static final class Row {
        final long t;
        final int type;
        final JsonObject data;

        Row(long t, int type, JsonObject data) {
            this.t = t;
            this.type = type;
            this.data = data;
        }
    }

    /** Uploaded timeline rows by user id, keyed by second + type so a re-upload replaces. */
    static final Map<String, Map<String, Row>> rows = new ConcurrentHashMap<>();
    /** App notices, oldest first: {title, content, timestamp}. */
    static final List<Map<String, Object>> appNotices = new CopyOnWriteArrayList<>();
    /** Home videos, oldest first: {title, v (the YouTube video id), thumb, timestamp}. */
    static final List<Map<String, Object>> videos = new CopyOnWriteArrayList<>();

    private HomeEndpoints() {
    }

    static void register(BackendServer s) {
        // A new server starts empty: these maps are static, and user ids restart with each server
        rows.clear();
        appNotices.clear();
        videos.clear();
        addAppNotice("워크온 서비스 이용 안내", "걸음 수는 앱이 실행 중일 때와 백그라운드에서 모두 기록됩니다.\n"
                + "배터리 최적화 예외로 설정하면 더 정확하게 기록됩니다.");

        s.on("POST", "/apis/v2/user/timeline/update", call -> {
            JsonElement list = call.json().get("timeline");
            if (list == null || !list.isJsonArray()) return BackendServer.fail(-1, "timeline missing");
            Map<String, Row> mine = rowsOf(call.user.id);
            for (JsonElement e : list.getAsJsonArray()) {
                if (!e.isJsonArray() || e.getAsJsonArray().size() < 2) continue;
                JsonArray r = e.getAsJsonArray();
                long t = r.get(0).getAsLong();
                int type = r.get(1).getAsInt();
                JsonObject data = r.size() > 2 && r.get(2).isJsonObject() ? r.get(2).getAsJsonObject() : new JsonObject();
                mine.put(t + "/" + type, new Row(t, type, data));
                // A walk carries its step count; it also counts towards the day's total
                if (isWalk(type) && data.has("c")) {
                    Map<String, Number> daily = Steps.daily(call.user);
                    String day = Steps.dayKey(t);
                    long walked = 0;
                    for (Row w : mine.values()) {
                        if (isWalk(w.type) && day.equals(Steps.dayKey(w.t)) && w.data.has("c")) walked += w.data.get("c").getAsLong();
                    }
                    Number stored = daily.get(day);
                    if (stored == null || stored.longValue() < walked) daily.put(day, walked);
                }
            }
            return BackendServer.ok(null);
        });
        s.on("POST", "/apis/v2/user/timeline/delete", call -> {
            String ts = call.param("timestamp");
            if (ts == null) return BackendServer.fail(-1, "timestamp missing");
            long t = Long.parseLong(ts);
            rowsOf(call.user.id).values().removeIf(r -> r.t == t);
            return BackendServer.ok(null);
        });

        s.on("POST", "/apis/v2/user/timelines/v2", call -> {
            String fromText = call.param("from");
            long from = fromText == null || fromText.isEmpty() ? now() : (long) Double.parseDouble(fromText);
            return BackendServer.ok(timeline(s, call.user, from));
        });

        s.on("POST", "/apis/v2/user/timelines/route", call -> {
            long from = (long) Double.parseDouble(orZero(call.param("from")));
            long to = (long) Double.parseDouble(orZero(call.param("to")));
            if (to <= 0) to = from;
            List<Row> walks = new ArrayList<>();
            for (Row r : rowsOf(call.user.id).values()) {
                if (!isWalk(r.type)) continue;
                long st = start(r), et = end(r);
                if (et >= from && st <= to) walks.add(r);
            }
            walks.sort((a, b) -> Long.compare(start(a), start(b)));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Row r : walks) {
                Map<String, Object> data = CommunityEndpoints.map(
                        "tags", tags(r),
                        "c", steps(r),
                        "timeText", duration(end(r) - start(r)),
                        "st", start(r),
                        "et", end(r),
                        "la", r.data.has("la") ? r.data.get("la").getAsFloat() : 0f,
                        "lo", r.data.has("lo") ? r.data.get("lo").getAsFloat() : 0f,
                        "typeText", walkTitle(r),
                        "pt", r.data.has("pt") ? r.data.get("pt") : new JsonArray());
                out.add(CommunityEndpoints.map("timestamp", r.t, "dataType", 1, "data", data));
            }
            return BackendServer.ok(CommunityEndpoints.map("timeline", out));
        });

        s.on("POST", "/apis/v2/user/timelines/dailybrief", call -> BackendServer.ok(dailyBrief(s, call.user)));

        s.on("POST", "/apis/v2/app/notice", call -> {
            int limit = CommunityEndpoints.intParam(call, "limit", 20);
            int offset = CommunityEndpoints.intParam(call, "offset", 0);
            List<Map<String, Object>> newest = new ArrayList<>(appNotices);
            Collections.reverse(newest);
            return BackendServer.ok(CommunityEndpoints.map(
                    "notices", CommunityEndpoints.page(newest, offset, limit),
                    "hasNext", newest.size() > offset + limit));
        });
    }

    /** Publishes an app notice (what the operators' console would do). */
    static void addAppNotice(String title, String content) {
        appNotices.add(CommunityEndpoints.map("title", title, "content", content, "timestamp", now()));
    }

    /** Publishes a video on the home timeline (what the operators' console would do). */
    static void addVideo(String title, String videoId, String thumb) {
        videos.add(CommunityEndpoints.map("title", title, "v", videoId, "thumb", thumb, "timestamp", now()));
    }

    static Map<String, Row> rowsOf(String userId) {
        return rows.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
    }

    static Map<String, Object> timeline(BackendServer s, BackendServer.User u, long from) {
        // Every Seoul day with something to show, at or before the cursor, newest first
        TreeSet<Long> days = new TreeSet<>(Collections.reverseOrder());
        for (Row r : rowsOf(u.id).values()) days.add(dayStart(r.t));
        for (Map.Entry<String, Number> e : Steps.daily(u).entrySet()) {
            if (e.getValue().longValue() > 0) days.add(dayStartOfKey(e.getKey()));
        }
        for (CommunityEndpoints.Post p : CommunityEndpoints.posts.values()) {
            if (u.id.equals(p.authorId)) days.add(dayStart(p.timestamp / 1_000_000));
        }
        for (Map<String, Object> v : videos) days.add(dayStart((Long) v.get("timestamp")));
        List<Map<String, Object>> timelines = new ArrayList<>();
        long oldest = dayStart(from);
        boolean more = false;
        for (long day : days) {
            if (day > from) continue;
            if (timelines.size() == DAYS_PER_PAGE) {
                more = true;
                break;
            }
            timelines.add(dayItem(s, u, day));
            oldest = day;
        }
        long next = oldest - 1;
        return CommunityEndpoints.map(
                "timelines", timelines,
                "next", CommunityEndpoints.map("day", Steps.dayKey(next), "t", next, "isEnd", more ? 0 : 1));
    }

    static Map<String, Object> dayItem(BackendServer s, BackendServer.User u, long day) {
        long dayEnd = day + 86400;
        SimpleDateFormat date = format("yyyy.MM.dd");
        SimpleDateFormat week = new SimpleDateFormat("EEEE", Locale.KOREA);
        week.setTimeZone(Steps.SEOUL);
        Map<String, Object> header = CommunityEndpoints.map(
                "date", date.format(new Date(day * 1000)),
                "dayWeek", week.format(new Date(day * 1000)));

        List<Map<String, Object>> summary = new ArrayList<>();
        Number total = Steps.daily(u).get(Steps.dayKey(day));
        long steps = total == null ? 0 : total.longValue();
        if (steps > 0) {
            long goal = goal(u);
            summary.add(CommunityEndpoints.map(
                    "title", "걸음 수",
                    "text", number(steps) + "걸음",
                    "recommendText", "목표 " + number(goal) + "걸음",
                    "color", steps >= goal ? PINK : BLUE,
                    "pickNumLeft", 0,
                    "pickNumRight", (int) Math.max(goal, steps),
                    "val", (int) steps));
        }

        List<Object[]> items = new ArrayList<>();
        for (Row r : rowsOf(u.id).values()) {
            if (r.t < day || r.t >= dayEnd) continue;
            Map<String, Object> item = rowItem(r);
            if (item != null) items.add(new Object[]{r.t, item});
        }
        for (CommunityEndpoints.Post p : CommunityEndpoints.posts.values()) {
            long t = p.timestamp / 1_000_000;
            if (!u.id.equals(p.authorId) || t < day || t >= dayEnd) continue;
            CommunityEndpoints.Comm c = CommunityEndpoints.communities.get(p.communityId);
            String name = c == null ? "커뮤니티" : c.name;
            Map<String, Object> data = CommunityEndpoints.map(
                    "text", "[" + name + "]에 글을 남겼어요.",
                    "timestamp", format("HH:mm").format(new Date(t * 1000)),
                    "action", 5,
                    "extra", CommunityEndpoints.map("v", p.communityId, "ty", 0, "from", 0, "to", 0),
                    "tags", Collections.singletonList(tag("커뮤니티", PURPLE)));
            String image = firstImage(p.content);
            if (image != null) data.put("imageUrl", image);
            items.add(new Object[]{t, CommunityEndpoints.map("t", t, "ty", image != null ? 7 : 1, "data", data,
                    "sourceId", p.communityId)});
        }
        for (Map<String, Object> v : videos) {
            long t = (Long) v.get("timestamp");
            if (t < day || t >= dayEnd) continue;
            Map<String, Object> data = CommunityEndpoints.map(
                    "text", v.get("title"), "timestamp", format("HH:mm").format(new Date(t * 1000)), "action", 0,
                    "thumb", v.get("thumb"), "v", v.get("v"));
            items.add(new Object[]{t, CommunityEndpoints.map("t", t, "ty", 8, "data", data)});
        }
        items.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] o : items) list.add(o[1]);
        return CommunityEndpoints.map("header", header, "items", list, "day", Steps.dayKey(day), "summary", summary);
    }

    /** One uploaded row as a timeline entry (ty 1: text with tags). */
    static Map<String, Object> rowItem(Row r) {
        String clock = format("HH:mm").format(new Date(start(r) * 1000));
        Map<String, Object> extra = CommunityEndpoints.map("from", start(r), "to", end(r), "ty", r.type);
        String text;
        int action = 0;
        List<Object> tags = new ArrayList<>();
        if (isWalk(r.type)) {
            text = clock + "부터 " + duration(end(r) - start(r)) + " 동안 " + number(steps(r)) + "걸음 걸었어요.";
            // With a recorded path the row opens the route map
            if (r.data.has("pt") && r.data.get("pt").isJsonArray() && r.data.getAsJsonArray("pt").size() > 0) action = 1;
            tags.addAll(tags(r));
        } else if (r.type == 2) {
            text = "수면 " + duration(end(r) - start(r));
            action = 10;
            extra.put("action", 10);
            tags.add(tag("수면", NAVY));
        } else if (r.type == 4) {
            String place = r.data.has("place") ? r.data.get("place").getAsString() : "";
            text = (place.isEmpty() ? "한 곳" : place) + "에서 " + duration(end(r) - start(r)) + " 머물렀어요.";
            tags.add(tag("머무름", PURPLE));
        } else if (r.type == 3) {
            text = "오늘의 목표 걸음을 달성했어요!";
            tags.add(tag("목표 달성", PINK));
        } else if (r.type == 5) {
            int floors = r.data.has("floor") ? r.data.get("floor").getAsInt() : r.data.has("c") ? r.data.get("c").getAsInt() : 0;
            text = "계단 " + floors + "층을 올랐어요.";
            tags.add(tag("계단", BLUE));
        } else {
            return null;
        }
        Map<String, Object> data = CommunityEndpoints.map(
                "text", text, "timestamp", clock, "action", action, "extra", extra, "tags", tags);
        return CommunityEndpoints.map("t", r.t, "ty", 1, "data", data);
    }

    static Map<String, Object> dailyBrief(BackendServer s, BackendServer.User u) {
        Map<String, Number> daily = Steps.daily(u);
        long today = dayStart(now());
        long goal = goal(u);
        long todaySteps = value(daily, today);
        // This week runs from Monday (Seoul); last week is the seven days before it
        Calendar c = Calendar.getInstance(Steps.SEOUL);
        c.setTimeInMillis(today * 1000);
        int sinceMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        long monday = today - sinceMonday * 86400L;
        long week = 0, lastWeek = 0;
        for (int i = 0; i <= sinceMonday; i++) week += value(daily, monday + i * 86400L);
        for (int i = 1; i <= 7; i++) lastWeek += value(daily, monday - i * 86400L);
        long weekAvg = week / (sinceMonday + 1);
        long lastAvg = lastWeek / 7;
        int percent = (int) Math.min(100, todaySteps * 100 / Math.max(1, goal));

        List<Map<String, Object>> brief = new ArrayList<>();
        brief.add(CommunityEndpoints.map(
                "title", "오늘 걸음",
                "main", number(todaySteps) + "걸음",
                "sub", "목표 " + number(goal) + "걸음",
                "info", todaySteps >= goal ? "오늘의 목표를 달성했어요."
                        : "목표까지 " + number(goal - todaySteps) + "걸음 남았어요. (" + percent + "%)",
                "color", todaySteps >= goal ? PINK : BLUE));
        brief.add(CommunityEndpoints.map(
                "title", "이번 주 평균",
                "main", number(weekAvg) + "걸음",
                "sub", "지난주 " + number(lastAvg) + "걸음",
                "info", weekAvg >= lastAvg ? "지난주보다 하루 평균 " + number(weekAvg - lastAvg) + "걸음 더 걸었어요."
                        : "지난주보다 하루 평균 " + number(lastAvg - weekAvg) + "걸음 덜 걸었어요.",
                "color", PURPLE));
        return CommunityEndpoints.map("dailyBrief", brief, "programUserStatus", s.programs.userStatus(u));
    }

    static boolean isWalk(int type) {
        return type == 0 || type == 1;
    }

    static long start(Row r) {
        return r.data.has("st") ? r.data.get("st").getAsLong() : r.t;
    }

    static long end(Row r) {
        return r.data.has("et") ? r.data.get("et").getAsLong() : r.t;
    }

    static long steps(Row r) {
        return r.data.has("c") ? r.data.get("c").getAsLong() : 0;
    }

    static String walkTitle(Row r) {
        int t = r.data.has("t") ? r.data.get("t").getAsInt() : r.type;
        if (t == 2 || t == 4) {
            String place = r.data.has("place") ? r.data.get("place").getAsString() : "";
            return place.isEmpty() ? "장소 걷기" : place + " 걷기";
        }
        return "걷기";
    }

    static List<Object> tags(Row r) {
        List<Object> tags = new ArrayList<>();
        tags.add(tag(walkTitle(r), BLUE));
        tags.add(tag(number(steps(r)) + "걸음", PURPLE));
        return tags;
    }

    static Map<String, Object> tag(String text, String color) {
        return CommunityEndpoints.map("text", text, "color", color, "tag", text);
    }

    static String firstImage(JsonArray content) {
        if (content == null) return null;
        for (JsonElement e : content) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            for (String key : new String[]{"image", "imagePath", "path"}) {
                if (o.has(key) && o.get(key).isJsonPrimitive()) return o.get(key).getAsString();
            }
        }
        return null;
    }

    static long goal(BackendServer.User u) {
        Object g = u.profile.get("goalStep");
        if (g == null) g = u.profile.get("goal");
        try {
            return g == null ? DEFAULT_GOAL : (long) Double.parseDouble(String.valueOf(g));
        } catch (NumberFormatException e) {
            return DEFAULT_GOAL;
        }
    }

    static long value(Map<String, Number> daily, long dayStart) {
        Number n = daily.get(Steps.dayKey(dayStart));
        return n == null ? 0 : n.longValue();
    }

    static String duration(long seconds) {
        long minutes = Math.max(0, seconds) / 60;
        if (minutes < 60) return minutes + "분";
        return (minutes / 60) + "시간" + (minutes % 60 > 0 ? " " + (minutes % 60) + "분" : "");
    }

    static String number(long n) {
        return NumberFormat.getNumberInstance(Locale.KOREA).format(n);
    }

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.KOREA);
        f.setTimeZone(Steps.SEOUL);
        return f;
    }

    static long dayStart(long epochSeconds) {
        Calendar c = Calendar.getInstance(Steps.SEOUL);
        c.setTimeInMillis(epochSeconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static long dayStartOfKey(String yyyyMMdd) {
        try {
            return format("yyyyMMdd").parse(yyyyMMdd).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    static String orZero(String v) {
        return v == null || v.isEmpty() ? "0" : v;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
