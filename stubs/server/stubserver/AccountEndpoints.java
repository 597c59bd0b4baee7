/*
 * Part of the backend stand-in (see BackendServer): sign-up by SMS code, the identity quiz,
 * guardian consent, e-mail login and passwords, the profile and my page, interests, phone
 * change and withdrawal.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers the account routes on a BackendServer and keeps their state in static fields, so every
 * server registered in the same JVM shares the issued codes, pending e-mails and consents. Routes
 * added with onPublic find the caller themselves through signedIn, while routes added with on read
 * call.user directly.
 */
final class AccountEndpoints {

    /** An SMS code the server issued: to which number, and the code the text message carried. */
    static final class SmsRequest {
        /**
         * The key under which the request sits in smsRequests; for a sign-up it later becomes the
         * new user's id.
         */
        final String id;
        final String phoneNo;
        /**
         * Always six digits, zero-padded, as produced by the "%06d" format in the handlers.
         */
        final String code;

        SmsRequest(String id, String phoneNo, String code) {
            this.id = id;
            this.phoneNo = phoneNo;
            this.code = code;
        }
    }

    /** Codes sent "by SMS" (and by mail), by request id; tests read them here. */
    static final Map<String, SmsRequest> smsRequests = new ConcurrentHashMap<>();
    /** The last code sent to each phone number or e-mail address. */
    static final Map<String, String> lastCodeTo = new ConcurrentHashMap<>();
    /** Pending e-mail logins by user id: {email, password, code}. */
    private static final Map<String, String[]> pendingEmails = new ConcurrentHashMap<>();
    /** Guardian consents received, as sent. */
    static final List<String> guardianConsents = new ArrayList<>();

    /**
     * One shared generator for SMS and mail codes, temporary passwords and the position of the
     * correct quiz answer.
     */
    private static final Random RANDOM = new Random();
    /**
     * Filled once by the static block below and returned as-is by the health GET route, so callers
     * must not change it.
     */
    private static final List<Map<String, Object>> HEALTH_ITEMS = new ArrayList<>();

    static {
        // Each name's index plus one becomes its idx and image path, e.g. the third name gets idx
        // 3 and uri /v2/health/3.png.
        String[] names = {"걷기", "다이어트", "혈압", "혈당", "수면", "스트레스", "관절", "금연"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("idx", i + 1);
            item.put("name", names[i]);
            item.put("uri", "/v2/health/" + (i + 1) + ".png");
            HEALTH_ITEMS.add(item);
        }
    }

    /** Administrative districts (code, province, city or district, town) the address search looks in. */
    private static final String[][] DISTRICTS = {
            {"1111051500", "서울특별시", "종로구", "청운효자동"},
            {"1111053000", "서울특별시", "종로구", "사직동"},
            {"1114055000", "서울특별시", "중구", "명동"},
            {"1168064000", "서울특별시", "강남구", "역삼1동"},
            {"1168065000", "서울특별시", "강남구", "역삼2동"},
            {"1144066000", "서울특별시", "마포구", "서교동"},
            {"2635053000", "부산광역시", "해운대구", "우동"},
            {"2635055000", "부산광역시", "해운대구", "중동"},
            {"3020054000", "대전광역시", "유성구", "온천1동"},
            {"2917060000", "광주광역시", "북구", "용봉동"},
            {"4113565500", "경기도", "성남시 분당구", "정자1동"},
            {"4113566000", "경기도", "성남시 분당구", "서현1동"},
            {"5011059000", "제주특별자치도", "제주시", "노형동"},
    };

    /**
     * Only static members; no instances.
     */
    private AccountEndpoints() {
    }

    static void register(BackendServer s) {
        // USER_SIGNUP_SMS: POST for sign-up, PUT for a phone change; the code goes out "by SMS"
        BackendServer.Handler sms = call -> {
            // A missing or empty number fails before any id or code is spent.
            String phone = call.param("phoneno");
            if (phone == null || phone.isEmpty()) return BackendServer.fail(-1, "phoneno missing");
            // a phone change (PUT) is keyed by the signed-in user, whose id the app sends back
            BackendServer.User caller = "PUT".equals(call.method) ? signedIn(s, call) : null;
            if ("PUT".equals(call.method) && caller == null) return BackendServer.fail(34, "invalid token");
            // A sign-up draws a fresh id from the server's counter, while a phone change reuses
            // the caller's id. A repeated request under the same id therefore replaces the earlier
            // code.
            String id = caller != null ? caller.id : String.valueOf(s.nextId());
            // The format keeps leading zeros, e.g. nextInt returning 4217 gives "004217"; sameCode
            // accepts the app's unpadded form.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            smsRequests.put(id, new SmsRequest(id, phone, code));
            // Keyed by the number exactly as sent, without the normalising that the guardian
            // routes apply.
            lastCodeTo.put(phone, code);
            return BackendServer.ok(map("id", id));
        };
        s.onPublic("*", "/apis/v3/user/signup/sms", sms);

        // USER_SIGNUP_SMS_APPLY: checks the code; tells whether the number already has an account
        s.onPublic("*", "/apis/v3/user/signup/sms/apply", call -> {
            // A missing id becomes the string "null", which the numeric ids issued here do not
            // match.
            SmsRequest req = smsRequests.get(String.valueOf(call.param("id")));
            if (req == null || !sameCode(req.code, call.param("code"))) {
                return BackendServer.fail(1, "invalid code");
            }
            // The code is consumed only on success, so it works once, and a wrong guess leaves it
            // valid for another try.
            smsRequests.remove(req.id);
            String imei = call.param("imei");
            // The caller is excluded below, so a signed-in user changing to its own number is not
            // reported as a duplicate.
            BackendServer.User caller = signedIn(s, call);
            BackendServer.User same = null;
            // With several holders of the number, the last one in the users map's iteration order
            // is reported.
            for (BackendServer.User u : s.users.values()) {
                if (req.phoneNo.equals(u.phoneNo) && u != caller) same = u;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            // The method of this apply call, not that of the earlier sms call, decides between a
            // phone change and a sign-up.
            if ("PUT".equals(call.method)) {
                // phone change: the signed-in user keeps its tokens
                if (caller == null) return BackendServer.fail(34, "invalid token");
                data.put("accessToken", caller.accessToken);
                data.put("refreshToken", caller.refreshToken);
            } else {
                // the user the code makes is the one the request's id names (the app keeps that id as its uid)
                BackendServer.User fresh = new BackendServer.User(req.id);
                s.issueTokens(fresh);
                s.users.put(fresh.id, fresh);
                // The number is assigned only when nobody else holds it; otherwise it waits in
                // pendingPhoneNo until the POST profile update promotes it.
                if (same == null) fresh.phoneNo = req.phoneNo;
                fresh.profile.put("imei", imei == null ? "" : imei);
                fresh.profile.put("pendingPhoneNo", req.phoneNo);
                // Stored in epoch seconds; joinDate and the quiz-free history read this value
                // back.
                fresh.profile.put("signupDate", System.currentTimeMillis() / 1000);
                data.put("accessToken", fresh.accessToken);
                data.put("refreshToken", fresh.refreshToken);
                data.put("token", fresh.accessToken);
            }
            if (same != null) {
                // The existing holder gets fresh tokens, returned in samePhonenoUser so the app
                // can sign in to that account instead.
                s.issueTokens(same);
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("userId", same.id);
                u.put("email", same.email);
                u.put("userName", same.nickname);
                u.put("accessToken", same.accessToken);
                u.put("refreshToken", same.refreshToken);
                u.put("token", same.accessToken);
                // An account without signupDate reports the current time.
                u.put("timestamp", same.profile.getOrDefault("signupDate", System.currentTimeMillis() / 1000));
                u.put("imei", same.profile.getOrDefault("imei", ""));
                u.put("profile", same.profile.getOrDefault("profile", ""));
                u.put("model", same.profile.getOrDefault("model", ""));
                data.put("samePhonenoUser", u);
                // True only when the app sent an imei and it equals the one stored for the
                // existing holder.
                data.put("hasSameImei", imei != null && imei.equals(same.profile.get("imei")));
            } else {
                data.put("samePhonenoUser", null);
                data.put("hasSameImei", false);
            }
            return BackendServer.ok(data);
        });

        // USER_PHONENO: the signed-in user takes the number, a previous holder loses it
        s.on("PUT", "/apis/v3/user/phoneno", call -> {
            String phone = call.param("phoneno");
            if (phone == null || phone.isEmpty()) return BackendServer.fail(-1, "phoneno missing");
            // Another holder loses the number only if the app names it here; any other holder
            // makes the call fail.
            String other = call.param("samePhoneUserId");
            for (BackendServer.User u : s.users.values()) {
                if (u != call.user && phone.equals(u.phoneNo)) {
                    if (other == null || other.isEmpty() || !other.equals(u.id)) {
                        return BackendServer.fail(-1, "number in use");
                    }
                    u.phoneNo = null;
                }
            }
            call.user.phoneNo = phone;
            // String.valueOf stores the text "null" when isoCode is absent.
            call.user.profile.put("isoCode", String.valueOf(call.param("isoCode")));
            return BackendServer.ok(null);
        });

        // Identity quiz for signing in to an existing account from another phone
        s.onPublic("GET", "/apis/v3/user/signup/quiz/available", call -> {
            // Quiz types offered: 1 when a birth date is stored, 2 for a non-empty address, 3 for
            // a non-empty community.
            BackendServer.User u = s.users.get(String.valueOf(call.param("userId")));
            if (u == null) return BackendServer.fail(-1, "no such user");
            List<Integer> types = new ArrayList<>();
            if (u.profile.get("birth") != null) types.add(1);
            if (notEmpty(u.profile.get("address"))) types.add(2);
            if (notEmpty(u.profile.get("community"))) types.add(3);
            return BackendServer.ok(map("type", types));
        });
        s.onPublic("GET", "/apis/v3/user/signup/quiz/list", call -> {
            BackendServer.User u = s.users.get(String.valueOf(call.param("userId")));
            if (u == null) return BackendServer.fail(-1, "no such user");
            // Type 1 returns no choices, only type1Answer, which is filled for every type (0 when
            // no birth is stored).
            String type = String.valueOf(call.param("type"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", u.id);
            data.put("type1Answer", birthYear(u));
            List<Map<String, Object>> quiz = new ArrayList<>();
            if ("2".equals(type)) {
                // The stored address is the correct choice among fixed decoys; String.valueOf
                // turns a missing address into "null".
                quiz = choices(String.valueOf(u.profile.get("address")),
                        Arrays.asList("서울특별시 종로구", "부산광역시 해운대구", "대전광역시 유성구", "광주광역시 북구"));
            } else if ("3".equals(type)) {
                quiz = choices(String.valueOf(u.profile.get("community")),
                        Arrays.asList("걷기왕 모임", "아침 산책회", "한강 걷기", "동네 한바퀴"));
            }
            data.put("quizList", quiz);
            return BackendServer.ok(data);
        });

        // Guardian consent for minors
        s.onPublic("POST", "/apis/v3/guardians/sms", call -> {
            // Normalised so that the code can later be matched by number, e.g. "+82 10-1234-5678"
            // becomes "01012345678".
            String phone = localNumber(call.param("phoneno"));
            if (phone == null || phone.isEmpty()) return BackendServer.fail(-1, "phoneno missing");
            // Guardian ids share the server's id counter with sign-up requests.
            String id = String.valueOf(s.nextId());
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            smsRequests.put(id, new SmsRequest(id, phone, code));
            lastCodeTo.put(phone, code);
            return BackendServer.ok(map("guardianId", id));
        });
        s.onPublic("POST", "/apis/v3/guardians/sms/apply", call -> {
            // Checking does not remove the request, so the same code can be checked again and is
            // checked once more when the consent is posted.
            SmsRequest req = smsRequests.get(String.valueOf(call.param("guardianId")));
            if (req == null || !sameCode(req.code, call.param("smsCode"))) {
                return BackendServer.fail(1, "invalid code");
            }
            return BackendServer.ok(null);
        });
        s.onPublic("POST", "/apis/v3/guardians", call -> {
            String phone = localNumber(call.param("phoneno"));
            String code = call.param("smsCode");
            // Only the latest code sent to the normalised number counts, so requesting a new code
            // invalidates the old one here.
            if (phone == null || lastCodeTo.get(phone) == null || !sameCode(lastCodeTo.get(phone), code)) {
                return BackendServer.fail(1, "invalid code");
            }
            // Consent is accepted without a signed-in user; only then is nothing written to a
            // profile.
            BackendServer.User u = signedIn(s, call);
            if (u != null) {
                u.profile.put("legalGuardiansApproval", 1);
                u.profile.put("guardianName", String.valueOf(call.param("name")));
                u.profile.put("guardianPhoneno", phone);
            }
            // The list is a plain ArrayList, so writers lock on it; readers need the same lock.
            synchronized (guardianConsents) {
                // The whole request body is kept as JSON text.
                guardianConsents.add(call.json().toString());
            }
            return BackendServer.ok(null);
        });

        // Lost password: a temporary password goes out by mail
        s.onPublic("POST", "/apis/v2/user/account/lostpw", call -> {
            // The first user whose e-mail matches ignoring case gets a temporary password, mailed
            // through lastCodeTo under the stored address.
            String email = call.param("email");
            for (BackendServer.User u : s.users.values()) {
                if (email != null && email.equalsIgnoreCase(u.email)) {
                    // E.g. nextInt returning 42 gives "tmp000042", which then works with changepw
                    // as the current password.
                    u.password = "tmp" + String.format("%06d", RANDOM.nextInt(1000000));
                    lastCodeTo.put(u.email, u.password);
                    return BackendServer.ok(null);
                }
            }
            return BackendServer.fail(101, "unregistered account");
        });
        s.on("POST", "/apis/v2/user/account/changepw", call -> {
            BackendServer.User u = call.user;
            // Accounts without an e-mail login cannot change a password.
            if (u.email == null || u.password == null) return BackendServer.fail(101, "unregistered account");
            if (!u.password.equals(call.param("password"))) return BackendServer.fail(100, "wrong password");
            String next = call.param("newPassword");
            // The current password is checked before the new one, so a wrong password fails even
            // when newPassword is missing.
            if (next == null || next.isEmpty()) return BackendServer.fail(-1, "newPassword missing");
            u.password = next;
            return BackendServer.ok(null);
        });

        // Adding an e-mail login: a code is mailed, then applied
        s.on("POST", "/apis/v2/user/signup/email", call -> {
            String email = call.param("email");
            String password = call.param("password");
            // The only format check is the presence of "@".
            if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
                return BackendServer.fail(10, "cannot make the account");
            }
            for (BackendServer.User u : s.users.values()) {
                // Uniqueness ignores case and skips the caller, so re-registering one's own
                // address is allowed.
                if (u != call.user && email.equalsIgnoreCase(u.email)) return BackendServer.fail(20, "e-mail in use");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            // One pending login per user; a new request replaces the previous address, password
            // and code.
            pendingEmails.put(call.user.id, new String[]{email, password, code});
            lastCodeTo.put(email, code);
            return BackendServer.ok(null);
        });
        s.on("POST", "/apis/v2/user/signup/email/apply", call -> {
            String[] pending = pendingEmails.get(call.user.id);
            // pending holds {email, password, code}, so index 2 is the mailed code.
            if (pending == null || !sameCode(pending[2], call.param("code"))) {
                return BackendServer.fail(1, "invalid code");
            }
            // The address and password reach the account only now, after the mailed code matched.
            pendingEmails.remove(call.user.id);
            call.user.email = pending[0];
            call.user.password = pending[1];
            return BackendServer.ok(null);
        });

        // Withdrawal: the user and its tokens are gone; delete-data drops what was stored
        s.on("POST", "/apis/v3/user/withdraw/delete-data", call -> {
            // Removing keys through keySet removes the entries, so only signupDate survives and
            // joinDate stays reported.
            call.user.profile.keySet().retainAll(Arrays.asList("signupDate"));
            call.user.profile.put("dataDeleted", true);
            return BackendServer.ok(null);
        });
        s.on("POST", "/apis/v2/user/withdraw", call -> {
            // The user leaves the map and its tokens are cleared; challenge memberships, files and
            // issued SMS codes are not touched here.
            s.users.remove(call.user.id);
            call.user.accessToken = null;
            call.user.refreshToken = null;
            pendingEmails.remove(call.user.id);
            return BackendServer.ok(null);
        });

        // USER (GET) and the legacy UpdateUser (POST creates the profile, PUT updates it)
        s.on("GET", "/apis/v3/user", call -> BackendServer.ok(user(call.user)));
        // Applies each non-null JSON field of the body. Gender and birth changes are counted only
        // on PUT; other fields are stored through value().
        BackendServer.Handler update = call -> {
            JsonObject j = call.json();
            BackendServer.User u = call.user;
            for (Map.Entry<String, JsonElement> e : j.entrySet()) {
                if (e.getValue().isJsonNull()) continue;
                if ("name".equals(e.getKey())) {
                    // The name goes to the user's nickname, not into the profile map.
                    u.nickname = e.getValue().getAsString();
                } else if ("gender".equals(e.getKey()) && "PUT".equals(call.method) && u.profile.containsKey("gender")
                        && !e.getValue().getAsString().equals(String.valueOf(u.profile.get("gender")))) {
                    // Counts a change only when a gender was already stored and the text of the
                    // new value differs; merge starts the count at 1, then adds 1. On POST or a
                    // first value the gender falls through to the plain store.
                    u.profile.merge("genderModifiedCount", 1, (a, b) -> ((Integer) a) + 1);
                    u.profile.put("gender", e.getValue().getAsInt());
                } else if ("birth".equals(e.getKey()) && "PUT".equals(call.method) && u.profile.containsKey("birth")
                        && e.getValue().getAsLong() != ((Number) u.profile.get("birth")).longValue()) {
                    // Birth is compared as epoch seconds; a real change bumps the count and stamps
                    // the change time in seconds.
                    u.profile.merge("ageModifiedCount", 1, (a, b) -> ((Integer) a) + 1);
                    u.profile.put("ageModifiedDate", System.currentTimeMillis() / 1000);
                    u.profile.put("birth", e.getValue().getAsLong());
                } else {
                    // Every other key, including unknown ones, is stored with value()'s number
                    // handling.
                    u.profile.put(e.getKey(), value(e.getValue()));
                }
            }
            // On POST only, a number left pending at sign-up becomes the user's number if no other
            // user holds it by then.
            if (u.phoneNo == null && u.profile.get("pendingPhoneNo") != null && "POST".equals(call.method)) {
                boolean taken = false;
                for (BackendServer.User o : s.users.values()) {
                    if (o != u && u.profile.get("pendingPhoneNo").equals(o.phoneNo)) taken = true;
                }
                if (!taken) u.phoneNo = (String) u.profile.get("pendingPhoneNo");
            }
            // Always an empty list of cancelled challenges.
            return BackendServer.ok(map("cancelChallenges", new String[0]));
        };
        s.on("POST", "/apis/v3/user", update);
        s.on("PUT", "/apis/v3/user", update);

        // Profile photo (legacy multipart upload) and its removal
        s.on("POST", "/apis/v2/user/profile/upload", call -> {
            // Only the first file part of the multipart body is taken.
            byte[] image = multipartFile(call);
            if (image == null || image.length == 0) return BackendServer.fail(-1, "no file");
            // Each upload gets a new path under the user's id; older uploads stay in s.files.
            String path = "/profile/" + call.user.id + "/" + System.currentTimeMillis() + ".jpg";
            s.files.put(path, image);
            call.user.profile.put("profile", path);
            call.user.profile.put("profileBytes", image.length);
            return BackendServer.ok(map("profile", path));
        });
        s.on("POST", "/apis/v2/user/profile/delete", call -> {
            // Only the profile's reference is dropped; the bytes remain in s.files.
            call.user.profile.remove("profile");
            call.user.profile.remove("profileBytes");
            return BackendServer.ok(null);
        });

        // My page
        s.on("GET", "/apis/v3/mypage/dashboard", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("myProfile", profile(call.user));
            // Copies the notices and reports the last one added, or null when there are none.
            List<Map<String, Object>> notices = new ArrayList<>(HomeEndpoints.appNotices);
            data.put("notice", notices.isEmpty() ? null : notices.get(notices.size() - 1));
            return BackendServer.ok(data);
        });
        s.on("POST", "/apis/v3/mypage/profile", call -> {
            // Unlike update, every non-null field goes straight into the profile: no change
            // counters, and name lands in the profile instead of the nickname.
            for (Map.Entry<String, JsonElement> e : call.json().entrySet()) {
                if (!e.getValue().isJsonNull()) call.user.profile.put(e.getKey(), value(e.getValue()));
            }
            return BackendServer.ok(null);
        });
        s.on("GET", "/apis/v3/mypage/profile/v3", call -> {
            String id = call.param("selectedUserId");
            // Without selectedUserId the caller's own profile is returned.
            BackendServer.User u = id == null ? call.user : s.users.get(id);
            if (u == null) return BackendServer.fail(-1, "no such user");
            return BackendServer.ok(map("userProfile", profile(u)));
        });
        s.on("GET", "/apis/v3/mypage/health", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("healthItems", HEALTH_ITEMS);
            // The ids saved by the POST below, or an empty list before any save.
            Object mine = call.user.profile.get("healthItems");
            data.put("userHealthItems", mine == null ? new ArrayList<>() : mine);
            return BackendServer.ok(data);
        });
        s.on("POST", "/apis/v3/mypage/health", call -> {
            JsonElement sent = call.json().get("data");
            List<Integer> ids = new ArrayList<>();
            if (sent != null && sent.isJsonArray()) {
                // Each element is read as an int; a missing or non-array data field saves an empty
                // list, clearing the choice.
                for (JsonElement e : (JsonArray) sent) ids.add(e.getAsInt());
            }
            call.user.profile.put("healthItems", ids);
            return BackendServer.ok(null);
        });
        // Only a stored Boolean true counts as agreed.
        s.on("GET", "/apis/v3/user/terms/sensitive-data", call -> BackendServer.ok(map("sensitiveDataApprovalStatus",
                Boolean.TRUE.equals(call.user.profile.get("sensitiveDataApprovalStatus")))));
        s.on("PUT", "/apis/v3/user/terms/sensitive-data", call -> {
            String agree = call.param("agree");
            // "1" and "true" agree; any other value, or none, stores false.
            call.user.profile.put("sensitiveDataApprovalStatus", "1".equals(agree) || "true".equals(agree));
            return BackendServer.ok(null);
        });
        // USER_STEPS: a user's steps per Seoul day over [from, to], every day of the range
        s.on("POST", "/apis/v2/user/steps", call -> {
            String id = call.param("userId");
            // An absent or empty userId means the caller.
            BackendServer.User u = id == null || id.isEmpty() ? call.user : s.users.get(id);
            if (u == null) return BackendServer.fail(-1, "no such user");
            // Times are epoch seconds; without from the range is the single moment `to`, which
            // defaults to now.
            long to = parseLong(call.param("to"), System.currentTimeMillis() / 1000);
            long from = parseLong(call.param("from"), to);
            List<List<Long>> rows = new ArrayList<>();
            // hideStep is honoured only when viewing someone else, so users always see their own
            // steps.
            boolean hidden = u != call.user && num(u.profile.get("hideStep")).intValue() == 1;
            if (!hidden) {
                for (Map.Entry<Long, Long> day : Steps.perDay(u, from, to).entrySet()) {
                    rows.add(Arrays.asList(day.getKey(), day.getValue()));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("steps", rows);
            data.put("hideStep", num(u.profile.get("hideStep")).intValue());
            data.put("lastUpdated", System.currentTimeMillis() / 1000);
            return BackendServer.ok(data);
        });
        // USER_STEPS_GOAL2: the day's recommended steps and standard weight for the body sent
        s.on("POST", "/apis/v2/user/steps/goal2", call -> {
            // A missing or non-integer gender counts as 1.
            int gender = parseInt(call.param("gender"), 1);
            // num parses a numeric string and yields 0 otherwise, so a missing height or weight
            // becomes 0.0.
            double height = Double.parseDouble(String.valueOf(num(call.param("height"))));
            int age = parseInt(call.param("age"), 0);
            double weight = Double.parseDouble(String.valueOf(num(call.param("weight"))));
            // Base goal by age: 65 or older 7000, 50 to 64 8000, 1 to 17 12000, otherwise
            // (including age 0) 10000.
            int recom = age >= 65 ? 7000 : age >= 50 ? 8000 : age > 0 && age < 18 ? 12000 : 10000;
            double m = height / 100.0;
            // Standard weight is height in metres squared times 22 for gender 1, else 21; e.g. 170
            // cm gives 1.7 × 1.7 × 22 = 63.58, rounded to 64.
            int std = (int) Math.round(m * m * (gender == 1 ? 22 : 21));
            // Weighing over 120% of the standard adds 2000 steps, e.g. 80 kg against 64 × 1.2 =
            // 76.8 raises a 10000 goal to 12000.
            if (std > 0 && weight > std * 1.2) recom += 2000;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gender", gender);
            data.put("weight", (int) Math.round(weight));
            data.put("height", (int) Math.round(height));
            data.put("age", age);
            data.put("recomSteps", recom);
            data.put("stdWeight", std);
            // The caller's profile keeps the last goal computed, whatever body was sent.
            call.user.profile.put("recomSteps", recom);
            return BackendServer.ok(data);
        });
        // APP_AMD_KEYWORD: administrative districts whose name holds the keyword
        s.on("POST", "/apis/v2/app/amd/keyword", call -> {
            String keyword = call.param("keyword");
            List<Map<String, Object>> found = new ArrayList<>();
            for (String[] d : DISTRICTS) {
                String display = d[1] + " " + d[2] + " " + d[3];
                // A missing or blank keyword finds nothing; otherwise the trimmed keyword must be
                // a substring of "province city town".
                if (keyword == null || keyword.trim().isEmpty() || !display.contains(keyword.trim())) continue;
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("Display", display);
                a.put("Name", d[3]);
                a.put("DepthName1", d[1]);
                a.put("DepthName2", d[2]);
                // Parsed as long because the ten-digit codes can exceed the int range.
                a.put("Id", Long.parseLong(d[0]));
                found.add(a);
            }
            return BackendServer.ok(map("amd", found));
        });
        // USER_CHALLENGE_HISTORY: the challenges the user joined, newest first; offset counts pages
        s.on("POST", "/apis/v2/user/challenge/history", call -> {
            // The full history is rebuilt on every call and then sliced.
            List<Map<String, Object>> all = challengeHistory(call.user);
            // limit is at least 1 and defaults to 20; offset is a page number, so offset 2 with
            // limit 20 starts at item 40.
            int limit = Math.max(1, parseInt(call.param("limit"), 20));
            int from = Math.max(0, parseInt(call.param("offset"), 0)) * limit;
            // A start past the list gives an empty page with hasNext false.
            int end = Math.min(all.size(), from + limit);
            Map<String, Object> data = new LinkedHashMap<>();
            // Copied because subList is only a view of the list.
            data.put("challenges", from < end ? new ArrayList<>(all.subList(from, end)) : new ArrayList<>());
            data.put("hasNext", end < all.size());
            return BackendServer.ok(data);
        });
    }

    /** The app sends the typed code as a number (Integer.parseInt), so "012345" arrives as 12345. */
    private static boolean sameCode(String issued, String sent) {
        // Leading zeros are stripped from both sides but at least one digit is kept, so issued
        // "012345" matches "12345" or " 012345 ", and "000000" matches "0".
        return sent != null && issued.replaceFirst("^0+(?=.)", "").equals(sent.trim().replaceFirst("^0+(?=.)", ""));
    }

    /** A number as the SMS went to it: digits only, a +82 country code back to the leading 0. */
    private static String localNumber(String phone) {
        // A null number stays null and fails the caller's check.
        if (phone == null) return null;
        String digits = phone.replaceAll("[^0-9]", "");
        // E.g. "+82 10-1234-5678" gives digits "821012345678", dropping "82" and prefixing 0 gives
        // "01012345678"; other numbers keep only their digits.
        return phone.trim().startsWith("+82") ? "0" + digits.substring(2) : digits;
    }

    private static BackendServer.User signedIn(BackendServer s, BackendServer.Call call) {
        // Looks for the token in the accessToken header first, then in Authorization; null when
        // neither names a user.
        String access = call.bearer("accessToken");
        BackendServer.User u = s.userByAccessToken(access);
        return u != null ? u : s.userByAccessToken(call.bearer("Authorization"));
    }

    /**
     * The USER view: numeric fields missing from the profile become 0 through num, email becomes
     * "" instead of null, and the modification limits and units are fixed.
     */
    static Map<String, Object> user(BackendServer.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", u.nickname);
        m.put("phoneno", u.phoneNo);
        m.put("email", u.email == null ? "" : u.email);
        m.put("company", u.profile.get("company"));
        m.put("height", num(u.profile.get("height")).intValue());
        m.put("gender", num(u.profile.get("gender")).intValue());
        m.put("legalGuardiansApproval", num(u.profile.get("legalGuardiansApproval")).intValue());
        m.put("birth", num(u.profile.get("birth")).longValue());
        m.put("address", u.profile.get("address"));
        m.put("underAge", num(u.profile.get("underAge")).intValue());
        m.put("content", u.profile.get("content"));
        m.put("genderModificationMax", 1);
        m.put("genderModifiedCount", num(u.profile.get("genderModifiedCount")).intValue());
        m.put("ageModificationMax", 1);
        m.put("ageModifiedCount", num(u.profile.get("ageModifiedCount")).intValue());
        m.put("profile", u.profile.get("profile"));
        m.put("wUnit", "kg");
        m.put("hUnit", "cm");
        m.put("weight", num(u.profile.get("weight")).doubleValue());
        // Reported as a boolean here but as an int by the profile and steps routes.
        m.put("hideStep", num(u.profile.get("hideStep")).intValue() == 1);
        m.put("ageModifiedDate", num(u.profile.get("ageModifiedDate")).longValue());
        return m;
    }

    /** The challenges [u] joined (ChallengeEndpoints' members), newest join first, as the history lists them. */
    static List<Map<String, Object>> challengeHistory(BackendServer.User u) {
        // Scans every challenge for a membership entry under the user's id.
        List<ChallengeEndpoints.Challenge> joined = new ArrayList<>();
        for (ChallengeEndpoints.Challenge c : ChallengeEndpoints.challenges.values()) {
            if (c.members.containsKey(u.id)) joined.add(c);
        }
        // Sorted by the value members holds for the user, largest first.
        joined.sort((a, b) -> Long.compare(b.members.get(u.id), a.members.get(u.id)));
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> out = new ArrayList<>();
        for (ChallengeEndpoints.Challenge c : joined) {
            long walked = 0;
            // Steps count only from the start, summed per day up to the earlier of now and the
            // end; a challenge not yet started shows 0.
            if (now >= c.start) {
                for (long v : Steps.perDay(u, c.start, Math.min(now, c.end)).values()) walked += v;
            }
            List<Map<String, Object>> rewards = new ArrayList<>();
            for (Map<String, Object> r : c.rewards) {
                // Lists only rewards this user claimed, recorded as "userId/REWARD_ID".
                if (!c.claimed.contains(u.id + "/" + r.get("REWARD_ID"))) continue;
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("rewardTitle", r.get("REWARD_TITLE"));
                x.put("rewardCount", 1);
                x.put("rewardImgUrl", r.get("REWARD_IMG_URL"));
                rewards.add(x);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("challengeType", c.type);
            m.put("challengeId", c.id);
            m.put("challengeTitle", c.title);
            m.put("challengeInfoDuration", ChallengeEndpoints.duration(c));
            m.put("challengeAttendCount", c.members.size());
            // Donation progress is always 0.
            m.put("challengeDonationProgressSum", 0);
            // a stamp tour's progress is its stamps collected (as the step upload reports them) of its stamps
            boolean stamps = c.type == 7;
            // Type 7 reports stamps: the goal is the number of stamps and the progress is the
            // points the user completed; other types report the goal and the steps walked.
            m.put("challengeGoalOrRemainingMileage", stamps ? c.stamps.size() : c.goal);
            m.put("challengeProgressOrCumulativeMileage", stamps ? Steps.completedPoints(u, c.id).size() : walked);
            m.put("rewards", rewards);
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> profile(BackendServer.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Builds the whole history only to count the joined challenges.
        m.put("challengeAttendCount", challengeHistory(u).size());
        m.put("content", u.profile.get("content"));
        m.put("deleted", 0);
        m.put("hideStep", num(u.profile.get("hideStep")).intValue());
        m.put("isPrivate", num(u.profile.get("isPrivate")).intValue());
        m.put("joinDate", num(u.profile.get("signupDate")).longValue());
        m.put("likeCount", num(u.profile.get("likeCount")).intValue());
        // dayKey gives yyyyMMdd, so the first six characters are the current month and the first
        // four, used below, the year.
        String month = Steps.dayKey(System.currentTimeMillis() / 1000).substring(0, 6);
        m.put("monthlyAchievement", tenThousandDays(u, month));
        m.put("name", u.nickname);
        m.put("profile", u.profile.get("profile"));
        m.put("userId", u.id);
        m.put("userIsPrivate", num(u.profile.get("isPrivate")).intValue());
        m.put("yearlyAchievement", tenThousandDays(u, month.substring(0, 4)));
        return m;
    }

    /** Days whose key (yyyyMMdd) starts with [prefix] on which the user walked 10,000 steps or more. */
    private static int tenThousandDays(BackendServer.User u, String prefix) {
        int days = 0;
        // Counts days from Steps.daily whose key has the prefix and whose total is at least
        // 10,000.
        for (Map.Entry<String, Number> d : Steps.daily(u).entrySet()) {
            if (d.getKey().startsWith(prefix) && d.getValue().longValue() >= 10000) days++;
        }
        return days;
    }

    private static int birthYear(BackendServer.User u) {
        Object birth = u.profile.get("birth");
        if (birth == null) return 0;
        // Birth is stored in epoch seconds; the year is taken in Seoul time.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        c.setTimeInMillis(num(birth).longValue() * 1000L);
        return c.get(Calendar.YEAR);
    }

    /**
     * Puts the answer at a random slot among the decoys, in their given order around it.
     */
    private static List<Map<String, Object>> choices(String answer, List<String> decoys) {
        List<Map<String, Object>> list = new ArrayList<>();
        // at ranges over 0 to decoys.size(), so the answer can also come last.
        int at = RANDOM.nextInt(decoys.size() + 1);
        int d = 0;
        for (int i = 0; i <= decoys.size(); i++) {
            Map<String, Object> q = new LinkedHashMap<>();
            if (i == at) {
                q.put("question", answer);
                q.put("correct", true);
            } else {
                String decoy = decoys.get(d++);
                // A decoy equal to the answer is skipped, so the list then has one entry fewer;
                // every decoy is still consumed once.
                if (decoy.equals(answer)) continue;
                q.put("question", decoy);
                q.put("correct", false);
            }
            list.add(q);
        }
        return list;
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    private static byte[] multipartFile(BackendServer.Call call) {
        // The header is looked up under the lowercase name content-type.
        String type = call.headers.get("content-type");
        if (type == null || !type.contains("boundary=")) return null;
        byte[] body = call.rawBody;
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The first blank line ends the first part's headers; its content starts right after it.
        int start = indexOf(body, headerEnd, 0);
        if (start < 0) return null;
        start += headerEnd.length;
        // Takes everything after "boundary=", dropping quotes and surrounding spaces.
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        // The part ends at the next CRLF followed by "--" and the boundary, or at the end of the
        // body when none is found.
        int end = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
        if (end < 0) end = body.length;
        return Arrays.copyOfRange(body, start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) {
                // Any mismatch moves on to the next start position.
                if (data[i + k] != pattern[k]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Object value(JsonElement e) {
        if (e.isJsonPrimitive()) {
            if (e.getAsJsonPrimitive().isNumber()) {
                // Whole numbers below 9e15 become Integer when they fit, else Long, and fractions
                // stay Double; e.g. 170 gives Integer 170, 1700000000000 gives Long, 62.5 gives
                // Double. The Integer form matters for the change counters, which merge casts to
                // Integer.
                double d = e.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < 9e15) return (long) d == (int) d ? (Object) (int) d : (Object) (long) d;
                return d;
            }
            if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
            return e.getAsString();
        }
        // Arrays and objects go through Gson into lists and maps, whose numbers come out as
        // Double.
        return BackendServer.GSON.fromJson(e, Object.class);
    }

    /**
     * Booleans become 1 or 0, numeric strings a Double, and null or anything else 0, so callers
     * never see null.
     */
    private static Number num(Object o) {
        if (o instanceof Number) return (Number) o;
        if (o instanceof Boolean) return ((Boolean) o) ? 1 : 0;
        if (o instanceof String) {
            try {
                return Double.parseDouble((String) o);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Non-null and non-empty as text.
     */
    private static boolean notEmpty(Object o) {
        return o != null && !String.valueOf(o).isEmpty();
    }

    /**
     * Null or non-integer text, e.g. "2.5", gives the fallback.
     */
    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Parsed through double so "1.7e9" works; fractions are truncated toward zero.
     */
    private static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A one-entry ordered map; a null value is kept as a key with null.
     */
    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
