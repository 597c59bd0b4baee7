/*
 * Part of the backend stand-in (see BackendServer): the gift box (rewards by state, and the
 * certificates issued for certificate rewards), spending a gift, the reward application forms, the
 * winners of a drawn reward, and brand points (list, info, history, places, coupons bought with
 * points).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class GiftEndpoints {

    /** Rewards per user: key "userId" → list of gift items (maps with the P.GiftItems keys). */
    static final Map<String, List<Map<String, Object>>> gifts = new ConcurrentHashMap<>();
    /** Certificates per user: key "userId" → list of certificates (maps with the P.CertItems keys). */
    static final Map<String, List<Map<String, Object>>> certs = new ConcurrentHashMap<>();
    /** Saved application forms: "userId/rewardId/idx" → applyForm JSON text. */
    static final Map<String, Object> forms = new ConcurrentHashMap<>();
    /** Brands: brandPointId → brand (pointName, profile, introductionImage, places, challenges). */
    static final Map<String, Map<String, Object>> brands = new ConcurrentHashMap<>();
    /** Points per "userId/brandPointId", and the history of each. */
    static final Map<String, Integer> points = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> history = new ConcurrentHashMap<>();
    /** Coupons bought with points: couponIdx → coupon; issued numbers per "userId/couponIdx". */
    static final Map<Integer, Map<String, Object>> coupons = new ConcurrentHashMap<>();
    static final Map<String, String> issued = new ConcurrentHashMap<>();

    private GiftEndpoints() {
    }

    /** Gives a user a reward in the given state (0 available, 1 waiting, 2 not won, 3 expired). */
    static Map<String, Object> addGift(BackendServer s, String userId, String title, int state, int typeFrom) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("REWARD_ID", String.valueOf(s.nextId()));
        g.put("IDX", (int) s.nextId());
        g.put("REWARD_TITLE", title);
        g.put("TITLE", title);
        g.put("REWARD_COUPON", "WO" + s.nextId());
        g.put("REWARD_IMGPATH_MAIN", "/reward/" + g.get("REWARD_ID") + ".png");
        g.put("REWARD_USED", 0);
        g.put("REWARD_EXPIRED", state == 3 ? 1 : 0);
        g.put("IS_DRAW", state == 1 || state == 2);
        g.put("TYPE_FROM", typeFrom);
        g.put("REWARD_TIMESTAMP", System.currentTimeMillis() / 1000);
        g.put("REWARD_USE_STIME", System.currentTimeMillis() / 1000);
        g.put("REWARD_USE_ETIME", System.currentTimeMillis() / 1000 + 30L * 86400);
        g.put("state", state);
        gifts.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>())).add(g);
        return g;
    }

    /** Issues a user the certificate of a challenge's certificate reward, for the steps walked in it. */
    static void addCert(BackendServer s, String userId, String challengeId, String challengeTitle, String title,
                        long steps) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("IDX", (int) s.nextId());
        c.put("CHALLENGE_ID", challengeId);
        c.put("CHALLENGE_TITLE", challengeTitle);
        c.put("CERT_TITLE", title);
        c.put("CERT_SUB_TITLE", challengeTitle + "에 참여해 함께 걸었습니다.");
        // Type 0: a donation certificate, which shows the steps.
        c.put("CERT_TYPE", 0);
        c.put("CERT_AMOUNT", steps);
        c.put("CERT_UNIT", "걸음");
        c.put("CERT_IMGPATH_MAIN", "/cert/" + c.get("IDX") + ".png");
        c.put("CERT_TIMESTAMP", System.currentTimeMillis() / 1000);
        c.put("CERT_DESCRIPTION", new ArrayList<>());
        certs.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>())).add(c);
    }

    /** Credits points of a brand to a user and writes the history line. */
    static void earn(String userId, String brandPointId, int point, String title) {
        String key = userId + "/" + brandPointId;
        points.merge(key, point, Integer::sum);
        addHistory(key, title, point, "EP");
    }

    private static void addHistory(String key, String title, int point, String type) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("createdAt", java.time.Instant.now().toString());
        h.put("createDate", System.currentTimeMillis() / 1000);
        h.put("title", title);
        h.put("comment", title);
        h.put("point", point);
        h.put("pointType", type);
        history.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>())).add(0, h);
    }

    /** Retrofit bodies are read at the top level, Volley ones under data: give both. */
    private static Map<String, Object> flat(Map<String, Object> data) {
        Map<String, Object> m = BackendServer.ok(data);
        m.putAll(data);
        return m;
    }

    private static List<Map<String, Object>> mine(BackendServer.Call call) {
        return gifts.computeIfAbsent(call.user.id, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    static void register(BackendServer s) {
        // The maps are static (the helpers reach them without a server): a new server starts empty,
        // so one test's gifts and points don't show up under the same user id in the next.
        gifts.clear();
        certs.clear();
        forms.clear();
        brands.clear();
        points.clear();
        history.clear();
        coupons.clear();
        issued.clear();
        // USER_ITEMS_V5: the gift box sorted by state
        s.on("*", "/apis/v2/user/items/v5", call -> {
            List<Object> items = new ArrayList<>(), expired = new ArrayList<>(), notWin = new ArrayList<>(), before = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            for (Map<String, Object> g : mine(call)) {
                int state = (Integer) g.get("state");
                if (state == 0 && ((Number) g.get("REWARD_USE_ETIME")).longValue() < now) state = 3;
                (state == 0 ? items : state == 1 ? before : state == 2 ? notWin : expired).add(g);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("items", items);
            data.put("expiredItems", expired);
            data.put("notWinItem", notWin);
            data.put("beforeDraw", before);
            data.put("challenges", new ArrayList<>());
            data.put("certs", certs.getOrDefault(call.user.id, new ArrayList<>()));
            return BackendServer.ok(data);
        });
        // USER_ITEM_SPEND_V2: a gift can be spent once
        s.on("POST", "/apis/v2/user/item/spend/v2", call -> {
            String itemId = call.param("itemId");
            String idx = call.param("idx");
            for (Map<String, Object> g : mine(call)) {
                if (String.valueOf(g.get("REWARD_ID")).equals(itemId) && (idx == null || String.valueOf(g.get("IDX")).equals(idx))) {
                    // Codes as the app reads them (MelranorResponseCode): 110 out of date, 120 wrong code, 130 used.
                    if (((Integer) g.get("REWARD_USED")) == 1) return BackendServer.fail(130, "이미 사용한 쿠폰입니다.");
                    if ((Integer) g.get("state") != 0) return BackendServer.fail(110, "사용할 수 없는 쿠폰입니다.");
                    g.put("REWARD_USED", 1);
                    g.put("REWARD_USED_TIME", System.currentTimeMillis() / 1000);
                    return BackendServer.ok(g);
                }
            }
            return BackendServer.fail(120, "no such item");
        });
        // Application forms: saved per reward and read back (the last saved data when asked)
        BackendServer.Handler formGet = call -> {
            String key = call.user.id + "/" + call.param("rewardId") + "/" + call.param("idx");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rewardId", call.param("rewardId"));
            data.put("idx", call.param("idx"));
            Object saved = forms.get(key);
            if (saved == null && "1".equals(call.param("getLastData"))) {
                for (Map.Entry<String, Object> e : forms.entrySet()) if (e.getKey().startsWith(call.user.id + "/")) saved = e.getValue();
            }
            data.put("applyForm", saved);
            data.put("answers", saved);
            // P.RewardItemApplyForm reads the questions (and saved answers) from rewardApplyForm:
            // the saved form, else the reward's blank form.
            Object template = saved;
            if (template == null) {
                for (Map<String, Object> g : mine(call)) {
                    if (String.valueOf(g.get("REWARD_ID")).equals(call.param("rewardId"))) template = g.get("REWARD_APPLYFORM");
                }
            }
            data.put("rewardApplyForm", template);
            return call.path.startsWith("/apis/v2/user/") ? BackendServer.ok(data) : flat(data);
        };
        BackendServer.Handler formSave = call -> {
            JsonObject body = call.json();
            String key = call.user.id + "/" + call.param("rewardId") + "/" + call.param("idx");
            Object form = body.has("applyForm") ? body.get("applyForm") : body;
            forms.put(key, BackendServer.GSON.fromJson(form.toString(), Object.class));
            for (Map<String, Object> g : mine(call)) {
                if (String.valueOf(g.get("REWARD_ID")).equals(call.param("rewardId"))) g.put("REWARD_APPLYFORM_STATUS", 1);
            }
            return BackendServer.ok(null);
        };
        s.on("POST", "/apis/v2/user/item/form/get", formGet);
        s.on("POST", "/apis/v2/user/item/apply-form/update/v3", formSave);
        s.on("GET", "/apis/v2/program/reward/form/v2", formGet);
        s.on("GET", "/apis/v2/qna/reward/form/v2", formGet);
        for (String p : new String[]{"/apis/v2/program/reward/form/answer", "/apis/v2/qna/reward/form/answer"}) {
            s.on("POST", p, formSave);
            s.on("PUT", p, formSave);
        }
        // CHALLENGE_USER_ITEM_WIN: winners are the claimants of the reward whose draw was won
        s.on("POST", "/apis/v2/challenge/user/item/win", call -> {
            String rewardId = call.param("rewardId");
            int offset = call.param("offset") == null ? 0 : Integer.parseInt(call.param("offset"));
            List<Object> winners = new ArrayList<>();
            String[] title = {"", ""};
            for (Map.Entry<String, List<Map<String, Object>>> e : gifts.entrySet()) {
                for (Map<String, Object> g : e.getValue()) {
                    if (rewardId != null && rewardId.equals(g.get("REWARD_ID"))) {
                        title[0] = String.valueOf(g.get("TITLE"));
                        title[1] = String.valueOf(g.get("REWARD_TITLE"));
                        if ((Integer) g.get("state") != 0) continue;
                        BackendServer.User u = s.users.get(e.getKey());
                        Map<String, Object> w = new LinkedHashMap<>();
                        w.put("name", u == null ? "" : u.nickname);
                        w.put("profile", u == null ? "" : u.profile.getOrDefault("profileImage", ""));
                        winners.add(w);
                    }
                }
            }
            // P.ChallengeWinData: {hasNext, rewardInfo, rewardWinUser[{name, profile}]}, pages of 100
            List<Object> page = winners.subList(Math.min(offset, winners.size()), Math.min(offset + 100, winners.size()));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("challengeTitle", title[0]);
            info.put("rewardTitle", title[1]);
            info.put("rewardImgpathMain", null);
            info.put("rewardWinUserCount", winners.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hasNext", winners.size() > offset + 100);
            data.put("rewardInfo", info);
            data.put("rewardWinUser", page);
            return BackendServer.ok(data);
        });
        // Brand points
        s.on("GET", "/apis/v2/brand/point/list", call -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> b : brands.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("brandPointId", b.getKey());
                item.put("pointName", b.getValue().get("pointName"));
                item.put("profile", b.getValue().get("profile"));
                item.put("currentPoint", points.getOrDefault(call.user.id + "/" + b.getKey(), 0));
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("brandPointList", list);
            return flat(data);
        });
        s.on("GET", "/apis/v2/brand/point/info", call -> {
            String id = call.param("brandPointId");
            Map<String, Object> b = id == null ? null : brands.get(id);
            if (b == null) return BackendServer.fail(-1, "no such brand");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("brandPointId", id);
            info.put("pointName", b.get("pointName"));
            info.put("profile", b.get("profile"));
            info.put("introductionImage", b.get("introductionImage"));
            info.put("currentPoint", points.getOrDefault(call.user.id + "/" + id, 0));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("brandPointInfo", info);
            data.put("challengeList", b.getOrDefault("challenges", new ArrayList<>()));
            data.put("pointHistory", history.getOrDefault(call.user.id + "/" + id, new ArrayList<>()));
            data.put("pointUsePlaceList", b.getOrDefault("places", new ArrayList<>()));
            return BackendServer.ok(data);
        });
        // Using points at a place: spends the place's points, then hands back its link
        s.on("GET", "/apis/v2/user/point/info", call -> {
            String id = call.param("brandPointId");
            Map<String, Object> place = place(id, call.param("placeIdx"));
            if (place == null) return BackendServer.fail(-1, "no such place");
            String key = call.user.id + "/" + id;
            int use = ((Number) place.getOrDefault("usePoint", 0)).intValue();
            if (points.getOrDefault(key, 0) < use) return BackendServer.fail(140, "포인트가 부족합니다.");
            if (use > 0) {
                points.merge(key, -use, Integer::sum);
                addHistory(key, String.valueOf(place.get("placeName")), use, "P");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("actionLink", place.getOrDefault("actionLink", ""));
            data.put("encodingUserInfo", java.util.Base64.getUrlEncoder().encodeToString(call.user.id.getBytes()));
            return flat(data);
        });
        s.on("GET", "/apis/v2/brand/point/place", call -> {
            String idx = call.param("idx");
            for (Map.Entry<String, Map<String, Object>> b : brands.entrySet()) {
                Map<String, Object> p = place(b.getKey(), idx);
                if (p == null) continue;
                Map<String, Object> data = new LinkedHashMap<>(p);
                data.put("brandPointId", b.getKey());
                data.put("pointName", b.getValue().get("pointName"));
                data.put("currentPoint", points.getOrDefault(call.user.id + "/" + b.getKey(), 0));
                return flat(data);
            }
            return BackendServer.fail(-1, "no such place");
        });
        s.on("GET", "/apis/v2/brand/point/coupon", call -> {
            Map<String, Object> c = coupons.get(Integer.parseInt(call.param("couponIdx")));
            if (c == null) return BackendServer.fail(-1, "no such coupon");
            return flat(coupon(call.user.id, c));
        });
        s.on("POST", "/apis/v2/brand/point/coupon/issue", call -> {
            int idx = Integer.parseInt(call.param("couponIdx"));
            Map<String, Object> c = coupons.get(idx);
            if (c == null) return BackendServer.fail(-1, "no such coupon");
            String ik = call.user.id + "/" + idx;
            if (!issued.containsKey(ik)) {
                String key = call.user.id + "/" + c.get("brandPointId");
                int use = ((Number) c.getOrDefault("usePoint", 0)).intValue();
                if (points.getOrDefault(key, 0) < use) return BackendServer.fail(140, "포인트가 부족합니다.");
                points.merge(key, -use, Integer::sum);
                addHistory(key, String.valueOf(c.get("title")), use, "P");
                issued.put(ik, String.valueOf(100000000000L + s.nextId()));
            }
            return flat(coupon(call.user.id, c));
        });
    }

    private static Map<String, Object> place(String brandPointId, String placeIdx) {
        Map<String, Object> b = brandPointId == null ? null : brands.get(brandPointId);
        if (b == null || placeIdx == null) return null;
        for (Object o : (List<?>) b.getOrDefault("places", new ArrayList<>())) {
            @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) o;
            if (placeIdx.equals(String.valueOf(p.get("placeIdx"))) || placeIdx.equals(String.valueOf(p.get("pidx")))) return p;
        }
        return null;
    }

    private static Map<String, Object> coupon(String userId, Map<String, Object> c) {
        Map<String, Object> data = new LinkedHashMap<>(c);
        data.put("couponNumber", issued.get(userId + "/" + c.get("couponIdx")));
        data.put("currentPoint", points.getOrDefault(userId + "/" + c.get("brandPointId"), 0));
        return data;
    }
}
