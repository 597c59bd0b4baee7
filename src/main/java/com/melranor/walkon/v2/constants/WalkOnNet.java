package com.melranor.walkon.v2.constants;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.account.ChallengeLoginItem;
import com.melranor.walkon.v2.page.community.adapter.CommunityItem;
import com.melranor.walkon.v2.task.ChallengeManager;
import com.melranor.walkon.v2.utils.DateUtils;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.WalkONApplication;
import android.content.Context;
import com.melranor.walkon.v2.utils.WalkOnTextUtils;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.DayActivityDatabaseHelper;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.HourActivityDatabaseHelper;
import com.melranor.walkon.walkon_model.persistant.deprecated.DayActivityTableDTO;
import com.melranor.walkon.walkon_model.transitory.WalkOnData;
import com.melranor.walkon.walkon_notification.type.NotiNoti;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Only groups nested types and the two URL helpers; nothing here keeps instance state, and every
 * member is reached statically.
 */
@SuppressWarnings("WeakerAccess")
public final class WalkOnNet {

    // Builds a file URL from the configured storage base (falls back to the default base)
    public static String fileUrl(String path) {
        // Reads the base through PrefManager on every call and does not cache it, so a new stored
        // base applies to the next URL built.
        String baseUrl = PrefManager.getInstance().getString("walkon_s3");
        StringBuilder builder = new StringBuilder();
        // An empty stored base selects the built-in default base; any non-empty value is used as
        // given, with no check on its form.
        if (baseUrl.isEmpty()) {
            builder.append("https://storage.stepapp.example");
        } else {
            builder.append(baseUrl);
        }
        // The path is appended as-is with no separator added, so with base "B" the path "/a.png"
        // gives "B/a.png" and "a.png" gives "Ba.png"; callers must supply the leading slash.
        return builder.append(path).toString();
    }

    // Points a backend URL at the server in the pref "walkon_api" (scheme://host[:port]) when it is set.
    // The pref is a plain one in its own file "walkon_api", so that PrefManager's own start-up error
    // reports can build their URL before PrefManager exists, and so that sign-out, which clears the
    // default preferences, keeps it.
    public static String apiUrl(String url) {
        // Read fresh on every call, so changing the pref sends later requests to the new server
        // without a restart; the empty default means "not set".
        String baseUrl = WalkONApplication.getContext().getSharedPreferences("walkon_api", Context.MODE_PRIVATE)
                .getString("walkon_api", "");
        // TextUtils.isEmpty treats null and "" alike, so either one returns the URL unchanged.
        if (TextUtils.isEmpty(baseUrl)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return baseUrl + url.substring((uri.getScheme() + "://" + uri.getEncodedAuthority()).length());
    }

    /**
     * Request-side constants and body builders; the Url enum's key arrays and the Helper methods
     * both draw their key strings from Param.Key.
     */
    public static class Param {

        /**
         * Fixed request values sent as parameter contents, as opposed to key names.
         */
        public static class VALUE {

            /**
             * Values for the "unit" key, which USER_STEPS lists among its parameters; "hour" and
             * "day" are the only two units defined here.
             */
            public final class UNIT {

                public static final String HOUR = "hour";
                public static final String DAY = "day";

            }

            /**
             * Base page size: the Helper sponsors call sends 100 directly, post lists derive 10
             * (100 / 10), around-challenges 20 (100 / 5) and communities 100, so changing it
             * rescales all of them.
             */
            public static final int FETCH_LIMIT = 100;

        }

        /**
         * JSON property names for request bodies; a change to one value renames that key for every
         * endpoint whose key array uses the constant, because getBody writes the strings verbatim.
         */
        public final class Key {

            public static final String TOGGLE = "toggle";
            public static final String BASE_TIME = "baseTime";
            /**
             * The wire name "useYn" differs from the constant's name; COMMUNITY_NICKNAME_USE lists
             * it next to the community id.
             */
            public static final String USE_NICKNAME = "useYn";
            public static final String NICKNAME = "nickname";
            public static final String FILTER_TYPE = "filterType";
            public static final String FILTER_TARGET = "filterTarget";
            public static final String TARGET = "target";
            public static final String APPEAR_DATE = "appearDate";
            public static final String APPEAR_NUMBER = "appearNumber";
            public static final String CHARACTER_ID = "characterId";
            public static final String MODE = "mode";
            /**
             * All lowercase "timeoffset"; USER_STEPS lists it as its last key.
             */
            public static final String TIME_OFFSET = "timeoffset";
            public static final String AGREE = "agree";
            public static final String REPLY_TIMESTAMP = "replyTimestamp";
            public static final String GET_LAST_DATA = "getLastData";
            /**
             * Sent as "todayYn"; CHALLENGE_CHARACTER_HISTORY lists it as its third key.
             */
            public static final String USE_TODAYS_DATA = "todayYn";
            public static final String CHALLENGE_STEPS = "challengeSteps";
            /**
             * Uppercase "GEOHASH" is what APP_PLACES lists, while PUBLIC_GEODATA uses the
             * lowercase GEOHASH constant further down; the two are not interchangeable.
             */
            public static final String GEO_HASH = "GEOHASH";
            public static final String CODE = "code";
            /**
             * Wire name "changeYn", listed by USER_LOCATION_HYPHEN_AUTH_AUTH between sepKey and
             * the coordinates.
             */
            public static final String IS_CHANGING = "changeYn";
            public static final String IDX = "idx";
            public static final String CHALLENGE_ID = "challengeId";
            /**
             * Capitalised "CHALLENGEID" is what the CHALLENGE_ATTEND, CHALLENGE_INFO,
             * CHALLENGE_INFO_V2, CHALLENGE_CANCEL, CHALLENGEID, CHALLENGE_REWARD_POINT and
             * photo-cert rank endpoints list, while the user and post endpoints list lowercase
             * "challengeId"; using the wrong one writes a key the endpoint does not list.
             */
            public static final String CHALLENGE_ID_CAP = "CHALLENGEID";
            /**
             * Uppercase "GROUPID" only appears in the CHALLENGEID endpoint; community endpoints
             * use GROUP_ID ("groupId") instead.
             */
            public static final String GROUP_ID_NEW = "GROUPID";
            /**
             * "REWARDID" is listed by CHALLENGE_ATTEND_ACHIEVE, CHALLENGE_REWARD_POINT and
             * CHALLENGE_REWARD_CLICK; the lower-camel variant below serves the user item-form
             * endpoints and CHALLENGE_USER_ITEM_WIN.
             */
            public static final String REWARD_ID = "REWARDID";
            public static final String REWARD_ID_LOWER_CAMEL = "rewardId";
            public static final String OFFSET = "offset";
            /**
             * Uppercase "OFFSET" is listed only by CHALLENGE_PHOTO_HYPHEN_CERT_RANK; every other
             * paged endpoint uses lowercase "offset".
             */
            public static final String OFFSET_CAP = "OFFSET";
            public static final String STIME = "stime";
            public static final String ETIME = "etime";
            /**
             * Wire name "advertisementId", paired with challengeId by
             * CHALLENGE_POST_ADVERTISEMENT_CLICK.
             */
            public static final String AD_ID = "advertisementId";
            public static final String SPONSOR_ID = "sponsorId";
            public static final String CATEGORY_ALIAS = "categoryAlias";
            public static final String USER_ID = "userId";
            public static final String UUID = "uuid";
            public static final String EMAIL = "email";
            public static final String TITLE = "title";
            public static final String CONTENT = "content";
            /**
             * USER_ACCOUNT_CHANGEPW lists this key and NEW_PW in that order, so the current value
             * must come first in the getBody arguments.
             */
            public static final String PW = "password";
            public static final String NEW_PW = "newPassword";
            public static final String SAME_PHONE_USER_ID = "samePhoneUserId";
            public static final String CHILD_PHONENO = "childPhoneno";
            public static final String CHILD_NAME = "childName";
            public static final String DESC = "desc";
            public static final String JOIN_MSG = "joinMsg";
            public static final String JOIN_CODE = "joinCode";
            public static final String JOIN_FORM = "joinForm";
            public static final String MSG = "msg";
            public static final String STATUS = "status";
            public static final String GENDER = "gender";
            public static final String NAME = "name";
            public static final String ID = "id";
            public static final String PARTNER_ID = "partnerId";
            public static final String AUTH = "auth";
            public static final String EXTRA = "extra";
            public static final String APP_LOG = "appLog";
            public static final String COMPLETED_DATE = "completedDate";
            public static final String AUDIO_CONTENT_ID = "audioContentId";
            public static final String KEYWORD = "keyword";
            /**
             * "keyWord" with a capital W is only used by CHALLENGE_SEARCH; the community, weather
             * and map searches use KEYWORD ("keyword").
             */
            public static final String KEYWORD_2 = "keyWord";
            public static final String WALKWAY_ID = "walkwayId";
            public static final String STAMP_TOUR_ID = "stampTourId";
            public static final String POINT_ID = "pointId";
            public static final String STAMP_ID = "stampId";
            public static final String ITEM_ID = "itemId";
            public static final String LOCAL_ID = "localId";
            public static final String APPLY_FORM = "applyForm";
            public static final String IMAGE = "image";
            public static final String IMG = "img";
            public static final String NOTE = "note";
            public static final String ISO_CODE = "isoCode";
            /**
             * All lowercase "phoneno"; the SMS, login, guardian and sign-in-date endpoints all
             * list it under this spelling.
             */
            public static final String PHONENO = "phoneno";
            public static final String IMEI = "imei";
            public static final String GCM_TOKEN = "gcmToken";
            public static final String SURVEY_ID = "surveyId";
            public static final String RESULT = "result";
            /**
             * LA and LO ("la", "lo") are the coordinate keys for challenges, communities, maps,
             * walkways and regions; only APP_WEATHER_LATLNG uses LAT and LNG.
             */
            public static final String LA = "la";
            public static final String LO = "lo";
            public static final String LAT = "lat";
            public static final String LNG = "lng";
            public static final String LIMIT = "limit";
            public static final String JOINED = "joined";
            public static final String GPS_ON = "gpsOn";
            public static final String CONDITION = "searchCondition";
            public static final String COMMUNITY_ID = "communityId";
            public static final String IMAGE_PATH = "imagePath";
            public static final String IMAGE_PATHS = "imagePaths";
            public static final String IS_OFFICIAL = "isOfficial";
            public static final String IS_FIXED = "isFixed";
            public static final String TYPE = "type";
            /**
             * Wire name "isPrivate"; listed by COMMUNITY_MEMBER_UPDATE_PRIVATE and
             * CHALLENGE_RANK_PRIVATE.
             */
            public static final String PRIVATE = "isPrivate";
            public static final String LAST_TIMESTAMP = "lastTimestamp";
            public static final String POST = "post";
            public static final String POST_TYPE = "postType";
            public static final String IS_SECRET = "isSecret";
            public static final String NOTICE_ID = "noticeId";
            public static final String NOTICE_REPLY_ID = "noticeReplyId";
            public static final String NOTICE_REPLY_IDX = "noticeReplyIdx";
            public static final String IS_LIKE = "isLike";
            public static final String ORDER = "order";
            /**
             * Listed first by USER_LOCATION_HYPHEN_AUTH_AUTH and
             * USER_LOCATION_HYPHEN_AUTH_AUTH_CHECK, ahead of the coordinates.
             */
            public static final String SEP_KEY = "sepKey";
            public static final String IS_RETRY = "isRetry";
            /**
             * The value equals the constant's own name in capitals; CHALLENGE_ATTEND lists it
             * after CHALLENGEID.
             */
            public static final String CHALLENGE_ATTEND_AGREE = "CHALLENGE_ATTEND_AGREE";
            /**
             * The wire name is "campaign", not "campaignId"; the walkway campaign points, attend
             * and complete endpoints list it alone.
             */
            public static final String CAMPAIGN_ID = "campaign";
            public static final String UNIT = "unit";
            public static final String TXT = "txt";
            public static final String TYPE_ID = "typeId";
            public static final String TYPE_CODE = "typeCode";
            public static final String MAJOR_ID = "majorId";
            public static final String FROM = "from";
            public static final String TO = "to";
            public static final String TARGET_GROUP_ID = "targetGroupId";
            public static final String IS_REWARD = "isReward";
            public static final String CHECK_TIME = "checkTime";
            public static final String GROUP_ID = "groupId";
            public static final String TIMESTAMP = "timestamp";
            public static final String WEIGHT = "weight";
            public static final String HEIGHT = "height";
            public static final String AGE = "age";
            public static final String NOTICE_IDX = "noticeIdx";
            public static final String REPLY_IDX = "replyIdx";
            public static final String GUARDIAN_ID = "guardianId";
            /**
             * Shared by GUARDIANS_SMS_APPLY and GUARDIANS, where it is the fourth of six keys.
             */
            public static final String SMS_CODE = "smsCode";
            public static final String TIMELINE = "timeline";
            /**
             * Single-letter "t", listed by APP_WEATHER_LATLNG and CHALLENGE_TIMELINE_USER_PUT.
             */
            public static final String T = "t";
            /**
             * STEPS and DAILY_STEPS are the two keys of USER_STEPS_UPLOAD and USER_STEPS_UPDATE,
             * which Helper.uploadSteps and Helper.updateSteps fill with the hourly and daily
             * arrays.
             */
            public static final String STEPS = "steps";
            public static final String DAILY_STEPS = "dailySteps";
            /**
             * Same string as ServerResponseKey.DATA; as a request key it is the only entry of
             * MYPAGE_HEALTH and CHALLENGE_UPDATE.
             */
            public static final String DATA = "data";
            public static final String BIRTH = "birth";
            public static final String CHILD_INFO = "childInfo";
            public static final String SELECTED_USER_ID = "selectedUserId";
            public static final String FAVORITES = "favorites";
            public static final String IS_NEW_USER = "isNewUser";
            public static final String CONTACTS = "contacts";
            public static final String LENS_FACING = "lensFacing";
            public static final String MESSAGE = "message";
            /**
             * Parser.userStep reads this key from a response body, not a request, to decide
             * whether to hide steps.
             */
            public static final String HIDE_STEP = "hideStep";
            public static final String FIELD_ID = "fieldId";
            /**
             * TO2 and FROM2 give USER_TIMELINES_SLEEP_UPDATE a second from/to pair after the
             * first.
             */
            public static final String TO2 = "to2";
            public static final String FROM2 = "from2";
            public static final String GEOHASH = "geohash";
            public static final String MINOR_ID = "minorId";
            public static final String REGION_ID = "regionId";
            /**
             * Listed first by COMMUNITY_MEMBER_APPROVAL_HYPHEN_PUSH_HYPHEN_STATUS, before the
             * community id.
             */
            public static final String PUSH = "push";

        }

        /**
         * Builders that turn app objects into request bodies; most of them hand an endpoint's key
         * array and values to getBody, which zips them by position.
         */
        public static class Helper {

            /**
             * Builds the body for SERVICE_PARTNER_USER_NEW from a partner user decoded earlier,
             * turning the nested Auth and Extra objects back into JSON.
             */
            public static JsonObject ServicePartnerUserNew(Response.Parser.ServicePartnerUserResponse.ServicePartnerUser partnerUser) {

                // Auth stays null when the partner user has none, and that null is passed on to
                // getBody as the AUTH value.
                JsonObject auth = null;
                if (partnerUser.auth != null) {
                    auth = partnerUser.auth.getAuthJson();
                }

                JsonObject extra = null;
                if (partnerUser.extra != null) {
                    extra = partnerUser.extra.getExtraJson();
                }

                // Values line up with PARTNER_ID, AUTH, EXTRA in that order, so the argument order
                // must match the endpoint's key array.
                return getBody(WalkOnNet.Url.SERVICE_PARTNER_USER_NEW,partnerUser.partnerId, auth, extra);
            }

            /**
             * Same steps as ServicePartnerUserNew; only the endpoint, and so its key array,
             * differs.
             */
            public static JsonObject ServicePartnerUserUpdate(Response.Parser.ServicePartnerUserResponse.ServicePartnerUser partnerUser) {

                JsonObject auth = null;
                if (partnerUser.auth != null) {
                    auth = partnerUser.auth.getAuthJson();
                }

                JsonObject extra = null;
                if (partnerUser.extra != null) {
                    extra = partnerUser.extra.getExtraJson();
                }

                return getBody(WalkOnNet.Url.SERVICE_PARTNER_USER_UPDATE, partnerUser.partnerId, auth, extra);
            }

            /**
             * Zips keys[i] with content[i] into one JsonObject; returns null instead of a partial
             * body when the counts differ, e.g. the four USER_SIGNIN_HYPHEN_DATE keys with three
             * values give null.
             */
            public static JsonObject getBody(String[] keys, Object... content) {

                JsonObject body = null;

                // A null keys array throws here on .length, so endpoints built without a key list
                // cannot go through this method.
                if (keys.length == content.length) {
                    body = new JsonObject();
                    // One Gson instance is made per body and handed to WalkOnTextUtils.addProperty
                    // for each value.
                    Gson gson = new Gson();
                    int index = 0;
                    for (String key : keys) {
                        // index advances once per key, so the i-th key always receives the i-th
                        // value; reordering either list moves values to other keys.
                        WalkOnTextUtils.addProperty(gson, body, key, content[index++]);
                    }
                }

                return body;
            }

            /**
             * Delegates with the endpoint's own key array; for endpoints defined with no keys,
             * such as APP_VERSION or USER(3), getParamKeys is null and the overload above throws.
             */
            public static JsonObject getBody(WalkOnNet.Url url, Object... content) {

                return getBody(url.getParamKeys(), content);

            }

            /**
             * Marker interface with no methods; PostContent and NoticeContent implement it.
             */
            public interface HelperParam {
            }

            /**
             * Builds the "content" array of a post: one text element first, then one element per
             * image, then at most one place card, each serialized by Gson from the small holder
             * classes below.
             */
            public static class PostContent implements HelperParam {

                /**
                 * Each element's "type" is the ordinal, so TEXT is 0, IMG 1 and PLACE 2;
                 * reordering these constants changes the numbers sent.
                 */
                public enum ContentType {
                    TEXT,
                    IMG,
                    PLACE
                }

                /**
                 * Neither constructor assigns isSecret, so it stays 0 until the caller sets it.
                 */
                public int isSecret;
                public JsonArray content;

                public PostContent(String text, List<String> imagePaths) {

                    final Gson gson = new Gson();
                    content = new JsonArray();
                    // The text element is always added, even for null text; Gson skips null fields
                    // by default, so null text serializes as {"type":0}.
                    JsonElement tJson = gson.toJsonTree(new TextContent(text));
                    content.add(tJson);
                    // A null image list adds nothing, leaving only the text element.
                    if (imagePaths != null) {
                        for (String i : imagePaths) {
                            JsonElement iJson = gson.toJsonTree(new ImgContent(i));
                            content.add(iJson);
                        }
                    }
                }

                /**
                 * Same text and image handling as the two-argument constructor, plus an optional
                 * trailing place card.
                 */
                public PostContent(String text, List<String> imagePaths, List<String> paramMapData) {

                    final Gson gson = new Gson();
                    content = new JsonArray();
                    JsonElement tJson = gson.toJsonTree(new TextContent(text));
                    content.add(tJson);
                    if (imagePaths != null) {
                        for (String i : imagePaths) {
                            JsonElement iJson = gson.toJsonTree(new ImgContent(i));
                            content.add(iJson);
                        }
                    }
                    if (paramMapData != null) {
                        // paramMapData is read by position as title, address, x, y; fewer than
                        // four entries throws IndexOutOfBoundsException and entries past the
                        // fourth are ignored.
                        JsonElement pJson = gson.toJsonTree(new PlaceContent(paramMapData.get(0), paramMapData.get(1), paramMapData.get(2), paramMapData.get(3)));
                        content.add(pJson);
                    }

                }

                /**
                 * Field names become JSON keys through toJsonTree, so renaming "type" or "txt"
                 * changes what the server receives.
                 */
                public static class TextContent {
                    public int type;
                    public String txt;

                    public TextContent(String text) {
                        this.type = ContentType.TEXT.ordinal();
                        this.txt = text;
                    }
                }

                public static class ImgContent {
                    public int type;
                    public String img;
                    public String txt;

                    public ImgContent(String image) {
                        this.type = ContentType.IMG.ordinal();
                        this.img = image;
                        // txt is set to "" so every image element carries an empty "txt" instead
                        // of leaving the key out.
                        this.txt = "";
                    }
                }

                /**
                 * Coordinates are kept as strings and serialized as such, under the mapCard* field
                 * names.
                 */
                public static class PlaceContent implements Serializable {
                    public int type;
                    public String mapCardTitle;
                    public String mapCardAddress;
                    public String mapCardX;
                    public String mapCardY;

                    public PlaceContent(String title, String address, String x, String y) {

                        this.type = ContentType.PLACE.ordinal();
                        this.mapCardTitle = title;
                        this.mapCardAddress = address;
                        this.mapCardX = x;
                        this.mapCardY = y;
                    }
                }
            }

            /**
             * The same text-then-images layout as PostContent, with its own two-value enum: TEXT
             * is 0 and IMG is 1.
             */
            public static class NoticeContent implements HelperParam {

                public enum ContentType {
                    TEXT, IMG
                }

                public JsonArray content;

                public NoticeContent(String title, String text, List<String> images) {

                    final Gson gson = new Gson();
                    content = new JsonArray();
                    // The text element always comes first; images follow in list order, and a null
                    // list adds none.
                    JsonElement tJson = gson.toJsonTree(new TextContent(text));
                    content.add(tJson);
                    if (images != null) {
                        for (String i : images) {
                            JsonElement iJson = gson.toJsonTree(new ImgContent(i));
                            content.add(iJson);
                        }
                    }
                }

                public static class TextContent {
                    public int type;
                    public String txt;

                    public TextContent(String text) {
                        this.type = ContentType.TEXT.ordinal();
                        this.txt = text;
                    }
                }

                public static class ImgContent {
                    public int type;
                    public String img;
                    public String txt;

                    public ImgContent(String image) {
                        this.type = ContentType.IMG.ordinal();
                        this.img = image;
                        this.txt = "";
                    }
                }
            }

            /**
             * Builds the USER_STEPS_UPDATE body: one [start, end, step, diff] array per hourly
             * item, plus one [dayStartSeconds, total] array for each distinct local day those
             * items touch.
             */
            public static JsonObject updateSteps(ArrayList<HourActivityDatabaseHelper.UpdateStepItem> updateStepItems) {

                JsonArray userSteps = new JsonArray();
                JsonArray dailySteps = new JsonArray();
                ArrayList<Long> daySet = new ArrayList<>();
                // One Calendar in the default time zone is reused for every item, so day
                // boundaries are local midnights.
                Calendar calendar = Calendar.getInstance();
                for (HourActivityDatabaseHelper.UpdateStepItem item : updateStepItems) {

                    JsonArray hourlySteps = new JsonArray();
                    // The position inside each inner array carries the meaning, so the order
                    // start, end, step, diff must stay fixed.
                    hourlySteps.add(item.getStartTime());
                    hourlySteps.add(item.getEndTime());
                    hourlySteps.add(item.getStep());
                    hourlySteps.add(item.getDiff());
                    userSteps.add(hourlySteps);

                    // Start times are seconds and are scaled to milliseconds for the Calendar.
                    calendar.setTimeInMillis(item.getStartTime() * 1000);
                    // Resets the hour and clears minute, second and millisecond, so every item
                    // from the same local day maps to the same midnight value.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.clear(Calendar.MINUTE);
                    calendar.clear(Calendar.SECOND);
                    calendar.clear(Calendar.MILLISECOND);
                    long todayInMillis = calendar.getTimeInMillis();
                    // daySet makes each day's total be computed and added once, however many
                    // hourly items fall on that day.
                    if (!daySet.contains(todayInMillis)) {

                        int todaySteps;
                        // For the current day the live count from WalkOnData is used; for earlier
                        // days the stored day row is read, and a missing row counts as 0.
                        if (DateUtils.isSameDay(System.currentTimeMillis(), todayInMillis)) {
                            todaySteps = WalkOnData.getInstance().getTodayStepCount();
                        } else {
                            DayActivityTableDTO dayActivity = DayActivityDatabaseHelper.getDayActivity(todayInMillis);
                            todaySteps = (dayActivity != null) ? dayActivity.getStep() : 0;
                        }

                        // Days whose total is 0 or less are left out of dailySteps, but they still
                        // enter daySet so they are not looked up again.
                        if (todaySteps > 0) {
                            JsonArray dayStep = new JsonArray();
                            // The day key goes out in seconds, e.g. a midnight of
                            // 1,700,000,000,000 ms is sent as 1,700,000,000.
                            dayStep.add(todayInMillis / 1000);
                            dayStep.add(todaySteps);
                            dailySteps.add(dayStep);
                        }

                        daySet.add(todayInMillis);
                    }
                }

                // STEPS gets the hourly arrays and DAILY_STEPS the day totals; the body then goes
                // through WalkOnUtils.addUpdateEventStepApi, and its return value is what the
                // caller receives.
                JsonObject body = getBody(Url.USER_STEPS_UPDATE, userSteps, dailySteps);
                return WalkOnUtils.addUpdateEventStepApi(body);
            }

            /**
             * Same day grouping and daily totals as updateSteps, but each hourly entry is only
             * [start, end, step], with no diff, and the body targets USER_STEPS_UPLOAD.
             */
            public static JsonObject uploadSteps(ArrayList<HourActivityDatabaseHelper.UploadStepItem> uploadStepItems) {

                JsonArray userSteps = new JsonArray();
                JsonArray dailySteps = new JsonArray();
                ArrayList<Long> daySet = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                for (HourActivityDatabaseHelper.UploadStepItem item : uploadStepItems) {

                    JsonArray hourlySteps = new JsonArray();
                    hourlySteps.add(item.getStartTime());
                    hourlySteps.add(item.getEndTime());
                    hourlySteps.add(item.getStep());
                    userSteps.add(hourlySteps);

                    // Seconds to milliseconds, then truncated to local midnight below, exactly as
                    // in updateSteps.
                    calendar.setTimeInMillis(item.getStartTime() * 1000);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.clear(Calendar.MINUTE);
                    calendar.clear(Calendar.SECOND);
                    calendar.clear(Calendar.MILLISECOND);
                    long todayInMillis = calendar.getTimeInMillis();
                    if (!daySet.contains(todayInMillis)) {

                        int todaySteps;
                        // Today's total comes from the live counter and older days from the day
                        // table, with 0 when no row exists.
                        if (DateUtils.isSameDay(System.currentTimeMillis(), todayInMillis)) {
                            todaySteps = WalkOnData.getInstance().getTodayStepCount();
                        } else {
                            DayActivityTableDTO dayActivity = DayActivityDatabaseHelper.getDayActivity(todayInMillis);
                            todaySteps = (dayActivity != null) ? dayActivity.getStep() : 0;
                        }

                        if (todaySteps > 0) {
                            JsonArray dayStep = new JsonArray();
                            dayStep.add(todayInMillis / 1000);
                            dayStep.add(todaySteps);
                            dailySteps.add(dayStep);
                        }

                        daySet.add(todayInMillis);
                    }
                }

                // Same two keys as the update variant, sent to the upload endpoint, and passed
                // through the same WalkOnUtils hook.
                JsonObject body = getBody(Url.USER_STEPS_UPLOAD, userSteps, dailySteps);
                return WalkOnUtils.addUpdateEventStepApi(body);
            }

            /**
             * Encodes each timeline entry as [seconds, type] or [seconds, type, data] under the
             * single TIMELINE key, the one key USER_TIMELINE_UPDATE lists.
             */
            public static JsonObject updateTimeLine(ArrayList<com.melranor.walkon.walkon_model.transitory.TimeLineItem> timeLineItems) {

                JsonArray timelines = new JsonArray();
                for (com.melranor.walkon.walkon_model.transitory.TimeLineItem t : timeLineItems) {

                    JsonArray item = new JsonArray();
                    // Item timestamps are milliseconds and are sent as seconds.
                    item.add(WalkOnUtils.convertMillisToSec(t.getTimestamp()));
                    item.add(t.getType());
                    JsonObject data = t.getData().convertJSONObject();
                    // When convertJSONObject returns null the data slot is left out, so entries
                    // can have two or three elements.
                    if (data != null) {
                        item.add(data);
                    }
                    timelines.add(item);
                }

                // Built by hand rather than through getBody, and unlike the step builders it does
                // not pass through addUpdateEventStepApi.
                JsonObject body = new JsonObject();
                body.add(Param.Key.TIMELINE, timelines);
                return body;
            }

            /**
             * USER_SIGNIN_HYPHEN_DATE lists IMEI, PHONENO, ISO_CODE, EMAIL, so the email lookup
             * fills the phone slots with null and keeps all four positions.
             */
            public static JsonObject emailUserSigninDate(String imei, String email) {
                return getBody(Url.USER_SIGNIN_HYPHEN_DATE.getParamKeys(), imei, null, null, email);
            }

            /**
             * The phone lookup fills PHONENO and ISO_CODE and leaves EMAIL null, keeping the same
             * four-value shape.
             */
            public static JsonObject phonenoUserSigninDate(String imei, String phoneno, String isoCode) {
                return getBody(Url.USER_SIGNIN_HYPHEN_DATE.getParamKeys(), imei, phoneno, isoCode, null);
            }

            /**
             * Keys OFFSET, LIMIT, CATEGORY_ALIAS; the page size is always FETCH_LIMIT, 100, and
             * only the offset and alias vary.
             */
            public static JsonObject sponsors(int offset, String categoryAlias) {
                return getBody(Url.SPONSORS_V2, offset, Param.VALUE.FETCH_LIMIT, categoryAlias);
            }

            /**
             * Uses its own four-key array instead of COMMUNITY_MEMBERS's six keys; the status
             * value is the ordinal of CommunityConstant's PENDING.
             */
            public static JsonObject communityPendingMembers(String communityId, int offset, int limit) {
                return getBody(new String[]{Param.Key.COMMUNITY_ID, Param.Key.OFFSET, Param.Key.LIMIT, Param.Key.STATUS}, communityId, offset, limit, CommunityConstant.ApprovalStatus.PENDING.ordinal());
            }

            /**
             * Three ad-hoc keys with no status, so the server receives no status filter.
             */
            public static JsonObject communityMembers(String communityId, int offset, int limit) {
                return getBody(new String[]{Param.Key.COMMUNITY_ID, Param.Key.OFFSET, Param.Key.LIMIT}, communityId, offset, limit);
            }

            /**
             * The status is sent as the given int, unchanged.
             */
            public static JsonObject updateCommunityMemberStatus(String communityId, String userId, int status) {
                return getBody(new String[]{Param.Key.COMMUNITY_ID, Param.Key.USER_ID, Param.Key.STATUS}, communityId, userId, status);
            }

            /**
             * Pairs community, user and the new type value under COMMUNITY_ID, USER_ID and TYPE.
             */
            public static JsonObject updateCommunityMemberType(String communityId, String userId, int type) {
                return getBody(new String[]{Param.Key.COMMUNITY_ID, Param.Key.USER_ID, Param.Key.TYPE}, communityId, userId, type);
            }

            /**
             * Sends one [id, visible] pair per community item under the FAVORITES key.
             */
            public static JsonObject updateFavoriteFriend(ArrayList<CommunityItem> communityItems) {

                JsonArray favorites = new JsonArray();
                for (CommunityItem c : communityItems) {
                    JsonArray f = new JsonArray();
                    f.add(c.getId());
                    f.add(c.isItemVisible());
                    favorites.add(f);
                }

                return getBody(Url.USER_FRIENDS_FAVORITES_UPDATE, favorites);
            }

            /**
             * MYPAGE_HEALTH lists only DATA, so the interest ids go out as a single array under
             * "data".
             */
            public static JsonObject updateSelectedInterests(List<Integer> healthItems) {

                JsonArray items = new JsonArray();
                for (Integer i : healthItems) {
                    items.add(i);
                }

                return getBody(Url.MYPAGE_HEALTH, items);
            }

            /**
             * Defaults isNewUser to false.
             */
            public static JsonObject uploadFriends(JsonArray contacts) {
                return Helper.uploadFriends(contacts, false);
            }

            /**
             * USER_FRIENDS_UPLOAD lists CONTACTS then IS_NEW_USER, matching this argument order.
             */
            public static JsonObject uploadFriends(JsonArray contacts, boolean isNewUser) {
                return getBody(Url.USER_FRIENDS_UPLOAD, contacts, isNewUser);
            }

            /**
             * Wraps the child's name and phone number into one nested object; the six values are
             * zipped with GUARDIANS's keys by position, so the argument order decides which key
             * each value is sent under.
             */
            public static JsonObject guardiansInfo(String name, String phoneno, String isoCode, int confirmCode, int gender, Response.Parser.ChildInfo childInfo) {

                JsonObject child = new JsonObject();
                child.addProperty(Key.CHILD_NAME, childInfo.childName);
                child.addProperty(Key.CHILD_PHONENO, childInfo.childPhoneno);
                return getBody(Url.GUARDIANS, name, phoneno, isoCode, confirmCode, gender, child);
            }

            /**
             * Sends each form's userAnswer in list order under RESULT; a null answer becomes a
             * JSON null in the array, so positions stay aligned with the questions.
             */
            public static JsonObject submitSurvey(String surveyId, List<Response.Parser.SurveyForms.SurveyForm> surveyForms) {

                JsonArray content = new JsonArray();
                for (Response.Parser.SurveyForms.SurveyForm s : surveyForms) {
                    content.add(s.userAnswer);
                }
                return getBody(Url.SURVEY_SUBMIT, surveyId, content);
            }
        }

    }

    /**
     * Response-side keys, models and parsers.
     */
    public static class Response {

        /**
         * Pairs one store with its list of reward entries.
         */
        public static class StoreReward implements Serializable {
            public Store STORE;
            public List<Parser.ChallengeRewards> rewards;

            public StoreReward(Store store, List<Parser.ChallengeRewards> rewards) {
                STORE = store;
                this.rewards = rewards;
            }
        }

        /**
         * Upper-case field names must match the server's JSON keys, since Gson maps by name with
         * no annotations; REWARD_AUTO_DRAW_DATE is in seconds, as CheckUseDrawDate multiplies it
         * by 1000.
         */
        public static class Store implements Serializable {
            public int TODAY_CREATE_STATUS;
            public long REWARD_AUTO_DRAW_DATE;
            public double STORE_LOCATION_LAT;
            public double STORE_LOCATION_LNG;
            public String STORE_CATEGORY_TYPE;
            public String STORE_NAME;
            public String STORE_CONTACT;
            public String STORE_ADDRESS;
            public String STORE_IMG_MAIN;
            public String STORE_URL;
            public int STORE_HAVE_LOCATION;
            public String STORE_DESCRIPTION;
            public String STORE_DETAIL_ADDRESS;
            public List<String> STORE_IMG_SUB;
        }

        /**
         * Keys read from response bodies; the private constructor is the only constructor
         * declared.
         */
        public final class Key {
            public static final String BG = "bg";
            public static final String FRIENDS = "friends";
            public static final String HAS_NEXT = "hasNext";
            public static final String HIDE_STEP = "hideStep";
            public static final String ICON = "icon";
            public static final String IS_NEW = "isNew";
            public static final String ITEMS = "items";
            public static final String MAIN = "main";
            public static final String SPONSORS = "sponsors";

            private Key() {
            }
        }

        /**
         * Keys of the response envelope: result code, result message and the data payload.
         */
        public final class ServerResponseKey {
            public static final String RESULT_CODE = "resultCode";
            public static final String RESULT_MESSAGE = "resultCodeMsg";
            public static final String DATA = "data";
        }

        /**
         * Gson-decoded response models plus a few hand-written parse helpers.
         */
        public static class Parser {

            /**
             * Maps the body onto Friends and returns its list; it returns null when the body has
             * no "friends" key, and a null body throws because Gson returns null for it.
             */
            public static List<Friends.Friend> uploadFriends(JsonObject body) {

                Gson gson = new Gson();
                Friends friends = gson.fromJson(body, Friends.class);
                return friends.friends;
            }

            /**
             * Returns null when the body says steps are hidden, so callers must read null as
             * "hidden", not as a failed parse.
             */
            public static UserStep userStep(JsonObject body) {

                JsonElement hideStep = body.get(Param.Key.HIDE_STEP);
                // Accepts either form, e.g. 1 or true means hidden, while 0, false, a missing key
                // or a non-primitive value means shown; the string "1" is parsed as a boolean and
                // so counts as shown.
                boolean hide = (hideStep != null) && hideStep.isJsonPrimitive()
                        && (hideStep.getAsJsonPrimitive().isNumber() ? (hideStep.getAsInt() == 1) : hideStep.getAsBoolean());
                if (hide) {
                    return null;
                } else {
                    Gson gson = new Gson();
                    return gson.fromJson(body, UserStep.class);
                }
            }

            /**
             * steps is kept as a raw JsonArray for the caller to decode; isHideStep is true only
             * for the value 1.
             */
            public static class UserStep implements Serializable {

                public int hideStep;
                public long lastUpdated;
                public JsonArray steps;

                public boolean isHideStep() {
                    return (hideStep == 1);
                }

                public long getLastUpdated() {
                    return lastUpdated;
                }

                public JsonArray getSteps() {
                    return steps;
                }

                public void setSteps(JsonArray steps) {
                    this.steps = steps;
                }
            }

            /**
             * total is package-private, but Gson's reflection fills it anyway.
             */
            public static class Friends implements Serializable {

                int total;
                public List<Friend> friends;

                public static class Friend implements Serializable {
                    public String friendId;
                    public String phoneno;
                    public String name;
                    public String profile;
                    public boolean hideStep;
                    public boolean favorite;
                }
            }

            /**
             * Tagged with CHALLENGE_MILEAGE, whose v2 path is challenge/mileage with keys
             * challengeId and offset; hasNext marks a further page.
             */
            @Url.UrlEnum(Url.CHALLENGE_MILEAGE)
            public static class ChallengeLocalPointResponse implements Serializable {
                public boolean hasNext;
                public List<LocalPoint> mileage;

                public static class LocalPoint implements Serializable {
                    public int mileage;
                    public int status;
                    public String title;
                    public long timestamp;
                }
            }

            /**
             * Tagged with CHALLENGE_USER_ITEM_WIN (path challenge/user/item/win, keys rewardId and
             * offset), which pages the winner list with hasNext.
             */
            @Url.UrlEnum(Url.CHALLENGE_USER_ITEM_WIN)
            public static class ChallengeWinData implements Serializable {
                public boolean hasNext;
                public RewardInfo rewardInfo;
                public List<RewardWinUser> rewardWinUser;

                public static class RewardInfo implements Serializable {
                    public String challengeTitle;
                    public String rewardImgpathMain;
                    public String rewardTitle;
                    public int rewardWinUserCount;
                }

                public static class RewardWinUser implements Serializable {
                    public String name;
                    public String profile;
                }
            }

            /**
             * USER_SIGNUP_QUIZ_LIST is a version-3 endpoint, so the path is
             * apis/v3/user/signup/quiz/list, with keys userId and type.
             */
            @Url.UrlEnum(Url.USER_SIGNUP_QUIZ_LIST)
            public static class QuizList implements Serializable {
                public String id;
                public int type1Answer;
                public List<Quiz> quizList;

                public static class Quiz implements Serializable {
                    public String question;
                    public boolean correct;
                }
            }

            /**
             * Also version 3 (user/signup/quiz/available), sent with only userId.
             */
            @Url.UrlEnum(Url.USER_SIGNUP_QUIZ_AVAILABLE)
            public static class QuizAvailable implements Serializable {
                public int[] type;
            }

            /**
             * Tagged with COMMUNITY_NICKNAME (community/nickname); selectedIndex points into the
             * nickname list.
             */
            @Url.UrlEnum(Url.COMMUNITY_NICKNAME)
            public static class CommunityNicknameData implements Serializable {
                public List<String> nickname;
                public int selectedIndex;
            }

            public static class SenesitiveDataStatusData implements Serializable {
                public boolean sensitiveDataApprovalStatus;
            }

            /**
             * The name's "_HYPHEN_" turns into a dash, giving the path community/location-auth.
             */
            @Url.UrlEnum(Url.COMMUNITY_LOCATION_HYPHEN_AUTH)
            public static class LocationFilterData implements Serializable {
                public String locationName;
            }

            /**
             * Path user/location-auth/faq; the endpoint declares no keys, so it cannot be used
             * with getBody.
             */
            @Url.UrlEnum(Url.USER_LOCATION_HYPHEN_AUTH_FAQ)
            public static class LocationFaqData implements Serializable {
                public String help;
                public String purpose;
            }

            /**
             * Path user/location-auth/filter with keys id and type.
             */
            @Url.UrlEnum(Url.USER_LOCATION_HYPHEN_AUTH_FILTER)
            public static class LocationAuthFilterUser implements Serializable {

                /**
                 * getType returns 1, 2 or 3, not the ordinals 0 to 2, so send getType() as the
                 * type value.
                 */
                public enum FilterType {
                    CHALLENGE(1),
                    COMMUNITY(2),
                    REWARD(3);

                    private int mType;

                    FilterType(int type) {
                        mType = type;
                    }

                    public int getType() {
                        return mType;
                    }
                }

                public boolean locationAuthAvailable;
            }

            /**
             * Path user/location-auth/auth/popup, queried with la and lo.
             */
            @Url.UrlEnum(Url.USER_LOCATION_HYPHEN_AUTH_AUTH_POPUP)
            public static class LocationAuthTargetUser implements Serializable {
                public boolean targetUser;
            }

            /**
             * Path user/location-auth/info, holding a residence and an activity entry.
             */
            @Url.UrlEnum(Url.USER_LOCATION_HYPHEN_AUTH_INFO)
            public static class LocationAuthSyncData implements Serializable {
                /**
                 * authYN is compared against these "Y" and "N" strings; the fields are static but
                 * not final.
                 */
                public static String locationConfirmed = "Y";
                public static String locationUnconfirmed = "N";

                public static class LocationData implements Serializable {
                    /**
                     * authDate stays 0 when the server leaves it out, since Gson keeps field
                     * initializers for absent keys.
                     */
                    public long authDate = 0;
                    public String authYN;
                    public String place;
                }

                public LocationData residence;
                public LocationData activity;
            }

            /**
             * Path user/location-auth/auth/check with keys sepKey, la, lo.
             */
            @Url.UrlEnum(Url.USER_LOCATION_HYPHEN_AUTH_AUTH_CHECK)
            public static class LocationAuthCheckData implements Serializable {
                /**
                 * Single-letter auth type codes; "ra" is the two others joined.
                 */
                public static String authTypeResidence = "r";
                public static String authTypeOffice = "a";
                public static String authTypeBoth = "ra";
                public int count;
                public boolean isChange;
            }

            /**
             * Path user/item/form/get with keys rewardId, idx, getLastData.
             */
            @Url.UrlEnum(Url.USER_ITEM_FORM_GET)
            public static class RewardItemApplyForm implements Serializable {

                public static class RewardInfo implements Serializable {
                    public long idx;
                    public String rewardTitle;
                }

                public List<RewardApplyForm> rewardApplyForm;
            }

            /**
             * Path challenge/post/replies; replies starts as an empty list so a missing key leaves
             * an empty list, not null.
             */
            @Url.UrlEnum(Url.CHALLENGE_POST_REPLIES)
            public static class ChallengePostReplies implements Serializable {
                public List<PostReplyAdd.PostReply> replies = new ArrayList<>();
            }

            /**
             * profile defaults to "" when the key is absent; an explicit JSON null still replaces
             * it with null.
             */
            public static class ChallengeReply implements Serializable {
                public int isLike;
                public int memberType;
                public long createTime;
                public String noticeIdx;
                public long likeCount;
                public long noticeReplyIdx;
                public String profile = "";
                public String txt;
                public String userId;
                public String userName;

            }

            /**
             * Path challenge/notice/replies, paged by noticeIdx and offset.
             */
            @Url.UrlEnum(Url.CHALLENGE_NOTICE_REPLIES)
            public static class ChallengeNoticeReplies implements Serializable {
                public boolean hasNext;
                public List<ChallengeReply> replyList;
            }

            /**
             * Path challenge/notices, keys challengeId, limit, offset.
             */
            @Url.UrlEnum(Url.CHALLENGE_NOTICES)
            public static class ChallengeNotices implements Serializable {
                public static class Notice implements Serializable {
                    public int viewCount;
                    public int replyCount;
                    public String content;
                    public String idx;
                    public List<String> imagePaths;
                    public String title;
                    public long timestamp;
                }

                public boolean hasNext;
                public List<Notice> notices;
            }

            public static class ChallengePost implements Serializable {
                public boolean isSecret;
                public boolean isReport;
                /**
                 * Boxed Boolean fields stay null when the server leaves them out, which a
                 * primitive boolean could not tell apart from false.
                 */
                public Boolean autoFeedType;
                public Boolean useActionButton;
                /**
                 * These three strings default to "" when their keys are absent.
                 */
                public String actionButtonText = "";
                public String actionButtonUrl = "";
                public String advertisementId = "";
                public boolean isLike;
                public int reply;
                public int like; // like count
                public long idx;
                public String formattingTimestamp;
                public int postType;
                public Author author;
                public List<Content> content;
                public List<PostReplyAdd.PostReply> replies = new ArrayList<>();
                public boolean isBlocked;
                public int report;
                public PostLocation location;
                /**
                 * Private, so it is read only through the two getters below.
                 */
                private long timestamp;

                // Returns the text of the first text content
                public String getContentText() {
                    // Returns "" for a missing or empty content list instead of failing.
                    if ((content == null) || (content.size() == 0)) {
                        return "";
                    }

                    String contentText = "";
                    for (WalkOnNet.Response.Parser.Content content : this.content) {
                        // Element types are compared with CommunityConstant.PostType ordinals; the
                        // first text element wins, and "" is returned when none is found.
                        if (content.type == CommunityConstant.PostType.TXT.ordinal()) {
                            contentText = content.txt;
                            break;
                        }
                    }
                    return contentText;
                }

                // Returns the image of the first image content
                public String getImageUrl() {
                    if ((content == null) || (content.size() == 0)) {
                        return "";
                    }

                    String imageUrl = "";
                    for (WalkOnNet.Response.Parser.Content content : this.content) {
                        // The first image element's img is returned, or "" when the post has no
                        // image.
                        if (content.type == CommunityConstant.PostType.IMG.ordinal()) {
                            imageUrl = content.img;
                            break;
                        }
                    }
                    return imageUrl;
                }

                public long getTimestamp() {
                    return timestamp;
                }

                /**
                 * Divides the raw value by 1000, e.g. 1,700,000,000,000,000 becomes
                 * 1,700,000,000,000; getTimestamp returns the undivided value.
                 */
                public long getTimestampMs() {
                    return timestamp / 1000;
                }
            }

            /**
             * Path challenge/post/one; LIMIT is 10 (100 / 10) and, being static but not final, can
             * be reassigned at runtime.
             */
            @Url.UrlEnum(Url.CHALLENGE_POST_ONE)
            public static class ChallengeSinglePostList implements Serializable {
                public static int LIMIT = Param.VALUE.FETCH_LIMIT / 10;
                public boolean hasNext;
                public List<ChallengePost> post;
            }

            /**
             * Path challenge/posts with keys challengeId, lastTimestamp, limit; LIMIT is likewise
             * 10.
             */
            @Url.UrlEnum(Url.CHALLENGE_POSTS)
            public static class ChallengePostList implements Serializable {
                public static int LIMIT = Param.VALUE.FETCH_LIMIT / 10;
                public boolean hasNext;
                public List<ChallengePost> posts;
            }

            public static class Util {

                /**
                 * Converts one JSON element to the Java type of one constructor parameter and
                 * appends it to array, which parseList later passes to the constructor.
                 */
                public static void parseJsonElement(Class type, ArrayList<Object> array, JsonElement element) {

                    // A null element still takes a slot as null so later arguments keep their
                    // positions; a null reaching a primitive parameter makes the later newInstance
                    // fail.
                    if (element == null) {
                        array.add(null);
                        return;
                    }

                    try {
                        // Only the primitive boolean.class comes here, with numeric 1 meaning
                        // true, other numbers false, and JSON booleans read directly; a boxed
                        // Boolean parameter falls through to the Gson branch.
                        if (type.equals(boolean.class)) {
                            boolean v;
                            JsonPrimitive primitive = element.getAsJsonPrimitive();
                            if (primitive.isNumber()) {
                                int value = primitive.getAsInt();
                                v = (value == 1);
                            } else {
                                v = element.getAsBoolean();
                            }
                            array.add(v);
                        } else if (type.equals(Integer.class)) {
                            // Matches only boxed Integer; a primitive int parameter goes to the
                            // Gson branch, which also converts numbers.
                            array.add(element.getAsInt());
                        } else if (type.equals(Long.class)) {
                            array.add(element.getAsLong());
                        } else if (type.equals(Float.class)) {
                            array.add(element.getAsFloat());
                        } else if (type.equals(String.class)) {
                            array.add(element.getAsString());
                        } else if (type.equals(JsonObject.class)) {
                            array.add(element.getAsJsonObject());
                        } else if (type.equals(JsonArray.class)) {
                            array.add(element.getAsJsonArray());
                        } else {
                            // Any other type, nested objects included, is decoded by a new Gson
                            // instance for each call.
                            Gson gson = new Gson();
                            Object object = gson.fromJson(element, type);
                            array.add(object);
                        }
                    } catch (Exception e) {
                        // A failed conversion is logged and nothing is appended, so the argument
                        // list comes out short and the constructor call in parseList fails.
                        WalkOnUtils.logException(e);
                    }
                }

                /**
                 * Turns an array of positional rows into objects, e.g. rows [[1700000000, 5],
                 * [1700003600, 7]] with a (Long, Integer) constructor give two instances; it
                 * returns null on any failure rather than a partial list.
                 */
                public static <T> List<T> parseList(JsonArray data, Class<T> tClass) {

                    try {
                        List<T> result = new ArrayList<>();
                        int length = data.size();
                        Constructor[] constructors = tClass.getDeclaredConstructors();
                        ArrayList<Object> param = new ArrayList<>();
                        Class[] types = null;
                        Constructor selected = null;
                        // Takes the first declared constructor that has parameters;
                        // getDeclaredConstructors returns them in no set order, so a class meant
                        // for this should declare exactly one constructor with parameters.
                        for (Constructor c : constructors) {
                            types = c.getParameterTypes();
                            if (types.length > 0) {
                                selected = c;
                                break;
                            }
                        }

                        // A class with only a no-argument constructor returns null here.
                        if (selected == null) {
                            return null;
                        }

                        for (int i = 0; i < length; i++) {

                            // Each row must itself be an array; a row longer than the parameter
                            // list overruns types and ends in the catch, returning null.
                            JsonArray parameters = data.get(i).getAsJsonArray();
                            int s = parameters.size();
                            for (int j = 0; j < s; j++) {
                                JsonElement element = parameters.get(j);
                                parseJsonElement(types[j], param, element);
                            }
                            // The constructor has to be accessible; a private one throws
                            // IllegalAccessException, which is caught and turned into a null
                            // result.
                            Object obj = selected.newInstance(param.toArray());
                            // The same argument list is reused for every row, so it must be
                            // cleared before the next row is converted.
                            param.clear();
                            result.add((T) obj);
                        }
                        return result;
                    } catch (Exception e) {
                        WalkOnUtils.logException(e);
                        return null;
                    }

                }

            }

            public static class MyInterests implements Serializable {
                public ArrayList<HealthItem> healthItems;
                /**
                 * userHealthItems is a List<Integer>, the same element type
                 * updateSelectedInterests sends.
                 */
                public List<Integer> userHealthItems;

                public static class HealthItem implements Serializable {
                    public int idx;
                    public String name;
                    public String uri;
                }
            }

            public static class Profile implements Serializable {
                public int challengeAttendCount;
                public String content;
                public int deleted;
                public int hideStep;
                public int isPrivate;
                public long joinDate;
                public int likeCount;
                public int monthlyAchievement;
                public String name;
                public String profile;
                public String userId;
                public int userIsPrivate;
                public int yearlyAchievement;
            }

            public static class UserProfile implements Serializable {
                public Profile userProfile;
            }

            /**
             * MYPAGE_DASHBOARD is a version-3 endpoint with no keys, at apis/v3/mypage/dashboard.
             */
            @Url.UrlEnum(Url.MYPAGE_DASHBOARD)
            public static class MyPageDashboardData implements Serializable {

                public static class Notice implements Serializable {
                    public String content;
                    public long timestamp;
                    public String title;
                }

                public Profile myProfile;
                public Notice notice;
            }

            public static class AuthTokenData implements Serializable {
                public String accessToken;
                public String refreshToken;
            }

            /**
             * Path public/geodata, keyed by lowercase geohash; extra, properties and
             * simplifiedGeometry are kept as raw JsonObjects.
             */
            @Url.UrlEnum(Url.PUBLIC_GEODATA)
            public static class PublicGeoData implements Serializable {

                public static class GeoData implements Serializable {
                    public String category;
                    public JsonObject extra;
                    public String geohash;
                    public String id;
                    public String pid;
                    public JsonObject properties;
                    public JsonObject simplifiedGeometry;
                    public String subCategory;
                }

                public List<GeoData> geoData;
            }

            /**
             * Path service/partner, keyed by partnerId.
             */
            @Url.UrlEnum(Url.SERVICE_PARTNER)
            public static class ServicePartnerResponse implements Serializable {

                public static class ServicePartner implements Serializable {

                    public static class Extra implements Serializable {

                        public String loginUrl;
                        public String certListUrl;
                        public String certInfoUrl;
                        public String certWriteUrl;
                        public String certAgreeUrl;
                        public String certResultWriteUrl;
                        public String certWalkInfoUrl;
                        public String certRetractionActUrl;
                        public String certReWriteUrl;
                        public String serverUrl;
                        public String bgUrl;
                    }

                    public String name;
                    public String partnerId;
                    public Extra extra;
                }

                public ServicePartner partner;

            }

            /**
             * Path service/partner/user; its ServicePartnerUser is the object the Helper partner
             * builders turn back into a request body.
             */
            @Url.UrlEnum(Url.SERVICE_PARTNER_USER)
            public static class ServicePartnerUserResponse implements Serializable {


                public static class ServicePartnerUser implements Serializable {

                    public static class Auth implements Serializable {
                        public String memberSequence;
                        public String memberId;
                        public String memberHash;
                        public String memberName;

                        /**
                         * Writes all four member fields; addProperty turns a null String into a
                         * JSON null, so every key is always present.
                         */
                        public JsonObject getAuthJson() {

                            JsonObject authJson = new JsonObject();

                            try {
                                authJson.addProperty("memberSequence", memberSequence);
                                authJson.addProperty("memberId", memberId);
                                authJson.addProperty("memberHash", memberHash);
                                authJson.addProperty("memberName", memberName);

                            } catch (Exception e) {
                                // A failure is only logged, and the object built so far is still
                                // returned.
                                WalkOnUtils.logException(e);
                            }
                            return authJson;

                        }
                    }

                    public static class Extra implements Serializable {
                        public String certSequence;
                        public long certTime;

                        public JsonObject getExtraJson() {

                            JsonObject extra = new JsonObject();

                            try {

                                // A missing certSequence is written as an explicit JSON null, not
                                // left out.
                                if (certSequence == null)
                                    extra.add("certSequence", JsonNull.INSTANCE);
                                else
                                    extra.addProperty("certSequence", certSequence);

                                // certTime is always written, as 0 when it was never set.
                                extra.addProperty("certTime", certTime);

                            } catch (Exception e) {
                                WalkOnUtils.logException(e);
                            }

                            return extra;
                        }
                    }

                    public String partnerId;
                    public Auth auth;
                    public Extra extra;

                    /**
                     * Registered means auth exists and memberId is neither null nor empty.
                     */
                    public boolean isRegisteredUser() {
                        return (auth != null) && (!TextUtils.isEmpty(auth.memberId));
                    }

                }

                public ServicePartnerUser partnerUser;
            }

            /**
             * Path user/activity-config/push with key type; Push adds nothing to NotiNoti beyond
             * implementing Serializable.
             */
            @Url.UrlEnum(Url.USER_ACTIVITY_HYPHEN_CONFIG_PUSH)
            public static class ActivityPush implements Serializable {

                public static class Push extends NotiNoti implements Serializable {
                }

                public Push push;
            }

            /**
             * Path user/activity-config; the endpoint has no keys.
             */
            @Url.UrlEnum(Url.USER_ACTIVITY_HYPHEN_CONFIG)
            public static class ActivityConfig implements Serializable {

                public static class Config implements Serializable {
                    public int type;
                    public boolean enable;
                    public long interval;
                    public long period;
                    public long st;
                    public long et;
                }

                public List<Config> config;

            }

            /**
             * Path app/exceptmodel; acc_start and acc_end keep snake_case names because Gson maps
             * fields by their exact names.
             */
            @Url.UrlEnum(Url.APP_EXCEPTMODEL)
            public static class UserExceptModel implements Serializable {
                public static class ExceptModel implements Serializable {
                    public String model;
                    public int type;
                    public float acc_start;
                    public float acc_end;
                }

                public List<ExceptModel> eList;
            }

            /**
             * Path survey/content, keyed by surveyId.
             */
            @Url.UrlEnum(Url.SURVEY_CONTENT)
            public static class SurveyForms implements Serializable {

                public static class SurveyForm implements Serializable {
                    public int type;
                    public String key;
                    public String question;
                    public List<String> textAnswers;
                    public List<String> imageAnswers;
                    public String userAnswer;

                    /**
                     * An answer counts only when userAnswer is non-null and non-empty.
                     */
                    public boolean isAnswered() {
                        return !TextUtils.isEmpty(userAnswer);
                    }
                }

                public String desc;
                public String submitDesc;
                public List<SurveyForm> content;

            }

            /**
             * Path camera/exceptmodel, a plain list of model strings.
             */
            @Url.UrlEnum(Url.CAMERA_EXCEPTMODEL)
            public static class CameraExceptModel implements Serializable {
                public List<String> models;
            }

            /**
             * Path user/signin-date; its body comes from emailUserSigninDate or
             * phonenoUserSigninDate.
             */
            @Url.UrlEnum(Url.USER_SIGNIN_HYPHEN_DATE)
            public static class UserSigninDate implements Serializable {
                public long lastSignedInDate;
                public long diffLastSignedInDate;
                public String diffUserId;
                public String diffImei;
            }

            /**
             * Path user/signin-date/update, sent with imei.
             */
            @Url.UrlEnum(Url.USER_SIGNIN_HYPHEN_DATE_UPDATE)
            public static class UserSigninDateUpdate implements Serializable {
                public long lastSignedInDate;
            }

            /**
             * Path user/app/regions/v2 with la and lo; each group nests its own list of regions.
             */
            @Url.UrlEnum(Url.USER_APP_REGIONS_V2)
            public static class UserAppRegions implements Serializable {

                public static class LocationPushRegion implements Serializable {
                    public String type;
                    public String regionId;
                    public String parentId;
                    public double la;
                    public double lo;
                    public int radius;
                    public long intervalTime;
                }

                public static class LocationPushRegionGroup implements Serializable {
                    public String type;
                    public String regionId;
                    public List<LocationPushRegion> locations;
                    public double la;
                    public double lo;
                    public int radius;
                    public long intervalTime;
                }

                public static class BeaconRegion implements Serializable {
                    public String regionId;
                    public long scanTime;
                    public double la;
                    public double lo;
                    public int    radius;
                    public long intervalTime;
                }

                public List<LocationPushRegionGroup> locationPushRegions;
                public List<BeaconRegion> beaconRegions;

            }

            /**
             * Path community/campaign, keyed by majorId.
             */
            @Url.UrlEnum(Url.COMMUNITY_CAMPAIGN)
            public static class CommunityCampaign implements Serializable {
                public static class Campaign implements Serializable {
                    public String id;
                    public String majorId;
                    public String webLink;
                    public String communityId;
                    public String imagePath;
                    public String thumbnail;
                    public int type;
                    public long goal;
                    public long sum;
                    public long userSum;
                    public boolean joined;
                    public long stime;
                    public long etime;
                }
                public Campaign campaign;
            }

            /**
             * Path user/app/iot/beacon/stair/badges with majorId, stime, etime.
             */
            @Url.UrlEnum(Url.USER_APP_IOT_BEACON_STAIR_BADGES)
            public static class UserAppIotBeaconStairBadges implements Serializable {

                public static class Badge implements Serializable {
                    public String majorId;
                    public long timestamp;
                    public boolean joined;
                    public String communityId;
                }

                public List<Badge> badges;
            }

            /**
             * Path user/app/iot/beacon/stair/checkin, keyed by majorId.
             */
            @Url.UrlEnum(Url.USER_APP_IOT_BEACON_STAIR_CHECKIN)
            public static class UserAppIotBeaconStairCheckin implements Serializable {
                public boolean joined;
                public String communityId;
            }

            /**
             * Path user/app/iot/beacon with uuid, majorId, minorId; noti and locationHistory are
             * marked nullable and may be absent.
             */
            @Url.UrlEnum(Url.USER_APP_IOT_BEACON)
            public static class UserAppIotBeacon implements Serializable {

                public static class Noti implements Serializable {
                    public String title;
                    public String txt;
                    public String link;
                    public String img;

                    /**
                     * The string lists title, txt and link; img is not included.
                     */
                    @Override
                    public String toString() {
                        return "Noti{" +
                                "title='" + title + '\'' +
                                ", txt='" + txt + '\'' +
                                ", link='" + link + '\'' +
                                '}';
                    }
                }

                public static class LocationHistory implements Serializable {
                    public String locationId;
                    public int count;
                    public long lastTimestamp;

                    @Override
                    public String toString() {
                        return "LocationHistory{" +
                                "locationId='" + locationId + '\'' +
                                ", count=" + count +
                                ", lastTimestamp=" + lastTimestamp +
                                '}';
                    }
                }

                public static class Info implements Serializable {
                    public String uuid;
                    public String majorId;
                    public int value;
                    public String minorId;
                    public String locationId;
                    public long validTime;
                    public String stampId;
                    public String description;
                    public boolean isStair;
                    public int adjustment;
                    public String stampTourId;

                    @Override
                    public String toString() {
                        // The string lists the identifying fields only, not value, validTime,
                        // description, isStair, adjustment or stampTourId.
                        return "Info{" +
                                "uuid='" + uuid + '\'' +
                                ", majorId='" + majorId + '\'' +
                                ", minorId='" + minorId + '\'' +
                                ", locationId='" + locationId + '\'' +
                                ", stampId='" + stampId + '\'' +
                                '}';
                    }
                }

                public Info info;

                @Nullable
                public Noti noti;

                @Nullable
                public LocationHistory locationHistory;
            }

            /**
             * Path user/challenge/history with limit and offset; hasNext marks a further page.
             */
            @Url.UrlEnum(Url.USER_CHALLENGE_HISTORY)
            public static class UserChallengeHistory implements Serializable {
                public static class Rewards implements Serializable {
                    public String rewardTitle;
                    public int rewardCount;
                    public String rewardImgUrl;
                }
                public static class ChallengeHistory implements Serializable {
                    public int challengeType;
                    public String challengeId;
                    public String challengeTitle;
                    public String challengeInfoDuration;
                    public long challengeAttendCount;
                    public long challengeDonationProgressSum;
                    public long challengeGoalOrRemainingMileage;
                    public long challengeProgressOrCumulativeMileage;
                    public List<Rewards> rewards;
                }
                public boolean hasNext;
                public List<ChallengeHistory> challenges;
            }

            /**
             * Upper-case variant used by the sponsor history and gift lists; it is distinct from
             * the camel-case ChallengeHistory nested in UserChallengeHistory.
             */
            public static class ChallengeHistory implements Serializable {
                public String CHALLENGE_TITLE;
                public String CHALLENGE_INFO_DURATION;
                public int CHALLENGE_ATTEND_COUNT;
                public List<ChallengeRewards> REWARDS;
            }

            /**
             * Path challenge/sponsor/history, keyed by sponsorId.
             */
            @Url.UrlEnum(Url.CHALLENGE_SPONSOR_HISTORY)
            public static class ChallengeSponsorHistory implements Serializable {
                public List<ChallengeHistory> CHALLENGES;
                public int TOTAL;
            }

            /**
             * Path user/app/iot/location-push, keyed by regionId.
             */
            @Url.UrlEnum(Url.USER_APP_IOT_LOCATION_HYPHEN_PUSH)
            public static class UserAppIotLocationPush implements Serializable {

                public static class Push implements Serializable {
                    public int count;
                    public long lastTimestamp;
                    public String pushId;
                    public String regionId;
                    public String title;
                    public String txt;
                    public String link;
                    public String img;
                }
                public Push push;
            }

            public static class WalkOnChallenge implements Serializable {
                public enum Status {
                    ATTENDED,
                    RESERVED,
                }

                /**
                 * Each constant gives id, overlay text, cut-off texts, action text, ribbon
                 * drawable and flag text, in that order; -1 marks a missing resource and null a
                 * missing cut-off list. Ids run 10s before attending, 20s during, 30s after, then
                 * 40 and 100.
                 */
                public enum ChallengeStatus {
                    RESERVABLE(10,  -1, null, R.string.walkOnReserve, 2131231346, R.string.walkOnReservable),
                    RESERVED(11, -1, null, R.string.walkOnConfirm, R.drawable.icon_challenge_ribbon_reserve, R.string.walkOnReserved),
                    ATTENDABLE(20, -1, null, R.string.walkOnStart, R.drawable.icon_challenge_ribbon_stride, R.string.walkOnAttendable),
                    ATTENDING(21, -1, new int[] { R.string.walkOnChallengeCutoffMade, R.string.walkOnChallengeCutoffCut }, R.string.walkOnConfirm, R.drawable.icon_challenge_ribbon_ing, R.string.walkOnAttending),
                    FAILED(30, R.string.walkOnChallengeFail, new int[]{ R.string.walkOnChallengeCutoffFail }, R.string.walkOnConfirm, -1, -1),
                    SUCCESS(31, R.string.walkOnChallengeSuccess, new int[]{ R.string.walkOnChallengeCutoffSuccess }, R.string.walkOnConfirm, -1, -1),
                    NOT_ATTENDED(32, R.string.walkOnChallengeNotAttend, null, R.string.walkOnConfirm, -1, -1),
                    OUT_OF_RANGE(40, R.string.walkOnAroundOverlayText, null, R.string.walkOnConfirm, -1, -1),
                    DEFAULT(100, -1, null, R.string.walkOnConfirm, -1, -1);

                    /**
                     * Filled after all constants exist, because static initializers run in source
                     * order and the constants come first.
                     */
                    private static final SparseArray<ChallengeStatus> sMap = new SparseArray<>();
                    static {
                        for (ChallengeStatus type: values()) {
                            sMap.put(type.getId(), type);
                        }
                    }

                    private final int mId;
                    private final int mOverlayTextId;
                    private final int[] mCutoffTextIds;
                    private final int mActionTxt;
                    private final int mFlagTextBgColorId;
                    private final int mFlagTextId;

                    ChallengeStatus(int id, int overlayTextId, int[] cutoffTextIds, int actionTxt, int bgColorId, int flagId) {
                        mId = id;
                        mOverlayTextId = overlayTextId;
                        mCutoffTextIds = cutoffTextIds;
                        mActionTxt = actionTxt;
                        mFlagTextBgColorId = bgColorId;
                        mFlagTextId = flagId;
                    }

                    /**
                     * Returns null for an id with no constant, e.g. 22; the Integer is unboxed, so
                     * a null id throws.
                     */
                    public static ChallengeStatus fromInt(Integer id) {

                        return sMap.get(id);
                    }

                    /**
                     * True only for id 21.
                     */
                    public static boolean isAttending(int id) {
                        return (fromInt(id).equals(ATTENDING));
                    }

                    public static int getText(ChallengeStatus status) {
                        status.ordinal();
                        return -1;
                    }

                    public int getId() {
                        return mId;
                    }

                    public int getOverlayTextId() {
                        return mOverlayTextId;
                    }

                    public int[] getCutoffTextIds() {
                        return mCutoffTextIds;
                    }

                    public int getActionTxt() {
                        return mActionTxt;
                    }

                    public int getFlagTextBgColorId() {
                        return mFlagTextBgColorId;
                    }

                    public int getFlagTextId() {
                        return mFlagTextId;
                    }
                }

                /**
                 * Codes group by hundreds (100s sponsor, 200s donation, 300 around), and the
                 * reservable variants end in 1.
                 */
                public enum TypeCode {
                    NON_RESERVABLE_SPONSOR(100),
                    RESERVABLE_SPONSOR(101),
                    NON_RESERVABLE_DONATION(200),
                    RESERVABLE_DONATION(201),
                    AROUND(300);

                    private int mTypeCode;

                    TypeCode(int code) {
                        mTypeCode = code;
                    }

                    public int getTypeCode() {
                        return mTypeCode;
                    }

                }

                public String challengeId;
                public String title;
                public String alias;
                public String typeId;
                /**
                 * Holds a raw code to compare against TypeCode.getTypeCode().
                 */
                public int typeCode;
                public double la;
                public double lo;
                public long stime;
                public long etime;
                public int challengeType;
                public String address;
                public int goal;
                public String brand;
                public String surveyId;
                public String imagePath;
                public String itemId;
                public int status;
                public int stage;
                public long vtime;
                public int reservedCnt;
                public int userCnt;
                public int challengeStatusCode;
                public String challengeStatusKey;
                public float radius;
                public float distance;
                public int donationQty;
                public int userSteps;
                public int todaySteps;
                public int CHALLENGE_STEPS_MIN;
                public int CHALLENGE_STEPS_MAX;
                public int CHALLENGE_STEPS_PER_POINT;
                public String CHALLENGE_MIN_VERSION_ANDROID;
                public int REWARD_USER_TOTAL_COUNT;
                /**
                 * Boxed, so it stays null when the server leaves it out.
                 */
                public Integer donationSteps;
                public List<ChallengeDescription> CHALLENGE_DESCRIPTION;
                public ChallengeStamp CHALLENGE_STAMP_TOUR;
                public ChallengeStamp CHALLENGE_WALK_COURSE;
                public List<ChallengeRewards> REWARDS;

                /**
                 * stime and etime are seconds; the getters scale them to milliseconds, e.g.
                 * 1,700,000,000 becomes 1,700,000,000,000.
                 */
                public long getEtimeMs() {
                    return etime * 1000;
                }

                public long getStimeMs() {
                    return stime * 1000;
                }
            }

            public static class ChallengeRewards implements Serializable {

                public String BRAND_POINT_ID;
                public int REWARD_CURRENT_COUNT;
                public String CHALLENGE_TITLE;
                public boolean REWARD_TYPE_ALL_CONTENTS_FIX_HEIGHT;
                public String REWARD_IMG_URL;
                public int REWARD_POINT_PER_GET;
                public boolean REWARD_EARNED;
                public int REWARD_USE_DAY;
                public String ADDITIONAL_TITLE;
                public int REWARD_REMAIN_COUNT;
                public String REWARD_IMGPATH_MAIN;
                public int REWARD_MAX_COUNT;
                public String REWARD_STATUS;
                public String REWARD_SPONSORED;
                public long REWARD_USE_STIME;
                public int REWARD_USER_COUNT;
                public int REWARD_COUNT;
                public long REWARD_USE_ETIME;
                public List<ChallengeDescription> REWARD_DESCRIPTION;
                public int REWARD_TOTAL_DRAW_COUNT;
                public String REWARD_ADDRESS;
                public String REWARD_TYPE_NAME;
                public int REWARD_TYPE_FROM;
                public double REWARD_LOCATION_LAT;
                public int REWARD_USE_TYPE;
                public String REWARD_SUMMARY;
                public String REWARD_SOURCE_NAME;
                public int REWARD_GIVE_TYPE;
                public boolean REWARD_PROGRESS_STATUS;
                public int REWARD_STEP_PER_GET;
                public String REWARD_CONTACT;
                public int REWARD_USE_SUBTYPE;
                public int REWARD_IS_DUPLICATE;
                public boolean IS_EXPIRED;
                @Nullable
                public String PHONE_NO;
                public String REWARD_TITLE;
                public String REWARD_ID;
                /**
                 * These two defaults are overwritten by getRewardItemCount, so reading them before
                 * that call gives true and false.
                 */
                public boolean REWARD_TYPE_DEFAULT = true;
                public boolean REWARD_TYPE_COMPOSITE = false;
                public boolean FORM_FILLED;
                public Store STORE;
                public double REWARD_LOCATION_LNG;
                public int REWARD_STAMP_PER_GET;
                public int HAVE_LOCATION;

                @Nullable
                public String LINK;

                /**
                 * True while the use period is open and, for a store reward with give type 1, only
                 * while the store's auto-draw date is still ahead; e.g. now 1,900,000,000,000 ms,
                 * etime 2,000,000,000 s and draw date 1,800,000,000 s gives false.
                 */
                public boolean CheckUseDrawDate() {
                    long currentTime = System.currentTimeMillis();
                    // Both stored times are seconds and are scaled to milliseconds before
                    // comparing with the clock.
                    if (currentTime < REWARD_USE_ETIME * 1000) {
                        if ((STORE != null) && (REWARD_GIVE_TYPE == 1)) {
                            return STORE.REWARD_AUTO_DRAW_DATE * 1000 > currentTime;
                        } else {
                            return true;
                        }
                    } else{
                        return false;
                    }
                }

                /**
                 * Maps the row count to a height: 2 rows give 48, 3 give 70, 4 give 94, and
                 * anything else 48; since it calls getRewardItemCount, it also sets that method's
                 * flags.
                 */
                public int getRewardMinHeight(int challengeType) {

                    int textRows = getRewardItemCount(challengeType);
                    switch (textRows) {
                        case 2:
                            return 48;
                        case 3:
                            return 70;
                        case 4:
                            return 94;
                        default:
                            return 48;
                    }
                }

                /**
                 * Row count for the given challenge type, with the side effect of setting
                 * REWARD_TYPE_DEFAULT and REWARD_TYPE_COMPOSITE; the flags are only ever set by
                 * this method, never reset.
                 */
                public int getRewardItemCount(int challengeType) {

                    switch (ChallengeManager.ChallengeType.Companion.getChallengeType(challengeType)) {
                        case STEPS:
                        case COURSE:
                        case STAMP:
                        case POINT:
                        case COURSE_DAILY:
                        case HUNT:
                        case LOCAL:
                            // The plain types give three rows and mark the reward as non-default.
                            this.REWARD_TYPE_DEFAULT = false;
                                return 3;
                        case PHOTO:
                        case AUDIO:
                        case COURSE_COMPOSITE:
                        case STAMP_COMPOSITE:
                            int rewardStepPerGet = this.REWARD_STEP_PER_GET;
                            int result = 2;
                            // Composite types start at 2 and add 2 when REWARD_STEP_PER_GET is 1,
                            // giving 4; any other value adds 1, giving 3.
                            result += (rewardStepPerGet==1) ? 2 : 1;

                            this.REWARD_TYPE_DEFAULT = false;
                            this.REWARD_TYPE_COMPOSITE = true;
                            return result;
                        default:
                            // Other types give two rows and leave both flags as they were.
                            return 2;
                    }
                }
            }

            public static class RewardApplySubForm implements Serializable {
                /**
                 * Defaults to 5, the code RewardApplyForm.FormType gives SHORT_ANSWERS.
                 */
                public int type = 5;
                public String k;
                public String v;
                public String i;
                public String pk;
                public List<String> options;
            }

            public static class RewardApplyForm implements Serializable {
                /**
                 * Form codes 0 to 5 equal the ordinals here, and type below defaults to 5,
                 * SHORT_ANSWERS.
                 */
                public enum FormType {
                    CONTACT(0),
                    CARD(1),
                    BIRTHDAY(2),
                    ADDRESS(3),
                    MULTIPLE_CHOICE(4),
                    SHORT_ANSWERS(5);

                    private int mFormType;

                    FormType(int formType) {
                        mFormType = formType;
                    }

                    public int getFormType() {
                        return mFormType;
                    }
                }

                public int type = 5;
                public String k;
                public String v;
                public String i;
                public List<RewardApplySubForm> sub_options;
                public List<String> options;
            }

            /**
             * Short keys i, t and c must match the server JSON exactly, since Gson maps them by
             * name.
             */
            public static class ChallengeDescription implements Serializable {

                public String idx;
                public String i;
                public String t;
                public String c;
            }

            public static class Stamp implements Serializable {
                public String LINK;
                public int IS_STAMP;
                public int POINT_SEQ;
                public double POINT_Y;
                public String PHONE_NO;
                public boolean IS_CHECKD;
                public int STAMP_RADIUS;
                public String ADDRESS;
                public double POINT_X;
                public int POINT_RADIUS;
                public String STAMP_DESCRIPTION;
                public String STAMP_IMGPATH_MAIN;
                public String CLASS_NAME;
                public List<BaseDescription> DESCRIPTION;
                public String STAMP_ID;
                public String STAMP_NAME;
                public String POINT_ID;
                public int TIMESTAMP;
            }

            /**
             * The same shape decodes both CHALLENGE_STAMP_TOUR and CHALLENGE_WALK_COURSE in
             * WalkOnChallenge.
             */
            public static class ChallengeStamp implements Serializable {
                public String STAMP_TOUR_IMGPATH;
                public String STAMP_TOUR_NAME;
                public List<Stamp> COURSE_POINTS;
                public String COURSE_IMGPATH;
                public List<Stamp> STAMPS;
            }

            /**
             * Shares 10, 20, 40, 50 and 60 with the top-level response-code enum, but 30 here is
             * COMMUNITY_JOIN_REJECTED while that enum maps 30 to API_TOKENS_NEWLY_ISSUED; there is
             * no lookup table, only getCode.
             */
            public enum CommunityErrorCode {
                COMMUNITY_NO_COMMUNITY(10),
                COMMUNITY_ALREADY_JOINED(20),
                COMMUNITY_JOIN_REJECTED(30),
                COMMUNITY_CHECK_LOCATION(40),
                COMMUNITY_JOINED_TOO_MANY(50),
                COMMUNITY_EXCEEDED(60);

                private final int mCode;

                CommunityErrorCode(int code) {
                    mCode = code;
                }

                public int getCode() {
                    return mCode;
                }
            }

            /**
             * E.g. 110 resolves to DUPLICATE_ZONE_CHALLENGE through this enum's fromInt but to
             * GIFT_OUT_OF_DATE through the top-level response-code enum, so the caller's choice of
             * enum decides the meaning.
             */
            public enum ChallengeErrorCode {
                ATTENDED_CHALLENGE(100),
                REMOVED_CHALLENGE(101),
                DUPLICATE_ZONE_CHALLENGE(110),
                DUPLICATE_SPONSOR_CHALLENGE(120),
                INVALID_TYPE(200),
                INVALID_ATTEND_TIME(300),
                CHALLENGE_IS_NOT_OPEN(310),
                SOLD_OUT_CHALLENGE(320),
                TIME_OUT_CHALLENGE(330);

                /**
                 * This map is separate from MelranorResponseCode's, so the same numbers can appear
                 * in both.
                 */
                private static final SparseArray<ChallengeErrorCode> sMap = new SparseArray<>();
                static {
                    for (ChallengeErrorCode type : values()) {
                        sMap.put(type.getCode(), type);
                    }
                }

                private final int mCode;

                ChallengeErrorCode(int code) {
                    mCode = code;
                }

                /**
                 * Returns null for a code not listed, e.g. 104; a null code throws when unboxed.
                 */
                public static ChallengeErrorCode fromInt(Integer code) {
                    return sMap.get(code);
                }

                public int getCode() {
                    return mCode;
                }
            }

            /**
             * 42 here matches AUTH_ACCOUNT_ALREADY_SIGNED_IN in the top-level enum, while 100 and
             * 101 mean challenge errors there.
             */
            public enum SignErrorCode implements WalkOnApiErrorCode {
                PW_MISMATCH(100),
                UNREGISTERED_ACCOUNT(101),
                ACCOUNT_ALREADY_IN_USE(42);

                private static final SparseArray<SignErrorCode> sMap = new SparseArray<>();
                static {
                    for (SignErrorCode type : values()) {
                        sMap.put(type.getCode(), type);
                    }
                }

                private final int mCode;

                SignErrorCode(int code) {
                    mCode = code;
                }

                /**
                 * Returns null for any code other than 100, 101 or 42.
                 */
                public static SignErrorCode fromInt(Integer code) {
                    return sMap.get(code);
                }

                public int getCode() {
                    return mCode;
                }
            }

            /**
             * Every enum already has name(), so implementing this interface adds nothing an enum
             * must write itself.
             */
            public interface WalkOnApiErrorCode {
                String name();
            }

            public static class WalkOnChallenges implements Serializable {

                public List<ChallengeLoginItem> challengesV2Android;
                public List<WalkOnChallenge> challenges;
                public int total;
                public int todayStep;
            }

            public static class ChallengeDetail implements Serializable {
                public String k;
                public String v;
                public int t;
            }

            public static class CharityChallenge implements Serializable {
                public long etime;
                public long stime;
                public String brand;
                public String imagePath;
                public String donationId;
                public int completedTime;
                public String challengeId;
                public String title;
                public int stage;
                public long minQty;
                public long steps;
                public long goal;
                public long userQty;
                public long donationQty;
                public int userSteps;
                public int userCnt;
                public int challengeStatusCode;
                public int issuedCnt;
                public String unit;
                public List<ChallengeDetail> details;

                /**
                 * etime and stime are seconds scaled to milliseconds, as in WalkOnChallenge.
                 */
                public long getEtimeMs() {
                    return etime * 1000;
                }

                public long getStimeMs() {
                    return stime * 1000;
                }
            }

            /**
             * Path user/donation/challenge, keyed by challengeId.
             */
            @Url.UrlEnum(Url.USER_DONATION_CHALLENGE)
            public static class CharityChallengeResponse implements Serializable {

                public CharityChallenge challenge;

            }

            /**
             * Path challenge/step/rank with keys challengeId, offset, filterType, filterTarget;
             * myStepRank holds the caller's own row apart from the paged list.
             */
            @Url.UrlEnum(Url.CHALLENGE_STEP_RANK)
            public static class ChallengeStepRanksResponse implements Serializable {

                public boolean hasNext;
                public ChallengeRank myStepRank;
                public List<ChallengeRank> stepRank;
            }

            public static class ChallengeRank implements Serializable {
                public int progressCount;
                public int progressRank;
                public int isPrivate;
                public String userId;
                public String name;
                public String profile;
            }

            /**
             * Path challenge/progress/rank with the same four keys as the step rank.
             */
            @Url.UrlEnum(Url.CHALLENGE_PROGRESS_RANK)
            public static class ChallengeProgressRanksResponse implements Serializable {

                public boolean hasNext;
                public ChallengeRank myProgressRank;
                public List<ChallengeRank> progressRank;
            }

            /**
             * Path challenge/character/catch with keys challengeId, fieldId, characterId, mode.
             */
            @Url.UrlEnum(Url.CHALLENGE_CHARACTER_CATCH)
            public static class CharacterCatchResult implements Serializable {

                public static class ResultData implements Serializable {
                    public int characterMileage;
                    public int characterTodayMileage;
                    public int todayCatchCount;
                }

                public ResultData userCharacterInfo;
            }

            /**
             * Path challenge/user/character/appear with keys challengeId, characterId, appearDate,
             * appearNumber.
             */
            @Url.UrlEnum(Url.CHALLENGE_USER_CHARACTER_APPEAR)
            public static class RandomCharacterResult implements Serializable {

                public static class ResultData implements Serializable {
                    public String characterId;
                    public int appearedNumber;
                    public int maxAppearNumber;
                }

                public ResultData updatedAppearNumber;
            }

            public static class CharacterFieldData implements Serializable {

                public static class FieldSpot implements Serializable {
                    public String spotId;
                    public String name;
                    public String image;
                    public String className;
                    public String phoneNo;
                    public String address;
                    public double pointLat;
                    public double pointLng;
                    public String link;
                    public List<BaseDescription> description;
                }


                public static class FieldCharacter implements Serializable {

                    /**
                     * Static but not final; characterDual (3) is numerically characterDefault |
                     * characterSpecial.
                     */
                    public static int characterDefault = 0x01;
                    public static int characterSpecial = 0x02;
                    public static int characterDual = 0x03;
                    public static int specialDisplayCount = 0x01;
                    public static int showRandom = 0x01;
                    public static int showPreset = 0x02;
                    public int type;
                    public int mode;
                    public String characterId;
                    public String name;
                    public String image;
                    public int difficulty;
                    public String popupTitle;
                    public String popupImage;
                    public String popupContent;
                    public String popupLink;
                    public int appearNumber;
                    public int maxRandomAppearNumber;
                    public int basicRadius;
                    public int bigRadius;
                    public int randomAppearedNumber;
                    /**
                     * Each double[] holds one coordinate pair.
                     */
                    public List<double[]> location;
                    public int comparisonValue;
                    public int mileage;
                    public int bigMileage;
                }

                public static class FieldArea implements Serializable {

                    /**
                     * Static but not final constants for comparing type, 1 and 2.
                     */
                    public static int polygonal = 0x01;
                    public static int circular = 0x02;
                    public String geometryId;
                    public int type;
                    public List<double[]> path;
                    public double centerPointLat;
                    public double centerPointLng;
                    public int radius;
                    public boolean hiddenRandomCharacter;
                }

                public List<FieldArea> fieldGeometry;
                public List<FieldCharacter> fieldCharacter;
                public List<FieldSpot> fieldSpot;
                public double leftTopLocLat;
                public double leftTopLocLng;
                public double rightBottomLocLat;
                public double rightBottomLocLng;
                public int characterTodayMileage;
                public double totalArea;
                public long refreshPeriod;
                public long refreshLimit;
                public int refreshRadius;
                public int appearRadius;
            }

            /**
             * Path challenge/character/info with challengeId and fieldId.
             */
            @Url.UrlEnum(Url.CHALLENGE_CHARACTER_INFO)
            public static class CharacterFieldInfoResponse implements Serializable {
                public CharacterFieldData fieldInfo;
            }


            public static class HuntItem implements Serializable {
                public String characterId;
                public String name;
                public String image;
                public int catchCount;
                public int mode;
                public int mileage;

            }

            /**
             * Path challenge/character/history with challengeId, fieldId, todayYn.
             */
            @Url.UrlEnum(Url.CHALLENGE_CHARACTER_HISTORY)
            public static class ChallengeCharacterHistoryResponse implements Serializable {

                public List<HuntItem> basicCharacter;
                public List<HuntItem> bigCharacter;
            }

            /**
             * Path challenge/character/mileage; its key array lists "to" before "from", so getBody
             * values must follow that order.
             */
            @Url.UrlEnum(Url.CHALLENGE_CHARACTER_MILEAGE)
            public static class ChallengeCharacterPointResponse implements Serializable {
                public static class CharacterPoint implements Serializable {
                    public int status;
                    public long timestamp;
                    public String title;
                    public int mileage;
                }
                public boolean hasNext;
                public List<CharacterPoint> characterMileageHistory;
            }

            /**
             * "_HYPHEN_" gives the path challenge/photo-cert/rank, with the upper-case keys
             * CHALLENGEID and OFFSET.
             */
            @Url.UrlEnum(Url.CHALLENGE_PHOTO_HYPHEN_CERT_RANK)
            public static class ChallengePhotoRankResponse implements Serializable {

                public static class PhotoRank implements Serializable {
                    public int CERT_RANK;
                    public int CERT_COUNT;
                    public String USER_ID;
                    public String NAME;
                    public String PROFILE;
                }

                public List<PhotoRank> CHALLENGE_PHOTO_CERT_RANK;
                public boolean HAS_NEXT;
            }

            public static class BaseDescription implements Serializable {
                public int idx;
                public String title;
                public String description;
                public String image;
            }

            public static class ChallengeSpot implements Serializable {
                public String SPOT_ID;
                public String SPOT_IMAGE;
                public String SPOT_NAME;
                public double SPOT_POINT_LAT;
                public double SPOT_POINT_LNG;
                public int SPOT_RADIUS;

                public String PHONE_NO;
                public String ADDRESS;
                public String LINK;
                public String CLASS_NAME;
                public List<BaseDescription> DESCRIPTION;
            }

            public static class ContentInfo implements Serializable {
                public int completedCount;
                public int totalContentCount;
            }

            public static class Ad implements Serializable {
                public String image;
                public String link;
                public int seq;
            }

            public static class AudioList implements Serializable {
                public String audioContentId;
                public String producer;
                public String title;
                public long openDate;
                public int preAdPlayTime;
                public String preAdvertisement;
                public String image;
                public String category;
                public int playTime;
                public int playCompleted;
                public int postAdPlayTime;
                public String postAdvertisement;
                public String mainContent;
                public List<Ad> playerBannerImage;
                public List<BaseDescription> description;
            }

            public static class AudioContents implements Serializable {
                public int completedCount;
                public ContentInfo myContentInfo;
                public List<AudioList> contentInfo;
            }

            /**
             * Extends BaseChallenge, so Gson fills the inherited fields from the same JSON object
             * too.
             */
            public static class ChallengeInDetail extends BaseChallenge implements Serializable {

                public String LOCATION_NAME;
                public String CHALLENGE_ADDRESS;
                public double LOCATION_LNG;
                public double LOCATION_LAT;
                public String PHONE_NO;
                public String COMMUNITY_NAME;
                public String GROUP_NAME;
                public String CHALLENGE_SPONSORED;
                public String CHALLENGE_SPONSOR_NAME;
                public String NICKNAME;

                public int GENDER_TARGET;
                public String AGE_TARGET;
                public long GPS_GOAL;
                public long STEP_GOAL;
                public int CHALLENGE_STEPS_PER_POINT;
                public int CHALLENGE_STEPS_MIN;
                public int CHALLENGE_STEPS_MAX;
                public int CHALLENGE_ATTEND_USED_POINT;

                public boolean CHALLENGE_GENDER_FILTER;
                public boolean CHALLENGE_AGE_FILTER;
                public boolean CHALLENGE_GROUP_FILTER;
                public boolean CHALLENGE_EMD_FILTER;
                public boolean CHALLENGE_COMMUNITY_FILTER;
                /**
                 * Stays -1 when the server sends no FILTER value.
                 */
                public int FILTER = -1;

                public int USE_CHALLENGE_POST;
                public int USE_RANK;
                public int USE_GALLERY;

                public List<ChallengeDescription> CHALLENGE_DESCRIPTION;
                public List<Ad> CHALLENGE_BANNER_IMAGE;

                public ChallengePoint CHALLENGE_WALK_COURSE_POINTS;
                public List<ChallengeSpot> CHALLENGE_COURSE_SPOT;
                public ChallengeCourse CHALLENGE_COURSE;

                public String CHALLENGE_INFO_DURATION;
                public String CHALLENGE_INFO_GOAL;
                public String CHALLENGE_INFO_REWARD;

                public String CHALLENGE_FIELD_ID;
                public long CHALLENGE_MAX_POINT;
                public int CHARACTER_MAX_POINT;
                public int CHARACTER_TODAY_CATCH_COUNT;
                public int CHARACTER_TODAY_MILEAGE;
                public int CHARACTER_MILEAGE;

                public int CHALLENGE_USER_REWARD_COUNT;

                public String popupMsg;
                public int CHALLENGE_IS_PRIVATE;
                public int USER_IS_PRIVATE;

                public long CHALLENGE_VIEW_STIME;
                public long CHALLENGE_VIEW_ETIME;
                public long CHALLENGE_GOAL;
                public long DONATION_SUMSTEPS;

                public int IS_RETRY;
                /**
                 * Defaults of 1 and "" hold only when the keys are absent from the JSON.
                 */
                public int CHALLENGE_CUSTOM_POPUP_DELETED = 1;
                public String CHALLENGE_CUSTOM_POPUP_TXT = "";

                public PhotoCertification PHOTO_CERT;

                public static class PhotoCertification implements Serializable {
                    public String SUCCESS_IMAGE;
                    public boolean DAY_AVAILABLE;
                    public String DESCRIPTION;
                    public String FAIL_IMAGE;
                    public boolean IS_LOCATION_CERT;
                    public int[] DAY;
                    public boolean TIME_AVAILABLE;
                    public int PHOTO_CERT_COUNT;
                    public boolean IS_WITH_STEP;
                    public boolean TIME_OPTION;
                    public int CERTIFICATE_START_TIME;
                    public int CERTIFICATE_END_TIME;
                    public boolean POST_AVAILABLE;
                }

                public AudioContents AUDIO;
            }

            /**
             * Path challenge/info/v2, keyed by CHALLENGEID.
             */
            @Url.UrlEnum(Url.CHALLENGE_INFO_V2)
            public static class ChallengeResponse implements Serializable {
                public ChallengeInDetail CHALLENGE;
                public List<ChallengeRewards> REWARDS;
            }

            public static class BaseChallenge implements Serializable {

                public String CHALLENGE_ID;
                public int CHALLENGE_TYPE;
                public String CHALLENGE_TITLE;
                public int CHALLENGE_STATUS;
                public long CHALLENGE_ATTEND_STIME;
                public long CHALLENGE_ATTEND_ETIME;
                public String CHALLENGE_IMGPATH_MAIN;
                public String LINK;
                public int IS_ATTENDED;
                public int CHALLENGE_ATTEND_COUNT;

                public int REMAIN_REWARD_COUNT;
                public int REGION_FILTER_STATUS;

            }

            /**
             * Path challenge/search, keyed by "keyWord".
             */
            @Url.UrlEnum(Url.CHALLENGE_SEARCH)
            public static class ChallengeSearchResult implements Serializable {
                public List<BaseChallenge> ATTENDED_CHALLENGE;
                public List<BaseChallenge> TOTAL_CHALLENGE;
            }

            /**
             * Path challenge/popular-word; the endpoint has no keys.
             */
            @Url.UrlEnum(Url.CHALLENGE_POPULAR_HYPHEN_WORD)
            public static class PopularWords implements Serializable {
                public List<String> popularWord;
            }

            public static class ChallengeAdData implements Serializable {

                public static class AdExtra implements Serializable {
                    public String url;
                }

                public int action;
                public String imageUrl;
                public AdExtra extra;
            }

            public static class ThemeChallenge implements Serializable {
                public String CLASS_TITLE;
                public List<BaseChallenge> CHALLENGE_LIST;
            }

            public static class MyChallenge extends BaseChallenge implements Serializable {

                public static class REWARD_SUMMARY implements Serializable {
                    public String CHALLENGE_ID;
                    public String REWARD_ID;
                    public int IS_EXPIRED;
                    public int REWARD_CURRENT_COUNT;
                    public int REWARD_POINT_PER_GET;
                    public int REWARD_REMAIN_COUNT;
                    public int REWARD_USER_COUNT;
                    public int REWARD_IS_DUPLICATE;
                    public int REWARD_STEP_PER_GET;
                    public int REWARD_STAMP_PER_GET;
                }

                public static int SEARCH_CARD = 922;

                public int CHALLENGE_ATTEND_PROGRESS;
                public long CHALLENGE_GOAL;
                public long CHALLENGE_VIEW_STIME;
                public long CHALLENGE_VIEW_ETIME;

                public String COVER_INFO;

                public String COVER_REWARD;
                public int REWARD_STATUS;
                public int PHOTO_CERT_COUNT;
                public int CHALLENGE_ATTEND_USED_POINT;
                public int USED_POINT;
                public int CHARACTER_MILEAGE;

                public long DONATION_SUMSTEPS;
                public String COVER_AD;
                public int AUDIO_PLAY_COUNT;
                public List<REWARD_SUMMARY> MY_REWARD;
                public int CARD_TYPE;

            }

            /**
             * No fields, so any reply body decodes to an empty instance; only success or failure
             * of the call matters.
             */
            @Url.UrlEnum(Url.CHALLENGE_AUDIO_RECORD)
            public static class ChallengeAudioRecordResponse implements Serializable {

            }

            /**
             * Path challenge/list/v5 with la and lo.
             */
            @Url.UrlEnum(Url.CHALLENGE_LIST_V5)
            public static class RenewedChallengeListResponse implements Serializable {

                public List<Data> ADVERTISEMENT;
                public List<ChallengeAd> ADVERTISEMENT_CARD;
                public List<BaseChallenge> CUSTOM_CHALLENGES;
                public List<MyChallenge> MY_CHALLENGES;
                public List<ThemeChallenge> THEME_CHALLENGES;
            }


            public static class ChallengeAd implements Serializable {
                public int idx;
                public String title;
                public String subTitle;
                public String img;
                public String url;
                public String buttonText;

            }

            public static class ChallengePoint implements Serializable {
                public int COURSE_CENTER_RADIUS;
                public double COURSE_CENTER_POINT_LAT;
                public double COURSE_CENTER_POINT_LNG;
                public List<CampaignPoint> COURSE_POINTS;
            }

            public static class ChallengeList implements Serializable {
                public String CHALLENGE_TITLE;
                public long CHALLENGE_GOAL;
                public String CHALLENGE_IMGPATH_MAIN;
                public String CHALLENGE_IMGPATH_SUB;
                public long CHALLENGE_VIEW_ETIME;
                public String CHALLENGE_SPONSORED;
                public String CHALLENGE_SPONSOR_NAME;
                public String CHALLENGE_STATUS_TXT;
                public String CHALLENGE_INFO_DURATION;
                public String CHALLENGE_INFO_GOAL;
                public String CHALLENGE_INFO_REWARD;
                public String CHALLENE_ATTEND_STATUS;
                public int CHALLENGE_STEPS_PER_POINT;
                public int CHALLENGE_STEPS_MIN; // min random range
                public int CHALLENGE_STEPS_MAX; // max random range
                public long CHALLENGE_ATTEND_STIME;
                public long CHALLENGE_ATTEND_ETIME;
                public int CHALLENGE_ATTEND_COUNT;
                public String CHALLENGE_ID;
                public int CHALLENGE_TYPE;
                public int USE_CHALLENGE_POST;
                public int USED_POINT;
                public int CHALLENGE_VIEW_TYPE;
                public int CHALLENGE_REWARD_TYPE;
                public int IS_ATTENDED;
                public String CHALLENGE_STATUS;
                public ChallengePoint CHALLENGE_WALK_COURSE_POINTS;
                public ChallengeCourse CHALLENGE_COURSE;
                public List<ChallengeDescription> CHALLENGE_DESCRIPTION;
                public long DONATION_SUMSTEPS;
                public long CHALLENGE_VIEW_STIME;
                public long GPS_GOAL;
                public long STEP_GOAL;
                public int IS_RETRY;
                public int IS_CHALLENGE_ATTENDED;
                public boolean CHALLENGE_EMD_FILTER;
                public String popupMsg;
                public String CHALLENGE_GROUP_ID;
                public String NICKNAME;
                public String LOCATION_NAME;
                public int FILTER = -1;
                public int CHALLENGE_CUSTOM_POPUP_DELETED = 1;
                public String CHALLENGE_CUSTOM_POPUP_TXT = "";

                /**
                 * Uses the attend window, CHALLENGE_ATTEND_STIME and CHALLENGE_ATTEND_ETIME,
                 * scaled from seconds to milliseconds.
                 */
                public long getEtimeMs() {
                    return CHALLENGE_ATTEND_ETIME * 1000;
                }

                public long getStimeMs() {
                    return CHALLENGE_ATTEND_STIME * 1000;
                }

            }

            public static class CompactChallengeList implements Serializable {
                public String challengeId;
                public String challengeTitle;
                public int challengeType;
            }

            public static class CancelChallenges implements Serializable {
                public List<CompactChallengeList> cancelChallenges;
            }

            public static class CancelChallenge implements Serializable {
                public List<ChallengeList> cancelChallenges;
            }

            public static class DefaultResponse implements Serializable {
                public int RESULTCODE;
            }

            public static class ChallengeProgressResponse implements Serializable {
                public int RESULTCODE;
                public String RESULTMESSAGE;
            }

            public static class ChallengeAchieveResponse implements Serializable {
                public int RESULTCODE;
                public String RESULTMESSAGE;
            }

            public static class ChallengeAttendResponse implements Serializable {
                public int RESULTCODE;
                public ChallengeList CHALLENGEINFO;
            }

            public static class ChallengeTimeLine implements Serializable {
                public String TIMESTAMP;
                public String CONTENT;
                public int TYPE;
            }

            public static class ChallengeCourse implements Serializable {
                /** The default course: a plain marathon with no walk zone, points or stamps. */
                public static final ChallengeCourse Marathon = new ChallengeCourse();

                public String WALK_ZONE_ID;
                public String WALK_ZONE_NAME;
                public List<String> WALK_ZONE_GEOHASHS;
                public String WALK_ZONE_COORD;
                public double COURSE_CENTER_POINT_LAT;
                public double COURSE_CENTER_POINT_LNG;
                public int COURSE_CENTER_RADIUS;
                public List<Stamp> COURSE_POINTS;
                public List<Stamp> STAMPS;
                public String COURSE_NAME;
                public String COURSE_IMG_PATH;
            }

            public static class ChallengeInfoResponse implements Serializable {
                public ChallengeList CHALLENGE;
                public List<ChallengeRewards> REWARDS;
                public List<ChallengeTimeLine> TIMELINE;
                /**
                 * Starts empty, so a missing key gives an empty list.
                 */
                public List<String> GEOHASHS = new ArrayList<>();
            }

            public static class ChallengeListResponse implements Serializable {
                public List<ChallengeList> CHALLENGES;
                public List<ChallengeAd> ADVERTISEMENT;
            }

            public static class PlaceList implements Serializable {
                public String Name;
                public int Category;
                public String TextCoord;
            }

            public static class PlaceListResponse implements Serializable {
                public List<PlaceList> PLACES;
            }

            public static class AttendList implements Serializable {
                public String NAME;
                public String CHALLENGE_GOAL;
                public long CHALLENGE_ATTEND_STIME;
                public long STIME;
                public long CHALLENGE_ATTEND_ETIME;
                public long ETIME;
                public long CHALLENGE_ATTEND_PROGRESS;
                public String PROFILE;
                public int GOAL;

                /**
                 * Uses ETIME and STIME, not the CHALLENGE_ATTEND_* fields, scaled from seconds to
                 * milliseconds.
                 */
                public long getEtimeMs() {
                    return ETIME * 1000;
                }

                public long getStimeMs() {
                    return STIME * 1000;
                }
            }

            public static class AttendListResponse implements Serializable {
                public List<AttendList> ATTENDINGLIST;
            }

            public static class AttendChallengeInfo implements Serializable {
                public String CHALLENGE_ID;
                public int CHALLENGE_GOAL;
                public long CHALLENGE_VIEW_STIME;
                public long CHALLENGE_VIEW_ETIME;
                public String CHALLENGE_TITLE;
                public String CHALLENGE_SPONSORED;
                public String CHALLENGE_IMGPATH_MAIN;
                public String CHALLENGE_IMGPATH_SUB;
                public String CHALLENGE_TYPE;
                public String CHALLENGE_DESCRIPTION;
                public long CHALLENGE_ATTEND_STIME;
                public long CHALLENGE_ATTEND_ETIME;
                public String CHALLENGE_GROUP_ID;

                public long getEtimeMs() {
                    return CHALLENGE_ATTEND_ETIME * 1000;
                }

                public long getStimeMs() {
                    return CHALLENGE_ATTEND_STIME * 1000;
                }
            }

            public static class AttendChallenge implements Serializable {
                public AttendChallengeInfo CHALLENGEINFO;
            }

            /**
             * One recursive catch-all shape: nested lists reuse the same class, and fields a given
             * card lacks stay null or 0.
             */
            public static class StatisticsInfo implements Serializable {
                public int recommend;
                public float bmi;
                public int w;
                public String t;
                public List<StatisticsInfo> tags;
                public String c;
                public List<StatisticsInfo> days;
                public String unit;
                public List<StatisticsInfo> txt;
                public String title;
                public String v;
                public List<StatisticsInfo> detail106;
                public String d;
                public String avg0;
                public List<StatisticsInfo> detail7;
                public List<StatisticsInfo> reports;
                public String tag;
                public List<StatisticsInfo> range;
                public String avg1;
                public String sum;
                public List<StatisticsInfo> data;
                public String davg;
                public String sum0;
                public List<StatisticsInfo> rate;
                public String avg;
                public int r;
                public String sum1;
                public List<StatisticsInfo> weeks;
                public int b;
                public String vt;
            }

            public static class StatisticsData implements Serializable {
                public StatisticsInfo data;
                public int type;
            }

            /**
             * Path stat/monthlyreport with from and to.
             */
            @Url.UrlEnum(Url.STAT_MONTHLYREPORT)
            public static class StatisticsMonth implements Serializable {
                public long joinTime;
                public List<StatisticsData> cards;
            }

            /**
             * Path user/timelines/sleep/update; no fields, so only the call's outcome is used.
             */
            @Url.UrlEnum(Url.USER_TIMELINES_SLEEP_UPDATE)
            public static class SleepUpdate implements Serializable {

            }

            /**
             * Path stat/weeklyreport with from and to.
             */
            @Url.UrlEnum(Url.STAT_WEEKLYREPORT)
            public static class Statistics implements Serializable {
                public long joinTime;
                public List<StatisticsData> cards;
            }

            @Url.UrlEnum(Url.USER_CHALLENGES_AROUND)
            public static class AroundChallengesResponse implements Serializable {
                /**
                 * 100 / 5 = 20 per page.
                 */
                public static final int LIMIT = Param.VALUE.FETCH_LIMIT / 5;

                public boolean hasNext;
                public float radius;
                public String unit;
                public List<WalkOnChallenge> challenges;
            }

            /**
             * Path user/steps/goal2 with gender, weight, height, age.
             */
            @Url.UrlEnum(Url.USER_STEPS_GOAL2)
            public static class GetTodayGoalStep {
                public int gender;
                public int weight;
                public int height;
                public int age;
                public int recomSteps;
                public int stdWeight;
            }

            public static class GetCloseFriend {
                public String[] favorites;
            }

            public static class Sponsor implements Serializable {


                public static class Link implements Serializable {
                    public String tag;
                    public String link;
                    public String img;
                }

                public String id;
                public String category;
                public String categoryId;
                public String title;
                public String imagePath;
                public List<String> story;
                public List<Link> links;
                public String categoryAlias;
                public boolean hasAttendable;
                public boolean hasAttending;
            }

            /**
             * Path sponsor/info, keyed by sponsorId.
             */
            @Url.UrlEnum(Url.SPONSOR_INFO)
            public static class SponsorInfoResponse implements Serializable {
                public Sponsor sponsor;
            }

            /**
             * Path community/post/unlike; an empty class, so only the call's outcome is used.
             */
            @Url.UrlEnum(Url.COMMUNITY_POST_UNLIKE)
            public static class CommunityUnLike {
            }

            /**
             * Path community/post/like, also empty.
             */
            @Url.UrlEnum(Url.COMMUNITY_POST_LIKE)
            public static class CommunityLike {
            }

            /**
             * Path challenge/image/upload with challengeId, image, target; the reply carries the
             * stored image value.
             */
            @Url.UrlEnum(Url.CHALLENGE_IMAGE_UPLOAD)
            public static class ChallengeImage {
                public String image;
            }

            /**
             * Path community/image/upload with communityId, image, target.
             */
            @Url.UrlEnum(Url.COMMUNITY_IMAGE_UPLOAD)
            public static class CommunityImage {
                public String image;
            }

            public static class BugAnalysisTrigger implements Serializable {
                public boolean shouldTrigger;
            }

            public static class Sponsors implements Serializable {
                public int total;
                public boolean hasNext;
                public List<Sponsor> sponsors;
            }

            /**
             * Path app/links; the endpoint has no keys.
             */
            @Url.UrlEnum(Url.APP_LINKS)
            public static class AppLinks implements Serializable {
                public List<String> links;
            }

            /**
             * Path app/weather with keyword; every weather field, the degrees included, arrives as
             * a string.
             */
            @Url.UrlEnum(Url.APP_WEATHER)
            public static class WeatherResponse implements Serializable {

                public static class Weather implements Serializable {
                    public String microDust;
                    public String hDegree;
                    public String lDegree;
                    public String desc;
                    public String microDustPath;
                    public String status;
                    public String microDustStatus;
                    public String statusPath;
                    public String humidity;
                    public String degree;
                    public String wind;
                    public String timestamp;
                    public String precipitation;
                }

                public Weather weather;
            }

            /**
             * Path walkway/stamp-tour, keyed by stampTourId.
             */
            @Url.UrlEnum(Url.WALKWAY_STAMP_HYPHEN_TOUR)
            public static class WalkWayStampTourResponse implements Serializable {

                public static class StampTour implements Serializable {

                    public static class Stamp implements Serializable {
                        public String name;
                        public String pointId;
                        public String walkwayId;
                        public String stampId;
                        public String imagePath;
                        public boolean isUserStamp;
                    }

                    public String stampTourId;
                    public String title;
                    public String desc;
                    public long duration;
                    public List<Stamp> stamps;
                    public boolean attended;
                    public long attendDate;
                    public int userVisitCnt;
                    public List<Items.Item> items;

                }

                public StampTour stampTour;
            }

            public static class WalkWayPoint implements Serializable {
                public String id;
                public String walkwayId;
                public double la;
                public double lo;
                public String title;
                public String description;
                public String imagePath;
                public boolean isCheckd;
                public String stampTourId;
                public String stampId;
                public String[] storyImages;
                public String location;
            }

            /**
             * Path walkway/point/info, keyed by pointId.
             */
            @Url.UrlEnum(Url.WALKWAY_POINT_INFO)
            public static class WalkWayPointInfoResponse implements Serializable {
                public WalkWayPoint point;
            }

            /**
             * Path walkway/points, keyed by walkwayId.
             */
            @Url.UrlEnum(Url.WALKWAY_POINTS)
            public static class WalkWayPointsResponse implements Serializable {
                public List<WalkWayPoint> points;
            }

            public static class WalkWayRegionalCategory implements Serializable {
                public String id;
                public String name;
            }

            /**
             * Path walkway/local-category; the endpoint has no keys.
             */
            @Url.UrlEnum(Url.WALKWAY_LOCAL_HYPHEN_CATEGORY)
            public static class WalkWayRegionalCategoriesResponse implements Serializable {
                public List<WalkWayRegionalCategory> categories;
            }

            public static class CampaignPoint implements Serializable {
                public String STAMP_ID;
                public String POINT_ID;
                public String STAMP_NAME;
                public double POINT_X;
                public double POINT_Y;
                public int POINT_RADIUS;
                public int POINT_SEQ;
            }

            public static class CampaignMap implements Serializable {
                public List<CampaignPoint> points;
            }

            public static class WalkWay implements Serializable {
                public String id;
                public String title;
                public String imagePath;
                public String routeImagePath;
                public String thumbnail;
                public String thumbnailTitle;
                public String[] bgImages;
                public String location;
                public int expectedMins;
                public float distance;
                public float userDistance;
                public int estimatedSteps;
                public String localId;
                public double la;
                public double lo;
                public List<List<Float>> route;
                public String stampTourId;
                public String stampTourGuideImage;
                public boolean recommended;
                public String[] tags;
            }

            /**
             * Path walkway/details, keyed by walkwayId.
             */
            @Url.UrlEnum(Url.WALKWAY_DETAILS)
            public static class WalkWayDetailsResponse implements Serializable {
                public WalkWay walkway;
            }

            public static class WalkWayResponse implements Serializable {
                public List<WalkWay> walkways;
                public String unit;
                public int radius;
            }

            public static class Campaign implements Serializable {
                public String id;
                public String name;
                public String localId;
                public String imagePath;
                public String title;
                public String alias;
                public boolean recommended;
                public String webLink;
            }

            public static class CampaignResponse implements Serializable {
                public List<Campaign> campaigns;
            }

            public static class WalkwayCampaign implements Serializable {
                public String CAMPAIGN_ID;
                public String CAMPAIGN_MAIN_IMG;
                public String CAMPAIGN_TITLE;
                public String CAMPAIGN_SUBTITLE;
                public String COURSE_NAME;
                public String COURSE_ID;
                public float COURSE_DISTANCE;
                public int COURSE_STEP;
                public List<CampaignPoint> points;
                public int COURSE_CAL;
                public int COURSE_TIME;
                public int COURSE_CENTER_RADIUS;
                public double COURSE_CENTER_POINT_LAT;
                public double COURSE_CENTER_POINT_LNG;
                public String[] CAMPAIGN_SUB_IMG;
                public int CAMPAIGN_COMPLETE_PERCENT;
                private long CAMPAIGN_STIME;
                private long CAMPAIGN_ETIME;

                /**
                 * The private campaign times are seconds and are read only through these
                 * millisecond getters.
                 */
                public long getEtimeMs() {
                    return CAMPAIGN_ETIME * 1000;
                }

                public long getStimeMs() {
                    return CAMPAIGN_STIME * 1000;
                }
            }

            /**
             * Path community/favorites with communityId and favorites.
             */
            @Url.UrlEnum(Url.COMMUNITY_FAVORITES)
            public static class FavoritesData implements Serializable {
                public boolean favorites;
                public int favoritesCount;
            }

            public static class LatestCommunityPost implements Serializable {
                public String communityId;
                public String content;
                public String createTime;
                public String postId;
                public String type;
            }

            public static class Reply implements Serializable {
                public long createTime;
                public int isLike;
                public long likeCount;
                public int memberType;
                public String noticeId;
                public long noticeReplyId;
                public String txt;
                public String userId;
                public String username;
                /**
                 * profile defaults to "" when the key is absent.
                 */
                public String profile = "";
            }

            /**
             * Path community/notice/reply/like with noticeReplyId and isLike.
             */
            @Url.UrlEnum(Url.COMMUNITY_NOTICE_REPLY_LIKE)
            public static class CommunityNoticeReply implements Serializable {
                public Reply reply;
            }

            /**
             * Path community/notice/replies with communityId, noticeId, limit, offset.
             */
            @Url.UrlEnum(Url.COMMUNITY_NOTICE_REPLIES)
            public static class CommunityNoticeReplies implements Serializable {
                public List<Reply> replies;
            }

            /**
             * Path community/notice with communityId and noticeId.
             */
            @Url.UrlEnum(Url.COMMUNITY_NOTICE)
            public static class CommunityNoticeData implements Serializable {

                public static class Notice implements Serializable {
                    public String communityId;
                    public String content;
                    public String id;
                    public String imagePath;
                    public List<String> imagePaths;
                    public boolean isFixed;
                    public int replyCount;
                    public long timestamp;
                    public String title;
                    public int viewCount;
                }

                public Notice notice;
            }

            /**
             * Path community/posts/themes; the endpoint has no keys.
             */
            @Url.UrlEnum(Url.COMMUNITY_POSTS_THEMES)
            public static class CommunityPostThemes implements Serializable {

                public static class ThemeList implements Serializable {
                    public String theme;
                    public String theme_description;
                    public int type;
                }

                public List<ThemeList> themeList;
            }

            /**
             * snake_case names match the search reply keys exactly; coordinates x and y stay
             * strings.
             */
            public static class PlaceAddress implements Serializable {
                public String address_name;
                public String category_group_code;
                public String category_group_name;
                public String category_name;
                public String distance;
                public String id;
                public String phone;
                public String place_name;
                public String road_address_name;
                public String x;
                public String y;
            }

            /**
             * Inherits the region name fields from AddressData and adds lot-number details.
             */
            public static class Address extends AddressData {
                public String main_address_no;
                public String mountain_yn;
                public String sub_address_no;
                public String zip_code;
            }

            public static class RoadAddress extends AddressData {
                public String building_name;
                public String main_building_no;
                public String road_name;
                public String sub_building_no;
                public String underground_yn;
                public String zone_no;
            }

            public static class AddressData implements Serializable {
                public String address_name;
                public String region_1depth_name;
                public String region_2depth_name;
                public String region_3depth_name;
            }

            public static class LocationAddress implements Serializable {
                public Address address;
                public RoadAddress road_address;
            }

            /**
             * Path map/location with la and lo; Location and MetaData are non-static inner classes
             * of this response.
             */
            @Url.UrlEnum(Url.MAP_LOCATION)
            public static class LocationSearchResult implements Serializable {

                public class Location implements Serializable {
                    public String x;
                    public String y;
                }

                public class MetaData implements Serializable {
                    public int total_count;
                }

                public List<LocationAddress> documents;
                public Location location;
                public MetaData meta;
            }

            /**
             * Path map/keyword with keyword, la, lo.
             */
            @Url.UrlEnum(Url.MAP_KEYWORD)
            public static class KeywordSearchResult implements Serializable {
                public List<PlaceAddress> documents;
            }

            public static class CampaignList implements Serializable {
                public List<WalkwayCampaign> campaigns;
            }

            /**
             * Path user/signup/sms/apply/change with id, code, imei.
             */
            @Url.UrlEnum(Url.USER_SIGNUP_SMS_APPLY_CHANGE)
            public static class SignupSmsApplyChange implements Serializable {
                public static class SamePhonenoUser implements Serializable {
                    public String userId;
                    public String userName;
                    public String email;
                    public String accessToken;
                    public String refreshToken;
                    public String token;
                    public long timestamp;
                    public String imei;
                    public String profile;
                }

                public boolean hasSameImei;
                public String accessToken;
                public String refreshToken;
                public String token;
                public String profile;

                public SamePhonenoUser samePhonenoUser;
            }

            /**
             * Version 3: apis/v3/user/signup/sms/apply, with id, code, imei; profile and model
             * default to "" when absent.
             */
            @Url.UrlEnum(Url.USER_SIGNUP_SMS_APPLY)
            public static class SignupSmsApply implements Serializable {
                public static class SamePhonenoUser implements Serializable {
                    public String userId;
                    public String email;
                    public String userName;
                    public String accessToken;
                    public String refreshToken;
                    public String token;
                    public long timestamp;
                    public String imei;
                    public String profile = "";
                    public String model = "";
                    public String accessTokenExpirationTime;
                    public String refreshTokenExpirationTime;
                }

                public SamePhonenoUser samePhonenoUser;
                public String accessToken;
                public String refreshToken;
                public String token;
                public String profile;
                public boolean hasSameImei;
                public String accessTokenExpirationTime;
                public String refreshTokenExpirationTime;
            }

            /**
             * Path community/notices/v2 with communityId, limit, offset.
             */
            @Url.UrlEnum(Url.COMMUNITY_NOTICES_V2)
            public static class CommunityNotices implements Serializable {
                public static class Notice implements Serializable {
                    public int viewCount;
                    public int replyCount;
                    public String content;
                    public boolean isFixed;
                    public String id;
                    public List<String> imagePaths;
                    public String title;
                    public long timestamp;
                }

                public boolean hasNext;
                public List<Notice> notices;
            }

            /**
             * Path community/post/reply/add; PostReply is reused by the reply lists of both
             * challenge and community posts.
             */
            @Url.UrlEnum(Url.COMMUNITY_POST_REPLY_ADD)
            public static class PostReplyAdd implements Serializable {
                public static class PostReply implements Serializable {
                    public int idx;
                    public long timestamp;
                    public String txt;
                    public String id;
                    public String profile;
                    public String name;
                }

                public PostReply reply;
            }

            public static class Content implements Serializable {
                public int type;
                public String txt;
                public String img;
                public String mapCardTitle;
                public String mapCardAddress;
                public String mapCardX;
                public String mapCardY;
            }

            public static class Author implements Serializable {
                public String id;
                public String profile;
                public String name;
            }

            public static class PostLocation implements Serializable {
                public int type;
                public String mapCardTitle;
                public String mapCardAddress;
                public String mapCardX;
                public String mapCardY;
            }

            /**
             * Path community/posts/v2 with communityId, lastTimestamp, limit; LIMIT is a literal
             * 10, not derived from FETCH_LIMIT.
             */
            @Url.UrlEnum(Url.COMMUNITY_POSTS_V2)
            public static class CommunityPostList implements Serializable {
                public static int LIMIT = 10;

                public static class CommunityPost implements Serializable {

                    public int idx;
                    public int postType;
                    public Author author;
                    public List<Content> content;
                    public List<PostReplyAdd.PostReply> replies = new ArrayList<>();
                    public int reply;
                    public int like; // like count
                    public boolean islike;
                    public boolean isSecret;
                    public boolean isReport;
                    public boolean isBlocked;
                    public int report;
                    public PostLocation location;
                    private long timestamp;

                    /**
                     * Unlike ChallengePost.getContentText, the loop does not stop, so the last
                     * text element is returned; "" when none exists.
                     */
                    public String getContentText() {

                        if (isContentNullOrEmpty()) {
                            return "";
                        }

                        String contentText = "";
                        for (Content content : content) {
                            if (content.type == CommunityConstant.PostType.TXT.ordinal()) {
                                contentText = content.txt;
                            }
                        }

                        return contentText;
                    }

                    /**
                     * Returns every image in content order, and an empty list, never null, when
                     * there is no content.
                     */
                    public List<String> getImageUrls() {

                        List<String> imgUrlList = new ArrayList<>();
                        if (isContentNullOrEmpty()) {
                            return imgUrlList;
                        }

                        for (Content content : content) {
                            if (content.type == CommunityConstant.PostType.IMG.ordinal()) {
                                imgUrlList.add(content.img);
                            }
                        }
                        return imgUrlList;
                    }

                    public boolean isContentNullOrEmpty() {
                        return (content == null || content.size() == 0);
                    }

                    public long getTimestamp() {
                        return timestamp;
                    }

                    /**
                     * Divides the raw value by 1000, the same as ChallengePost.getTimestampMs.
                     */
                    public long getTimestampMs() {
                        return timestamp / 1000;
                    }

                    /**
                     * Stops at the first image element; false for missing or empty content.
                     */
                    public boolean isExistImg() {

                        if ((content == null) || (content.size() == 0)) {
                            return false;
                        }

                        for (Content content : content) {
                            if (content.type == CommunityConstant.PostType.IMG.ordinal()) {
                               return true;
                            }
                        }
                        return false;
                    }
                }

                public boolean newPost;
                public boolean hasNext;
                public List<CommunityPost> posts;

            }

            /**
             * Path community/post/v2/one with communityId and idx; LIMIT is 10.
             */
            @Url.UrlEnum(Url.COMMUNITY_POST_V2_ONE)
            public static class CommunitySinglePostList implements Serializable {
                public static int LIMIT = Param.VALUE.FETCH_LIMIT / 10;

                public boolean hasNext;
                public CommunityPostList.CommunityPost post;
            }

            /**
             * Path community/member/join; its key array has six keys, ending with joinForm and
             * joinCode.
             */
            @Url.UrlEnum(Url.COMMUNITY_MEMBER_JOIN)
            public static class CommunityMemberJoin implements Serializable {
                public String popupMsg;
            }

            /**
             * Path community/post/replies; replies defaults to an empty list.
             */
            @Url.UrlEnum(Url.COMMUNITY_POST_REPLIES)
            public static class CommunityPostReplies implements Serializable {
                public List<PostReplyAdd.PostReply> replies = new ArrayList<>();
            }

            /**
             * Path community/post/replies/del; no fields.
             */
            @Url.UrlEnum(Url.COMMUNITY_POST_REPLIES_DEL)
            public static class CommunityRepliesDelete implements Serializable {
            }


            /**
             * Path community/post/replies/add with idx and txt; no fields.
             */
            @Url.UrlEnum(Url.COMMUNITY_POST_REPLIES_ADD)
            public static class CommunityRepliesAdd implements Serializable {
            }

            public static class HallOfFameEntry {
                public int rank;
                public int steps;
                public String userName;
                public String userProfile;
            }

            /**
             * Path donation/hofs, keyed by challengeId; user holds the caller's own entry apart
             * from the list.
             */
            @Url.UrlEnum(Url.DONATION_HOFS)
            public static class HallOfFameResponse {

                public HallOfFameEntry user;
                public List<HallOfFameEntry> hofs;
            }

            /**
             * Path community/groups with communityId, limit, offset.
             */
            @Url.UrlEnum(Url.COMMUNITY_GROUPS)
            public static class CommunityGroupList implements Serializable {

                public static class UserGroup implements Serializable {
                    public boolean isDefault;
                    public String groupName;
                    public String groupId;
                    public String userId;
                    public int userCnt;
                }

                public static class Group implements Serializable {
                    public String id;
                    public String name;
                    public boolean isDefault; // default group
                    public boolean isJoined;
                    public int userCnt;

                    @Override
                    public String toString() {
                        // Prints as its name alone, e.g. wherever the object is turned into a
                        // string.
                        return name;
                    }
                }

                public UserGroup userGroup;
                public List<Group> groups;
                public boolean hasNext;
            }

            /**
             * Path community/tags; the endpoint has no keys.
             */
            @Url.UrlEnum(Url.COMMUNITY_TAGS)
            public static class CommunityTagsResponse implements Serializable {
                public List<String> tags;
            }

            /**
             * Path app/amd/keyword; the PascalCase field names must match the reply keys exactly.
             */
            @Url.UrlEnum(Url.APP_AMD_KEYWORD)
            public static class AddressSearchResponse implements Serializable {
                public static class Address implements Serializable {
                    public String Display;
                    public String Name;
                    public String DepthName1;
                    public String DepthName2;
                    public long Id;
                }

                public List<Address> amd;
            }

            /**
             * Path user/friends; the endpoint has no keys.
             */
            @Url.UrlEnum(Url.USER_FRIENDS)
            public static class userFriendsList implements Serializable {
                public static class UserFriends implements Serializable {
                    public String friendId;
                    public String phoneno;
                    public String name;
                    public String profile;
                    public long lastStepUpload;
                    public long lastUpdated;
                    public boolean hideStep;
                    public boolean favorite;

                    @Override
                    public String toString() {
                        return name;
                    }
                }

                public List<UserFriends> friends;
            }

            /**
             * Path user/friends/step/favorite; hideStep is an int here, 1 meaning hidden, while
             * the other friend lists use booleans.
             */
            @Url.UrlEnum(Url.USER_FRIENDS_STEP_FAVORITE)
            public static class userFriendsResponse implements Serializable {
                public static class UserFriends implements Serializable {

                    public String friendId;
                    public String name;
                    public String profile;
                    public int step;
                    public int hideStep; // 1 : hide
                    public int lastSyncMin;

                    @Override
                    public String toString() {
                        return name;
                    }
                }

                public List<UserFriends> friends;
            }

            public static class MemberResponse implements Serializable {
                public Member member;
            }

            public static class Member implements Serializable {

                /**
                 * Status codes 0 to 3 equal the ordinals; isPrivate below holds one of them.
                 */
                public enum ShareMemberInfoStatus {
                    SHOW_ALL(0),
                    SHOW_NONE(1),
                    SHOW_REPORT(2),
                    SHOW_STEPS(3);

                    private final int mStatus;

                    ShareMemberInfoStatus(int status) {
                        mStatus = status;
                    }

                    public int getStatusCode() {
                        return mStatus;
                    }

                }

                public String userId;
                public int type;
                public String name;
                public String profile;
                public String groupName;
                public int todayStep;
                public String msg;
                public int status;
                public int isPrivate; // ShareMemberInfoStatus
                public boolean apprPush;
                public String joinMsg;
            }

            public static class CommunityMemberList implements Serializable {
                public int total;
                public boolean hasNext;
                public List<Member> members;
            }

            /**
             * Path community/new; the reply carries only the new community's id.
             */
            @Url.UrlEnum(Url.COMMUNITY_NEW)
            public static class NewCommunity implements Serializable {
                public String communityId;
            }

            public static class Community implements Serializable {
                /**
                 * The private fields are still filled by Gson and read through the methods below.
                 */
                private boolean official;
                private String ownerName;
                public String id;
                public float la;
                public float lo;
                public String creatorId;
                public String creatorProfile;
                private String creatorName;
                public String beaconMajorId;
                public int communityIsPrivate;

                public int postCount;
                public int noticeCount;

                public String joinCode;
                public int amdCode;
                public int filter;

                public String userGroupId;
                public String userGroupName;

                public String name;
                public int groupCnt;
                public int userCntPending;
                public int userCnt;
                public int type;
                public int status;
                public String desc;
                public String address;
                public String thumbnail;
                public String img;
                public int isPrivate;
                public int usePost;
                public int useRank;
                public int fixedNoticeCount;
                public int fixedNoticeLimit;
                public int limitedMemberCount;
                public Integer memberType;
                public Integer memberStatus;

                public boolean isOfficial() {
                    return official;
                }

                public boolean isAdmin() {
                    // Null memberType gives false, the MEMBER ordinal gives false, and any other
                    // value gives true; the Integer is unboxed only after the null check.
                    return (memberType != null) && (memberType != CommunityConstant.MemberType.MEMBER.ordinal());
                }

                public enum JoinType {
                    PUBLIC,
                    PRIVATE,
                }

                public static class Agreement implements Serializable {
                    public int type;
                    public String title;
                    public String detail;
                }

                public static class JoinForm implements Serializable {
                    public int idx;
                    public String title;
                    public String holder;
                    public int fixed;
                }

                public Agreement agreement;
                public List<JoinForm> joinForm;

                public List<LatestCommunityPost> latestPosts;
                public Long lastPostCreateTime;

                public boolean favorites;
                public boolean inviteAvailability;
                public boolean isStair;

                public int getNewPostsCount() {
                    // Adds notice and post counts, e.g. 2 + 5 = 7.
                    return noticeCount + postCount;
                }

                public boolean haveGroups() {
                    return groupCnt > 0;
                }

                public String getCreatorName() {
                    String name;
                    // An official community shows its owner name when it has one; otherwise the
                    // creator name, or "" when that is null.
                    if (official && (ownerName != null)) {
                        name = ownerName;
                    } else {
                        name = (creatorName != null) ? creatorName : "";
                    }
                    return name;
                }
            }

            public static class CommunityProgram implements Serializable {
                public String program_id;
                public String title;
                public String image;
                public long attend_start_date;
                public long attend_end_date;
                public int attend_status;

                /**
                 * Status codes start at 1, not 0, so compare with getStatusCode(), not ordinal().
                 */
                public enum ProgramStatus {
                    ACTIVE(1),
                    PENDING(2),
                    APPROVED(3),
                    REJECTED(4);

                    private final int mStatus;

                    ProgramStatus(int status) {
                        mStatus = status;
                    }

                    public int getStatusCode() {
                        return mStatus;
                    }
                }
            }

            /**
             * Path community/search/v2, keyed by keyword.
             */
            @Url.UrlEnum(Url.COMMUNITY_SEARCH_V2)
            public static class CommunitySearchResponse implements Serializable {
                public List<Community> joinedCommunities;
                public List<Community> communities;
            }

            /**
             * The constant name already has a lowercase "v2", so the path is
             * community/dashboard/v2.
             */
            @Url.UrlEnum(Url.COMMUNITY_DASHBOARD_v2)
            public static class CommunityInfoResponse implements Serializable {
                public Community community;
                public List<Member> member;
                public List<CommunityNotices.Notice> notices;
                public CommunityMemberStatRanks rankCommunityUsers;
                public CommunityMemberStatRanks rankGroupUsers;
                public List<CommunityGroupsStatRanks.GroupStat> rankGroups;
                public CommunityMemberStatRanks rankStair;
                public List<Data> campaigns;
                public List<ChallengeList> challenges;
                public List<CommunityProgram> programs;
                public List<UserAppIotBeaconStairBadges.Badge> stairBadges;
            }

            @Url.UrlEnum(Url.COMMUNITIES)
            public static class CommunitiesResponse implements Serializable {
                /**
                 * 100, the full FETCH_LIMIT.
                 */
                public static final int LIMIT = Param.VALUE.FETCH_LIMIT;

                public List<Community> communities;
                public boolean hasNext;
                public int favoriteMaxCount;
            }

            /**
             * Path community/groups/stat/ranks with communityId, stime, etime, order.
             */
            @Url.UrlEnum(Url.COMMUNITY_GROUPS_STAT_RANKS)
            public static class CommunityGroupsStatRanks implements Serializable {

                public static class GroupStat implements Serializable {
                    public String groupId;
                    public String name;
                    public int memberCnt;
                    public long steps;
                    public long avgSteps;
                }

                public static class MyGroupStat implements Serializable {
                    public String groupId;
                    /**
                     * Reads the reply key "name" into groupName through the annotation, using the
                     * shared NAME constant.
                     */
                    @SerializedName(Param.Key.NAME)
                    public String groupName;
                    public int memberCnt;
                    public long steps;
                    public long avgSteps;
                    public int rank;
                }

                public List<GroupStat> groups;
                public MyGroupStat userGroupRank;
            }

            /**
             * Path community/stat/steps/trend with communityId, groupId, stime, etime.
             */
            @Url.UrlEnum(Url.COMMUNITY_STAT_STEPS_TREND)
            public static class CommunityStatStepsTrend implements Serializable {
                public static class StatSteps implements Serializable {
                    public long stime;
                    public long sum;
                    public long avg;
                }

                public List<StatSteps> communitySteps;
                public List<StatSteps> groupSteps;
                public List<StatSteps> userSteps;
            }

            /**
             * Path community/stat/stair/badge-ranks with majorId, stime, etime, offset, limit.
             */
            @Url.UrlEnum(Url.COMMUNITY_STAT_STAIR_BADGE_HYPHEN_RANKS)
            public static class CommunityMemberStatBadgeRanks implements Serializable {
                public static class MyBadgeStat implements Serializable {
                    public int rank;
                    public int count;
                    public String userId;
                }

                public static class MemberBadgeStat implements Serializable {
                    public String name;
                    public String profile;

                    public long count;
                    public String userId;
                    public int rank;
                }

                public String communityId;
                public boolean joined;
                public boolean hasNext;
                public MyBadgeStat userRank;
                public List<MemberBadgeStat> members;
            }

            public static class GiftItems implements Serializable {
                public int HAVE_LOCATION;
                public int IDX;
                /**
                 * CHALLENGE_TITLE defaults to "" when absent.
                 */
                public String CHALLENGE_TITLE = "";
                public String REWARD_ADDRESS;
                public String REWARD_CONTACT;
                public int REWARD_EXPIRED;
                public long REWARD_TIMESTAMP;
                public String REWARD_SUMMARY;
                public int REWARD_USED;
                public long REWARD_USED_TIME;
                public long REWARD_USE_STIME;
                public long REWARD_USE_ETIME;
                public String REWARD_ID;
                public int REWARD_USE_SUBTYPE;
                public int REWARD_USE_TYPE;
                public String REWARD_TITLE;
                public String REWARD_COUPON;
                public String REWARD_COUPON_LINK;
                public String REWARD_SPONSORED;
                public double REWARD_LOCATION_LAT;
                public double REWARD_LOCATION_LNG;
                public int REWARD_APPLYFORM_STATUS;
                public List<RewardApplyForm> REWARD_APPLYFORM;
                public List<ChallengeDescription> REWARD_DESCRIPTION;
                public String REWARD_IMGPATH_MAIN;
            }

            public static class CertItems implements Serializable {
                public String CHALLENGE_ID;
                public String CHALLENGE_TITLE;
                public String CERT_TITLE;
                public String CERT_SPONSORED;
                public String CERT_EDITOR;
                public String CERT_CREATOR;
                public long CERT_TIMESTAMP;
                public String ADDITIONAL_TITLE;
                public int IDX;
                public String CERT_IMGPATH_MAIN;
                public int CERT_AMOUNT;
                public String CERT_UNIT;
                public int CERT_TYPE;
                public String CERT_SUB_TITLE;
                public List<ChallengeDescription> CERT_DESCRIPTION;
            }

            public static class Brifing implements Serializable {
                public String title;
                public String sub;
                public String main;
                public String program_id;
                public String communityId;
                public String info;
                public String color;
            }

            public static class ActivityData implements Serializable {
                public List<Tags> tags;
                public int c;
                public String timeText;
                public long st;
                public long et;
                public float lo;
                public float la;
                public String typeText;
                public List<JsonElement> pt;
            }

            public static class ActivityTimeLine implements Serializable {
                public long timestamp;
                public int dataType;
                public ActivityData data;
            }

            /**
             * Path user/timelines/route; its third key is the literal "ty", not a Param.Key
             * constant.
             */
            @Url.UrlEnum(Url.USER_TIMELINES_ROUTE)
            public static class TimeLineRoute implements Serializable {
                public List<ActivityTimeLine> timeline;
            }

            public static class ReportUser implements Serializable {
                public int val;
                public String day;
                public String dayText;
                public String text;
                public String color;
            }

            public static class ReportPick implements Serializable {
                public int pickNumLeft;
                public int pickNumMax;
                public int pickNumMin;
                public int pickNumRight;
            }

            public static class ReportPercent implements Serializable {
                public int val;
                public String text;
                public String color;
            }

            public static class ReportItem implements Serializable {
                public double avg;
                public double rank;
                public ReportPercent userPercent;
                public ReportPercent avgPercent;
                public List<Tags> tags;
                public int type;
                public ReportPick pick;
                public String header;
                public List<ReportUser> user;
            }

            public static class Report implements Serializable {
                public int type;
                public String header;
                public String sub;
                public ReportItem data;
                public String subNext;
                public String subPrev;
            }

            /**
             * Path community/userboard/v2 with challengeId and userId.
             */
            @Url.UrlEnum(Url.COMMUNITY_USERBOARD_V2)
            public static class UserReport implements Serializable {
                public String subText;
                public int weekStepAvg;
                public List<Tags> tags;
                public List<TimeLine.Summary> summary;
            }

            /**
             * Path stat/weekreport with from and to.
             */
            @Url.UrlEnum(Url.STAT_WEEKREPORT)
            public static class DailyReport implements Serializable {
                public List<Report> report;

            }

            /**
             * Path user/timelines/dailybrief; the endpoint has no keys.
             */
            @Url.UrlEnum(Url.USER_TIMELINES_DAILYBRIEF)
            public static class DailyBrifing implements Serializable {
                public List<Brifing> dailyBrief;
                public List<Brifing> programUserStatus;
            }


            /**
             * Path user/items/v5; the nested GiftItems shadows Parser.GiftItems inside this class,
             * while GiftItemList (v4) uses the outer one.
             */
            @Url.UrlEnum(Url.USER_ITEMS_V5)
            public static class GiftItemsList implements Serializable {

                public static class GiftItems implements Serializable {

                    /**
                     * Reward state codes run 0 to 3 and source codes 1 to 3; all are static but
                     * not final.
                     */
                    public static int typeRewardAvailable = 0;
                    public static int typeRewardWaiting = 1;
                    public static int typeRewardNotWon = 2;
                    public static int typeRewardExpired = 3;
                    public static int TYPE_CHALLENGE = 1;
                    public static int TYPE_PROGRAM = 2;
                    public static int TYPE_QNA = 3;
                    public String REWARD_ID;
                    public int HAVE_LOCATION;
                    public String REWARD_TITLE;
                    public String REWARD_CONTACT;
                    public String REWARD_ADDRESS;
                    public String REWARD_COUPON_LINK;
                    public double REWARD_LOCATION_LAT;
                    public double REWARD_LOCATION_LNG;
                    public String REWARD_SPONSORED;
                    public String REWARD_COUPON;
                    public String REWARD_SUMMARY;
                    public int IDX;
                    public String TITLE = "";
                    public int REWARD_USED;
                    public int REWARD_USE_TYPE;
                    public int REWARD_USE_SUBTYPE;
                    public long REWARD_USED_TIME;
                    public long REWARD_USE_STIME;
                    public long REWARD_TIMESTAMP;
                    public long REWARD_USE_ETIME;
                    public int REWARD_APPLYFORM_STATUS;
                    public int REWARD_EXPIRED;
                    public List<ChallengeDescription> REWARD_DESCRIPTION;
                    public List<RewardApplyForm> REWARD_APPLYFORM;
                    public int LAST_REWARD_APPLYFORM;
                    public int EXPIRATION_PERIOD;
                    public String REWARD_IMGPATH_MAIN;
                    @Nullable
                    public String PHONE_NO;
                    @Nullable
                    public String LINK;
                    public String BRAND_POINT_ID;
                    public long BRAND_POINT_CREATE_DATE;
                    public Store STORE;
                    public boolean IS_DRAW;
                    public int TYPE_FROM;
                    public int QNA_TYPE;
                    public int REWARD_VALUE;
                    /**
                     * Defaults to 0 when the key is absent.
                     */
                    public int REWARD_GIVE_TYPE = 0;
                    public long REWARD_DRAW_TIME;
                }

                public List<GiftItems> items;
                public List<GiftItems> expiredItems;
                public List<GiftItems> notWinItem;
                public List<GiftItems> beforeDraw;
                public List<ChallengeHistory> challenges;
                public List<CertItems> certs;

            }


            /**
             * Path user/items/v4, decoded with the outer Parser.GiftItems.
             */
            @Url.UrlEnum(Url.USER_ITEMS_V4)
            public static class GiftItemList implements Serializable {
                public List<GiftItems> items;
                public List<GiftItems> expiredItems;
                public List<ChallengeHistory> challenges;
                public List<CertItems> certs;

            }

            /**
             * Path user/items/check, keyed by checkTime.
             */
            @Url.UrlEnum(Url.USER_ITEMS_CHECK)
            public static class GiftItemCheck implements Serializable {
                public boolean isNew;
                public long latestTime;
            }

            public static class CommunityMemberStatRanks implements Serializable {

                public static class MemberStat implements Serializable {
                    public String name;
                    public String profile;
                    public int type;
                    public int rank;
                    /**
                     * steps is a long for members but an int in MyStat.
                     */
                    public long steps;
                    public String userId;
                    public int isPrivate;
                }

                public static class MyStat implements Serializable {
                    public String name;
                    public String profile;
                    public int rank;
                    public int steps;
                    public String userId;
                    public int isPrivate;
                }

                public String communityId;
                public boolean joined;
                public boolean hasNext;
                public MyStat userRank;
                public List<MemberStat> members;
            }

            public static class SignupSms implements Serializable {
                public String id;
            }

            public static class SignIn implements Serializable {
                public String id;
                public String token = "";
                public String accessToken;
                public String refreshToken;
                public String accessTokenExpirationTime;
                public String refreshTokenExpirationTime;
                public long signupDate;
            }

            public static class ChildInfo implements Serializable {
                public String childName;
                public String childPhoneno;
            }

            public static class GuardianSms implements Serializable {
                public String guardianId;
            }

            public static class User implements Serializable {
                public String name;
                public String phoneno;
                public String email = "";
                public String company;
                public int height;
                public int gender;
                public int legalGuardiansApproval;
                public long birth;
                public String address;
                public int underAge;
                public String content;
                public int genderModificationMax;
                public int genderModifiedCount;
                public int ageModificationMax;
                public int ageModifiedCount;
                public String profile;
                public String wUnit; // kg or lbs
                public String hUnit; // cm or inch
                public double weight;
                public boolean hideStep;
                public long ageModifiedDate;
            }

            public static class Stats implements Serializable {
                public List<Stat> stat;

                public static class Stat implements Serializable {
                    public String k;
                    public String v;
                }
            }

            public static class SponsorSummary implements Serializable {
                public int userTotal;
                public long stepTotal;
            }

            public static class Items implements Serializable {
                public List<Item> items;
                public List<DonationCert> donationCerts;
                public int itemTotal;
                public int isSuccess;
                public int userRank;

                public static class DonationCert implements Serializable {
                    public String donationId;
                    public String challengeId;
                    public String imagePath;
                    public long donationQty;
                    public String title;
                    public int stage;
                    public long goal;
                    public int minQty;
                    public long timestamp;
                    public int userSteps;
                    public String brand;
                    public long steps;
                    public String item;
                    public String unit;
                    public String product;
                    public int userQty;
                    public long goalQty;
                    public List<ChallengeDetail> details;

                    /**
                     * Seconds scaled to milliseconds.
                     */
                    public long getTimeStampMs() {
                        return timestamp*1000;
                    }
                }

                public static class Item implements Serializable {
                    public int IDX;
                    public int type;
                    public String name;
                    public String couponLink;
                    public String couponId;
                    public int totalCnt;
                    public int issuedCnt;
                    public int itemType;
                    public boolean spent;
                    public boolean expired;
                    public boolean isUserItem;
                    public long timestamp;
                    public long userTimestamp;
                    public String itemId;
                    public int visitCnt;
                    public String imagePath;
                    public String brand;
                    public List<ChallengeDetail> details;
                    private long etime;
                    private long stime;

                    /**
                     * The private stime and etime are seconds, exposed only as milliseconds
                     * through these getters.
                     */
                    public long getEtimeMs() {
                        return etime*1000;
                    }
                    public long getStimeMs() {
                        return stime*1000;
                    }
                }

            }

            public static class Forms implements Serializable {
                public String applyInfo;
                public List<Form> applyForm;

                public static class Form implements Serializable {
                    public String k;
                    public String v;
                }
            }

            public static class Tag implements Serializable {
                public int tagType;
                public String t;
            }

            public static class Tags implements Serializable {
                public String color;
                public String text;
                public String tag;
            }

            public static class Extra implements Serializable {
                public String url;
                public String v;
                public long from;
                public long to;
                public int action;
                public int ty;
            }

            public static class Data implements Serializable {
                public String text;
                public String timestamp;
                public String message;
                public Extra extra;
                public String status;
                public String statusPath;
                public String desc;
                public String wind;
                public String lDegree;
                public String precipitation;
                public String humidity;
                public String hDegree;
                public String degree;
                public String microDust;
                public String microDustStatus;
                public String microDustPath;
                public int action;
                public String imageUrl;
                public String thumb;
                public String v;
                public List<Tags> tags;
            }

            public static class TimeLineData implements Serializable {
                public long t;
                public int ty;
                public Data data;
                public String sourceId;
            }

            /**
             * Path user/timelines/v2, keyed by from; next holds what the following request needs,
             * and isEnd marks the last page.
             */
            @Url.UrlEnum(Url.USER_TIMELINES_V2)
            public static class TimeLine implements Serializable {

                public static class Summary implements Serializable {
                    public String title;
                    public String text;
                    public String recommendText;
                    public String color;
                    public int pickNumLeft;
                    public int pickNumRight;
                    public int val;
                }

                public static class TimeLineHeader implements Serializable {
                    public String date;
                    public String dayWeek;
                }

                public static class TimeLineItem implements Serializable {
                    public TimeLineHeader header;
                    public List<TimeLineData> items;
                    public String day;
                    public List<Summary> summary;
                }

                public static class TimeLineNext implements Serializable {
                    public String day;
                    public long t;
                    public int isEnd;
                }

                public List<TimeLineItem> timelines;

                public TimeLineNext next;
            }

            public static class TimeLines implements Serializable {
                public static class TimeLine implements Serializable {
                    public long timestamp;
                    public int dataType;
                    /**
                     * data stays a raw JsonObject, decoded by the caller according to dataType.
                     */
                    public JsonObject data;
                }

                public List<TimeLine> timeline;
            }

            public static class ChallengeStepsLimit implements Serializable {
                public int dayLimit;
            }

            public static class ChallengeComplete implements Serializable {
                public String itemId;
            }

            public static class AppTerms implements Serializable {
                /**
                 * Relative paths, static and not final; they are joined to a base elsewhere.
                 */
                public static String sensitiveTerms = "/terms/v2/AOS_SensitiveDataTerm.htm";
                public static String privateCommunityTerms = "/terms/v2/AOS_PrivateCommunityTerm.htm";
                public static String officialCommunityTerms = "/terms/v2/AOS_PublicCommunityTerm.htm";
                public static String challengePrivacyTerms = "/terms/v2/AOS_ChallengeTerm.htm";
                public static String fullPrivacyTerms = "/terms/v2/AOS_FullTextOfPersonalInformationProcessingPolicy.htm";
                public List<String> terms;
            }

            public static class TimeCheck implements Serializable {
                public long t;
            }

            public static class BRAND_POINT_INFO implements Serializable {
                public String brandPointId;
                public String pointName;
                public int currentPoint;
                public String profile;
                public String introductionImage;
            }

            public static class AppVersion implements Serializable {

                public static class AppConfiguration implements Serializable {
                    public String deep_link_message;
                    /**
                     * Defaults to true when the config leaves the key out.
                     */
                    public boolean available_deep_link = true;
                    public int max_days;
                    public boolean logging;
                    /**
                     * Has the same name as the preference key fileUrl reads for its storage base.
                     */
                    public String walkon_s3;
                }
                public AppConfiguration config;
                public String version;
                public String note;
            }

            public static class AppPopup implements Serializable {
                public List<Popup> popup;

                public static class Popup implements Serializable {
                    public List<String> img;
                    public long t;
                }
            }

            public static class AppNotices implements Serializable {
                public List<Notice> notices;
                public boolean hasNext;

                public static class Notice implements Serializable {
                    public String content;
                    public String title;
                    public long timestamp;
                }
            }

            public static class WearableSteps implements Serializable {
                public List<WearableStepsItem> steps;

                public static class WearableStepsItem implements Serializable {
                    public String date;
                    public int steps;
                }
            }

            public static class SponsorCategories implements Serializable {
                public List<SponsorCategory> categories;

                public static class SponsorCategory implements Serializable {
                    /**
                     * "all" is the default category alias.
                     */
                    public static final String DEFAULT_ALIAS = "all";
                    public String id;
                    public String alias;
                    public String name;
                }
            }
        }

    }

    /**
     * Top-level result codes; every code listed is distinct, so each number maps to exactly one
     * constant, though other enums here reuse the same numbers with other meanings.
     */
    public enum MelranorResponseCode {

        SUCCESS(0),
        INVALID_CODE(1),
        FAIL(-1),
        CANCEL(-2),
        ATTENDED_CHALLENGE(100),
        REMOVED_CHALLENGE(101),
        NO_CHALLENGE(104),
        INVALID_TYPE(200),
        INVALID_ATTEND_TIME(300),
        CHALLENGE_IS_NOT_OPEN(310),
        SOLD_OUT_CHALLENGE(320),
        TIME_OUT_CHALLENGE(330),

        AUTH_ACCOUNT_ALREADY_SIGNED_IN(42),

        API_NEW_ACCOUNT_CREATED(11),
        API_ACCOUNT_ALREADY_SIGNED_IN(21),
        API_TOKENS_NEWLY_ISSUED(30),
        API_ACCOUNT_EXPIRED(31),
        API_REFRESH_TOKEN_EXPIRED(32),
        API_ACCESS_TOKEN_EXPIRED(33),
        API_TOKEN_INVALID(34),

        AUTH_TOKEN_INVALID(51),

        GIFT_OUT_OF_DATE(110),
        GIFT_WRONG_CODE(120),
        GIFT_ALREADY_USED(130),
        GIFT_OUT_OF_ITEM(140),

        COMMUNITY_NO_COMMUNITY(10),
        COMMUNITY_ALREADY_JOINED(20),

        COMMUNITY_CHECK_LOCATION(40),
        COMMUNITY_JOINED_TOO_MANY(50),
        COMMUNITY_EXCEEDED(60),

        REWARD_ALREADY_APPLIED(303),
        REWARD_TOO_EARLY(400),
        REWARD_CHALLENGE_NOT_ATTEND(500),
        REWARD_NO_REWARD(501),
        REWARD_ALREADY_TAKEN(502),
        REWARD_OUT_OF_ITEM(503),
        REWARD_ERROR(504),
        REWARD_TOO_MANY_TRIES(505),

        CHALLENGE_FILTER_ALREADY_ATTENDED(1101),
        CHALLENGE_FILTER_NOT_STARTED(1102),
        CHALLENGE_FILTER_EXPIRED(1103),
        CHALLENGE_FILTER_LOCATION(1104),
        CHALLENGE_FILTER_NOT_A_MEMBER(1105),
        CHALLENGE_FILTER_NOT_A_GROUP_MEMBER(1106),
        CHALLENGE_FILTER_GENDER(1107),
        CHALLENGE_FILTER_AGE(1108),
        CHALLENGE_FILTER_LOCATION_AUTH(1109);

        private final int mCode;
        /**
         * Declared before the static block so it already exists when the block fills it; the
         * constants themselves are created earlier still.
         */
        private static final SparseArray<MelranorResponseCode> sMap = new SparseArray<>();
        static {
            for (MelranorResponseCode type: MelranorResponseCode.values()) {
                sMap.put(type.getCode(), type);
            }
        }

        MelranorResponseCode(int code) {
            mCode = code;
        }

        /**
         * E.g. 42 gives AUTH_ACCOUNT_ALREADY_SIGNED_IN and 999 gives null; a null Integer throws
         * when unboxed.
         */
        public static MelranorResponseCode fromInt(Integer code) {
            return sMap.get(code);
        }

        public int getCode() {
            return mCode;
        }
    }

    /**
     * Endpoints whose path comes from the constant name and whose optional key array fixes the
     * order of values getBody expects.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public enum Url {

        /**
         * Constants with no arguments get version 2 and a null key list, so they can only be
         * requested with getUrl, not have bodies built by getBody(url, ...).
         */
        APP_VERSION, APP_TERMS,
        APP_NOTICE(new String[]{Param.Key.LIMIT, Param.Key.OFFSET}),
        APP_NOTICE_POPUP, APP_FEEDBACK_UPLOAD(new String[]{Param.Key.NOTE}),
        APP_WEATHER(new String[]{Param.Key.KEYWORD}), APP_WEATHER_LATLNG(new String[]{Param.Key.LAT, Param.Key.LNG, Param.Key.T}),
        APP_LINKS,

        /**
         * A leading 3 selects apis/v3, e.g. apis/v3/user/signup/quiz/available; constants with
         * only a key array stay on v2.
         */
        USER_SIGNUP_QUIZ_AVAILABLE(3, new String[]{ Param.Key.USER_ID }),
        USER_SIGNUP_QUIZ_LIST(3, new String[]{ Param.Key.USER_ID, Param.Key.TYPE }),

        USER_SIGNUP_SMS(3, new String[]{Param.Key.PHONENO, Param.Key.ISO_CODE}),
        USER_SIGNUP_SMS_CHANGE(new String[]{Param.Key.PHONENO, Param.Key.ISO_CODE}),
        USER_SIGNUP_SMS_APPLY(3, new String[]{Param.Key.ID, Param.Key.CODE, Param.Key.IMEI}),
        USER_SIGNUP_SMS_APPLY_CHANGE(new String[]{Param.Key.ID, Param.Key.CODE, Param.Key.IMEI}),
        GUARDIANS_SMS(3, new String[]{Param.Key.PHONENO}),
        GUARDIANS_SMS_APPLY(3, new String[]{Param.Key.GUARDIAN_ID, Param.Key.SMS_CODE}),
        GUARDIANS(3, new String[]{Param.Key.NAME, Param.Key.PHONENO, Param.Key.ISO_CODE, Param.Key.SMS_CODE, Param.Key.AGREE, Param.Key.CHILD_INFO}),
        USER_LOGIN_ACCOUNT(3, new String[]{Param.Key.EMAIL, Param.Key.PW, Param.Key.IS_RETRY}),
        USER_LOGIN_PHONENO(new String[]{Param.Key.ID, Param.Key.PHONENO, Param.Key.ISO_CODE}),
        USER_ACCOUNT_LOSTPW(new String[]{Param.Key.EMAIL}), USER_ACCOUNT_CHANGEPW(new String[]{Param.Key.PW, Param.Key.NEW_PW}),
        USER_SIGNUP_EMAIL(new String[]{Param.Key.EMAIL, Param.Key.PW}), USER_SIGNUP_EMAIL_APPLY(new String[]{Param.Key.CODE}),
        USER_WITHDRAW,

        USER(3), USER_FRIENDS,
        USER_FRIENDS_FAVORITES_UPDATE(new String[]{Param.Key.FAVORITES}), USER_FRIENDS_UPLOAD(new String[]{Param.Key.CONTACTS, Param.Key.IS_NEW_USER}),
        USER_FRIENDS_STEP, USER_FRIENDS_STEP_FAVORITE,

        USER_STEPS(new String[]{Param.Key.FROM, Param.Key.TO, Param.Key.UNIT, Param.Key.USER_ID, Param.Key.TIME_OFFSET}),
        USER_STEPS_UPLOAD(new String[]{Param.Key.STEPS, Param.Key.DAILY_STEPS}),
        USER_STEPS_UPDATE(new String[]{Param.Key.STEPS, Param.Key.DAILY_STEPS}),
        USER_STEPS_GOAL2(new String[]{Param.Key.GENDER, Param.Key.WEIGHT, Param.Key.HEIGHT, Param.Key.AGE}),
        USER_STAT_WEEK(new String[]{Param.Key.BASE_TIME}),
        USER_ITEMS_CHECK(new String[]{Param.Key.CHECK_TIME}),

        USER_ITEMS_V2,
        USER_ITEMS_V3,
        USER_ITEMS_V4,
        USER_ITEMS_V5,
        USER_TIMELINES_DAILYBRIEF,
        /**
         * "ty" is written inline rather than taken from Param.Key.
         */
        USER_TIMELINES_ROUTE(new String[]{Param.Key.FROM, Param.Key.TO, "ty"}),
        USER_ITEM_SPEND(new String[]{Param.Key.ITEM_ID, Param.Key.TIMESTAMP}),
        USER_ITEM_APPLY_HYPHEN_FORM_GET(new String[]{Param.Key.ITEM_ID, Param.Key.TIMESTAMP}),
        USER_ITEM_APPLY_HYPHEN_FORM_UPDATE(new String[]{Param.Key.ITEM_ID, Param.Key.TIMESTAMP, Param.Key.APPLY_FORM}),
        USER_TOKEN(3),

        USER_ITEM_SPEND_V2(new String[]{Param.Key.ITEM_ID, Param.Key.IDX, Param.Key.TYPE}),
        USER_ITEM_APPLY_HYPHEN_FORM_GET_V2(new String[]{Param.Key.ITEM_ID, Param.Key.IDX}),
        USER_ITEM_APPLY_HYPHEN_FORM_UPDATE_V2(new String[]{Param.Key.ITEM_ID, Param.Key.IDX, Param.Key.APPLY_FORM}),

        USER_ITEM_APPLY_HYPHEN_FORM_UPDATE_V3(new String[]{Param.Key.REWARD_ID_LOWER_CAMEL, Param.Key.IDX, Param.Key.APPLY_FORM}),
        USER_ITEM_FORM_GET(new String[]{Param.Key.REWARD_ID_LOWER_CAMEL, Param.Key.IDX, Param.Key.GET_LAST_DATA}),

        STAT_WEEKREPORT(new String[]{Param.Key.FROM, Param.Key.TO}),

        STAT_WEEKLYREPORT(new String[]{Param.Key.FROM, Param.Key.TO}),
        STAT_MONTHLYREPORT(new String[]{Param.Key.FROM, Param.Key.TO}),

        USER_TIMELINES_SLEEP_UPDATE(new String[]{Param.Key.FROM, Param.Key.TO, Param.Key.FROM2, Param.Key.TO2}),
        USER_TIMELINE(new String[]{Param.Key.FROM, Param.Key.TO}),
        USER_TIMELINES_V2(new String[]{Param.Key.FROM}),
        USER_TIMELINE_UPDATE(new String[]{Param.Key.TIMELINE}),
        USER_TIMELINE_DELETE(new String[]{Param.Key.TIMESTAMP}),

        USER_CHALLENGES_AROUND(new String[]{Param.Key.LA, Param.Key.LO, Param.Key.OFFSET, Param.Key.LIMIT}),

        USER_CHALLENGE_ATTEND(new String[]{Param.Key.CHALLENGE_ID, Param.Key.TYPE_ID}),
        USER_CHALLENGE_RESERVE(new String[]{Param.Key.CHALLENGE_ID, Param.Key.SPONSOR_ID}),
        USER_CHALLENGE_LEAVE(new String[]{Param.Key.CHALLENGE_ID}),
        USER_CHALLENGE_CANCEL(new String[]{Param.Key.CHALLENGE_ID}), USER_CHALLENGES_ATTENDING_V2,
        USER_SIGNIN_HYPHEN_DATE_UPDATE(new String[]{Param.Key.IMEI}),
        USER_SIGNIN_HYPHEN_DATE(new String[]{Param.Key.IMEI, Param.Key.PHONENO, Param.Key.ISO_CODE, Param.Key.EMAIL}),
        USER_PHONENO(3, new String[]{Param.Key.PHONENO, Param.Key.ISO_CODE, Param.Key.SAME_PHONE_USER_ID}),

        SPONSORS_V2(new String[]{Param.Key.OFFSET, Param.Key.LIMIT, Param.Key.CATEGORY_ALIAS}),
        SPONSOR_CHALLENGES(new String[]{Param.Key.SPONSOR_ID}),
        SPONSOR_CHALLENGES_V2(new String[]{Param.Key.SPONSOR_ID}),
        SPONSOR_CHALLENGES_OUTDATED(new String[]{Param.Key.SPONSOR_ID}),
        SPONSOR_SUMMARY(new String[]{Param.Key.SPONSOR_ID}),
        SPONSOR_CATEGORIES,
        SPONSOR_INFO(new String[]{Param.Key.SPONSOR_ID}),

        CHALLENGE_STEPS_LIMIT,

        USER_CHALLENGE_COMPLETE(new String[]{Param.Key.CHALLENGE_ID, Param.Key.ITEM_ID}),
        CHALLENGE_ITEMS(new String[]{Param.Key.CHALLENGE_ID}),

        COMMUNITY_USERBOARD_V2(new String[]{Param.Key.CHALLENGE_ID, Param.Key.USER_ID}),

        COMMUNITY_NEW(new String[]{Param.Key.NAME, Param.Key.DESC, Param.Key.TYPE, Param.Key.IMG, Param.Key.IS_OFFICIAL, Param.Key.AGREE}),
        COMMUNITIES(new String[]{Param.Key.JOINED, Param.Key.GPS_ON, Param.Key.LA, Param.Key.LO, Param.Key.OFFSET, Param.Key.LIMIT}),
        COMMUNITY_DASHBOARD_v2(new String[]{Param.Key.COMMUNITY_ID}),
        COMMUNITY_UPDATE(new String[]{Param.Key.COMMUNITY_ID, Param.Key.NAME, Param.Key.TYPE, Param.Key.DESC, Param.Key.IMG}),
        COMMUNITY_DELETE(new String[]{Param.Key.COMMUNITY_ID}),
        COMMUNITY_MEMBER_JOIN(new String[]{Param.Key.COMMUNITY_ID, Param.Key.USER_ID, Param.Key.JOIN_MSG, Param.Key.AGREE, Param.Key.JOIN_FORM, Param.Key.JOIN_CODE}),
        COMMUNITY_MEMBER(new String[]{Param.Key.COMMUNITY_ID, Param.Key.USER_ID}),
        COMMUNITY_MEMBERS(new String[]{Param.Key.COMMUNITY_ID, Param.Key.OFFSET, Param.Key.LIMIT, Param.Key.USER_ID, Param.Key.GROUP_ID, Param.Key.STATUS}),
        COMMUNITY_MEMBER_UPDATE(new String[]{Param.Key.COMMUNITY_ID, Param.Key.USER_ID, Param.Key.TYPE, Param.Key.STATUS, Param.Key.MSG, Param.Key.JOIN_MSG}),
        COMMUNITY_MEMBER_DELETE(new String[]{Param.Key.COMMUNITY_ID, Param.Key.USER_ID, Param.Key.MESSAGE}),
        COMMUNITY_GROUP_JOIN(new String[]{Param.Key.GROUP_ID, Param.Key.USER_ID}),
        COMMUNITY_GROUP_WITHDRAW(new String[]{Param.Key.GROUP_ID, Param.Key.USER_ID}),
        COMMUNITY_GROUP_UPDATE_CHECK(new String[]{Param.Key.GROUP_ID, Param.Key.TARGET_GROUP_ID}),
        COMMUNITY_GROUP_DROP(new String[]{Param.Key.GROUP_ID, Param.Key.TARGET_GROUP_ID}),
        COMMUNITY_GROUPS(new String[]{Param.Key.COMMUNITY_ID, Param.Key.LIMIT, Param.Key.OFFSET}),

        COMMUNITY_POST_NEW(new String[]{Param.Key.COMMUNITY_ID, Param.Key.POST}),
        COMMUNITY_POST_NEW_V2(new String[]{Param.Key.COMMUNITY_ID, Param.Key.POST, Param.Key.POST_TYPE}),
        COMMUNITY_POST_DELETE_V2(new String[]{Param.Key.IDX}),
        COMMUNITY_POST_UPDATE(new String[]{Param.Key.IDX, Param.Key.POST, Param.Key.POST_TYPE}),
        COMMUNITY_POSTS_V2(new String[]{Param.Key.COMMUNITY_ID, Param.Key.LAST_TIMESTAMP, Param.Key.LIMIT}),
        COMMUNITY_POSTS_USER(new String[]{Param.Key.COMMUNITY_ID, Param.Key.LAST_TIMESTAMP, Param.Key.LIMIT, Param.Key.POST_TYPE}),

        COMMUNITY_POST_V2_ONE(new String[]{Param.Key.COMMUNITY_ID, Param.Key.IDX}),
        COMMUNITY_POST_REPLIES(new String[]{Param.Key.IDX}),
        COMMUNITY_POST_REPLIES_ADD(new String[]{Param.Key.IDX, Param.Key.TXT}),
        COMMUNITY_POST_DELETE(new String[]{Param.Key.COMMUNITY_ID, Param.Key.TIMESTAMP}),
        COMMUNITY_POST_REPLY_ADD(new String[]{Param.Key.COMMUNITY_ID, Param.Key.TIMESTAMP, Param.Key.TXT}),
        COMMUNITY_POST_REPLY_DELETE(new String[]{Param.Key.COMMUNITY_ID, Param.Key.TIMESTAMP, Param.Key.REPLY_TIMESTAMP}),
        COMMUNITY_POST_REPLIES_DEL(new String[]{Param.Key.IDX}),
        COMMUNITY_POST_REPORT(new String[]{Param.Key.IDX}),

        COMMUNITY_NOTICE_NEW_V2(new String[]{Param.Key.COMMUNITY_ID, Param.Key.TITLE, Param.Key.CONTENT, Param.Key.IMAGE_PATHS}),
        COMMUNITY_NOTICES_V2(new String[]{Param.Key.COMMUNITY_ID, Param.Key.LIMIT, Param.Key.OFFSET}),
        COMMUNITY_NOTICE_UPDATE_V2(new String[]{Param.Key.COMMUNITY_ID, Param.Key.NOTICE_ID, Param.Key.TITLE, Param.Key.CONTENT, Param.Key.IMAGE_PATHS}),
        COMMUNITY_NOTICE_DELETE(new String[]{Param.Key.COMMUNITY_ID, Param.Key.NOTICE_ID}),

        COMMUNITY_STAT_STAIR_RANKS(new String[]{Param.Key.MAJOR_ID, Param.Key.STIME, Param.Key.ETIME, Param.Key.OFFSET, Param.Key.LIMIT}),
        COMMUNITY_STAT_STAIR_BADGE_HYPHEN_RANKS(new String[]{Param.Key.MAJOR_ID, Param.Key.STIME, Param.Key.ETIME, Param.Key.OFFSET, Param.Key.LIMIT}),
        COMMUNITY_GROUP_STAT_RANKS(new String[]{Param.Key.COMMUNITY_ID, Param.Key.GROUP_ID, Param.Key.STIME, Param.Key.ETIME, Param.Key.OFFSET, Param.Key.LIMIT}),
        COMMUNITY_GROUPS_STAT_RANKS(new String[]{Param.Key.COMMUNITY_ID, Param.Key.STIME, Param.Key.ETIME, Param.Key.ORDER}),
        COMMUNITY_STAT_RANKS(new String[]{Param.Key.COMMUNITY_ID, Param.Key.STIME, Param.Key.ETIME, Param.Key.OFFSET, Param.Key.LIMIT}),
        COMMUNITY_STAT_STEPS_TREND(new String[]{Param.Key.COMMUNITY_ID, Param.Key.GROUP_ID, Param.Key.STIME, Param.Key.ETIME}),

        COMMUNITY_TAGS,

        COMMUNITY_IMAGE_UPLOAD(new String[]{Param.Key.COMMUNITY_ID, Param.Key.IMAGE, Param.Key.TARGET}),

        COMMUNITY_POST_LIKE(new String[]{Param.Key.IDX}),
        COMMUNITY_POST_UNLIKE(new String[]{Param.Key.IDX}),
        COMMUNITY_SEARCH(new String[]{Param.Key.KEYWORD}),
        COMMUNITY_SEARCH_V2(new String[]{Param.Key.KEYWORD}),
        COMMUNITY_CAMPAIGN(new String[]{Param.Key.MAJOR_ID}),
        COMMUNITY_MEMBER_APPROVAL_HYPHEN_PUSH_HYPHEN_STATUS(new String[]{Param.Key.PUSH, Param.Key.COMMUNITY_ID}),
        COMMUNITY_MEMBER_UPDATE_PRIVATE(new String[]{Param.Key.COMMUNITY_ID, Param.Key.PRIVATE}),
        MAP_LOCATION(new String[]{Param.Key.LA, Param.Key.LO}),
        MAP_KEYWORD(new String[]{Param.Key.KEYWORD, Param.Key.LA, Param.Key.LO}),

        COMMUNITY_POSTS_THEMES,

        COMMUNITY_POSTS_V3(new String[]{Param.Key.COMMUNITY_ID, Param.Key.LAST_TIMESTAMP, Param.Key.LIMIT, Param.Key.POST_TYPE}),

        COMMUNITY_NOTICES_V3(new String[]{Param.Key.COMMUNITY_ID, Param.Key.LIMIT, Param.Key.OFFSET}),
        COMMUNITY_NOTICE_NEW_V3(new String[]{Param.Key.COMMUNITY_ID, Param.Key.TITLE, Param.Key.CONTENT, Param.Key.IMAGE_PATHS, Param.Key.IS_FIXED}),
        COMMUNITY_NOTICE_UPDATE_V3(new String[]{Param.Key.COMMUNITY_ID, Param.Key.NOTICE_ID, Param.Key.TITLE, Param.Key.CONTENT, Param.Key.IMAGE_PATHS, Param.Key.IS_FIXED}),
        COMMUNITY_NOTICE(new String[]{Param.Key.COMMUNITY_ID, Param.Key.NOTICE_ID}),

        COMMUNITY_NOTICE_FIX(new String[]{Param.Key.COMMUNITY_ID, Param.Key.NOTICE_ID}),
        COMMUNITY_NOTICE_FIX_CANCEL(new String[]{Param.Key.COMMUNITY_ID, Param.Key.NOTICE_ID}),

        COMMUNITY_NOTICE_REPLIES(new String[]{Param.Key.COMMUNITY_ID, Param.Key.NOTICE_ID, Param.Key.LIMIT, Param.Key.OFFSET}),
        COMMUNITY_NOTICE_REPLY_ADD(new String[]{Param.Key.COMMUNITY_ID, Param.Key.NOTICE_ID, Param.Key.TXT}),
        COMMUNITY_NOTICE_REPLY_DELETE(new String[]{Param.Key.NOTICE_ID, Param.Key.NOTICE_REPLY_ID}),
        COMMUNITY_NOTICE_REPLY_LIKE(new String[]{Param.Key.NOTICE_REPLY_ID, Param.Key.IS_LIKE}),

        COMMUNITY_NOTICE_VIEW_HYPHEN_COUNT(new String[]{Param.Key.COMMUNITY_ID, Param.Key.NOTICE_ID}),

        COMMUNITIES_V2(new String[]{Param.Key.JOINED, Param.Key.GPS_ON, Param.Key.LA, Param.Key.LO, Param.Key.OFFSET, Param.Key.LIMIT, Param.Key.TOGGLE}),
        COMMUNITY_FAVORITES(new String[]{Param.Key.COMMUNITY_ID, Param.Key.FAVORITES}),
        COMMUNITY_DASHBOARD_V3(new String[]{Param.Key.COMMUNITY_ID}),

        APP_AMD_KEYWORD(new String[]{Param.Key.KEYWORD}),

        WALKWAYS_RECOMMENDED(new String[]{Param.Key.LA, Param.Key.LO}),
        WALKWAY_CAMPAIGNS_RECOMMENDED(new String[]{Param.Key.LA, Param.Key.LO}),
        WALKWAY_LOCAL_HYPHEN_CATEGORY,
        WALKWAYS_LOCAL(new String[]{Param.Key.LOCAL_ID, Param.Key.LA, Param.Key.LO}),
        WALKWAY_CAMPAIGNS_LOCAL(new String[]{Param.Key.LOCAL_ID, Param.Key.LA, Param.Key.LO}),
        WALKWAY_CAMPAIGNS,
        WALKWAY_CAMPAIGN_POINTS(new String[]{Param.Key.CAMPAIGN_ID}),
        WALKWAY_CAMPAIGN_ATTEND(new String[]{Param.Key.CAMPAIGN_ID}),
        WALKWAY_CAMPAIGN_COMPLETE(new String[]{Param.Key.CAMPAIGN_ID}),

        WALKWAY_POINTS(new String[]{Param.Key.WALKWAY_ID}),
        WALKWAY_POINT_INFO(new String[]{Param.Key.POINT_ID}),
        WALKWAY_DETAILS(new String[]{Param.Key.WALKWAY_ID}),
        WALKWAY_STAMP_HYPHEN_TOUR(new String[]{Param.Key.STAMP_TOUR_ID}),
        WALKWAY_STAMP_HYPHEN_TOUR_USER_ATTEND(new String[]{Param.Key.STAMP_TOUR_ID}),
        WALKWAY_STAMP_HYPHEN_TOUR_USER_STAMP(new String[]{Param.Key.STAMP_TOUR_ID, Param.Key.STAMP_ID}),
        WALKWAY_STAMP_HYPHEN_TOUR_USER_ITEM(new String[]{Param.Key.ITEM_ID}),
        WALKWAY_STAMP_HYPHEN_TOUR_USER_ITEM_SPEND(new String[]{Param.Key.ITEM_ID, Param.Key.TIMESTAMP}),
        WALKWAY_STAMP_HYPHEN_TOUR_USER_CLEAR(new String[]{Param.Key.STAMP_TOUR_ID}),

        DONATION_CHALLENGES,
        DONATION_HOFS(new String[]{Param.Key.CHALLENGE_ID}),
        USER_DONATION_CHALLENGE(new String[]{Param.Key.CHALLENGE_ID}),

        USER_APP_LOG_UPLOAD(new String[]{Param.Key.APP_LOG}),
        USER_APP_IOT_BEACON(new String[]{Param.Key.UUID, Param.Key.MAJOR_ID, Param.Key.MINOR_ID}),
        USER_APP_IOT_BEACON_STAIR_CHECKIN(new String[]{Param.Key.MAJOR_ID}),
        USER_APP_IOT_BEACON_STAIR_BADGES(new String[]{Param.Key.MAJOR_ID, Param.Key.STIME, Param.Key.ETIME}),
        USER_APP_IOT_LOCATION_HYPHEN_PUSH(new String[]{Param.Key.REGION_ID}),
        USER_APP_REGIONS_V2(new String[]{Param.Key.LA, Param.Key.LO}),

        USER_PROFILE_DELETE,

        SURVEY_CONTENT(new String[]{Param.Key.SURVEY_ID}),
        SURVEY_SUBMIT(new String[]{Param.Key.SURVEY_ID, Param.Key.RESULT}),

        USER_ACTIVITY_HYPHEN_CONFIG,
        USER_ACTIVITY_HYPHEN_CONFIG_PUSH(new String[]{Param.Key.TYPE}),
        SERVICE_PARTNER(new String[]{Param.Key.PARTNER_ID}),
        SERVICE_PARTNER_USER(new String[]{Param.Key.PARTNER_ID}),
        SERVICE_PARTNER_USER_NEW(new String[]{Param.Key.PARTNER_ID, Param.Key.AUTH, Param.Key.EXTRA}),
        SERVICE_PARTNER_USER_UPDATE(new String[]{Param.Key.PARTNER_ID, Param.Key.AUTH, Param.Key.EXTRA}),
        APP_EXCEPTMODEL,

        USER_STEPS_UPDATE_WEARABLE,
        /**
         * "registerDate" is likewise an inline key.
         */
        USER_COUNTER_MODE(new String[]{Param.Key.MODE, "registerDate"}),

        /**
         * Version 3 with no keys: apis/v3/unified/step.
         */
        UNIFIED_STEP(3),

        CHALLENGE_LIST_V3(new String[]{Param.Key.LA, Param.Key.LO}),
        CHALLENGE_ATTEND(new String[]{ Param.Key.CHALLENGE_ID_CAP, Param.Key.CHALLENGE_ATTEND_AGREE }),
        CHALLENGE_ATTEND_INFO,
        CHALLENGE_ATTEND_UPDATE,
        CHALLENGE_ATTEND_ACHIEVE(new String[]{ Param.Key.CHALLENGE_ID_CAP, Param.Key.REWARD_ID}),
        CHALLENGE_TIMELINE_USER_PUT(new String[]{ Param.Key.CHALLENGE_ID, Param.Key.TXT, Param.Key.T}),
        CHALLENGE_INFO(new String[]{Param.Key.CHALLENGE_ID_CAP}),

        CHALLENGE_UPDATE(new String[]{Param.Key.DATA}),
        CHALLENGE_CANCEL(new String[]{Param.Key.CHALLENGE_ID_CAP}),

        CHALLENGEID(new String[]{Param.Key.CHALLENGE_ID_CAP, Param.Key.GROUP_ID_NEW}),
        CHALLENGE_REWARD_POINT(new String[]{Param.Key.CHALLENGE_ID_CAP, Param.Key.REWARD_ID}),
        CHALLENGE_REWARD_CLICK(new String[]{Param.Key.REWARD_ID}),
        CHALLENGE_SPONSOR_HISTORY(new String[]{Param.Key.SPONSOR_ID}),
        APP_PLACES(new String[]{Param.Key.GEO_HASH}),
        TIME_CHECK,
        /**
         * Inline key "brandPointId".
         */
        BRAND_POINT_INFO(new String[]{"brandPointId"}),

        PUBLIC_GEODATA(new String[]{Param.Key.GEOHASH}),

        CHALLENGE_POSTS(new String[]{Param.Key.CHALLENGE_ID, Param.Key.LAST_TIMESTAMP, Param.Key.LIMIT}),
        CHALLENGE_POSTS_USER(new String[]{Param.Key.CHALLENGE_ID, Param.Key.LAST_TIMESTAMP, Param.Key.LIMIT}),
        CHALLENGE_POST_ONE(new String[]{Param.Key.CHALLENGE_ID, Param.Key.IDX}),
        CHALLENGE_POST_NEW(new String[]{Param.Key.CHALLENGE_ID, Param.Key.POST}),
        CHALLENGE_POST_DELETE(new String[]{Param.Key.IDX}),
        CHALLENGE_POST_UPDATE(new String[]{Param.Key.IDX, Param.Key.POST}),
        CHALLENGE_IMAGE_UPLOAD(new String[]{Param.Key.CHALLENGE_ID, Param.Key.IMAGE, Param.Key.TARGET}),

        CHALLENGE_POST_REPLIES(new String[]{Param.Key.IDX}),
        CHALLENGE_POST_REPLY_NEW(new String[]{Param.Key.IDX, Param.Key.TXT}),
        CHALLENGE_POST_REPLY_DELETE(new String[]{Param.Key.IDX}),
        CHALLENGE_POST_REPLY_UPDATE(new String[]{Param.Key.IDX, Param.Key.TXT}),
        CHALLENGE_POST_LIKE(new String[]{Param.Key.IDX}),
        CHALLENGE_POST_UNLIKE(new String[]{Param.Key.IDX}),
        CHALLENGE_POST_REPORT(new String[]{Param.Key.IDX}),
        CHALLENGE_POST_ADVERTISEMENT_CLICK(new String[]{Param.Key.CHALLENGE_ID, Param.Key.AD_ID}),

        CHALLENGE_NOTICES(new String[]{Param.Key.CHALLENGE_ID, Param.Key.LIMIT, Param.Key.OFFSET}),
        CHALLENGE_NOTICE_VIEW_HYPHEN_COUNT(new String[]{Param.Key.NOTICE_IDX,Param.Key.CHALLENGE_ID}),
        CHALLENGE_NOTICE_REPLIES(new String[]{Param.Key.NOTICE_IDX, Param.Key.OFFSET}),
        CHALLENGE_NOTICE_REPLY_ADD(new String[]{ Param.Key.CHALLENGE_ID, Param.Key.NOTICE_IDX, Param.Key.TXT}),
        CHALLENGE_NOTICE_REPLY_DELETE(new String[]{Param.Key.NOTICE_IDX, Param.Key.REPLY_IDX}),
        CHALLENGE_NOTICE_REPLY_LIKE(new String[]{Param.Key.NOTICE_REPLY_IDX, Param.Key.IS_LIKE}),
        CAMERA_EXCEPTMODEL,
        CAMERA_DEVICE_REPORT(new String[]{Param.Key.LENS_FACING}),
        USER_CHALLENGE_ATTEND_FILTER(new String[]{Param.Key.CHALLENGE_ID, Param.Key.LA, Param.Key.LO}),
        MYPAGE_DASHBOARD(3),
        MYPAGE_PROFILE(3),
        MYPAGE_HEALTH(3, new String[]{Param.Key.DATA}),
        USER_CHALLENGE_HISTORY(new String[]{Param.Key.LIMIT, Param.Key.OFFSET}),
        USER_LOCATION_HYPHEN_AUTH_INFO,
        USER_LOCATION_HYPHEN_AUTH_AUTH(new String[]{Param.Key.SEP_KEY, Param.Key.IS_CHANGING, Param.Key.LA, Param.Key.LO}),
        USER_LOCATION_HYPHEN_AUTH_AUTH_CHECK(new String[]{Param.Key.SEP_KEY, Param.Key.LA, Param.Key.LO}),
        USER_LOCATION_HYPHEN_AUTH_AUTH_AUTO(new String[]{Param.Key.LA, Param.Key.LO}),
        USER_LOCATION_HYPHEN_AUTH_AUTH_POPUP(new String[]{Param.Key.LA, Param.Key.LO}),
        USER_LOCATION_HYPHEN_AUTH_FILTER(new String[]{Param.Key.ID, Param.Key.TYPE}),
        USER_LOCATION_HYPHEN_AUTH_FAQ,

        COMMUNITY_LOCATION_HYPHEN_AUTH(new String[]{Param.Key.COMMUNITY_ID}),

        CHALLENGE_LIST_V4(new String[]{Param.Key.LA, Param.Key.LO}),
        USER_TERMS_SENSITIVE_HYPHEN_DATA(3, new String[]{Param.Key.AGREE}),
        USER_WITHDRAW_DELETE_HYPHEN_DATA(3),

        COMMUNITY_NICKNAME_NEW(new String[]{Param.Key.NICKNAME}),
        COMMUNITY_NICKNAME_DELETE,
        COMMUNITY_NICKNAME_USE(new String[]{Param.Key.COMMUNITY_ID, Param.Key.USE_NICKNAME}),
        COMMUNITY_NICKNAME(new String[]{Param.Key.COMMUNITY_ID}),

        MYPAGE_PROFILE_V2(3),

        COMMUNITY_GROUP_STAT_MONTHLY_RANK(new String[]{Param.Key.COMMUNITY_ID, Param.Key.STIME, Param.Key.ETIME, Param.Key.OFFSET, Param.Key.ORDER}),

        CHALLENGE_LIST_V5(new String[]{Param.Key.LA, Param.Key.LO}),
        CHALLENGE_SEARCH(new String[]{ Param.Key.KEYWORD_2 }),
        CHALLENGE_POPULAR_HYPHEN_WORD,
        CHALLENGE_INFO_V2(new String[]{Param.Key.CHALLENGE_ID_CAP}),
        USER_CHALLENGE_ATTEND_FILTER_V2(new String[]{Param.Key.CHALLENGE_ID, Param.Key.LA, Param.Key.LO}),

        CHALLENGE_AUDIO_RECORD(new String[]{ Param.Key.CHALLENGE_ID, Param.Key.AUDIO_CONTENT_ID, Param.Key.COMPLETED_DATE}),
        CHALLENGE_PHOTO_HYPHEN_CERT_RANK(new String[]{ Param.Key.CHALLENGE_ID_CAP, Param.Key.OFFSET_CAP }),

        CHALLENGE_CHARACTER_MILEAGE(new String[]{ Param.Key.CHALLENGE_ID, Param.Key.TO, Param.Key.FROM}),
        CHALLENGE_CHARACTER_HISTORY(new String[]{ Param.Key.CHALLENGE_ID, Param.Key.FIELD_ID, Param.Key.USE_TODAYS_DATA}),
        CHALLENGE_CHARACTER_CATCH(new String[]{ Param.Key.CHALLENGE_ID, Param.Key.FIELD_ID, Param.Key.CHARACTER_ID, Param.Key.MODE }),
        CHALLENGE_CHARACTER_INFO(new String[]{ Param.Key.CHALLENGE_ID, Param.Key.FIELD_ID }),
        CHALLENGE_USER_CHARACTER_APPEAR(new String[]{ Param.Key.CHALLENGE_ID, Param.Key.CHARACTER_ID, Param.Key.APPEAR_DATE, Param.Key.APPEAR_NUMBER }),
        CHALLENGE_PROGRESS_RANK(new String[]{ Param.Key.CHALLENGE_ID, Param.Key.OFFSET, Param.Key.FILTER_TYPE, Param.Key.FILTER_TARGET}),
        CHALLENGE_STEP_RANK(new String[]{ Param.Key.CHALLENGE_ID, Param.Key.OFFSET, Param.Key.FILTER_TYPE, Param.Key.FILTER_TARGET}),
        CHALLENGE_RANK_PRIVATE(new String[]{Param.Key.CHALLENGE_ID, Param.Key.PRIVATE}),
        CHALLENGE_MILEAGE(new String[]{Param.Key.CHALLENGE_ID, Param.Key.OFFSET }),

        MYPAGE_PROFILE_V3(3),
        CHALLENGE_USER_ITEM_WIN(new String[]{Param.Key.REWARD_ID_LOWER_CAMEL, Param.Key.OFFSET});


        /**
         * Runtime retention lets code read, through reflection, which endpoint a Parser class is
         * tagged with.
         */
        @Retention(RetentionPolicy.RUNTIME)
        public @interface UrlEnum {
            Url value();
        }

        /**
         * Null for constants defined without keys.
         */
        private final String[] mParamKeys;
        private final String mUrl;
        private final int mMethod = 1;

        /**
         * Marks where a dash goes in a constant's name; it is swapped before underscores turn into
         * slashes.
         */
        public static final String HYPHEN = "_hyphen_";

        public String[] getParamKeys() {
            return mParamKeys;
        }

        /**
         * Every call goes through apiUrl, so a changed override pref applies without rebuilding
         * the enum.
         */
        public String getUrl() {
            return apiUrl(mUrl);
        }

        /**
         * Returns 0 whatever the params are.
         */
        public int getMethod(HashMap<String, String> params) {
            return 0;
        }

        /**
         * Always returns 1.
         */
        public int getMethod() {
            return 1;
        }

        /**
         * Appends each map entry as a query parameter, percent-encoded by Uri.Builder, e.g.
         * {"offset": "0"} gives ".../community/groups?offset=0"; HashMap order is unspecified, so
         * parameter order can vary, and a null map throws.
         */
        public String getUrl(HashMap<String, String> getParams) {
            Uri.Builder uri = Uri.parse(getUrl()).buildUpon();
            for (Map.Entry<String, String> e : getParams.entrySet()) {
                uri.appendQueryParameter(e.getKey(), e.getValue());
            }
            return uri.build().toString();
        }

        /**
         * Key-only constants default to version 2.
         */
        Url(String[] paramKeys) {
            this(2, paramKeys);
        }

        // The path is derived from the constant name: "_hyphen_" becomes "-", "_" becomes "/"
        Url(int version, String[] paramKeys) {
            // Locale.ROOT keeps the lowercasing free of locale rules such as the Turkish dotless
            // i. Example: USER_SIGNIN_HYPHEN_DATE_UPDATE becomes "user_signin-date_update", then
            // "user/signin-date/update"; swapping the two replacements would give
            // "user/signin/hyphen/date/update".
            String enumName = name().toLowerCase(Locale.ROOT).replace(HYPHEN, "-");
            enumName = enumName.replace("_", "/");
            // The result has the form base/apis/v<version>/<path>, with the version number
            // inserted by %d.
            mUrl = String.format(Locale.getDefault(),
                                 "%s/apis/v%d/%s",
                                 "https://api.stepapp.example",
                                 version,
                                 enumName);
            mParamKeys = paramKeys;
        }

        /**
         * Version given, no keys.
         */
        Url(int version) {
            this(version, null);
        }

        /**
         * Version 2, no keys.
         */
        Url() {
            this(2);
        }

    }

}
