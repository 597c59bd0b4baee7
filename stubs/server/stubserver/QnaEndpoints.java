/*
 * Part of the backend stand-in (see BackendServer): surveys and quizzes with rewards,
 * the Retrofit WalkOnApiService "qna/..." paths under /apis/v2/. A Q&A has an entry period and
 * optional filters (community membership, age range, gender); the entry filter answers 3101
 * (period), 3102 (community), 3103 (age), 3104 (gender). Answers arrive from the Q&A web page
 * (qna/answer: the quiz's correct count, or answers checked against its key); a repeatable Q&A
 * may be answered again after its answers are deleted. A reward is claimed once per user while
 * stock lasts and goes to the user's gift box (codes 200, 700-706). My Q&A history lists what the
 * user answered. Replies are flat: the model fields beside resultCode and resultCodeMsg.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QnaEndpoints {

    static final int SURVEY = 1, QUIZ = 2;
    static final int PAGE = 20;

    static final class Reward {
        String id, title, image = "/qna/reward.png";
        int maxCount, giveType = 1, useType = 1, useSubType = 0;
        long useStart, useEnd;
        /** Users who claimed it, in order. */
        final List<String> winners = new CopyOnWriteArrayList<>();
    }

    static final class Answer {
        final long time = HomeEndpoints.now();
        int correctCount;
        JsonArray answers = new JsonArray();
    }

    static final class Qna {
        String id, title, description = "", image = "/qna/main.png";
        int type = SURVEY;
        long start, end;
        int isRepeated;
        /** Quiz: correct answers needed for the rewards; the questions count. */
        int goal, total;
        /** Quiz answer key by question index; empty for a survey. */
        final List<String> key = new ArrayList<>();
        String communityId;
        int minAge, maxAge = 200, gender = -1;
        final List<Reward> rewards = new ArrayList<>();
        final Map<String, Answer> answers = new ConcurrentHashMap<>();
    }

    static final Map<String, Qna> qnas = new LinkedHashMap<>();
    /** Rewards claimed per user: "qnaId/rewardId". */
    static final Map<String, Set<String>> claimed = new ConcurrentHashMap<>();

    private QnaEndpoints() {
    }

    /** The id of the seeded Q&A with this title, or null. */
    public static String idOf(String title) {
        synchronized (qnas) {
            for (Qna q : qnas.values()) if (q.title.equals(title)) return q.id;
        }
        return null;
    }

    static void register(BackendServer s) {
        // a fresh server starts with only the seeded Q&As and nothing claimed
        synchronized (qnas) {
            qnas.clear();
        }
        claimed.clear();
        long now = HomeEndpoints.now();
        Qna survey = add(s, SURVEY, "걷기 습관 설문", "평소 걷기 습관에 대한 설문에 참여해 주세요.", now - 86400, now + 14 * 86400);
        survey.total = 5;
        addReward(s, survey, "커피 쿠폰", 100);
        Qna quiz = add(s, QUIZ, "걷기 상식 퀴즈", "걷기와 건강에 대한 퀴즈입니다. 3문제 이상 맞히면 보상을 받을 수 있어요.",
                now - 86400, now + 14 * 86400);
        quiz.total = 5;
        quiz.goal = 3;
        quiz.isRepeated = 1;
        addReward(s, quiz, "편의점 쿠폰", 50);
        Qna ended = add(s, SURVEY, "지난 걷기 설문", "참여 기간이 끝난 설문입니다.", now - 30 * 86400, now - 86400);
        ended.total = 3;

        String v2 = "/apis/v2/qna/";

        s.on("GET", v2 + "user/attend/filter", call -> {
            Qna q = qnas.get(call.param("qnaId"));
            if (q == null) return noQna();
            int code = filter(q, call.user);
            if (code != 0) return flat(map("resultCode", code, "resultCodeMsg", filterMessage(code)));
            return BackendServer.ok(null);
        });

        s.on("GET", v2 + "info", call -> {
            Qna q = qnas.get(call.param("qnaId"));
            if (q == null) return noQna();
            return flat(map("qnaInfo", info(q, call.user), "qnaRewardInfo", rewards(q, call.user)));
        });

        // What the Q&A web page sends when the user finishes it
        s.on("POST", v2 + "answer", call -> {
            Qna q = qnas.get(call.param("qnaId"));
            if (q == null) return noQna();
            int code = filter(q, call.user);
            if (code != 0) return flat(map("resultCode", code, "resultCodeMsg", filterMessage(code)));
            if (q.answers.containsKey(call.user.id)) {
                return flat(map("resultCode", 705, "resultCodeMsg", "이미 응답을 보냈습니다."));
            }
            Answer a = new Answer();
            JsonElement answers = CommunityEndpoints.jsonParam(call, "answers");
            if (answers != null && answers.isJsonArray()) a.answers = answers.getAsJsonArray();
            if (q.type == QUIZ) {
                String given = call.param("correctCount");
                if (given != null) {
                    a.correctCount = (int) Double.parseDouble(given);
                } else {
                    for (int i = 0; i < q.key.size() && i < a.answers.size(); i++) {
                        if (q.key.get(i).equals(a.answers.get(i).getAsString())) a.correctCount++;
                    }
                }
            }
            q.answers.put(call.user.id, a);
            return BackendServer.ok(map("correctCount", a.correctCount));
        });

        s.on("DELETE", v2 + "answer/delete", call -> {
            Qna q = qnas.get(call.param("qnaId"));
            if (q == null) return noQna();
            if (q.isRepeated != 1) return BackendServer.fail(705, "다시 참여할 수 없습니다.");
            q.answers.remove(call.user.id);
            return BackendServer.ok(null);
        });

        s.on("POST", v2 + "reward", call -> {
            Qna q = qnas.get(call.param("qnaId"));
            if (q == null) return noQna();
            Reward r = null;
            for (Reward x : q.rewards) if (x.id.equals(call.param("rewardId"))) r = x;
            if (r == null) return rewardReply(q, call.user, 700, "보상을 찾을 수 없습니다.");
            Set<String> mine = claimed.computeIfAbsent(call.user.id, k -> ConcurrentHashMap.newKeySet());
            synchronized (r) {
                if (mine.contains(q.id + "/" + r.id)) return rewardReply(q, call.user, 706, "이미 받은 보상입니다.");
                if (HomeEndpoints.now() > q.end) return rewardReply(q, call.user, 704, "신청 기간이 종료되었습니다.");
                if (filter(q, call.user) != 0) return rewardReply(q, call.user, 703, "보상 대상이 아닙니다.");
                Answer a = q.answers.get(call.user.id);
                if (a == null) return rewardReply(q, call.user, 701, "먼저 참여해 주세요.");
                if (q.type == QUIZ && a.correctCount < q.goal) {
                    return rewardReply(q, call.user, 702, q.goal + "문제 이상 맞혀야 받을 수 있습니다.");
                }
                if (r.maxCount > 0 && r.winners.size() >= r.maxCount) {
                    return rewardReply(q, call.user, 700, "보상이 모두 소진되었습니다.");
                }
                r.winners.add(call.user.id);
                mine.add(q.id + "/" + r.id);
            }
            GiftEndpoints.addGift(s, call.user.id, r.title, 0, 3);
            return rewardReply(q, call.user, 200, "[" + r.title + "] 보상을 받았습니다. 선물함에서 확인해 주세요.");
        });

        s.on("GET", v2 + "report", call -> {
            int offset = CommunityEndpoints.intParam(call, "offset", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            List<Qna> answered = new ArrayList<>();
            for (Qna q : qnas.values()) if (q.answers.containsKey(call.user.id)) answered.add(q);
            answered.sort((a, b) -> Long.compare(b.answers.get(call.user.id).time, a.answers.get(call.user.id).time));
            for (Qna q : answered) {
                List<Map<String, Object>> rewards = new ArrayList<>();
                for (Reward r : q.rewards) {
                    rewards.add(map("title", r.title, "image", r.image, "qnaId", q.id, "rewardId", r.id,
                            "currentCount", r.winners.size(), "maxCount", r.maxCount));
                }
                list.add(map("attendStartDate", q.start, "attendEndDate", q.end, "attendUserCount", q.answers.size(),
                        "image", q.image, "qnaId", q.id, "reportReward", rewards, "title", q.title,
                        "correctCount", q.answers.get(call.user.id).correctCount, "goal", q.goal, "total", q.total,
                        "type", q.type));
            }
            return flat(map("hasNext", list.size() > offset + PAGE, "qnaReport", CommunityEndpoints.page(list, offset, PAGE)));
        });
    }

    static Qna add(BackendServer s, int type, String title, String description, long start, long end) {
        Qna q = new Qna();
        q.id = String.valueOf(s.nextId());
        q.type = type;
        q.title = title;
        q.description = description;
        q.start = start;
        q.end = end;
        synchronized (qnas) {
            qnas.put(q.id, q);
        }
        return q;
    }

    static Reward addReward(BackendServer s, Qna q, String title, int maxCount) {
        Reward r = new Reward();
        r.id = String.valueOf(s.nextId());
        r.title = title;
        r.maxCount = maxCount;
        r.useStart = q.start;
        r.useEnd = q.end + 30L * 86400;
        q.rewards.add(r);
        return r;
    }

    /** 0 when the user may take part, else the filter code. */
    static int filter(Qna q, BackendServer.User u) {
        long now = HomeEndpoints.now();
        if (now < q.start || now > q.end) return 3101;
        if (q.communityId != null) {
            CommunityEndpoints.Comm c = CommunityEndpoints.communities.get(q.communityId);
            CommunityEndpoints.Membership m = c == null ? null : c.members.get(u.id);
            if (m == null || m.status != CommunityEndpoints.APPROVED) return 3102;
        }
        if (q.minAge > 0 || q.maxAge < 200) {
            int age = age(u);
            if (age < 0 || age < q.minAge || age > q.maxAge) return 3103;
        }
        if (q.gender >= 0) {
            Object g = u.profile.get("gender");
            if (g == null || !String.valueOf(g).startsWith(String.valueOf(q.gender))) return 3104;
        }
        return 0;
    }

    static String filterMessage(int code) {
        switch (code) {
            case 3101: return "참여 기간이 아닙니다.";
            case 3102: return "커뮤니티 회원만 참여할 수 있습니다.";
            case 3103: return "참여할 수 없는 나이입니다.";
            default: return "참여할 수 없는 성별입니다.";
        }
    }

    static int age(BackendServer.User u) {
        Object birth = u.profile.get("birth");
        if (birth == null) return -1;
        try {
            long sec = (long) Double.parseDouble(String.valueOf(birth));
            Calendar now = Calendar.getInstance(Steps.SEOUL);
            Calendar b = Calendar.getInstance(Steps.SEOUL);
            b.setTimeInMillis(sec * 1000);
            return now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, Object> info(Qna q, BackendServer.User u) {
        return map("qnaId", q.id, "title", q.title, "description", q.description, "image", q.image,
                "type", q.type, "attendStartDate", q.start, "attendEndDate", q.end,
                "attendStatus", q.answers.containsKey(u.id), "attendUserCount", q.answers.size(),
                "isRepeated", q.isRepeated, "goal", q.goal, "totalQnaCount", q.total);
    }

    static List<Map<String, Object>> rewards(Qna q, BackendServer.User u) {
        Set<String> mine = claimed.getOrDefault(u.id, java.util.Collections.emptySet());
        Answer a = q.answers.get(u.id);
        int score = a == null ? 0 : a.correctCount;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reward r : q.rewards) {
            boolean earned = mine.contains(q.id + "/" + r.id);
            boolean soldOut = r.maxCount > 0 && r.winners.size() >= r.maxCount;
            boolean reached = a != null && (q.type != QUIZ || score >= q.goal);
            list.add(map("maxCount", r.maxCount, "getAvailable", !earned && !soldOut && reached,
                    "currentCount", r.winners.size(), "giveType", r.giveType, "useType", r.useType,
                    "useSubType", r.useSubType, "rewardId", r.id, "goal", q.goal, "title", r.title,
                    "userTotalScore", score, "useStartDate", r.useStart, "useEndDate", r.useEnd, "image", r.image,
                    "drawUserCount", r.winners.size(), "description", new ArrayList<>(), "rewardDrawn", earned,
                    "rewardLocationLat", 0.0, "rewardLocationLng", 0.0, "haveLocation", 0, "address", null,
                    "couponLink", null, "isDuplicate", 0, "drawnCount", r.winners.size(), "qnaId", q.id));
        }
        return list;
    }

    static Map<String, Object> rewardReply(Qna q, BackendServer.User u, int code, String message) {
        return flat(map("resultCode", code, "resultMsg", message, "resultCodeMsg", message,
                "qnaRewardList", rewards(q, u)));
    }

    static Object noQna() {
        return BackendServer.fail(3100, "설문을 찾을 수 없습니다.");
    }

    static Map<String, Object> flat(Map<String, Object> fields) {
        Map<String, Object> m = BackendServer.ok(null);
        m.remove("data");
        m.putAll(fields);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        return CommunityEndpoints.map(kv);
    }
}
