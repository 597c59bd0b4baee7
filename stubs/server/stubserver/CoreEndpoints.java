/*
 * Part of the backend stand-in (see BackendServer): sign-in, the token refresh and re-login of
 * the session handling, and the diagnostics log endpoints.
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
