/*
 * Part of the backend stand-in (see BackendServer): sign-in, the token refresh and re-login of
 * the session handling, the diagnostics log endpoints, and the main screen's start-up calls: the
 * app version record (APP_VERSION) and the device-model exception list (APP_EXCEPTMODEL).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register(BackendServer s) {
        s.appVersion.put("version", "1.0.0");
        s.appVersion.put("note", "");
        s.appVersion.put("deep_link_message", "");
        s.appVersion.put("available_deep_link", true);
        s.appVersion.put("max_days", 7);
        s.appVersion.put("logging", false);
        s.exceptModels.add(exceptModel("SM-G900", 0.6f, 0.9f));
        s.exceptModels.add(exceptModel("LG-F400", 0.5f, 0.8f));

        // Re-login by phone (legacy VolleyBase and WalkOnNet.Url.USER_LOGIN_PHONENO share the path)
        s.onPublic("POST", "/apis/v2/user/login/phoneno", call -> {
            String id = call.param("id");
            BackendServer.User u = id == null ? null : s.users.get(id);
            if (u == null || (u.phoneNo != null && !u.phoneNo.equals(call.param("phoneno")))) {
                return BackendServer.fail(-1, "no such user");
            }
            s.issueTokens(u);
            return BackendServer.ok(signIn(u));
        });
        // Re-login with e-mail and password (legacy v2 and WalkOnNet.Url.USER_LOGIN_ACCOUNT v3)
        BackendServer.Handler account = call -> {
            String email = call.param("email");
            for (BackendServer.User u : s.users.values()) {
                if (email != null && email.equals(u.email)) {
                    if (u.password == null
                            || !u.password.equals(call.param("pw") != null ? call.param("pw") : call.param("password"))) {
                        return BackendServer.fail(100, "wrong password");
                    }
                    s.issueTokens(u);
                    return BackendServer.ok(signIn(u));
                }
            }
            return BackendServer.fail(101, "unregistered account");
        };
        s.onPublic("POST", "/apis/v2/user/login/account", account);
        s.onPublic("POST", "/apis/v3/user/login/account", account);

        // USER_TOKEN: a new access token for the refresh token
        s.onPublic("GET", "/apis/v3/user/token", call -> {
            BackendServer.User u = s.userByRefreshToken(call.bearer("refreshToken"));
            if (u == null) return BackendServer.fail(32, "refresh token expired");
            s.issueTokens(u);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("accessToken", u.accessToken);
            data.put("refreshToken", u.refreshToken);
            return BackendServer.ok(data);
        });

        // APP_VERSION -> {version, note, config}; the file host (walkon_s3) is this server, which
        // answers for every host the app names
        s.onPublic("POST", "/apis/v2/app/version", call -> {
            Map<String, Object> config = new LinkedHashMap<>();
            for (String key : new String[]{"deep_link_message", "available_deep_link", "max_days", "logging"}) {
                config.put(key, s.appVersion.get(key));
            }
            config.put("walkon_s3", s.baseUrl());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", s.appVersion.get("version"));
            data.put("note", s.appVersion.get("note"));
            data.put("config", config);
            return BackendServer.ok(data);
        });
        // APP_EXCEPTMODEL -> {eList}: the app sends no model; it matches its own against the list
        s.onPublic("POST", "/apis/v2/app/exceptmodel", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (s.exceptModels) {
                data.put("eList", new ArrayList<>(s.exceptModels));
            }
            return BackendServer.ok(data);
        });

        // Diagnostics: error reports, log bundles, and whether the server wants logs
        s.onPublic("POST", "/apis/v3/log/exception", call -> {
            s.exceptionReports.add(call.json().toString());
            return BackendServer.ok(null);
        });
        s.onPublic("POST", "/apis/v3/log/stack", call -> {
            s.logBundles.add(call.json().toString());
            return BackendServer.ok(null);
        });
        s.onPublic("GET", "/apis/v3/log/prepare", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            String uuid = call.query.get("uuid");
            data.put("state", uuid != null && s.logsWanted.contains(uuid) ? 1 : 0);
            data.put("uuid", uuid);
            return BackendServer.ok(data);
        });
    }

    /** An exception-list entry as the app reads it (UserExceptModel.ExceptModel). */
    static Map<String, Object> exceptModel(String model, float accStart, float accEnd) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("model", model);
        m.put("type", 1);
        m.put("acc_start", accStart);
        m.put("acc_end", accEnd);
        return m;
    }

    static Map<String, Object> signIn(BackendServer.User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", u.id);
        data.put("token", u.accessToken);
        data.put("accessToken", u.accessToken);
        data.put("refreshToken", u.refreshToken);
        data.put("signupDate", System.currentTimeMillis() / 1000);
        return data;
    }
}
