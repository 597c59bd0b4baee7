/*
 * Part of the backend stand-in (see BackendServer): guided health programmes, the
 * Retrofit WalkOnApiService "program/..." paths under /apis/v2/. Programmes are listed and signed
 * up for (period, age and gender filters); missions come per week; submitted tasks, photo posts,
 * magazine reads, videos and step-based auto certificates are stored per user and counted in the
 * user's score, the score board and the ranks; rewards are claimed once when the score reaches
 * them; mission posts and notices are stored, liked, reported and commented; reports and
 * certificates list what the user did.
 *
 * Retrofit models read their fields at the top level of the body, so replies here put the fields
 * beside resultCode and resultCodeMsg (flat()). Dates are Unix seconds, except post createDate
 * (microseconds), as the app reads them. Notices written through the community notice endpoints
 * with the programme id as community id are listed with the programme's own notices.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ProgramEndpoints {

    static final long WEEK = 7L * 24 * 3600;
    /** Mission types (ProgramAssignmentItem.AssignmentType). */
    static final int VIDEO = 1, MAGAZINE = 2, SURVEY = 31, QUIZ = 32, CAMERA = 41, POST = 42, SIMPLE = 43,
            AUTO = 44, CODE = 45;
    /** Attend status (WalkOnNet...CommunityProgram.ProgramStatus). */
    static final int ACTIVE = 1, APPROVED = 3;
    /** resultCode of program/info/v2 for a programme that is gone (ApiResponseCode.ProgramCode). */
    static final int DISSOLVED = 2201;

    static final class Mission {
        String id, title, content = "", image = "", videoCode, url, code = "";
        int week, type, successCount = 1, successScore = 10, steps, certStart, certEnd = 24;
        boolean repeated;
        List<Integer> day = new ArrayList<>();
        final List<Map<String, Object>> questions = new ArrayList<>();
    }

    static final class Reward {
        String id, name, image = "/program/reward/default.png";
        int giveType = 1, stock = 100, score;
        final Set<String> claimedBy = ConcurrentHashMap.newKeySet();
    }

    static final class Magazine {
        String id, title, category, categoryTitle;
        final List<String> pages = new ArrayList<>();
    }

    static final class Done {
        final String missionId, title;
        final long time;
        final int score;

        Done(String missionId, String title, long time, int score) {
            this.missionId = missionId;
            this.title = title;
            this.time = time;
            this.score = score;
        }
    }

    static final class Attend {
        final String userId;
        final long attendAt = now();
        int status = APPROVED;
        int isPrivate;
        final List<Done> done = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> bonuses = new CopyOnWriteArrayList<>();
        final Set<String> rewards = ConcurrentHashMap.newKeySet();
        /** Bonus ids already announced through the bonus check ("possible"). */
        final Set<String> announcedBonuses = ConcurrentHashMap.newKeySet();

        Attend(String userId) {
            this.userId = userId;
        }
    }

    static final class Program {
        String id, title, image = "/program/main.png", communityId, terms = "개인정보 수집 및 이용에 동의합니다.";
        long start, end;
        int weeks, userLimit = 1000, minAge, maxAge = 200, gender = -1;
        boolean useRank = true;
        final List<String> weekTitles = new ArrayList<>();
        final List<Mission> missions = new ArrayList<>();
        final List<Reward> rewards = new ArrayList<>();
        final List<Magazine> magazines = new ArrayList<>();
        final Map<String, Attend> attends = new ConcurrentHashMap<>();
    }

    static final class Post {
        long id, createDate;
        String programId, missionId, userId, text, image;
        int weekSeq;
        boolean secret;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
        final Set<String> reports = ConcurrentHashMap.newKeySet();
        final List<Map<String, Object>> replies = new CopyOnWriteArrayList<>();
    }

    static final class Notice {
        int id;
        String programId, title, content;
        List<String> images = new ArrayList<>();
        long createTime = now();
        int viewCount;
    }

    static final class Reply {
        long id, createTime = now();
        String userId, text;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    private final BackendServer s;
    final Map<String, Program> programs = new LinkedHashMap<>();
    final Map<Long, Post> posts = new ConcurrentHashMap<>();
    final Map<Integer, Notice> notices = new ConcurrentHashMap<>();
    /** Replies under notices, by notice id (own notices and community ones). */
    final Map<String, List<Reply>> noticeReplies = new ConcurrentHashMap<>();

    private ProgramEndpoints(BackendServer s) {
        this.s = s;
        seed();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> flat(Map<String, Object> fields) {
        Map<String, Object> m = BackendServer.ok(null);
        m.remove("data");
        m.putAll(fields);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        return CommunityEndpoints.map(kv);
    }

    static String str(BackendServer.Call c, String... keys) {
        for (String k : keys) {
            String v = c.param(k);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    Program program(BackendServer.Call c) {
        String id = str(c, "program_id", "programId");
        return id == null ? null : programs.get(id);
    }

    Mission mission(String missionId) {
        if (missionId == null) return null;
        for (Program p : programs.values()) for (Mission m : p.missions) if (m.id.equals(missionId)) return m;
        return null;
    }

    Program programOf(Mission m) {
        for (Program p : programs.values()) if (p.missions.contains(m)) return p;
        return null;
    }

    static Object noProgram() {
        return BackendServer.fail(-1, "no such program");
    }

    static int currentWeek(Program p) {
        long t = now();
        if (t < p.start) return 0;
        return (int) Math.min(p.weeks, (t - p.start) / WEEK + 1);
    }

    static long weekStart(Program p, int week) {
        return week <= 0 ? p.start : p.start + (week - 1) * WEEK;
    }

    static long weekEnd(Program p, int week) {
        return week <= 0 ? p.end : Math.min(p.end, p.start + week * WEEK - 1);
    }

    static int count(Attend a, Mission m) {
        int n = 0;
        for (Done d : a.done) if (d.missionId.equals(m.id)) n++;
        return n;
    }

    static boolean doneToday(Attend a, Mission m) {
        String today = CommunityEndpoints.dayKey(now());
        for (Done d : a.done) if (d.missionId.equals(m.id) && CommunityEndpoints.dayKey(d.time).equals(today)) return true;
        return false;
    }

    static int score(Attend a) {
        int sum = 0;
        for (Done d : a.done) sum += d.score;
        for (Map<String, Object> b : a.bonuses) sum += ((Number) b.get("score")).intValue();
        return sum;
    }

    static int totalPoint(Program p) {
        int sum = 0;
        for (Mission m : p.missions) sum += m.successCount * m.successScore;
        return sum;
    }

    /** Seoul day of week, 1 = Sunday … 7 = Saturday (Calendar). */
    static int dayOfWeek(long t) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        c.setTimeInMillis(t * 1000);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** Seoul hour of day; a mission's certification hours run from certStart to before certEnd (0 and 24: all day). */
    static int hour(long t) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        c.setTimeInMillis(t * 1000);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Stores one completion of a mission when it is open (its week, its days and hours, goal not
     * reached, once a day for repeated missions); answers the AssignmentResult fields. With
     * [store] false it only checks (a photo or post mission is completed by its post upload).
     */
    Map<String, Object> complete(Program p, Attend a, Mission m, long time, boolean store) {
        if (time < weekStart(p, m.week) || time > weekEnd(p, m.week) + 1) {
            return result(2000, "미션 기간이 아닙니다.", false, 0);
        }
        if (!m.day.isEmpty() && !m.day.contains(dayOfWeek(time))) {
            return result(2000, "오늘은 인증할 수 없는 요일입니다.", false, 0);
        }
        int h = hour(time);
        if (h < m.certStart || h >= m.certEnd) return result(2000, "인증 시간이 아닙니다.", false, 0);
        if (count(a, m) >= m.successCount) return result(2001, "이미 완료한 미션입니다.", false, 0);
        if (m.repeated && doneToday(a, m)) return result(2001, "오늘은 이미 인증했습니다.", false, 0);
        if (store) a.done.add(new Done(m.id, m.title, time, m.successScore));
        return result(0, "미션을 완료했습니다.", true, m.successScore);
    }

    static Map<String, Object> result(int code, String msg, boolean success, int score) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resultCode", code);
        r.put("resultCodeMsg", msg);
        r.put("resultMsg", msg);
        r.put("success", success);
        r.put("successScore", score);
        return r;
    }

    Attend attendOf(BackendServer.Call c, Program p) {
        Attend a = p.attends.get(c.user.id);
        return a != null && a.status == APPROVED ? a : null;
    }

    // ---------------------------------------------------------------- JSON

    Map<String, Object> missionJson(Program p, Mission m, String viewer) {
        Attend a = p.attends.get(viewer);
        int done = a == null ? 0 : count(a, m);
        int cw = currentWeek(p);
        List<String> profiles = new ArrayList<>();
        for (Attend o : p.attends.values()) {
            if (profiles.size() >= 3) break;
            if (count(o, m) > 0) profiles.add(CommunityEndpoints.profile(s.users.get(o.userId)));
        }
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("programId", p.id);
        j.put("missionId", m.id);
        j.put("weekSeq", m.week);
        j.put("startDate", weekStart(p, m.week));
        j.put("endDate", weekEnd(p, m.week));
        j.put("isComplete", done >= m.successCount);
        j.put("image", m.image);
        j.put("videoCode", m.videoCode);
        j.put("url", m.url);
        j.put("successCount", m.successCount);
        j.put("userSuccessCount", done);
        j.put("title", m.title);
        j.put("type", m.type);
        j.put("progressText", done + "/" + m.successCount);
        j.put("currentWeek", m.week == cw || (m.week == 0 && now() <= p.end));
        j.put("profileList", profiles);
        j.put("noParticipants", profiles.isEmpty());
        j.put("todayCompleted", a != null && doneToday(a, m));
        j.put("day", m.day);
        j.put("certificateStartTime", m.certStart);
        j.put("certificateEndTime", m.certEnd);
        j.put("successScore", m.successScore);
        j.put("isRepeated", m.repeated ? 1 : 0);
        return j;
    }

    Map<String, Object> rewardJson(Program p, Reward r, Attend a) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("rewardId", r.id);
        j.put("giveType", r.giveType);
        j.put("rewardName", r.name);
        j.put("image", r.image);
        j.put("rewardCount", r.stock);
        j.put("userCount", r.claimedBy.size());
        j.put("score", r.score);
        j.put("goal", r.score);
        j.put("description", new ArrayList<>());
        j.put("useType", 0);
        j.put("useSubtype", 0);
        j.put("useStartTime", p.start);
        j.put("useEndTime", p.end + 4 * WEEK);
        j.put("itemAvailable", a != null && !a.rewards.contains(r.id) && score(a) >= r.score && r.stock > 0);
        j.put("rewardDrawn", a != null && a.rewards.contains(r.id));
        j.put("haveLocation", 0);
        j.put("latitude", 0.0);
        j.put("longitude", 0.0);
        j.put("address", null);
        return j;
    }

    Map<String, Object> attendInfo(Program p, Attend a) {
        boolean auto = false;
        for (Mission m : p.missions) auto |= m.type == AUTO;
        return map("attendStartDate", p.start, "attendEndDate", p.end, "programId", p.id,
                "attendStatus", a == null ? 0 : a.status, "autoCertificateYn", auto);
    }

    Map<String, Object> userReport(Program p, Attend a) {
        return map("attendStartDate", p.start, "attendEndDate", p.end, "image", p.image, "programId", p.id,
                "programType", Arrays.asList(1), "title", p.title, "totalPoint", totalPoint(p),
                "totalScore", a == null ? 0 : score(a), "typeName", "걷기");
    }

    Map<String, Object> postJson(Post p, String viewer) {
        BackendServer.User u = s.users.get(p.userId);
        Program pr = programs.get(p.programId);
        return map("createDate", p.createDate, "userId", p.userId, "userName", CommunityEndpoints.name(u),
                "userProfile", CommunityEndpoints.profile(u), "missionId", p.missionId, "postId", p.id,
                "text", p.text, "image", p.image,
                "inProgress", p.userId.equals(viewer) && pr != null && now() <= pr.end,
                "secret", p.secret, "report", p.reports.contains(viewer), "blocked", false,
                "like", p.likes.contains(viewer), "likeCount", p.likes.size(), "reportCount", p.reports.size(),
                "replyCount", p.replies.size(), "weekSeq", p.weekSeq);
    }

    Map<String, Object> replyJson(Reply r, String viewer) {
        BackendServer.User u = s.users.get(r.userId);
        return map("replyId", r.id, "userId", r.userId, "userName", CommunityEndpoints.name(u),
                "userProfile", CommunityEndpoints.profile(u), "text", r.text, "createTime", r.createTime,
                "isLike", r.likes.contains(viewer) ? 1 : 0, "likeCount", r.likes.size());
    }

    /** A programme notice as {noticeId, title, content, imagePath(s), createTime, viewCount, replyCount}. */
    Map<String, Object> noticeJson(String id) {
        List<Reply> replies = noticeReplies.getOrDefault(id, Collections.emptyList());
        Notice n = notices.get(parseInt(id));
        if (n != null) {
            return map("noticeId", n.id, "title", n.title, "content", n.content, "imagePaths", n.images,
                    "imagePath", n.images.isEmpty() ? null : n.images.get(0), "createTime", n.createTime,
                    "viewCount", n.viewCount, "replyCount", replies.size());
        }
        CommunityEndpoints.Notice c = CommunityEndpoints.notices.get(id);
        if (c == null) return null;
        return map("noticeId", parseInt(c.id), "title", c.title, "content", c.content, "imagePaths", c.imagePaths,
                "imagePath", c.imagePaths.isEmpty() ? null : c.imagePaths.get(0), "createTime", c.timestamp / 1000,
                "viewCount", c.viewCount, "replyCount", replies.size());
    }

    List<Map<String, Object>> noticesOf(String programId) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Notice n : notices.values()) if (n.programId.equals(programId)) l.add(noticeJson(String.valueOf(n.id)));
        for (CommunityEndpoints.Notice c : CommunityEndpoints.noticesOf(programId)) l.add(noticeJson(c.id));
        l.sort((a, b) -> Long.compare(((Number) b.get("createTime")).longValue(), ((Number) a.get("createTime")).longValue()));
        return l;
    }

    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        long t = now();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        c.setTimeInMillis(t * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis() / 1000;

        Program p = new Program();
        p.id = "program-walk-4w";
        p.communityId = p.id;
        p.title = "4주 걷기 습관 만들기";
        p.weeks = 4;
        p.start = today;
        p.end = today + 4 * WEEK - 1;
        Collections.addAll(p.weekTitles, "걷기 시작하기", "매일 걷기", "오래 걷기", "습관 만들기");
        int seq = 0;
        Mission read = new Mission();
        read.id = p.id + "-m" + (++seq);
        read.week = 0;
        read.type = MAGAZINE;
        read.title = "걷기 매거진 읽기";
        p.missions.add(read);
        Mission survey = new Mission();
        survey.id = p.id + "-m" + (++seq);
        survey.week = 0;
        survey.type = SURVEY;
        survey.title = "시작 설문";
        survey.questions.add(map("idx", 1, "question", "하루에 얼마나 걷나요?", "answers",
                Arrays.asList("3천 보 미만", "3천~7천 보", "7천 보 이상")));
        p.missions.add(survey);
        for (int w = 1; w <= p.weeks; w++) {
            Mission auto = new Mission();
            auto.id = p.id + "-m" + (++seq);
            auto.week = w;
            auto.type = AUTO;
            auto.title = w + "주차 하루 " + (5000 + 1000 * (w - 1)) + "보 걷기";
            auto.steps = 5000 + 1000 * (w - 1);
            auto.successCount = 5;
            auto.repeated = true;
            p.missions.add(auto);
            Mission photo = new Mission();
            photo.id = p.id + "-m" + (++seq);
            photo.week = w;
            photo.type = w % 2 == 1 ? CAMERA : POST;
            photo.title = w + "주차 걷기 인증 사진";
            photo.successCount = 2;
            photo.successScore = 20;
            photo.repeated = true;
            p.missions.add(photo);
            Mission video = new Mission();
            video.id = p.id + "-m" + (++seq);
            video.week = w;
            video.type = VIDEO;
            video.title = w + "주차 스트레칭 영상";
            video.videoCode = "walk-stretch-" + w;
            p.missions.add(video);
            Mission check = new Mission();
            check.id = p.id + "-m" + (++seq);
            check.week = w;
            check.type = SIMPLE;
            check.title = w + "주차 물 마시기 체크";
            check.successCount = 3;
            check.successScore = 5;
            check.repeated = true;
            p.missions.add(check);
        }
        String[][] rewards = {{"커피 쿠폰", "50"}, {"운동화 할인권", "300"}, {"완주 메달", "500"}};
        for (int i = 0; i < rewards.length; i++) {
            Reward r = new Reward();
            r.id = p.id + "-r" + (i + 1);
            r.name = rewards[i][0];
            r.score = Integer.parseInt(rewards[i][1]);
            p.rewards.add(r);
        }
        // a magazine mission's id is its magazine's (the app opens the magazine by the mission's id)
        Magazine mg = new Magazine();
        mg.id = read.id;
        mg.title = "올바른 걷기 자세";
        mg.category = "walk";
        mg.categoryTitle = "걷기 기초";
        Collections.addAll(mg.pages, "/program/magazine/walk-1/1.png", "/program/magazine/walk-1/2.png");
        p.magazines.add(mg);
        programs.put(p.id, p);

        Notice n = new Notice();
        n.id = (int) s.nextId();
        n.programId = p.id;
        n.title = "프로그램 시작 안내";
        n.content = "4주 동안 매주 미션을 완료하고 점수를 모아 보세요.";
        notices.put(n.id, n);
    }

    // ---------------------------------------------------------------- endpoints

    static void register(BackendServer s) {
        s.programs = new ProgramEndpoints(s);
        s.programs.routes();
    }

    /** The home briefing's status row of each programme [u] has joined: its score and week. */
    List<Map<String, Object>> userStatus(BackendServer.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Program p : programs.values()) {
            Attend a = p.attends.get(u.id);
            if (a == null || a.status != APPROVED) continue;
            rows.add(map("title", p.title, "color", HomeEndpoints.NAVY, "main", score(a) + "점",
                    "sub", p.weeks + "주 중 " + currentWeek(p) + "주차", "program_id", p.id, "communityId", p.communityId));
        }
        return rows;
    }

    private void routes() {
        final String v2 = "/apis/v2/program/";

        // catalogue
        s.on("GET", v2 + "overview", call -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (Program p : programs.values()) types.add(map("title", p.title, "image", p.image));
            return flat(map("url", "https://www.company.example/program", "programTypes", types));
        });

        // detail
        s.on("GET", v2 + "info/v2", call -> {
            Program p = program(call);
            // An unknown programme reads as one that has been closed (ProgramCode.DISSOLVED).
            if (p == null) return BackendServer.fail(DISSOLVED, "이미 종료된 프로그램 입니다.");
            Attend a = p.attends.get(call.user.id);
            int approved = 0;
            for (Attend o : p.attends.values()) if (o.status == APPROVED) approved++;
            List<Map<String, Object>> curricula = new ArrayList<>();
            for (int w = 1; w <= p.weeks; w++) {
                curricula.add(map("title", p.weekTitles.get(w - 1), "startDate", weekStart(p, w),
                        "endDate", weekEnd(p, w), "weekSeq", w));
            }
            List<Map<String, Object>> rewards = new ArrayList<>();
            for (Reward r : p.rewards) rewards.add(rewardJson(p, r, a));
            List<Map<String, Object>> magazines = new ArrayList<>();
            for (Magazine m : p.magazines) magazines.add(map("magazineId", m.id, "title", m.title, "image", m.pages.get(0)));
            Map<String, Object> info = map("attendStartDate", p.start, "attendEndDate", p.end, "image", p.image,
                    "portalId", "워크온", "prepareItem", Arrays.asList("운동화", "물"),
                    "programType", Arrays.asList(map("type", 1, "name", "걷기")), "termsContent", p.terms,
                    "title", p.title, "userAttendCount", approved, "userLimit", p.userLimit,
                    "description", Arrays.asList(map("title", "프로그램 소개", "description",
                            p.weeks + "주 동안 주차별 미션을 완료하며 걷기 습관을 만듭니다.", "image", p.image, "idx", 1)),
                    "useRank", p.useRank ? 1 : 0, "userIsPrivate", a == null ? 0 : a.isPrivate, "programIsPrivate", 0,
                    "programId", p.id);
            List<Map<String, Object>> ns = noticesOf(p.id);
            Map<String, Object> latest = ns.isEmpty() ? null : map("noticeId", ns.get(0).get("noticeId"), "title", ns.get(0).get("title"));
            return flat(map("generalInformation", info, "programCurriculum", curricula, "reward", rewards,
                    "programMagazine", magazines,
                    "userAttendStatus", map("userAttendStatus", a == null ? 0 : a.status,
                            "sensitiveDataApproval", a != null, "removedUser", false, "removedUserMsg", null,
                            "nickname", CommunityEndpoints.name(call.user)),
                    "userHealthInformation", map("currentWeek", currentWeek(p), "totalWeek", p.weeks,
                            "userTotalScore", a == null ? 0 : score(a), "totalPoint", totalPoint(p),
                            "hasNewReport", a != null && currentWeek(p) > 1),
                    "programNotice", latest));
        });

        // Sign-up preflight: period, then age and gender limits
        s.on("GET", v2 + "user/attend/filter/v2", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            if (now() > p.end) return flat(map("resultCode", 2101, "resultCodeMsg", "신청 기간이 아닙니다."));
            Object gender = call.user.profile.get("gender");
            if (p.gender >= 0 && gender != null && !String.valueOf(gender).equals(String.valueOf(p.gender))) {
                return flat(map("resultCode", 2104, "resultCodeMsg", "참여할 수 없는 성별입니다."));
            }
            return BackendServer.ok(null);
        });

        s.on("POST", v2 + "apply/v2", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            if (now() > p.end) return flat(map("resultCode", 2101, "resultCodeMsg", "신청 기간이 아닙니다."));
            Attend a = p.attends.computeIfAbsent(call.user.id, Attend::new);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Program o : programs.values()) {
                Attend oa = o.attends.get(call.user.id);
                if (oa != null) mine.add(attendInfo(o, oa));
            }
            return flat(map("attend_status", a.status, "programInfo", mine));
        });

        // Programmes the user attends (MyProfile): type 0 all, 1 in progress, 2 finished
        s.on("GET", v2 + "user/attend", call -> {
            int type = CommunityEndpoints.intParam(call, "type", 0);
            List<String> ids = new ArrayList<>();
            for (Program p : programs.values()) {
                if (!p.attends.containsKey(call.user.id)) continue;
                boolean over = now() > p.end;
                if (type == 0 || (type == 1 && !over) || (type == 2 && over)) ids.add(p.id);
            }
            return flat(map("programIdList", ids));
        });

        // missions: weekSeq 0 = the whole programme's missions, else that week's
        s.on("GET", v2 + "missions/v2", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            int week = CommunityEndpoints.intParam(call, "weekSeq", 0);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Mission m : p.missions) {
                if (week == 0 ? m.week == 0 : m.week == week) l.add(missionJson(p, m, call.user.id));
            }
            return flat(map("missionsList", l));
        });

        // Period check of a mission before it opens
        s.on("GET", v2 + "mission/filter", call -> {
            Mission m = mission(str(call, "missionId"));
            Program p = m == null ? null : programOf(m);
            if (p == null) return noProgram();
            long t = now();
            boolean open = t >= weekStart(p, m.week) && t <= weekEnd(p, m.week)
                    && (m.day.isEmpty() || m.day.contains(dayOfWeek(t)));
            return open ? result(0, "", true, 0) : result(2000, "미션 기간이 아닙니다.", false, 0);
        });

        // task detail, survey, submit
        s.on("GET", v2 + "mission/task", call -> {
            Mission m = mission(str(call, "missionId"));
            if (m == null) return noProgram();
            return flat(map("certificateDesc", m.type == CAMERA ? "걷는 모습이나 걸은 장소를 촬영해 주세요." : "",
                    "certificateImage", new ArrayList<>(),
                    "certificateTime", m.certStart == 0 && m.certEnd == 24 ? ""
                            : String.format("%02d:00~%02d:00", m.certStart, m.certEnd),
                    "successCount", m.successCount, "successScore", m.successScore, "type", m.type,
                    "title", m.title, "content", m.content, "image", new ArrayList<>(),
                    "certificateTypeItemValue", m.type == CODE ? m.code : String.valueOf(m.steps)));
        });
        s.on("GET", v2 + "mission/task/qna", call -> {
            Mission m = mission(str(call, "missionId"));
            Program p = m == null ? null : programOf(m);
            if (p == null) return noProgram();
            Attend a = p.attends.get(call.user.id);
            boolean done = a != null && count(a, m) >= m.successCount;
            return flat(map("questionInfo", map("isComplete", done ? 1 : 0, "isSuccess", done ? 1 : 0,
                    "isRepeated", m.repeated ? 1 : 0, "minAnswer", m.questions.size(), "successScore", m.successScore,
                    "type", m.type, "title", m.title, "questionList", m.questions)));
        });
        BackendServer.Handler submit = call -> {
            Mission m = mission(str(call, "missionId"));
            Program p = m == null ? null : programOf(m);
            if (p == null) return noProgram();
            Attend a = attendOf(call, p);
            if (a == null) return result(-1, "프로그램 참여자가 아닙니다.", false, 0);
            if (m.type == CODE && !m.code.equals(str(call, "code", "certificateTypeItemValue"))) {
                return result(2001, "인증 코드가 올바르지 않습니다.", false, 0);
            }
            return complete(p, a, m, now(), m.type != CAMERA && m.type != POST);
        };
        s.on("POST", v2 + "mission/task", submit);
        s.on("POST", v2 + "mission/task/v2", submit);

        // auto certificates
        s.on("GET", v2 + "user/auto-certificate/attend", call -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Program p : programs.values()) {
                Attend a = p.attends.get(call.user.id);
                if (a != null) l.add(attendInfo(p, a));
            }
            return flat(map("programInfo", l));
        });
        s.on("GET", v2 + "mission/task/auto-certificate", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            Attend a = attendOf(call, p);
            List<Map<String, Object>> l = new ArrayList<>();
            if (a != null) {
                for (Mission m : p.missions) {
                    if (m.type != AUTO) continue;
                    List<Long> times = new ArrayList<>();
                    for (Done d : a.done) if (d.missionId.equals(m.id)) times.add(d.time);
                    l.add(map("programId", p.id, "missionId", m.id, "attendDate", a.attendAt, "weekSeq", m.week,
                            "weekStartDate", weekStart(p, m.week), "weekEndDate", weekEnd(p, m.week),
                            "certificateStartTime", m.certStart, "certificateEndTime", m.certEnd,
                            "certificateTypeItemValue", m.steps, "steps", 0, "completeTime", 0,
                            "completeTimeInfo", times, "day", m.day, "userCertCount", times.size(),
                            "successCount", m.successCount));
                }
            }
            return flat(map("autoCertificate", l));
        });
        s.on("POST", v2 + "mission/task/auto-certificate", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            Attend a = attendOf(call, p);
            if (a == null) return BackendServer.fail(-1, "not attending");
            JsonElement info = call.json().get("autoCertificateInfo");
            int added = 0;
            if (info != null && info.isJsonArray()) {
                for (JsonElement e : info.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    Mission m = mission(o.has("missionId") ? o.get("missionId").getAsString() : null);
                    if (m == null || m.type != AUTO || !p.missions.contains(m) || !o.has("certificateTime")) continue;
                    for (JsonElement te : o.getAsJsonArray("certificateTime")) {
                        long time = te.getAsLong();
                        if (time > 100_000_000_000L) time /= 1000;
                        // The same completion is sent again after a retry: count it once.
                        boolean seen = false;
                        for (Done d : a.done) seen |= d.missionId.equals(m.id) && d.time == time;
                        if (!seen && Boolean.TRUE.equals(complete(p, a, m, time, true).get("success"))) added++;
                    }
                }
            }
            return flat(map("added", added));
        });
        s.on("GET", v2 + "user/auto-certificate/hour-step", call -> {
            boolean attending = false;
            long from = Long.MAX_VALUE;
            for (Program p : programs.values()) {
                Attend a = attendOf(call, p);
                if (a != null && now() <= p.end) {
                    attending = true;
                    from = Math.min(from, p.start);
                }
            }
            List<Map<String, Object>> days = new ArrayList<>();
            if (attending) {
                for (Map.Entry<String, Number> e : CommunityEndpoints.dailySteps(call.user).entrySet()) {
                    if (e.getKey().compareTo(CommunityEndpoints.dayKey(from)) >= 0) {
                        days.add(map("date", e.getKey(), "step", e.getValue()));
                    }
                }
            }
            return flat(map("programAttended", attending, "userHourStep", new ArrayList<>(), "userDayStep", days));
        });

        // Reminder pushes
        s.on("GET", v2 + "user/push/status", call -> {
            Program p = program(call);
            return flat(map("pushStatus", p != null && attendOf(call, p) != null && now() <= p.end));
        });
        s.on("GET", v2 + "user/push/info", call -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Program p : programs.values()) {
                if (attendOf(call, p) == null) continue;
                List<Map<String, Object>> cur = new ArrayList<>();
                for (int w = 1; w <= p.weeks; w++) {
                    cur.add(map("title", p.weekTitles.get(w - 1), "startDate", weekStart(p, w), "endDate", weekEnd(p, w), "weekSeq", w));
                }
                l.add(map("programId", p.id, "title", p.title, "attendStartDate", p.start, "attendEndDate", p.end,
                        "curriculumInfo", cur));
            }
            return flat(map("programInfo", l));
        });

        // Bonus score: one bonus per week in which the user completed every mission of the week
        s.on("GET", v2 + "user/bonus-score", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            Attend a = attendOf(call, p);
            if (a != null) {
                for (int w = 1; w <= currentWeek(p); w++) {
                    boolean all = true, any = false;
                    for (Mission m : p.missions) {
                        if (m.week != w) continue;
                        any = true;
                        all &= count(a, m) >= m.successCount;
                    }
                    String bid = p.id + "-bonus-" + w;
                    boolean have = false;
                    for (Map<String, Object> b : a.bonuses) have |= bid.equals(b.get("bonusId"));
                    if (any && all && !have) a.bonuses.add(map("bonusId", bid, "score", 30, "weekSeq", w, "createDate", now()));
                }
            }
            // The check announces the latest bonus not announced before, once.
            Map<String, Object> fresh = null;
            if (a != null) {
                for (Map<String, Object> b : a.bonuses) {
                    if (a.announcedBonuses.add((String) b.get("bonusId"))) fresh = b;
                }
            }
            Map<String, Object> check = map("possible", fresh != null,
                    "score", fresh == null ? 0 : fresh.get("score"),
                    "deadline", fresh == null ? 0L : fresh.get("createDate"));
            return flat(map("userBonusScore", a == null ? new ArrayList<>() : new ArrayList<>(a.bonuses),
                    "data", check));
        });

        // score board and ranks
        s.on("GET", v2 + "scores", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            Attend a = attendOf(call, p);
            int week = CommunityEndpoints.intParam(call, "weekSeq", 0);
            List<Map<String, Object>> l = new ArrayList<>();
            if (a != null) {
                int total = 0;
                for (Done d : a.done) {
                    total += d.score;
                    Mission m = mission(d.missionId);
                    if (week == 0 || (m != null && m.week == week)) {
                        l.add(map("certificateStatus", 1, "createTime", d.time, "successScore", d.score,
                                "totalScore", total, "title", d.title));
                    }
                }
                Collections.reverse(l);
            }
            return flat(map("userScoreRecord", l));
        });
        s.on("GET", v2 + "scores/rank/v2", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            int offset = CommunityEndpoints.intParam(call, "offset", 0);
            int filterType = CommunityEndpoints.intParam(call, "filterType", 0);
            int target = CommunityEndpoints.intParam(call, "filterTarget", 0);
            List<Attend> all = new ArrayList<>();
            for (Attend a : p.attends.values()) {
                if (a.status == APPROVED && matches(s.users.get(a.userId), filterType, target)) all.add(a);
            }
            all.sort((x, y) -> Integer.compare(score(y), score(x)));
            List<Map<String, Object>> ranks = new ArrayList<>();
            Map<String, Object> mine = null;
            int rank = 0, prev = Integer.MIN_VALUE;
            for (int i = 0; i < all.size(); i++) {
                Attend a = all.get(i);
                int sc = score(a);
                if (sc != prev) rank = i + 1;
                prev = sc;
                BackendServer.User u = s.users.get(a.userId);
                Map<String, Object> r = map("name", a.isPrivate == 1 ? "비공개" : CommunityEndpoints.name(u),
                        "profile", a.isPrivate == 1 ? "" : CommunityEndpoints.profile(u), "scoreRank", rank,
                        "totalScore", sc, "userId", a.userId, "isPrivate", a.isPrivate);
                if (i >= offset && i < offset + 100) ranks.add(r);
                if (a.userId.equals(call.user.id)) mine = r;
            }
            if (mine == null) {
                mine = map("name", CommunityEndpoints.name(call.user), "profile", CommunityEndpoints.profile(call.user),
                        "scoreRank", 0, "totalScore", 0, "userId", call.user.id, "isPrivate", 0);
            }
            return flat(map("ranks", ranks, "myRank", mine, "hasNext", all.size() > offset + 100));
        });
        s.on("PUT", v2 + "scores/rank/private", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            Attend a = attendOf(call, p);
            if (a == null) return BackendServer.fail(-1, "not attending");
            a.isPrivate = CommunityEndpoints.intParam(call, "isPrivate", 0) != 0 ? 1 : 0;
            return BackendServer.ok(null);
        });

        // rewards: once per user, when the score reaches the reward and stock remains
        s.on("POST", v2 + "reward", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            Attend a = attendOf(call, p);
            String rid = str(call, "rewardId");
            Reward r = null;
            for (Reward x : p.rewards) if (x.id.equals(rid)) r = x;
            if (a == null || r == null) return map("resultCode", 600, "resultCodeMsg", "보상을 받을 수 없습니다.", "resultMsg", "보상을 받을 수 없습니다.");
            synchronized (r) {
                if (a.rewards.contains(r.id)) {
                    return map("resultCode", 600, "resultCodeMsg", "이미 받은 보상입니다.", "resultMsg", "이미 받은 보상입니다.");
                }
                if (score(a) < r.score || r.stock <= 0) {
                    return map("resultCode", 601, "resultCodeMsg", "점수가 부족합니다.", "resultMsg", "점수가 부족합니다.");
                }
                r.stock--;
                r.claimedBy.add(a.userId);
                a.rewards.add(r.id);
            }
            return map("resultCode", 200, "resultCodeMsg", "success", "resultMsg", r.name + " 보상을 받았습니다.");
        });

        // magazines
        s.on("GET", v2 + "magazines", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            Map<String, Map<String, Object>> byCategory = new LinkedHashMap<>();
            for (Magazine m : p.magazines) {
                Map<String, Object> cat = byCategory.computeIfAbsent(m.category, k -> map("categoryInfo", m.category,
                        "categoryTitle", m.categoryTitle, "programMagazine", new ArrayList<Map<String, Object>>()));
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> l = (List<Map<String, Object>>) cat.get("programMagazine");
                l.add(map("image", m.pages.get(0), "magazineId", m.id, "title", m.title));
            }
            return flat(map("advertisement", new ArrayList<>(), "magazineList", new ArrayList<>(byCategory.values())));
        });
        s.on("GET", v2 + "magazine", call -> {
            String id = str(call, "magazineId");
            for (Program p : programs.values()) {
                for (Magazine m : p.magazines) {
                    if (!m.id.equals(id)) continue;
                    List<Map<String, Object>> pages = new ArrayList<>();
                    for (int i = 0; i < m.pages.size(); i++) pages.add(map("idx", i + 1, "image", m.pages.get(i), "url", null));
                    return flat(map("title", m.title, "magazineImage", pages));
                }
            }
            return BackendServer.fail(-1, "no such magazine");
        });

        // board: mission posts
        s.on("POST", v2 + "mission/post", call -> {
            Map<String, Object> parts = CommunityEndpoints.multipart(call);
            JsonObject in = new JsonObject();
            byte[] file = null;
            for (Object v : parts.values()) {
                if (v instanceof byte[]) file = (byte[]) v;
                else if (String.valueOf(v).trim().startsWith("{")) in = JsonParser.parseString(String.valueOf(v)).getAsJsonObject();
            }
            String pid = in.has("program_id") ? in.get("program_id").getAsString() : null;
            Program p = pid == null ? null : programs.get(pid);
            Mission m = mission(in.has("missionId") ? in.get("missionId").getAsString() : null);
            if (p == null || m == null || !p.missions.contains(m)) return noProgram();
            Attend a = attendOf(call, p);
            if (a == null) return result(-1, "프로그램 참여자가 아닙니다.", false, 0);
            if (file == null || file.length == 0) return result(-1, "사진이 없습니다.", false, 0);
            Map<String, Object> r = complete(p, a, m, now(), true);
            if (!Boolean.TRUE.equals(r.get("success"))) return r;
            Post post = new Post();
            post.id = s.nextId();
            post.createDate = System.currentTimeMillis() * 1000;
            post.programId = p.id;
            post.missionId = m.id;
            post.userId = call.user.id;
            post.text = in.has("text") && !in.get("text").isJsonNull() ? in.get("text").getAsString() : "";
            post.secret = in.has("isSecret") && in.get("isSecret").getAsInt() == 1;
            post.weekSeq = m.week;
            post.image = "/program/post/" + post.id + ".jpg";
            s.files.put(post.image, file);
            posts.put(post.id, post);
            return r;
        });
        s.on("PUT", v2 + "mission/post", call -> {
            Post post = posts.get(CommunityEndpoints.longParam(call, "postId", -1));
            if (post == null || !post.userId.equals(call.user.id)) return result(-1, "수정할 수 없습니다.", false, 0);
            post.text = str(call, "text") == null ? "" : str(call, "text");
            post.secret = CommunityEndpoints.intParam(call, "isSecret", 0) == 1;
            return result(0, "수정되었습니다.", true, 0);
        });
        s.on("DELETE", v2 + "mission/post", call -> {
            Post post = posts.get(CommunityEndpoints.longParam(call, "postId", -1));
            if (post == null || !post.userId.equals(call.user.id)) return result(-1, "삭제할 수 없습니다.", false, 0);
            posts.remove(post.id);
            // The score the post earned goes with it.
            Program p = programs.get(post.programId);
            Attend a = p == null ? null : p.attends.get(post.userId);
            if (a != null) {
                Done match = null;
                for (Done d : a.done) {
                    if (d.missionId.equals(post.missionId) && Math.abs(d.time - post.createDate / 1000000) <= 5) match = d;
                }
                if (match != null) a.done.remove(match);
            }
            return result(0, "삭제되었습니다.", true, 0);
        });
        s.on("GET", v2 + "mission/post", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            boolean mine = CommunityEndpoints.intParam(call, "mine", 0) == 1;
            long last = CommunityEndpoints.longParam(call, "lastTimeStamp", 0);
            List<Post> l = new ArrayList<>();
            for (Post post : posts.values()) {
                if (!post.programId.equals(p.id)) continue;
                if (mine && !post.userId.equals(call.user.id)) continue;
                if (last > 0 && post.createDate >= last) continue;
                l.add(post);
            }
            l.sort((x, y) -> Long.compare(y.createDate, x.createDate));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Post post : CommunityEndpoints.page(l, 0, 20)) out.add(postJson(post, call.user.id));
            return flat(map("hasNext", l.size() > 20, "programPostList", out));
        });
        s.on("GET", v2 + "post/info", call -> {
            Post post = posts.get(CommunityEndpoints.longParam(call, "postId", -1));
            return post == null ? BackendServer.fail(-1, "no such post") : flat(map("programPostInfo", postJson(post, call.user.id)));
        });
        s.on("POST", v2 + "post/like", call -> {
            Post post = posts.get(CommunityEndpoints.longParam(call, "postId", -1));
            if (post == null) return flat(map("result", false));
            if (CommunityEndpoints.intParam(call, "like", 1) == 1) post.likes.add(call.user.id);
            else post.likes.remove(call.user.id);
            return flat(map("result", true));
        });
        s.on("POST", v2 + "post/report", call -> {
            Post post = posts.get(CommunityEndpoints.longParam(call, "postId", -1));
            return flat(map("result", post != null && post.reports.add(call.user.id)));
        });
        s.on("GET", v2 + "post/replies", call -> {
            Post post = posts.get(CommunityEndpoints.longParam(call, "postId", -1));
            List<Map<String, Object>> l = new ArrayList<>();
            if (post != null) {
                for (Map<String, Object> r : post.replies) {
                    BackendServer.User u = s.users.get(String.valueOf(r.get("userId")));
                    Map<String, Object> j = new LinkedHashMap<>(r);
                    j.put("userName", CommunityEndpoints.name(u));
                    j.put("userProfile", CommunityEndpoints.profile(u));
                    l.add(j);
                }
            }
            return flat(map("replies", l));
        });
        s.on("POST", v2 + "post/reply/v2", call -> {
            Post post = posts.get(CommunityEndpoints.longParam(call, "postId", -1));
            String text = str(call, "text");
            if (post == null || text == null || text.trim().isEmpty()) return flat(map("result", false));
            post.replies.add(map("replyId", s.nextId(), "userId", call.user.id, "text", text, "createTime", now()));
            return flat(map("result", true));
        });
        s.on("DELETE", v2 + "post/reply", call -> {
            Post post = posts.get(CommunityEndpoints.longParam(call, "postId", -1));
            long rid = CommunityEndpoints.longParam(call, "replyId", -1);
            if (post == null) return flat(map("result", false));
            boolean removed = post.replies.removeIf(r -> ((Number) r.get("replyId")).longValue() == rid
                    && (call.user.id.equals(r.get("userId")) || call.user.id.equals(post.userId)));
            return flat(map("result", removed));
        });

        // notices and their comments
        s.on("GET", v2 + "notice/list", call -> {
            Program p = program(call);
            if (p == null) return noProgram();
            int offset = CommunityEndpoints.intParam(call, "offset", 0);
            List<Map<String, Object>> all = noticesOf(p.id);
            return flat(map("programNoticeList", CommunityEndpoints.page(all, offset, 100), "hasNext", all.size() > offset + 100));
        });
        s.on("GET", v2 + "notice/detail", call -> {
            Map<String, Object> n = noticeJson(String.valueOf(str(call, "noticeId")));
            return n == null ? BackendServer.fail(-1, "no such notice") : flat(map("programNotice", n));
        });
        s.on("POST", v2 + "notice/view-count", call -> {
            String id = String.valueOf(str(call, "noticeId"));
            Notice n = notices.get(parseInt(id));
            if (n != null) n.viewCount++;
            else if (CommunityEndpoints.notices.containsKey(id)) CommunityEndpoints.notices.get(id).viewCount++;
            else return BackendServer.fail(-1, "no such notice");
            return flat(map("noticeId", id));
        });
        s.on("GET", v2 + "notice/reply", call -> {
            String id = String.valueOf(str(call, "noticeId"));
            int offset = CommunityEndpoints.intParam(call, "offset", 0);
            List<Reply> all = new ArrayList<>(noticeReplies.getOrDefault(id, Collections.emptyList()));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Reply r : CommunityEndpoints.page(all, offset, 100)) l.add(replyJson(r, call.user.id));
            return flat(map("programNoticeReplyList", l, "hasNext", all.size() > offset + 100));
        });
        s.on("POST", v2 + "notice/reply", call -> {
            String id = String.valueOf(str(call, "noticeId"));
            String text = str(call, "text");
            if (noticeJson(id) == null || text == null || text.trim().isEmpty()) return BackendServer.fail(-1, "no such notice");
            Reply r = new Reply();
            r.id = s.nextId();
            r.userId = call.user.id;
            r.text = text;
            noticeReplies.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(r);
            return flat(map("programNoticeReply", replyJson(r, call.user.id)));
        });
        s.on("POST", v2 + "notice/reply/like", call -> {
            long rid = CommunityEndpoints.longParam(call, "replyId", -1);
            for (List<Reply> l : noticeReplies.values()) {
                for (Reply r : l) {
                    if (r.id != rid) continue;
                    if (CommunityEndpoints.intParam(call, "isLike", 1) == 1) r.likes.add(call.user.id);
                    else r.likes.remove(call.user.id);
                    return BackendServer.ok(null);
                }
            }
            return BackendServer.fail(-1, "no such reply");
        });
        s.on("DELETE", v2 + "notice/reply", call -> {
            String id = String.valueOf(str(call, "noticeId"));
            long rid = CommunityEndpoints.longParam(call, "replyId", -1);
            List<Reply> l = noticeReplies.get(id);
            boolean removed = l != null && l.removeIf(r -> r.id == rid && r.userId.equals(call.user.id));
            return removed ? BackendServer.ok(null) : BackendServer.fail(-1, "no such reply");
        });

        // reports (every programme attended) and certificates (finished with full score)
        s.on("GET", v2 + "report", call -> {
            int offset = CommunityEndpoints.intParam(call, "offset", 0);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Program p : programs.values()) {
                Attend a = attendOf(call, p);
                if (a != null) l.add(userReport(p, a));
            }
            return flat(map("hasNext", l.size() > offset + 100, "programReport", CommunityEndpoints.page(l, offset, 100)));
        });
        s.on("GET", v2 + "certificate", call -> {
            int offset = CommunityEndpoints.intParam(call, "offset", 0);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Program p : programs.values()) {
                Attend a = attendOf(call, p);
                if (a != null && now() > p.end && score(a) >= totalPoint(p) * 7 / 10) l.add(userReport(p, a));
            }
            return flat(map("hasNext", l.size() > offset + 100, "programCertificate", CommunityEndpoints.page(l, offset, 100)));
        });
    }

    /** Rank filters: type 1 = age decade (target 0…7), type 2 = gender (1 male, 0 female). */
    static boolean matches(BackendServer.User u, int type, int target) {
        if (type == 0 || u == null) return true;
        if (type == 2) {
            Object g = u.profile.get("gender");
            return g != null && String.valueOf(g).startsWith(String.valueOf(target));
        }
        Object birth = u.profile.get("birth");
        if (birth == null) return false;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(((Number) (birth instanceof Number ? birth : Double.parseDouble(String.valueOf(birth)))).longValue() * 1000L);
        int decade = Math.min(7, Math.max(0, (year - c.get(Calendar.YEAR)) / 10));
        return decade == target;
    }
}
