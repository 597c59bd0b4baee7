/*
 * Part of the backend stand-in (see BackendServer): my statistics by week and month, the weekly
 * activity report and the sleep correction. Everything is computed from the steps users
 * uploaded (Steps) and the nights the phone uploaded (HomeEndpoints' timeline rows of code 2), which
 * the correction moves. from/to are Unix seconds.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class StatisticsEndpoints {

    static final int DEFAULT_GOAL = 7000;
    static final String[] WEEKDAYS = {"일", "월", "화", "수", "목", "금", "토"};

    private StatisticsEndpoints() {
    }

    static void register(BackendServer s) {
        // STAT_WEEKLYREPORT {from, to} -> {joinTime, cards}
        s.on("POST", "/apis/v2/stat/weeklyreport", call -> {
            long from = num(call.param("from")), to = num(call.param("to"));
            return BackendServer.ok(weekly(s, call.user, from, to));
        });
        // STAT_MONTHLYREPORT {from, to} -> {joinTime, cards}
        s.on("POST", "/apis/v2/stat/monthlyreport", call -> {
            long from = num(call.param("from")), to = num(call.param("to"));
            return BackendServer.ok(monthly(s, call.user, from, to));
        });
        // STAT_WEEKREPORT {from, to} -> {report: [...]}
        s.on("POST", "/apis/v2/stat/weekreport", call -> {
            long from = num(call.param("from")), to = num(call.param("to"));
            return BackendServer.ok(weekReport(s, call.user, from, to));
        });
        // USER_TIMELINES_SLEEP_UPDATE {from, to, from2, to2}: the night from..to (the phone's uploaded
        // row, or a new one) becomes from2..to2, a row kept by its end as the phone keys it
        s.on("POST", "/apis/v2/user/timelines/sleep/update", call -> {
            long from = num(call.param("from")), to = num(call.param("to"));
            long from2 = num(call.param("from2")), to2 = num(call.param("to2"));
            if (from2 <= 0 || to2 <= from2 || to2 - from2 > 24 * 3600) {
                return BackendServer.fail(1, "invalid sleep range");
            }
            Map<String, HomeEndpoints.Row> rows = HomeEndpoints.rowsOf(call.user.id);
            JsonObject night = new JsonObject();
            for (Map.Entry<String, HomeEndpoints.Row> e : rows.entrySet()) {
                HomeEndpoints.Row r = e.getValue();
                if (r.type == 2 && HomeEndpoints.start(r) == from && HomeEndpoints.end(r) == to && rows.remove(e.getKey()) != null) {
                    night = r.data;
                }
            }
            night.addProperty("st", from2);
            night.addProperty("et", to2);
            rows.put(to2 + "/2", new HomeEndpoints.Row(to2, 2, night));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("from", from2);
            data.put("to", to2);
            return BackendServer.ok(data);
        });
    }

    /** A user's nights [from, to] (seconds): the sleep rows (timeline code 2) the phone uploaded, as corrected. */
    static List<long[]> sleeps(BackendServer.User u) {
        List<long[]> l = new ArrayList<>();
        for (HomeEndpoints.Row r : HomeEndpoints.rowsOf(u.id).values()) {
            if (r.type == 2) l.add(new long[]{HomeEndpoints.start(r), HomeEndpoints.end(r)});
        }
        return l;
    }

    /** Minutes of sleep that ended on the Seoul day starting at dayStart. */
    static long sleepMinutes(BackendServer.User u, long dayStart) {
        long m = 0;
        for (long[] r : sleeps(u)) if (r[1] >= dayStart && r[1] < dayStart + 24 * 3600) m += (r[1] - r[0]) / 60;
        return m;
    }

    static long num(String v) {
        if (v == null || v.isEmpty()) return 0;
        return (long) Double.parseDouble(v);
    }

    static long joinTime(BackendServer.User u) {
        Object o = u.profile.get("signupDate");
        return o instanceof Number ? ((Number) o).longValue() : 0;
    }

    static int goal(BackendServer.User u) {
        Object o = u.profile.get("goalStep");
        return o instanceof Number && ((Number) o).intValue() > 0 ? ((Number) o).intValue() : DEFAULT_GOAL;
    }

    static String fmt(long v) {
        return new DecimalFormat("#,##0").format(v);
    }

    static String date(long sec, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.KOREA);
        f.setTimeZone(Steps.SEOUL);
        return f.format(new Date(sec * 1000));
    }

    static int weekday(long sec) {
        Calendar c = Calendar.getInstance(Steps.SEOUL);
        c.setTimeInMillis(sec * 1000);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    static long sum(Map<Long, Long> m) {
        long t = 0;
        for (long v : m.values()) t += v;
        return t;
    }

    /** Percent change from before to now, -100..100. */
    static int change(long before, long now) {
        if (before <= 0) return now > 0 ? 100 : 0;
        return (int) Math.max(-100, Math.min(100, (now - before) * 100 / before));
    }

    static Map<String, Object> info() {
        return new LinkedHashMap<>();
    }

    static Map<String, Object> text(String v, boolean bold) {
        Map<String, Object> t = info();
        t.put("v", v);
        t.put("b", bold ? 1 : 0);
        return t;
    }

    static Map<String, Object> card(int type, Map<String, Object> data) {
        Map<String, Object> c = info();
        c.put("type", type);
        c.put("data", data);
        return c;
    }

    /** avg is the average of one bar of the chart ([perBar] days: a day or a week), davg a day's. */
    static Map<String, Object> chartReport(String title, String unit, int recommend, List<Map<String, Object>> data,
                                           long total, long days, long perBar) {
        Map<String, Object> r = info();
        r.put("title", title);
        r.put("unit", unit);
        r.put("recommend", recommend);
        r.put("sum", fmt(total) + unit);
        r.put("avg", fmt(days > 0 ? total * perBar / days : 0) + unit);
        r.put("davg", fmt(days > 0 ? total / days : 0) + unit);
        r.put("data", data);
        return r;
    }

    static Map<String, Object> rate(String title, String color, long before, long now, long days, String unit) {
        Map<String, Object> r = info();
        int change = change(before, now);
        r.put("t", title);
        r.put("c", color);
        r.put("v", String.valueOf(change));
        r.put("vt", (change > 0 ? "+" : "") + change + "%");
        r.put("sum0", fmt(before) + unit);
        r.put("sum1", fmt(now) + unit);
        r.put("avg0", fmt(days > 0 ? before / days : 0) + unit);
        r.put("avg1", fmt(days > 0 ? now / days : 0) + unit);
        return r;
    }

    /** Share of users (0..100) whose steps from..to are above steps; 0 means the top. */
    static double topPercent(BackendServer s, long from, long to, long steps) {
        int users = 0, above = 0;
        for (BackendServer.User u : s.users.values()) {
            long v = sum(Steps.perDay(u, from, to));
            users++;
            if (v > steps) above++;
        }
        return users == 0 ? 0 : above * 100.0 / users;
    }

    static Map<String, Object> weekly(BackendServer s, BackendServer.User u, long from, long to) {
        TreeMap<Long, Long> days = Steps.perDay(u, from, to);
        long span = Math.max(1, days.size());
        long total = sum(days);
        // The week before: as many whole days, up to the day before this range's first day (from
        // carries the time of day the screen was opened, so from - 1 is still on that first day).
        long start = Steps.dayStart(from);
        long prevFrom = start - span * 24 * 3600, prevTo = start - 1;
        long prevTotal = sum(Steps.perDay(u, prevFrom, prevTo));
        int goal = goal(u);

        List<Map<String, Object>> stepData = new ArrayList<>(), powerData = new ArrayList<>(),
                walkData = new ArrayList<>(), sleepData = new ArrayList<>();
        long power = 0, walk = 0, sleep = 0, prevPower = Steps.powerWalkMinutes(u, prevFrom, start);
        List<Map<String, Object>> goalDays = new ArrayList<>();
        for (Map.Entry<Long, Long> e : days.entrySet()) {
            long day = e.getKey();
            String d = date(day, "yyyy-MM-dd");
            long pw = Steps.powerWalkMinutes(u, day, day + 24 * 3600);
            long wk = Steps.walkMinutes(u, day, day + 24 * 3600);
            long sl = sleepMinutes(u, day);
            power += pw;
            walk += wk;
            sleep += sl;
            stepData.add(point(d, e.getValue(), "보"));
            powerData.add(point(d, pw, "분"));
            walkData.add(point(d, wk, "분"));
            sleepData.add(point(d, sl, "분"));
            Map<String, Object> g = info();
            g.put("d", WEEKDAYS[weekday(day)]);
            g.put("v", e.getValue() >= goal ? "1" : "0");
            goalDays.add(g);
        }

        List<Map<String, Object>> cards = new ArrayList<>();
        List<Map<String, Object>> reports = new ArrayList<>();
        reports.add(chartReport("걸음 수", "보", goal, stepData, total, span, 1));
        reports.add(chartReport("파워워킹", "분", 20, powerData, power, span, 1));
        reports.add(chartReport("걷기운동", "분", 30, walkData, walk, span, 1));
        if (sleep > 0) reports.add(chartReport("수면", "분", 420, sleepData, sleep, span, 1));
        Map<String, Object> c1 = info();
        c1.put("reports", reports);
        cards.add(card(1, c1));

        Map<String, Object> c2 = info();
        List<Map<String, Object>> txt = new ArrayList<>();
        txt.add(text("이번 주에는 ", false));
        txt.add(text("총 " + fmt(total) + "보", true));
        txt.add(text("를 걸었고, 하루 평균 ", false));
        txt.add(text(fmt(total / span) + "보", true));
        txt.add(text("를 걸었습니다.", false));
        c2.put("txt", txt);
        cards.add(card(2, c2));

        int reached = 0;
        for (Map<String, Object> g : goalDays) if ("1".equals(g.get("v"))) reached++;
        Map<String, Object> c4 = info();
        c4.put("days", goalDays);
        List<Map<String, Object>> txt4 = new ArrayList<>();
        txt4.add(text("목표 " + fmt(goal) + "보를 ", false));
        txt4.add(text(reached + "일", true));
        txt4.add(text(" 달성했습니다.", false));
        c4.put("txt", txt4);
        cards.add(card(4, c4));

        if (sleep > 0) {
            Map<String, Object> c5 = info();
            long avg = sleep / span;
            c5.put("v", String.valueOf(avg));
            c5.put("vt", avg / 60 + "시간 " + avg % 60 + "분");
            c5.put("recommend", 420);
            List<Map<String, Object>> txt5 = new ArrayList<>();
            txt5.add(text("하루 평균 ", false));
            txt5.add(text(avg / 60 + "시간 " + avg % 60 + "분", true));
            txt5.add(text(" 잤습니다.", false));
            c5.put("txt", txt5);
            cards.add(card(5, c5));
        }

        Map<String, Object> c6 = info();
        List<Map<String, Object>> rates = new ArrayList<>();
        rates.add(rate("걸음 수", "#569BF9", prevTotal, total, span, "보"));
        rates.add(rate("파워워킹", "#5C60F5", prevPower, power, span, "분"));
        c6.put("rate", rates);
        List<Map<String, Object>> txt6 = new ArrayList<>();
        txt6.add(text("지난주보다 걸음 수가 ", false));
        txt6.add(text(rates.get(0).get("vt").toString(), true));
        txt6.add(text(" 변했습니다.", false));
        c6.put("txt", txt6);
        cards.add(card(6, c6));

        // Relative position among all users: 100 is the top.
        int position = (int) Math.round(100 - topPercent(s, from, to, total));
        Map<String, Object> c7 = info();
        c7.put("v", String.valueOf(position));
        List<Map<String, Object>> txt7 = new ArrayList<>();
        txt7.add(text("이번 주 걸음 수는 전체 사용자 중 ", false));
        txt7.add(text("상위 " + (100 - position) + "%", true));
        txt7.add(text("입니다.", false));
        c7.put("txt", txt7);
        cards.add(card(7, c7));

        Map<String, Object> data = info();
        data.put("joinTime", joinTime(u));
        data.put("cards", cards);
        return data;
    }

    static Map<String, Object> point(String d, long v, String unit) {
        Map<String, Object> p = info();
        p.put("d", d);
        p.put("v", String.valueOf(v));
        p.put("t", fmt(v) + unit);
        return p;
    }

    static Map<String, Object> monthly(BackendServer s, BackendServer.User u, long from, long to) {
        TreeMap<Long, Long> days = Steps.perDay(u, from, to);
        long span = Math.max(1, days.size());
        long total = sum(days);
        int goal = goal(u);
        Calendar prev = Calendar.getInstance(Steps.SEOUL);
        prev.setTimeInMillis(Steps.dayStart(from) * 1000);
        prev.add(Calendar.MONTH, -1);
        long prevTotal = sum(Steps.perDay(u, prev.getTimeInMillis() / 1000, Steps.dayStart(from) - 1));

        // Weeks of seven days from the first day of the range.
        List<Map<String, Object>> weekData = new ArrayList<>(), weeks = new ArrayList<>();
        List<Long> keys = new ArrayList<>(days.keySet());
        for (int i = 0, w = 1; i < keys.size(); i += 7, w++) {
            long wsum = 0;
            int n = 0;
            for (int j = i; j < Math.min(i + 7, keys.size()); j++, n++) wsum += days.get(keys.get(j));
            Map<String, Object> p = info();
            p.put("w", w);
            p.put("d", date(keys.get(i), "MM/dd") + "-" + date(keys.get(Math.min(i + 6, keys.size() - 1)), "MM/dd"));
            p.put("v", String.valueOf(wsum));
            p.put("t", fmt(wsum) + "보");
            weekData.add(p);
            Map<String, Object> g = info();
            g.put("w", w);
            g.put("v", n > 0 && wsum / n >= goal ? "1" : "0");
            weeks.add(g);
        }

        List<Map<String, Object>> cards = new ArrayList<>();
        List<Map<String, Object>> reports = new ArrayList<>();
        reports.add(chartReport("걸음 수", "보", goal * 7, weekData, total, span, 7));
        Map<String, Object> c1 = info();
        c1.put("reports", reports);
        cards.add(card(101, c1));

        Map<String, Object> c2 = info();
        List<Map<String, Object>> txt = new ArrayList<>();
        txt.add(text("이번 달에는 ", false));
        txt.add(text("총 " + fmt(total) + "보", true));
        txt.add(text("를 걸었고, 하루 평균 ", false));
        txt.add(text(fmt(total / span) + "보", true));
        txt.add(text("를 걸었습니다.", false));
        c2.put("txt", txt);
        cards.add(card(102, c2));

        Map<String, Object> c3 = info();
        c3.put("weeks", weeks);
        List<Map<String, Object>> txt3 = new ArrayList<>();
        txt3.add(text("하루 평균 목표 " + fmt(goal) + "보를 달성한 주를 표시했습니다.", false));
        c3.put("txt", txt3);
        cards.add(card(103, c3));

        Map<String, Object> c5 = info();
        List<Map<String, Object>> rates = new ArrayList<>();
        rates.add(rate("걸음 수", "#569BF9", prevTotal, total, span, "보"));
        c5.put("rate", rates);
        List<Map<String, Object>> txt5 = new ArrayList<>();
        txt5.add(text("지난달보다 걸음 수가 ", false));
        txt5.add(text(rates.get(0).get("vt").toString(), true));
        txt5.add(text(" 변했습니다.", false));
        c5.put("txt", txt5);
        cards.add(card(105, c5));

        Map<String, Object> data = info();
        data.put("joinTime", joinTime(u));
        data.put("cards", cards);
        return data;
    }

    static Map<String, Object> weekReport(BackendServer s, BackendServer.User u, long from, long to) {
        TreeMap<Long, Long> days = Steps.perDay(u, from, to);
        long span = Math.max(1, days.size());
        long total = sum(days);
        int goal = goal(u);
        List<Map<String, Object>> report = new ArrayList<>();

        // 1: where I stand among all users, and where the average user stands (top %)
        long userCount = 0, all = 0;
        for (BackendServer.User other : s.users.values()) {
            all += sum(Steps.perDay(other, from, to));
            userCount++;
        }
        Map<String, Object> rank = info();
        rank.put("rank", topPercent(s, from, to, total));
        rank.put("avg", topPercent(s, from, to, userCount == 0 ? 0 : all / userCount));
        Map<String, Object> r1 = info();
        r1.put("type", 1);
        r1.put("header", "이번 주 나의 걸음 순위");
        r1.put("data", rank);
        report.add(r1);

        // 2: steps per day against the goal and my daily average
        long max = 0;
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map.Entry<Long, Long> e : days.entrySet()) {
            max = Math.max(max, e.getValue());
            Map<String, Object> d = info();
            d.put("val", e.getValue());
            d.put("day", WEEKDAYS[weekday(e.getKey())]);
            d.put("dayText", date(e.getKey(), "M/d"));
            d.put("text", fmt(e.getValue()) + "보");
            d.put("color", e.getValue() >= goal ? "#569BF9" : "#BFBFBF");
            users.add(d);
        }
        Map<String, Object> pick = info();
        pick.put("pickNumLeft", 0);
        pick.put("pickNumRight", (int) Math.max(max, goal));
        pick.put("pickNumMin", (int) (total / span));
        pick.put("pickNumMax", goal);
        Map<String, Object> chart = info();
        chart.put("pick", pick);
        chart.put("user", users);
        Map<String, Object> r2 = info();
        r2.put("type", 2);
        r2.put("header", "요일별 걸음 수");
        r2.put("sub", date(from, "M/d") + " - " + date(to, "M/d"));
        r2.put("subPrev", "지난주");
        r2.put("subNext", "다음주");
        r2.put("data", chart);
        report.add(r2);

        // 0: tags describing the week
        List<Map<String, Object>> tags = new ArrayList<>();
        int reached = 0;
        for (long v : days.values()) if (v >= goal) reached++;
        if (reached == days.size() && reached > 0) tags.add(tag("#매일목표달성", "#569BF9"));
        else if (reached > 0) tags.add(tag("#목표달성 " + reached + "일", "#569BF9"));
        if (total / span >= 10000) tags.add(tag("#만보걷기", "#5C60F5"));
        if (Steps.powerWalkMinutes(u, from, to + 1) >= 150) tags.add(tag("#파워워커", "#FF6B81"));
        Map<String, Object> tagData = info();
        tagData.put("tags", tags);
        Map<String, Object> r0 = info();
        r0.put("type", 0);
        r0.put("header", "이번 주 나의 태그");
        r0.put("data", tagData);
        report.add(r0);

        Map<String, Object> data = info();
        data.put("report", report);
        return data;
    }

    static Map<String, Object> tag(String tag, String color) {
        Map<String, Object> t = info();
        t.put("tag", tag);
        t.put("color", color);
        t.put("text", tag);
        return t;
    }
}
