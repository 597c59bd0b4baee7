/*
 * Part of the backend stand-in (see BackendServer): the settings screens' calls that no other part
 * serves: the list of terms pages (APP_TERMS, read by the settings hub, the customer centre and
 * the sign-up terms) and the feedback upload (APP_FEEDBACK_UPLOAD). Step privacy (UpdateUser),
 * profile privacy (MYPAGE_PROFILE) and the sensitive-data consent are served by AccountEndpoints;
 * the bug report goes to /apis/v3/log/stack in CoreEndpoints.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingEndpoints {

    /**
     * The terms pages by the index the app reads (PolicyWebViewActivity extra_data): 0 terms of
     * use, 1 privacy, 2 open-source licences, 3 FAQ, 4 location terms, 5-9 the feedback/challenge/
     * community consents, 10 the full privacy policy, 11-12 the programme terms. Paths are relative
     * to the storage bucket (VolleyBase.getProfileUrl).
     */
    static final List<String> TERMS = Collections.unmodifiableList(Arrays.asList(
            "/terms/v2/AOS_ServiceTerm.htm",
            "/terms/v2/AOS_PrivacyTerm.htm",
            "/terms/v2/AOS_OpenSourceLicense.htm",
            "/terms/v2/AOS_FAQ.htm",
            "/terms/v2/AOS_LocationTerm.htm",
            "/terms/v2/AOS_FeedbackPrivacyMandatory.htm",
            "/terms/v2/AOS_FeedbackPrivacyOptional.htm",
            "/terms/v2/AOS_ChallengeTerm.htm",
            "/terms/v2/AOS_PrivateCommunityTerm.htm",
            "/terms/v2/AOS_PublicCommunityTerm.htm",
            "/terms/v2/AOS_FullTextOfPersonalInformationProcessingPolicy.htm",
            "/terms/v2/AOS_ProgramTerm.htm",
            "/terms/v2/AOS_ProgramPrivacyTerm.htm"));

    /** Feedback received, oldest first: userId, note, time (seconds). */
    static final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());

    private SettingEndpoints() {
    }

    static void register(BackendServer s) {
        feedback.clear();
        // APP_TERMS: also asked before sign-in (terms check), so no user is needed
        BackendServer.Handler terms = call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("terms", new ArrayList<>(TERMS));
            return BackendServer.ok(data);
        };
        s.onPublic("POST", "/apis/v2/app/terms", terms);
        s.onPublic("GET", "/apis/v2/app/terms", terms);

        // APP_FEEDBACK_UPLOAD {note}: the app sends "[email] text"
        s.on("POST", "/apis/v2/app/feedback/upload", call -> {
            String note = call.param("note");
            if (note == null || note.trim().isEmpty()) return BackendServer.fail(-1, "empty note");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("idx", s.nextId());
            item.put("userId", call.user.id);
            item.put("note", note);
            item.put("time", System.currentTimeMillis() / 1000);
            feedback.add(item);
            return BackendServer.ok(null);
        });
    }
}
