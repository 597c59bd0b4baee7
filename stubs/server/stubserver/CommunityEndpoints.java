/*
 * Part of the backend stand-in (see BackendServer): communities. Communities are
 * created, edited, searched by tag or word and joined (pending approval in approval-type
 * communities, or with a code); members get roles, are approved, rejected or removed; groups are
 * joined and changed; posts, notices and comments are stored, liked, pinned and deleted; ranks
 * are computed from the steps users uploaded; phone contacts are matched to users. The hospital
 * study's community is there from the start.
 *
 * Steps: a user's daily steps are read from User.profile "dailySteps" (Map yyyyMMdd -> number,
 * Seoul days), which the step-upload endpoints of the engine part fill; recordSteps() adds to it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class CommunityEndpoints {

    static final int MEMBER = 0, ADMIN = 1, CREATOR = 2;
    static final int PENDING = 0, APPROVED = 1;
    /** Community join types: open, approval by an admin, join code. */
    static final int TYPE_PUBLIC = 0, TYPE_APPROVAL = 1, TYPE_CODE = 2;
    /** The hospital study's community: asan_survey_community_id in the app's configuration defaults. */
    static final String STUDY_ID = "asan_study";

    static final class Membership {
        final String userId;
        int type = MEMBER;
        int status = APPROVED;
        String joinMsg = "";
        String msg = "";
        String groupId;
        int isPrivate;
        boolean useNickname;
        boolean favorite;
        boolean apprPush = true;
        long joinedAt = System.currentTimeMillis();

        Membership(String userId) {
            this.userId = userId;
        }
    }

    static final class Group {
        final String id;
        String name;
        boolean isDefault;

        Group(String id, String name, boolean isDefault) {
            this.id = id;
            this.name = name;
            this.isDefault = isDefault;
        }
    }

    static final class Comm {
        final String id;
        String name = "";
        String desc = "";
        String img = "";
        int type = TYPE_PUBLIC;
        boolean official;
        String creatorId;
        String joinCode = "";
        int fixedNoticeLimit = 3;
        final Map<String, Membership> members = new ConcurrentHashMap<>();
        final Map<String, Group> groups = new LinkedHashMap<>();
        final List<Map<String, Object>> joinForm = new ArrayList<>();

        Comm(String id) {
            this.id = id;
        }

        List<Membership> approved() {
            List<Membership> l = new ArrayList<>();
            for (Membership m : members.values()) if (m.status == APPROVED) l.add(m);
            l.sort(Comparator.comparingLong(m -> m.joinedAt));
            return l;
        }
    }

    static final class Post {
        final int idx;
        final String communityId;
        final String authorId;
        JsonArray content;
        int postType;
        int isSecret;
        final long timestamp;
        final List<String> likes = new CopyOnWriteArrayList<>();
        final List<String> reports = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> replies = new CopyOnWriteArrayList<>();

        Post(int idx, String communityId, String authorId, long timestamp) {
            this.idx = idx;
            this.communityId = communityId;
            this.authorId = authorId;
            this.timestamp = timestamp;
        }
    }

    static final class Notice {
        final String id;
        final String communityId;
        String title;
        String content;
        List<String> imagePaths = new ArrayList<>();
        boolean isFixed;
        long fixedAt;
        int viewCount;
        final long timestamp = System.currentTimeMillis();
        final List<Map<String, Object>> replies = new CopyOnWriteArrayList<>();

        Notice(String id, String communityId) {
            this.id = id;
            this.communityId = communityId;
        }
    }

    static final Map<String, Comm> communities = new ConcurrentHashMap<>();
    static final Map<Integer, Post> posts = new ConcurrentHashMap<>();
    static final Map<String, Notice> notices = new ConcurrentHashMap<>();
    /** Second names (aliases) by user id. */
    static final Map<String, String> nicknames = new ConcurrentHashMap<>();
    /** Friends by user id: friend id -> {favorite, contact name}. */
    static final Map<String, Map<String, Object[]>> friends = new ConcurrentHashMap<>();

    static final String[][] THEMES = {
            {"1", "자유", "자유롭게 이야기를 나눠요."},
            {"2", "걷기 인증", "오늘의 걷기를 인증해 주세요."},
            {"3", "질문", "궁금한 것을 물어보세요."},
            {"4", "정보 공유", "유용한 정보를 나눠 주세요."},
    };

    private CommunityEndpoints() {
    }

    // ---- helpers ----------------------------------------------------------------------------

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static int intParam(BackendServer.Call c, String key, int def) {
        String v = c.param(key);
        if (v == null || v.isEmpty() || "null".equals(v)) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return "true".equalsIgnoreCase(v) ? 1 : "false".equalsIgnoreCase(v) ? 0 : def;
        }
    }

    static long longParam(BackendServer.Call c, String key, long def) {
        String v = c.param(key);
        if (v == null || v.isEmpty() || "null".equals(v)) return def;
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean boolParam(BackendServer.Call c, String key) {
        String v = c.param(key);
        return v != null && ("true".equalsIgnoreCase(v) || "1".equals(v) || "1.0".equals(v));
    }

    static JsonElement jsonParam(BackendServer.Call c, String key) {
        JsonObject j = c.json();
        if (j.has(key)) {
            JsonElement e = j.get(key);
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                String t = e.getAsString().trim();
                if (t.startsWith("{") || t.startsWith("[")) return JsonParser.parseString(t);
            }
            return e;
        }
        String q = c.query.get(key);
        if (q != null && (q.startsWith("{") || q.startsWith("["))) return JsonParser.parseString(q);
        return null;
    }

    static String name(BackendServer.User u) {
        if (u == null) return "";
        if (u.nickname != null && !u.nickname.isEmpty()) return u.nickname;
        Object n = u.profile.get("name");
        return n != null ? String.valueOf(n) : "워커" + u.id;
    }

    static String profile(BackendServer.User u) {
        Object p = u == null ? null : u.profile.get("profile");
        return p != null ? String.valueOf(p) : "";
    }

    /** The name a member shows in a community: the alias when they chose to use it. */
    static String displayName(BackendServer s, Comm c, String userId) {
        Membership m = c == null ? null : c.members.get(userId);
        if (m != null && m.useNickname && nicknames.containsKey(userId)) return nicknames.get(userId);
        return name(s.users.get(userId));
    }

    static Comm community(BackendServer.Call c) {
        String id = c.param("communityId");
        return id == null ? null : communities.get(id);
    }

    static boolean isAdmin(Comm c, String userId) {
        Membership m = c.members.get(userId);
        return m != null && m.status == APPROVED && m.type != MEMBER;
    }

    static Object notFound() {
        return BackendServer.fail(10, "no such community");
    }

    private static final TimeZone SEOUL = TimeZone.getTimeZone("Asia/Seoul");

    static String dayKey(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setTimeZone(SEOUL);
        return f.format(new Date(epochSeconds * 1000));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Number> dailySteps(BackendServer.User u) {
        Object o = u.profile.get("dailySteps");
        if (o instanceof Map) return (Map<String, Number>) o;
        Map<String, Number> m = new ConcurrentHashMap<>();
        u.profile.put("dailySteps", m);
        return m;
    }

    /** Adds steps to a user's day (yyyyMMdd, Seoul). */
    static void recordSteps(BackendServer.User u, String day, long steps) {
        Map<String, Number> m = dailySteps(u);
        m.put(day, (m.containsKey(day) ? m.get(day).longValue() : 0L) + steps);
    }

    /** Steps between stime and etime (Unix seconds, inclusive days). */
    static long steps(BackendServer s, String userId, long stime, long etime) {
        BackendServer.User u = s.users.get(userId);
        if (u == null) return 0;
        String from = dayKey(stime), to = dayKey(Math.max(stime, etime));
        long sum = 0;
        for (Map.Entry<String, Number> e : dailySteps(u).entrySet()) {
            if (e.getKey().compareTo(from) >= 0 && e.getKey().compareTo(to) <= 0) sum += e.getValue().longValue();
        }
        return sum;
    }

    static long todaySteps(BackendServer s, String userId) {
        long now = System.currentTimeMillis() / 1000;
        return steps(s, userId, now, now);
    }

    static Map<String, Object> communityJson(BackendServer s, Comm c, String viewer) {
        Membership me = viewer == null ? null : c.members.get(viewer);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("desc", c.desc);
        m.put("img", c.img);
        m.put("thumbnail", c.img);
        m.put("type", c.type);
        m.put("status", 1);
        m.put("official", c.official);
        m.put("creatorId", c.creatorId);
        m.put("creatorName", displayName(s, c, c.creatorId));
        m.put("ownerName", displayName(s, c, c.creatorId));
        m.put("creatorProfile", profile(s.users.get(c.creatorId)));
        m.put("userCnt", c.approved().size());
        int pending = 0;
        for (Membership x : c.members.values()) if (x.status == PENDING) pending++;
        m.put("userCntPending", pending);
        m.put("groupCnt", c.groups.size());
        int postCount = 0;
        long last = 0;
        // The community tab's post view: the three newest notices and posts, times in seconds
        List<Map<String, Object>> latest = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.communityId.equals(c.id)) {
                postCount++;
                last = Math.max(last, p.timestamp);
                if (p.isSecret == 1 && !p.authorId.equals(viewer)) continue;
                String txt = "";
                for (JsonElement e : p.content) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("txt")) {
                        txt = e.getAsJsonObject().get("txt").getAsString();
                        break;
                    }
                }
                latest.add(map("communityId", c.id, "content", txt, "createTime", String.valueOf(p.timestamp / 1000000),
                        "postId", String.valueOf(p.idx), "type", "post"));
            }
        }
        m.put("postCount", postCount);
        m.put("lastPostCreateTime", postCount == 0 ? null : last);
        int noticeCount = 0, fixed = 0;
        for (Notice n : notices.values()) {
            if (n.communityId.equals(c.id)) {
                noticeCount++;
                if (n.isFixed) fixed++;
                latest.add(map("communityId", c.id, "content", n.title, "createTime", String.valueOf(n.timestamp / 1000),
                        "postId", n.id, "type", "notice"));
            }
        }
        m.put("noticeCount", noticeCount);
        m.put("fixedNoticeCount", fixed);
        latest.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("createTime")), Long.parseLong((String) a.get("createTime"))));
        m.put("latestPosts", new ArrayList<>(latest.subList(0, Math.min(3, latest.size()))));
        m.put("fixedNoticeLimit", c.fixedNoticeLimit);
        m.put("usePost", 1);
        m.put("useRank", 1);
        m.put("amdCode", 0);
        m.put("inviteAvailability", true);
        m.put("joinForm", c.joinForm);
        // The join sheet compares the code typed with this one
        m.put("joinCode", c.type == TYPE_CODE ? c.joinCode : null);
        m.put("agreement", map("type", 0, "title", "커뮤니티 이용 약관", "detail", "커뮤니티 활동을 위해 닉네임과 걸음 수가 멤버에게 공개됩니다."));
        if (me != null) {
            m.put("memberType", me.type);
            m.put("memberStatus", me.status);
            m.put("isPrivate", me.isPrivate);
            m.put("favorites", me.favorite);
            Group g = me.groupId == null ? null : c.groups.get(me.groupId);
            m.put("userGroupId", g == null ? null : g.id);
            m.put("userGroupName", g == null ? null : g.name);
        } else {
            m.put("memberType", null);
            m.put("memberStatus", null);
        }
        return m;
    }

    static Map<String, Object> memberJson(BackendServer s, Comm c, Membership m) {
        Group g = m.groupId == null ? null : c.groups.get(m.groupId);
        return map("userId", m.userId, "type", m.type, "name", displayName(s, c, m.userId),
                "profile", profile(s.users.get(m.userId)), "groupName", g == null ? "" : g.name,
                "todayStep", todaySteps(s, m.userId), "msg", m.msg, "status", m.status,
                "isPrivate", m.isPrivate, "apprPush", m.apprPush, "joinMsg", m.joinMsg);
    }

    static Map<String, Object> postJson(BackendServer s, Post p, String viewer) {
        Comm c = communities.get(p.communityId);
        List<JsonElement> content = new ArrayList<>();
        JsonElement location = null;
        for (JsonElement e : p.content) {
            content.add(e);
            if (e.isJsonObject() && e.getAsJsonObject().has("type") && e.getAsJsonObject().get("type").getAsInt() == 2) {
                location = e;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("idx", p.idx);
        m.put("postType", p.postType);
        m.put("author", map("id", p.authorId, "profile", profile(s.users.get(p.authorId)), "name", displayName(s, c, p.authorId)));
        boolean hidden = p.isSecret == 1 && viewer != null && !viewer.equals(p.authorId) && (c == null || !isAdmin(c, viewer));
        m.put("content", hidden ? new ArrayList<>() : content);
        m.put("replies", p.replies);
        m.put("reply", p.replies.size());
        m.put("like", p.likes.size());
        m.put("islike", viewer != null && p.likes.contains(viewer));
        m.put("isSecret", p.isSecret == 1);
        m.put("isReport", viewer != null && p.reports.contains(viewer));
        m.put("isBlocked", p.reports.size() >= 5);
        m.put("report", p.reports.size());
        m.put("location", location);
        m.put("timestamp", p.timestamp);
        return m;
    }

    static Map<String, Object> noticeJson(Notice n) {
        return map("communityId", n.communityId, "id", n.id, "title", n.title, "content", n.content,
                "imagePaths", n.imagePaths, "imagePath", n.imagePaths.isEmpty() ? null : n.imagePaths.get(0),
                "isFixed", n.isFixed, "replyCount", n.replies.size(), "viewCount", n.viewCount,
                "timestamp", n.timestamp / 1000);
    }

    static List<Notice> noticesOf(String communityId) {
        List<Notice> l = new ArrayList<>();
        for (Notice n : notices.values()) if (n.communityId.equals(communityId)) l.add(n);
        // Pinned first (latest pin first), then newest first.
        l.sort((a, b) -> a.isFixed != b.isFixed ? (a.isFixed ? -1 : 1)
                : a.isFixed ? Long.compare(b.fixedAt, a.fixedAt) : Long.compare(b.timestamp, a.timestamp));
        return l;
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset < 0) offset = 0;
        if (limit <= 0) limit = all.size();
        if (offset >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    static List<String> stringList(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
        return l;
    }

    /** Member ranks of a community (or one group) over the period, most steps first. */
    static Map<String, Object> memberRanks(BackendServer s, Comm c, String groupId, long stime, long etime,
                                           int offset, int limit, String viewer) {
        List<Object[]> rows = new ArrayList<>();
        for (Membership m : c.approved()) {
            if (groupId != null && !groupId.isEmpty() && !groupId.equals(m.groupId)) continue;
            rows.add(new Object[]{m, steps(s, m.userId, stime, etime)});
        }
        rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        List<Map<String, Object>> members = new ArrayList<>();
        Map<String, Object> mine = null;
        for (int i = 0; i < rows.size(); i++) {
            Membership m = (Membership) rows.get(i)[0];
            long st = (Long) rows.get(i)[1];
            Map<String, Object> r = map("name", displayName(s, c, m.userId), "profile", profile(s.users.get(m.userId)),
                    "type", m.type, "rank", i + 1, "steps", m.isPrivate == 1 && !m.userId.equals(viewer) ? 0 : st,
                    "userId", m.userId, "isPrivate", m.isPrivate);
            members.add(r);
            if (m.userId.equals(viewer)) mine = r;
        }
        return map("communityId", c.id, "joined", c.members.containsKey(viewer),
                "hasNext", offset + Math.max(limit, 0) < members.size() && limit > 0,
                "userRank", mine, "members", page(members, offset, limit));
    }

    static Map<String, Object> groupRanks(BackendServer s, Comm c, long stime, long etime, String viewer) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Group g : c.groups.values()) {
            int cnt = 0;
            long sum = 0;
            for (Membership m : c.approved()) {
                if (g.id.equals(m.groupId)) {
                    cnt++;
                    sum += steps(s, m.userId, stime, etime);
                }
            }
            groups.add(map("groupId", g.id, "name", g.name, "memberCnt", cnt, "steps", sum, "avgSteps", cnt == 0 ? 0 : sum / cnt));
        }
        groups.sort((a, b) -> Long.compare((Long) b.get("avgSteps"), (Long) a.get("avgSteps")));
        Map<String, Object> mine = null;
        Membership me = c.members.get(viewer);
        for (int i = 0; i < groups.size(); i++) {
            if (me != null && groups.get(i).get("groupId").equals(me.groupId)) {
                mine = new LinkedHashMap<>(groups.get(i));
                mine.put("rank", i + 1);
            }
        }
        return map("groups", groups, "userGroupRank", mine);
    }

    static void join(Comm c, String userId, int status, String joinMsg, String groupId) {
        Membership m = c.members.computeIfAbsent(userId, Membership::new);
        m.status = status;
        m.joinMsg = joinMsg == null ? "" : joinMsg;
        if (groupId != null && c.groups.containsKey(groupId)) {
            m.groupId = groupId;
        } else if (m.groupId == null) {
            for (Group g : c.groups.values()) if (g.isDefault) m.groupId = g.id;
        }
    }

    // ---- endpoints --------------------------------------------------------------------------

    static void register(BackendServer s) {
        // A new server starts empty: user ids start over with each one
        communities.clear();
        posts.clear();
        notices.clear();
        nicknames.clear();
        friends.clear();
        // The hospital study's community, kept by the hospital (no user made it): joined with a
        // request message, which carries the patient's name
        Comm study = new Comm(STUDY_ID);
        study.name = "아산병원 걷기 연구";
        study.type = TYPE_APPROVAL;
        study.creatorId = "";
        communities.put(study.id, study);
        // COMMUNITIES / COMMUNITIES_V2: joined (1) or all communities, newest post first
        BackendServer.Handler list = call -> {
            String me = call.user.id;
            boolean joined = intParam(call, "joined", 1) == 1;
            List<Comm> l = new ArrayList<>();
            for (Comm c : communities.values()) {
                Membership m = c.members.get(me);
                if (!joined || (m != null && m.status == APPROVED)) l.add(c);
            }
            l.sort((a, b) -> {
                boolean fa = a.members.containsKey(me) && a.members.get(me).favorite;
                boolean fb = b.members.containsKey(me) && b.members.get(me).favorite;
                return fa != fb ? (fa ? -1 : 1) : a.name.compareTo(b.name);
            });
            int offset = intParam(call, "offset", 0), limit = intParam(call, "limit", 20);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comm c : page(l, offset, limit)) out.add(communityJson(s, c, me));
            return BackendServer.ok(map("communities", out, "hasNext", offset + limit < l.size(), "favoriteMaxCount", 5));
        };
        s.on("*", "/apis/v2/communities", list);
        s.on("*", "/apis/v2/communities/v2", list);

        // COMMUNITY_FAVORITES: pin a joined community to the top of the tab
        s.on("*", "/apis/v2/community/favorites", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            Membership m = c.members.get(call.user.id);
            if (m == null) return BackendServer.fail(10, "not a member");
            m.favorite = boolParam(call, "favorites");
            int count = 0;
            for (Comm x : communities.values()) {
                Membership y = x.members.get(call.user.id);
                if (y != null && y.favorite) count++;
            }
            return BackendServer.ok(map("favorites", m.favorite, "favoritesCount", count));
        });

        // COMMUNITY_NEW: the creator becomes its CREATOR member with a default group
        s.on("*", "/apis/v2/community/new", call -> {
            String n = call.param("name");
            if (n == null || n.trim().isEmpty()) return BackendServer.fail(-1, "name missing");
            Comm c = new Comm("c" + s.nextId());
            c.name = n.trim();
            c.desc = call.param("desc") == null ? "" : call.param("desc");
            c.type = intParam(call, "type", TYPE_PUBLIC);
            c.img = call.param("img") == null ? "" : call.param("img");
            c.official = boolParam(call, "isOfficial");
            c.creatorId = call.user.id;
            if (c.type == TYPE_CODE) c.joinCode = String.format("%06d", s.nextId() % 1000000);
            communities.put(c.id, c);
            Membership m = new Membership(call.user.id);
            m.type = CREATOR;
            c.members.put(m.userId, m);
            return BackendServer.ok(map("communityId", c.id));
        });

        // COMMUNITY_UPDATE: admins change name, type, description and image
        s.on("*", "/apis/v2/community/update", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            if (!isAdmin(c, call.user.id)) return BackendServer.fail(-1, "not an admin");
            if (call.param("name") != null && !call.param("name").isEmpty()) c.name = call.param("name");
            if (call.param("desc") != null) c.desc = call.param("desc");
            if (call.param("type") != null) c.type = intParam(call, "type", c.type);
            if (call.param("img") != null && !call.param("img").isEmpty()) c.img = call.param("img");
            return BackendServer.ok(communityJson(s, c, call.user.id));
        });

        // COMMUNITY_IMAGE_UPLOAD (multipart): background, post or notice image; the stored path
        s.on("*", "/apis/v2/community/image/upload", call -> {
            Map<String, Object> parts = multipart(call);
            String communityId = parts.get("communityId") == null ? "new" : String.valueOf(parts.get("communityId"));
            String target = parts.get("target") == null ? "post" : String.valueOf(parts.get("target"));
            Object file = parts.get("image");
            if (!(file instanceof byte[])) return BackendServer.fail(-1, "image missing");
            String path = "/v2/community/" + communityId + "/" + target + "/" + s.nextId() + ".jpg";
            s.files.put(path, (byte[]) file);
            if ("bg".equals(target) && communities.containsKey(communityId)) communities.get(communityId).img = path;
            return BackendServer.ok(map("image", path));
        });

        // COMMUNITY_DASHBOARD_V3 / v2: the community with members, notices, ranks of this week
        BackendServer.Handler dashboard = call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            String me = call.user.id;
            long now = System.currentTimeMillis() / 1000;
            long weekStart = now - 6 * 86400L;
            List<Map<String, Object>> members = new ArrayList<>();
            for (Membership m : c.approved()) members.add(memberJson(s, c, m));
            List<Map<String, Object>> ns = new ArrayList<>();
            for (Notice n : page(noticesOf(c.id), 0, 5)) ns.add(noticeJson(n));
            Membership mine = c.members.get(me);
            Map<String, Object> groupRanks = groupRanks(s, c, weekStart, now, me);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("community", communityJson(s, c, me));
            data.put("member", members);
            data.put("notices", ns);
            data.put("rankCommunityUsers", memberRanks(s, c, null, weekStart, now, 0, 3, me));
            data.put("rankGroupUsers", mine != null && mine.groupId != null
                    ? memberRanks(s, c, mine.groupId, weekStart, now, 0, 3, me)
                    : map("communityId", c.id, "joined", mine != null, "hasNext", false, "userRank", null, "members", new ArrayList<>()));
            data.put("rankGroups", page((List<?>) groupRanks.get("groups"), 0, 3));
            data.put("rankStair", map("communityId", c.id, "joined", mine != null, "hasNext", false, "userRank", null, "members", new ArrayList<>()));
            data.put("campaigns", new ArrayList<>());
            data.put("challenges", new ArrayList<>());
            data.put("programs", new ArrayList<>());
            data.put("stairBadges", new ArrayList<>());
            return BackendServer.ok(data);
        };
        s.on("*", "/apis/v2/community/dashboard/v3", dashboard);
        s.on("*", "/apis/v2/community/dashboard/v2", dashboard);

        // COMMUNITY_TAGS: search shortcuts, the words most used in community names
        s.on("*", "/apis/v2/community/tags", call -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Comm c : communities.values()) {
                for (String w : (c.name + " " + c.desc).split("[\\s#,]+")) {
                    if (w.length() >= 2) counts.merge(w, 1, Integer::sum);
                }
            }
            List<String> tags = new ArrayList<>(counts.keySet());
            tags.sort((a, b) -> counts.get(b) - counts.get(a));
            return BackendServer.ok(map("tags", page(tags, 0, 10)));
        });

        // COMMUNITY_SEARCH(_V2): by word (or #tag) in name and description
        BackendServer.Handler search = call -> {
            String kw = call.param("keyword") == null ? "" : call.param("keyword").trim().replace("#", "").toLowerCase(Locale.ROOT);
            // "challengeId=<id>" (ChallengeJoinCommunityActivity): the communities a challenge can be joined through, here all
            // but the hospital study's
            boolean challenge = kw.startsWith("challengeid=");
            if (challenge) kw = "";
            List<Map<String, Object>> joined = new ArrayList<>(), others = new ArrayList<>();
            for (Comm c : communities.values()) {
                if (challenge && c.id.equals(STUDY_ID)) continue;
                if (!kw.isEmpty() && !(c.name + " " + c.desc).toLowerCase(Locale.ROOT).contains(kw)) continue;
                Membership m = c.members.get(call.user.id);
                (m != null && m.status == APPROVED ? joined : others).add(communityJson(s, c, call.user.id));
            }
            return BackendServer.ok(map("joinedCommunities", joined, "communities", others));
        };
        s.on("*", "/apis/v2/community/search", search);
        s.on("*", "/apis/v2/community/search/v2", search);

        // Location filters: no community here limits joining by location
        s.on("*", "/apis/v2/user/location-auth/filter", call -> BackendServer.ok(map("locationAuthAvailable", true)));
        s.on("*", "/apis/v2/community/location-auth", call -> {
            Comm c = community(call);
            return c == null ? notFound() : BackendServer.ok(map("locationName", ""));
        });

        // Join: Volley COMMUNITY_MEMBER_JOIN and Retrofit v3 community/attend
        BackendServer.Handler attend = call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            String me = call.user.id;
            Membership m = c.members.get(me);
            if (m != null && m.status == APPROVED) return BackendServer.fail(20, "이미 가입한 커뮤니티입니다.");
            // The app checks the code on the phone and sends none; a code that is sent must match
            if (c.type == TYPE_CODE && call.param("joinCode") != null && !c.joinCode.equals(call.param("joinCode"))) {
                return BackendServer.fail(30, "가입 코드가 올바르지 않습니다.");
            }
            int status = c.type == TYPE_APPROVAL ? PENDING : APPROVED;
            join(c, me, status, call.param("joinMsg"), call.param("groupId"));
            c.members.get(me).useNickname = boolParam(call, "nickNameUseYn");
            Map<String, Object> r = BackendServer.ok(null);
            r.put("popupMsg", status == PENDING ? "가입 신청이 완료되었습니다. 관리자 승인 후 활동할 수 있습니다."
                    : c.name + " 커뮤니티에 가입되었습니다.");
            return r;
        };
        s.on("*", "/apis/v3/community/attend", attend);
        s.on("*", "/apis/v2/community/member/join", attend);

        // COMMUNITY_MEMBERS: approved members, or applicants with status 0 (admins only)
        s.on("*", "/apis/v2/community/members", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            int status = intParam(call, "status", APPROVED);
            if (status == PENDING && !isAdmin(c, call.user.id)) return BackendServer.fail(-1, "not an admin");
            String groupId = call.param("groupId");
            List<Membership> l = new ArrayList<>();
            for (Membership m : c.members.values()) {
                if (m.status != status) continue;
                if (groupId != null && !groupId.isEmpty() && !groupId.equals(m.groupId)) continue;
                l.add(m);
            }
            // Creator, then admins, then members by join time
            l.sort((a, b) -> a.type != b.type ? b.type - a.type : Long.compare(a.joinedAt, b.joinedAt));
            int offset = intParam(call, "offset", 0), limit = intParam(call, "limit", 20);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Membership m : page(l, offset, limit)) out.add(memberJson(s, c, m));
            return BackendServer.ok(map("total", l.size(), "hasNext", offset + limit < l.size(), "members", out));
        });

        // COMMUNITY_MEMBER: one member
        s.on("*", "/apis/v2/community/member", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            Membership m = c.members.get(call.param("userId"));
            return m == null ? BackendServer.fail(10, "not a member") : BackendServer.ok(memberJson(s, c, m));
        });

        // COMMUNITY_MEMBER_UPDATE: approve an applicant (status) or change a role (type)
        s.on("*", "/apis/v2/community/member/update", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            if (!isAdmin(c, call.user.id)) return BackendServer.fail(-1, "not an admin");
            Membership m = c.members.get(call.param("userId"));
            if (m == null) return BackendServer.fail(10, "not a member");
            if (call.param("status") != null) m.status = intParam(call, "status", m.status);
            if (call.param("type") != null && m.type != CREATOR) {
                int type = intParam(call, "type", m.type);
                if (type == CREATOR) return BackendServer.fail(-1, "a community has one creator");
                m.type = type;
            }
            if (call.param("msg") != null) m.msg = call.param("msg");
            return BackendServer.ok(memberJson(s, c, m));
        });

        // COMMUNITY_MEMBER_DELETE: leave (own id), reject an applicant or remove a member (admins)
        s.on("*", "/apis/v2/community/member/delete", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            String userId = call.param("userId") == null ? call.user.id : call.param("userId");
            Membership m = c.members.get(userId);
            if (m == null) return BackendServer.fail(10, "not a member");
            if (!userId.equals(call.user.id) && !isAdmin(c, call.user.id)) return BackendServer.fail(-1, "not an admin");
            if (m.type == CREATOR && userId.equals(call.user.id) && c.approved().size() > 1) {
                return BackendServer.fail(-1, "the creator cannot leave while others remain");
            }
            c.members.remove(userId);
            BackendServer.User u = s.users.get(userId);
            if (u != null && call.param("message") != null && !call.param("message").isEmpty()) {
                u.profile.put("communityRejectMsg:" + c.id, call.param("message"));
            }
            if (c.members.isEmpty()) communities.remove(c.id);
            return BackendServer.ok(map("cancelChallenges", new ArrayList<>()));
        });

        // Ranking privacy and applicant push of the caller
        s.on("*", "/apis/v2/community/member/update/private", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            Membership m = c.members.get(call.user.id);
            if (m == null) return BackendServer.fail(10, "not a member");
            m.isPrivate = intParam(call, "isPrivate", 0);
            return BackendServer.ok(map("isPrivate", m.isPrivate));
        });
        s.on("*", "/apis/v2/community/member/approval-push-status", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            Membership m = c.members.get(call.user.id);
            if (m == null) return BackendServer.fail(10, "not a member");
            m.apprPush = intParam(call, "push", 1) == 1;
            return BackendServer.ok(map("push", m.apprPush));
        });

        // Groups
        s.on("*", "/apis/v2/community/groups", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            Membership me = c.members.get(call.user.id);
            List<Map<String, Object>> gs = new ArrayList<>();
            Map<String, Object> userGroup = null;
            for (Group g : c.groups.values()) {
                int cnt = 0;
                for (Membership m : c.approved()) if (g.id.equals(m.groupId)) cnt++;
                boolean joined = me != null && g.id.equals(me.groupId);
                gs.add(map("id", g.id, "name", g.name, "isDefault", g.isDefault, "isJoined", joined, "userCnt", cnt));
                if (joined) userGroup = map("isDefault", g.isDefault, "groupName", g.name, "groupId", g.id, "userId", me.userId, "userCnt", cnt);
            }
            int offset = intParam(call, "offset", 0), limit = intParam(call, "limit", 999);
            return BackendServer.ok(map("userGroup", userGroup, "groups", page(gs, offset, limit), "hasNext", offset + limit < gs.size()));
        });
        // Group creation by an admin (the settings screen that does it is absent from the app)
        s.on("*", "/apis/v2/community/group/new", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            if (!isAdmin(c, call.user.id)) return BackendServer.fail(-1, "not an admin");
            String n = call.param("name");
            if (n == null || n.trim().isEmpty()) return BackendServer.fail(-1, "name missing");
            Group g = new Group("g" + s.nextId(), n.trim(), c.groups.isEmpty());
            c.groups.put(g.id, g);
            return BackendServer.ok(map("groupId", g.id));
        });
        s.on("*", "/apis/v2/community/group/join", call -> {
            String groupId = call.param("groupId");
            for (Comm c : communities.values()) {
                if (!c.groups.containsKey(groupId)) continue;
                String userId = call.param("userId") == null ? call.user.id : call.param("userId");
                Membership m = c.members.get(userId);
                if (m == null) return BackendServer.fail(10, "not a member");
                m.groupId = groupId;
                return BackendServer.ok(null);
            }
            return BackendServer.fail(-1, "no such group");
        });
        s.on("*", "/apis/v2/community/group/withdraw", call -> {
            for (Comm c : communities.values()) {
                Membership m = c.members.get(call.param("userId") == null ? call.user.id : call.param("userId"));
                if (m != null && call.param("groupId") != null && call.param("groupId").equals(m.groupId)) m.groupId = null;
            }
            return BackendServer.ok(null);
        });
        // Group change: check lists the group challenges that would be cancelled; drop moves
        BackendServer.Handler groupChange = call -> {
            String to = call.param("targetGroupId");
            for (Comm c : communities.values()) {
                if (!c.groups.containsKey(to)) continue;
                Membership m = c.members.get(call.user.id);
                if (m == null) return BackendServer.fail(10, "not a member");
                if (call.path.endsWith("/drop")) m.groupId = to;
                return BackendServer.ok(map("cancelChallenges", new ArrayList<>()));
            }
            return BackendServer.fail(-1, "no such group");
        };
        s.on("*", "/apis/v2/community/group/update/check", groupChange);
        s.on("*", "/apis/v2/community/group/drop", groupChange);

        // Posts
        s.on("*", "/apis/v2/community/posts/themes", call -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String[] t : THEMES) l.add(map("type", Integer.parseInt(t[0]), "theme", t[1], "theme_description", t[2]));
            return BackendServer.ok(map("themeList", l));
        });
        BackendServer.Handler postList = call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            String me = call.user.id;
            long last = longParam(call, "lastTimestamp", 0);
            int limit = intParam(call, "limit", 10);
            int postType = intParam(call, "postType", 0);
            boolean mine = call.path.endsWith("/user");
            List<Post> l = new ArrayList<>();
            for (Post p : posts.values()) {
                if (!p.communityId.equals(c.id)) continue;
                if (last > 0 && p.timestamp >= last) continue;
                if (postType > 0 && p.postType != postType) continue;
                if (mine && !p.authorId.equals(me)) continue;
                l.add(p);
            }
            l.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Post p : page(l, 0, limit)) out.add(postJson(s, p, me));
            Membership m = c.members.get(me);
            boolean newPost = false;
            for (Post p : l) if (m != null && p.timestamp / 1000 > m.joinedAt && !p.authorId.equals(me)) newPost = true;
            return BackendServer.ok(map("newPost", newPost, "hasNext", l.size() > limit, "posts", out));
        };
        s.on("*", "/apis/v2/community/posts/v3", postList);
        s.on("*", "/apis/v2/community/posts/v2", postList);
        s.on("*", "/apis/v2/community/posts/user", postList);
        BackendServer.Handler newPost = call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            Membership m = c.members.get(call.user.id);
            if (m == null || m.status != APPROVED) return BackendServer.fail(10, "not a member");
            JsonElement post = jsonParam(call, "post");
            if (post == null || !post.isJsonObject()) return BackendServer.fail(-1, "post missing");
            Post p = new Post((int) s.nextId(), c.id, call.user.id, System.currentTimeMillis() * 1000);
            p.content = post.getAsJsonObject().has("content") ? post.getAsJsonObject().getAsJsonArray("content") : new JsonArray();
            p.isSecret = post.getAsJsonObject().has("isSecret") ? post.getAsJsonObject().get("isSecret").getAsInt() : 0;
            p.postType = intParam(call, "postType", 0);
            posts.put(p.idx, p);
            return BackendServer.ok(postJson(s, p, call.user.id));
        };
        s.on("*", "/apis/v2/community/post/new/v2", newPost);
        s.on("*", "/apis/v2/community/post/new", newPost);
        s.on("*", "/apis/v2/community/post/update", call -> {
            Post p = posts.get(intParam(call, "idx", -1));
            if (p == null) return BackendServer.fail(-1, "no such post");
            if (!p.authorId.equals(call.user.id)) return BackendServer.fail(-1, "not the author");
            JsonElement post = jsonParam(call, "post");
            if (post != null && post.isJsonObject()) {
                if (post.getAsJsonObject().has("content")) p.content = post.getAsJsonObject().getAsJsonArray("content");
                if (post.getAsJsonObject().has("isSecret")) p.isSecret = post.getAsJsonObject().get("isSecret").getAsInt();
            }
            if (call.param("postType") != null) p.postType = intParam(call, "postType", p.postType);
            return BackendServer.ok(postJson(s, p, call.user.id));
        });
        s.on("*", "/apis/v2/community/post/delete/v2", call -> {
            Post p = posts.get(intParam(call, "idx", -1));
            if (p == null) return BackendServer.fail(-1, "no such post");
            Comm c = communities.get(p.communityId);
            if (!p.authorId.equals(call.user.id) && (c == null || !isAdmin(c, call.user.id))) {
                return BackendServer.fail(-1, "not allowed");
            }
            posts.remove(p.idx);
            return BackendServer.ok(null);
        });
        s.on("*", "/apis/v2/community/post/v2/one", call -> {
            Post p = posts.get(intParam(call, "idx", -1));
            if (p == null) return BackendServer.fail(-1, "no such post");
            return BackendServer.ok(map("hasNext", false, "post", postJson(s, p, call.user.id)));
        });
        s.on("*", "/apis/v2/community/post/like", call -> {
            Post p = posts.get(intParam(call, "idx", -1));
            if (p == null) return BackendServer.fail(-1, "no such post");
            if (!p.likes.contains(call.user.id)) p.likes.add(call.user.id);
            return BackendServer.ok(map("like", p.likes.size()));
        });
        s.on("*", "/apis/v2/community/post/unlike", call -> {
            Post p = posts.get(intParam(call, "idx", -1));
            if (p == null) return BackendServer.fail(-1, "no such post");
            p.likes.remove(call.user.id);
            return BackendServer.ok(map("like", p.likes.size()));
        });
        s.on("*", "/apis/v2/community/post/report", call -> {
            Post p = posts.get(intParam(call, "idx", -1));
            if (p == null) return BackendServer.fail(-1, "no such post");
            if (p.reports.contains(call.user.id)) return BackendServer.fail(-1, "already reported");
            p.reports.add(call.user.id);
            return BackendServer.ok(null);
        });
        // Post comments: replies (idx = post), add (idx = post), del (idx = reply)
        s.on("*", "/apis/v2/community/post/replies", call -> {
            Post p = posts.get(intParam(call, "idx", -1));
            if (p == null) return BackendServer.fail(-1, "no such post");
            return BackendServer.ok(map("replies", p.replies));
        });
        s.on("*", "/apis/v2/community/post/replies/add", call -> {
            Post p = posts.get(intParam(call, "idx", -1));
            if (p == null) return BackendServer.fail(-1, "no such post");
            String txt = call.param("txt");
            if (txt == null || txt.trim().isEmpty()) return BackendServer.fail(-1, "txt missing");
            Comm c = communities.get(p.communityId);
            Map<String, Object> r = map("idx", (int) s.nextId(), "timestamp", System.currentTimeMillis(),
                    "txt", txt, "id", call.user.id, "profile", profile(call.user), "name", displayName(s, c, call.user.id));
            p.replies.add(r);
            return BackendServer.ok(map("reply", r));
        });
        s.on("*", "/apis/v2/community/post/replies/del", call -> {
            int idx = intParam(call, "idx", -1);
            for (Post p : posts.values()) {
                for (Map<String, Object> r : p.replies) {
                    if (((Number) r.get("idx")).intValue() != idx) continue;
                    Comm c = communities.get(p.communityId);
                    if (!call.user.id.equals(r.get("id")) && (c == null || !isAdmin(c, call.user.id))) {
                        return BackendServer.fail(-1, "not allowed");
                    }
                    p.replies.remove(r);
                    return BackendServer.ok(null);
                }
            }
            return BackendServer.fail(-1, "no such reply");
        });

        // Notices (admins write, pin and delete; members read and comment)
        BackendServer.Handler noticeList = call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            List<Notice> l = noticesOf(c.id);
            int offset = intParam(call, "offset", 0), limit = intParam(call, "limit", 20);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Notice n : page(l, offset, limit)) out.add(noticeJson(n));
            return BackendServer.ok(map("hasNext", offset + limit < l.size(), "notices", out));
        };
        s.on("*", "/apis/v2/community/notices/v3", noticeList);
        s.on("*", "/apis/v2/community/notices/v2", noticeList);
        BackendServer.Handler noticeSave = call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            if (!isAdmin(c, call.user.id)) return BackendServer.fail(-1, "not an admin");
            boolean update = call.path.contains("/update/");
            Notice n;
            if (update) {
                n = notices.get(String.valueOf(call.param("noticeId")));
                if (n == null || !n.communityId.equals(c.id)) return BackendServer.fail(-1, "no such notice");
            } else {
                n = new Notice("n" + s.nextId(), c.id);
            }
            String title = call.param("title"), content = call.param("content");
            if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
                return BackendServer.fail(-1, "title and content needed");
            }
            n.title = title;
            n.content = content;
            n.imagePaths = stringList(jsonParam(call, "imagePaths"));
            if (call.param("isFixed") != null) pin(c, n, boolParam(call, "isFixed"));
            notices.put(n.id, n);
            return BackendServer.ok(noticeJson(n));
        };
        s.on("*", "/apis/v2/community/notice/new/v3", noticeSave);
        s.on("*", "/apis/v2/community/notice/new/v2", noticeSave);
        s.on("*", "/apis/v2/community/notice/update/v3", noticeSave);
        s.on("*", "/apis/v2/community/notice/update/v2", noticeSave);
        s.on("*", "/apis/v2/community/notice", call -> {
            Notice n = notices.get(String.valueOf(call.param("noticeId")));
            if (n == null) return BackendServer.fail(-1, "no such notice");
            return BackendServer.ok(map("notice", noticeJson(n)));
        });
        s.on("*", "/apis/v2/community/notice/view-count", call -> {
            Notice n = notices.get(String.valueOf(call.param("noticeId")));
            if (n == null) return BackendServer.fail(-1, "no such notice");
            n.viewCount++;
            return BackendServer.ok(map("viewCount", n.viewCount));
        });
        BackendServer.Handler noticeAdmin = call -> {
            Comm c = community(call);
            Notice n = notices.get(String.valueOf(call.param("noticeId")));
            if (c == null || n == null || !n.communityId.equals(c.id)) return BackendServer.fail(-1, "no such notice");
            if (!isAdmin(c, call.user.id)) return BackendServer.fail(-1, "not an admin");
            if (call.path.endsWith("/delete")) notices.remove(n.id);
            else pin(c, n, !call.path.endsWith("/cancel"));
            return BackendServer.ok(null);
        };
        s.on("*", "/apis/v2/community/notice/delete", noticeAdmin);
        s.on("*", "/apis/v2/community/notice/fix", noticeAdmin);
        s.on("*", "/apis/v2/community/notice/fix/cancel", noticeAdmin);
        s.on("*", "/apis/v2/community/notice/replies", call -> {
            Notice n = notices.get(String.valueOf(call.param("noticeId")));
            if (n == null) return BackendServer.fail(-1, "no such notice");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : n.replies) {
                Map<String, Object> x = new LinkedHashMap<>(r);
                @SuppressWarnings("unchecked") List<String> likers = (List<String>) r.get("likers");
                x.remove("likers");
                x.put("likeCount", likers.size());
                x.put("isLike", likers.contains(call.user.id) ? 1 : 0);
                out.add(x);
            }
            return BackendServer.ok(map("replies", page(out, intParam(call, "offset", 0), intParam(call, "limit", 9999))));
        });
        s.on("*", "/apis/v2/community/notice/reply/add", call -> {
            Comm c = community(call);
            Notice n = notices.get(String.valueOf(call.param("noticeId")));
            if (n == null) return BackendServer.fail(-1, "no such notice");
            String txt = call.param("txt");
            if (txt == null || txt.trim().isEmpty()) return BackendServer.fail(-1, "txt missing");
            Membership m = c == null ? null : c.members.get(call.user.id);
            Map<String, Object> r = map("createTime", System.currentTimeMillis() * 1000, "memberType", m == null ? MEMBER : m.type,
                    "noticeId", n.id, "noticeReplyId", s.nextId(), "txt", txt, "userId", call.user.id,
                    "username", displayName(s, c, call.user.id), "profile", profile(call.user),
                    "likers", new CopyOnWriteArrayList<String>());
            n.replies.add(r);
            return BackendServer.ok(null);
        });
        s.on("*", "/apis/v2/community/notice/reply/delete", call -> {
            Notice n = notices.get(String.valueOf(call.param("noticeId")));
            if (n == null) return BackendServer.fail(-1, "no such notice");
            long id = longParam(call, "noticeReplyId", -1);
            Comm c = communities.get(n.communityId);
            for (Map<String, Object> r : n.replies) {
                if (((Number) r.get("noticeReplyId")).longValue() != id) continue;
                if (!call.user.id.equals(r.get("userId")) && (c == null || !isAdmin(c, call.user.id))) {
                    return BackendServer.fail(-1, "not allowed");
                }
                n.replies.remove(r);
                return BackendServer.ok(null);
            }
            return BackendServer.fail(-1, "no such reply");
        });
        s.on("*", "/apis/v2/community/notice/reply/like", call -> {
            long id = longParam(call, "noticeReplyId", -1);
            boolean like = boolParam(call, "isLike");
            for (Notice n : notices.values()) {
                for (Map<String, Object> r : n.replies) {
                    if (((Number) r.get("noticeReplyId")).longValue() != id) continue;
                    @SuppressWarnings("unchecked") List<String> likers = (List<String>) r.get("likers");
                    likers.remove(call.user.id);
                    if (like) likers.add(call.user.id);
                    return BackendServer.ok(map("likeCount", likers.size(), "isLike", like ? 1 : 0));
                }
            }
            return BackendServer.fail(-1, "no such reply");
        });

        // Ranks from uploaded steps (stime/etime in Unix seconds)
        s.on("*", "/apis/v2/community/stat/ranks", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            return BackendServer.ok(memberRanks(s, c, null, longParam(call, "stime", 0), longParam(call, "etime", 0),
                    intParam(call, "offset", 0), intParam(call, "limit", 50), call.user.id));
        });
        s.on("*", "/apis/v2/community/group/stat/ranks", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            return BackendServer.ok(memberRanks(s, c, call.param("groupId"), longParam(call, "stime", 0), longParam(call, "etime", 0),
                    intParam(call, "offset", 0), intParam(call, "limit", 50), call.user.id));
        });
        BackendServer.Handler groupsRanks = call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            return BackendServer.ok(groupRanks(s, c, longParam(call, "stime", 0), longParam(call, "etime", 0), call.user.id));
        };
        s.on("*", "/apis/v2/community/groups/stat/ranks", groupsRanks);
        s.on("*", "/apis/v2/community/group/stat/monthly/rank", groupsRanks);
        // Stair check-ins are not recorded by this stand-in: empty ranks
        BackendServer.Handler stair = call -> BackendServer.ok(map("communityId", null, "joined", true, "hasNext", false,
                "userRank", null, "members", new ArrayList<>(), "ranks", new ArrayList<>()));
        s.on("*", "/apis/v2/community/stat/stair/ranks", stair);
        s.on("*", "/apis/v2/community/stat/stair/badge-ranks", stair);

        // COMMUNITY_USERBOARD_V2: a member's weekly report, from their steps
        s.on("*", "/apis/v2/community/userboard/v2", call -> {
            String userId = call.param("userId");
            long now = System.currentTimeMillis() / 1000;
            long total = 0;
            int activeDays = 0;
            for (int i = 6; i >= 0; i--) {
                long day = now - i * 86400L;
                long st = steps(s, userId, day, day);
                total += st;
                if (st > 0) activeDays++;
            }
            // Rows as the report draws them (TimeLine.Summary): a value on a scale from left to right
            List<Map<String, Object>> summary = new ArrayList<>();
            summary.add(map("title", "하루 평균 걸음", "text", String.format(Locale.US, "%,d걸음", total / 7),
                    "recommendText", "권장 7,500걸음", "color", "#3d7eff", "pickNumLeft", 0, "pickNumRight", 15000,
                    "val", (int) (total / 7)));
            summary.add(map("title", "걸은 날", "text", activeDays + "일", "recommendText", "권장 5일",
                    "color", "#3d7eff", "pickNumLeft", 0, "pickNumRight", 7, "val", activeDays));
            return BackendServer.ok(map("subText", "최근 7일 평균 " + total / 7 + "걸음", "weekStepAvg", total / 7,
                    "tags", new ArrayList<>(), "summary", summary));
        });

        // Nickname (alias): [real name, alias], selectedIndex 1 when the alias is used here
        s.on("*", "/apis/v2/community/nickname", call -> {
            List<String> names = new ArrayList<>();
            names.add(name(call.user));
            String alias = nicknames.get(call.user.id);
            if (alias != null) names.add(alias);
            Comm c = community(call);
            Membership m = c == null ? null : c.members.get(call.user.id);
            return BackendServer.ok(map("nickname", names, "selectedIndex", alias != null && m != null && m.useNickname ? 1 : 0));
        });
        s.on("*", "/apis/v2/community/nickname/new", call -> {
            String n = call.param("nickname");
            if (n == null || n.trim().length() < 2 || n.trim().length() > 10) return BackendServer.fail(-1, "2~10자로 입력해 주세요.");
            nicknames.put(call.user.id, n.trim());
            return BackendServer.ok(null);
        });
        s.on("*", "/apis/v2/community/nickname/delete", call -> {
            nicknames.remove(call.user.id);
            for (Comm c : communities.values()) {
                Membership m = c.members.get(call.user.id);
                if (m != null) m.useNickname = false;
            }
            return BackendServer.ok(null);
        });
        s.on("*", "/apis/v2/community/nickname/use", call -> {
            Comm c = community(call);
            if (c == null) return notFound();
            Membership m = c.members.get(call.user.id);
            if (m == null) return BackendServer.fail(10, "not a member");
            boolean use = boolParam(call, "useYn");
            if (use && !nicknames.containsKey(call.user.id)) return BackendServer.fail(-1, "no alias");
            m.useNickname = use;
            return BackendServer.ok(null);
        });

        // Friends from the phone contacts
        s.on("*", "/apis/v2/user/friends/upload", call -> {
            JsonElement contacts = jsonParam(call, "contacts");
            Map<String, Object[]> mine = friends.computeIfAbsent(call.user.id, k -> new ConcurrentHashMap<>());
            if (contacts != null && contacts.isJsonArray()) {
                for (JsonElement e : contacts.getAsJsonArray()) {
                    String phone = null, contactName = null;
                    if (e.isJsonPrimitive()) {
                        phone = e.getAsString();
                    } else if (e.isJsonArray() && e.getAsJsonArray().size() > 0) {
                        JsonArray a = e.getAsJsonArray();
                        contactName = a.size() > 1 ? a.get(0).getAsString() : null;
                        phone = a.get(a.size() > 1 ? 1 : 0).getAsString();
                    } else if (e.isJsonObject()) {
                        JsonObject o = e.getAsJsonObject();
                        for (String k : new String[]{"phoneno", "phone", "number", "phoneNo"}) {
                            if (o.has(k)) phone = o.get(k).getAsString();
                        }
                        if (o.has("name")) contactName = o.get("name").getAsString();
                    }
                    String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
                    if (digits.isEmpty()) continue;
                    for (BackendServer.User u : s.users.values()) {
                        if (u.id.equals(call.user.id) || u.phoneNo == null) continue;
                        if (u.phoneNo.replaceAll("[^0-9]", "").endsWith(digits.length() > 8 ? digits.substring(digits.length() - 8) : digits)
                                && digits.length() >= 8) {
                            Object[] prev = mine.get(u.id);
                            mine.put(u.id, new Object[]{prev != null && (Boolean) prev[0], contactName});
                        }
                    }
                }
            }
            List<Map<String, Object>> matched = friendList(s, call.user.id);
            return BackendServer.ok(map("total", matched.size(), "friends", matched));
        });
        s.on("*", "/apis/v2/user/friends", call -> BackendServer.ok(map("friends", friendList(s, call.user.id))));
        s.on("*", "/apis/v2/user/friends/favorites/update", call -> {
            Map<String, Object[]> mine = friends.computeIfAbsent(call.user.id, k -> new ConcurrentHashMap<>());
            JsonElement favs = jsonParam(call, "favorites");
            if (favs != null && favs.isJsonArray()) {
                for (JsonElement e : favs.getAsJsonArray()) {
                    if (!e.isJsonArray() || e.getAsJsonArray().size() < 2) continue;
                    String id = e.getAsJsonArray().get(0).getAsString();
                    Object[] f = mine.get(id);
                    if (f != null) f[0] = e.getAsJsonArray().get(1).getAsBoolean();
                }
            }
            return BackendServer.ok(null);
        });
        // Favourite friends' steps today, for the community tab
        BackendServer.Handler friendSteps = call -> {
            Map<String, Object[]> mine = friends.getOrDefault(call.user.id, Collections.emptyMap());
            boolean favOnly = call.path.endsWith("/favorite");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, Object[]> e : mine.entrySet()) {
                if (favOnly && !(Boolean) e.getValue()[0]) continue;
                BackendServer.User u = s.users.get(e.getKey());
                Object hide = u == null ? null : u.profile.get("hideStep");
                boolean hidden = Boolean.TRUE.equals(hide) || "1".equals(String.valueOf(hide));
                out.add(map("friendId", e.getKey(), "name", e.getValue()[1] != null ? e.getValue()[1] : name(u),
                        "profile", profile(u), "step", hidden ? 0 : todaySteps(s, e.getKey()), "hideStep", hidden ? 1 : 0,
                        "lastSyncMin", 0));
            }
            return BackendServer.ok(map("friends", out));
        };
        s.on("*", "/apis/v2/user/friends/step", friendSteps);
        s.on("*", "/apis/v2/user/friends/step/favorite", friendSteps);
    }

    static void pin(Comm c, Notice n, boolean fixed) {
        if (fixed && !n.isFixed) {
            List<Notice> pinned = new ArrayList<>();
            for (Notice x : notices.values()) if (x.communityId.equals(c.id) && x.isFixed && x != n) pinned.add(x);
            pinned.sort(Comparator.comparingLong(x -> x.fixedAt));
            // Over the limit the oldest pin is replaced
            while (pinned.size() >= c.fixedNoticeLimit && !pinned.isEmpty()) pinned.remove(0).isFixed = false;
            n.fixedAt = System.currentTimeMillis();
        }
        n.isFixed = fixed;
    }

    static List<Map<String, Object>> friendList(BackendServer s, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : friends.getOrDefault(userId, Collections.emptyMap()).entrySet()) {
            BackendServer.User u = s.users.get(e.getKey());
            Object hide = u == null ? null : u.profile.get("hideStep");
            out.add(map("friendId", e.getKey(), "phoneno", u == null ? "" : u.phoneNo,
                    "name", e.getValue()[1] != null ? e.getValue()[1] : name(u), "profile", profile(u),
                    "hideStep", Boolean.TRUE.equals(hide) || "1".equals(String.valueOf(hide)),
                    "favorite", e.getValue()[0], "lastStepUpload", 0, "lastUpdated", System.currentTimeMillis()));
        }
        return out;
    }

    /** Text fields as strings and file fields as bytes of a multipart/form-data body. */
    static Map<String, Object> multipart(BackendServer.Call call) {
        Map<String, Object> parts = new LinkedHashMap<>();
        String type = call.headers.get("content-type");
        if (type == null || !type.contains("boundary=")) {
            for (String k : new String[]{"communityId", "target"}) if (call.param(k) != null) parts.put(k, call.param(k));
            return parts;
        }
        byte[] body = call.rawBody;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String b = new String(boundary, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(b);
        while (pos >= 0) {
            int headStart = pos + b.length();
            if (text.startsWith("--", headStart)) break;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            if (headEnd < 0) break;
            int next = text.indexOf("\r\n" + b, headEnd + 4);
            if (next < 0) break;
            String head = text.substring(headStart, headEnd);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] value = new byte[next - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                parts.put(name, head.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return parts;
    }
}
