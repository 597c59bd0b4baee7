/*
 * Part of the backend stand-in (see BackendServer): server survey forms. Surveys are
 * held in memory by id; SURVEY_CONTENT serves a survey's forms and SURVEY_SUBMIT stores a user's
 * answers, one per form in form order. The hospital-study surveys go to Firebase, not here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SurveyEndpoints {

    /** Question types of CommonSurveyQuestionType. */
    static final int TEXT_SINGLE_CHOICE = 0;
    static final int NUMBER_QUESTIONNAIRE = 1;
    static final int TEXT_QUESTIONNAIRE = 2;

    /** Survey id -> {desc, submitDesc, content: [forms]}. */
    static final Map<String, Map<String, Object>> SURVEYS = new ConcurrentHashMap<>();
    /** Survey id -> user id -> answers in form order (null where unanswered). */
    static final Map<String, Map<String, List<String>>> ANSWERS = new ConcurrentHashMap<>();

    private SurveyEndpoints() {
    }

    /** A user's stored answers to a survey, in form order, or null. */
    public static List<String> answers(String surveyId, String userId) {
        Map<String, List<String>> bySurvey = ANSWERS.get(surveyId);
        return bySurvey == null ? null : bySurvey.get(userId);
    }

    static void register(BackendServer s) {
        ANSWERS.clear();
        // submitDesc is the label of the survey's submit button
        addSurvey("1", "걷기 습관에 대한 간단한 설문입니다.", "제출하기",
                form(TEXT_SINGLE_CHOICE, "walk_days", "일주일에 며칠 정도 30분 이상 걸으시나요?",
                        Arrays.asList("0일", "1~2일", "3~4일", "5일 이상")),
                form(NUMBER_QUESTIONNAIRE, "walk_minutes", "하루 평균 걷는 시간은 몇 분인가요?", null),
                form(TEXT_QUESTIONNAIRE, "opinion", "워크온에 바라는 점을 적어 주세요.", null));

        // SURVEY_CONTENT: a survey's forms (GET with ?surveyId or POST {surveyId})
        s.on("*", "/apis/v2/survey/content", call -> {
            Map<String, Object> survey = SURVEYS.get(String.valueOf(call.param("surveyId")));
            if (survey == null) return BackendServer.fail(1, "no such survey");
            return BackendServer.ok(survey);
        });

        // SURVEY_SUBMIT {surveyId, result: [answer or null per form]}
        s.on("POST", "/apis/v2/survey/submit", call -> {
            String surveyId = call.param("surveyId");
            Map<String, Object> survey = surveyId == null ? null : SURVEYS.get(surveyId);
            if (survey == null) return BackendServer.fail(1, "no such survey");
            JsonElement result = call.json().get("result");
            if (result == null || !result.isJsonArray()) return BackendServer.fail(2, "no answers");
            JsonArray arr = result.getAsJsonArray();
            List<?> forms = (List<?>) survey.get("content");
            if (arr.size() != forms.size()) return BackendServer.fail(2, "answer count does not match the forms");
            List<String> answers = new ArrayList<>();
            for (JsonElement e : arr) answers.add(e == null || e.isJsonNull() ? null : e.getAsString());
            ANSWERS.computeIfAbsent(surveyId, k -> new ConcurrentHashMap<>()).put(call.user.id, answers);
            return BackendServer.ok(null);
        });
    }

    @SafeVarargs
    static void addSurvey(String id, String desc, String submitDesc, Map<String, Object>... forms) {
        Map<String, Object> survey = new LinkedHashMap<>();
        survey.put("desc", desc);
        survey.put("submitDesc", submitDesc);
        survey.put("content", new ArrayList<>(Arrays.asList(forms)));
        SURVEYS.put(id, survey);
    }

    static Map<String, Object> form(int type, String key, String question, List<String> textAnswers) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("type", type);
        f.put("key", key);
        f.put("question", question);
        f.put("textAnswers", textAnswers);
        f.put("imageAnswers", null);
        return f;
    }
}
