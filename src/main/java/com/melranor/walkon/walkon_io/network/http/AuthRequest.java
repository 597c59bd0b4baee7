/*
 * A Volley request that attaches the stored WalkOn credentials as headers and, through its nested
 * AuthErrorListener, reacts to authentication failures. Every constructor wraps the caller's error
 * listener (possibly null) in a new AuthErrorListener, passes it to the superclass as the error
 * listener and links it back to the request. The overridden setRequestQueue passes the queue to
 * that listener, which needs it to enqueue login, token-renewal and retry requests. Statuses 401
 * and 403 trigger an implicit login and a rebuilt copy of the request. Status 511 wipes local
 * account data and kills the process. Other errors reach the caller's listener, after which the
 * server result code selects token renewal, token saving, sign-out or a redirect dialog.
 */
package com.melranor.walkon.walkon_io.network.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.engine.wearable.WearableManager;
import com.melranor.walkon.v2.constants.WalkOnNet;
import com.melranor.walkon.v2.page.account.MyProfileActivity;
import com.melranor.walkon.v2.page.main.LandingActivity;
import com.melranor.walkon.v2.page.main.MainActivity;
import com.melranor.walkon.v2.page.main.WalkonBaseActivity;
import com.melranor.walkon.v2.utils.DeviceUtils;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.WalkOnAccountDataUtils;
import com.melranor.walkon.v2.utils.WalkOnAccountUtils;
import com.melranor.walkon.v2.utils.WalkOnDeviceUtils;
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener;
import com.melranor.walkon.walkon_local_db.provider.deprecated.WalkONDbOpenHelper;
import com.melranor.walkon.walkon_model.persistant.WalkOnOAuth;
import com.melranor.walkon.walkon_notification.NotificationControl;
import com.melranor.walkon.walkon_notification.type.NotiNoti;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AuthRequest<T> extends WalkOnRequest<T> {
    /**
     * Fixed once at construction, so every call to getBodyContentType on this request reports the
     * same boundary.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Context mCtx;
    /**
     * The same object the superclass receives as its error listener, so every error on this
     * request arrives there.
     */
    private final AuthErrorListener<T> mAuthErrorListener;
    /**
     * Set to true only on a copy rebuilt after implicit login. onErrorResponse returns at once for
     * such a copy, so a failing retry cannot start another login.
     */
    private boolean mHasGottenOAuth;
    /**
     * Set only by the ignoreError constructor; notifyNewAccountCreated reads it to choose a silent
     * delayed retry over a dialog.
     */
    private boolean mIgnoreError;
    private boolean mIsMultipart;

    /**
     * Each public constructor delegates to a private one and creates a fresh AuthErrorListener
     * around the given error listener.
     */
    public AuthRequest(final Context ctx) {
        this(ctx, null);
    }

    public AuthRequest(final Context ctx, final WalkOnNet.Url url) {
        this(ctx, url, new AuthErrorListener<T>(ctx, null));
    }

    public AuthRequest(final Context ctx, final WalkOnNet.Url url, final Response.ErrorListener errorListener) {
        this(ctx, url, new AuthErrorListener<T>(ctx, errorListener));
    }

    public AuthRequest(final Context ctx, final WalkOnNet.Url url, final Response.ErrorListener errorListener,
                       final int method) {
        this(ctx, url, new AuthErrorListener<T>(ctx, errorListener), method);
    }

    public AuthRequest(final Context ctx, final WalkOnNet.Url url, final int method) {
        this(ctx, url, new AuthErrorListener<T>(ctx, null), method);
    }

    public AuthRequest(final Context ctx, final WalkOnNet.Url url, final int method,
                       final HashMap<String, String> paramsMap) {
        this(ctx, url, new AuthErrorListener<T>(ctx, null), method, paramsMap);
    }

    public AuthRequest(final Context ctx, final WalkOnNet.Url url, final Response.ErrorListener errorListener,
                       final int method, final boolean ignoreError) {
        this(ctx, url, new AuthErrorListener<T>(ctx, errorListener), method, ignoreError);
    }

    /**
     * The listener is built in the public constructor's argument list because super needs it; the
     * back-link to this can be set only after super returns.
     */
    private AuthRequest(final Context ctx, final WalkOnNet.Url url,
                        final AuthErrorListener<T> authErrorListener) {
        super(url, authErrorListener);

        mAuthErrorListener = authErrorListener;
        mAuthErrorListener.setOriginalRequest(this);
        mCtx = ctx;
    }

    private AuthRequest(final Context ctx, final WalkOnNet.Url url,
                        final AuthErrorListener<T> authErrorListener, final int method) {
        super(url, authErrorListener, method);
        mAuthErrorListener = authErrorListener;
        mAuthErrorListener.setOriginalRequest(this);
        mCtx = ctx;
    }

    private AuthRequest(final Context ctx, final WalkOnNet.Url url,
                        final AuthErrorListener<T> authErrorListener, final int method,
                        final HashMap<String, String> paramsMap) {
        super(url, paramsMap, authErrorListener, method);
        mAuthErrorListener = authErrorListener;
        mAuthErrorListener.setOriginalRequest(this);
        mCtx = ctx;
    }

    private AuthRequest(final Context ctx, final WalkOnNet.Url url,
                        final AuthErrorListener<T> authErrorListener, final int method,
                        final boolean ignoreError) {
        super(url, authErrorListener, method, ignoreError);
        mAuthErrorListener = authErrorListener;
        mAuthErrorListener.setOriginalRequest(this);
        mCtx = ctx;
        // The only constructor that keeps ignoreError; every other one leaves mIgnoreError false.
        mIgnoreError = ignoreError;
    }

    @Override
    public String getBodyContentType() {
        // Multipart mode changes only the declared content type; the body is still whatever the
        // superclass produces.
        if (mIsMultipart) {
            return "multipart/form-data;boundary=" + boundary;
        }

        return super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        String token = WalkOnAccountUtils.getWalkOnToken(mCtx);
        // Authorization is added only when a WalkOn token is stored; an empty token leaves the
        // header out.
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
        }

        String refreshToken = PrefManager.getInstance().getString("walkon_refresh_token");
        String accessToken = PrefManager.getInstance().getString("walkon_access_token");
        // Unlike Authorization, these two headers are added on every request whether or not values
        // are stored.
        headers.put("accessToken", "Bearer "+accessToken);
        headers.put("refreshToken", "Bearer "+refreshToken);

        return headers;
    }

    /**
     * 인증 관련 에러 응답을 처리한다. 필요한 경우 로그인 또는 토큰 재발급 후 원래 요청을 재시도한다.
     */
    public static class AuthErrorListener<T> implements Response.ErrorListener {
        final Context mCtx;
        final Response.ErrorListener mErrorListener;
        /**
         * Stays null until setRequestQueue is called; loginAndRetry and renewAccessTokenAndRetry
         * return false without doing anything while it is null.
         */
        private RequestQueue mRequestQueue;
        private AuthRequest<T> mOriginalRequest;
        /**
         * Set after a renewal starts and cleared by the renewal's success callback, so
         * API_ACCESS_TOKEN_EXPIRED starts at most one pending renewal per listener.
         */
        private boolean tokenReissued;

        private AuthErrorListener(final Context ctx, final Response.ErrorListener errorListener) {
            mCtx = ctx;
            mErrorListener = errorListener;
        }

        private void clearData() {
            WalkOnAccountDataUtils accountDataUtils = new WalkOnAccountDataUtils(mCtx);
            accountDataUtils.clearData(false);
        }

        private void clearTokens() {
            // Blanks the two preference keys that getHeaders and renewAccessTokenAndRetry read.
            PrefManager.getInstance().putString("walkon_access_token", "");
            PrefManager.getInstance().putString("walkon_refresh_token", "");
        }

        /**
         * 다이얼로그를 띄우고, 확인 시 지정한 화면으로 이동한다. 취소 시 서비스를 중지하고 화면을 종료한다.
         */
        private void loadDialogAndRedirect(String title, String message, final Class activityClazz) {
            // With no current activity, no dialog is shown and nothing happens; the cast assumes
            // every activity here extends WalkonBaseActivity.
            WalkonBaseActivity activity = (WalkonBaseActivity) WalkONApplication.getApplication().getCurrentActivity();
            if (null == activity) {
                return;
            }

            // The per-activity flag stops several failing requests from stacking dialogs; both
            // callbacks reset it before acting.
            if (activity.getDialogLoaded()) {
                return;
            }

            activity.setDialogLoaded(true);
            final WalkonBaseActivity act = activity;
            activity.alertDialog(message, true, false, title,
                    new WalkOnDialogListener() {
                        @Override
                        public void onConfirm() {
                            act.setDialogLoaded(false);

                            Intent intent = new Intent(act, activityClazz);
                            // Only a redirect to LandingActivity clears the task and wipes account
                            // data; MyProfileActivity opens on top of the current stack.
                            if (activityClazz.equals(LandingActivity.class)) {
                                intent.setFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);

                                clearData();
                            }
                            act.startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                            act.setDialogLoaded(false);

                            // On cancel, the wearable is disconnected, then work and the service
                            // are stopped, and only then is the activity finished.
                            disconnectWearable();

                            stopWalkOnService();

                            act.finish();
                        }
                    });
        }

        /**
         * These static helpers take the listener explicitly; the anonymous request subclasses
         * below use them to reach this listener's private fields and methods.
         */
        public static AuthRequest getOriginalRequest(AuthErrorListener listener) {
            return listener.mOriginalRequest;
        }

        public static RequestQueue getRequestQueue(AuthErrorListener listener) {
            return listener.mRequestQueue;
        }

        public static void setTokenReissued(AuthErrorListener listener, boolean value) {
            listener.tokenReissued = value;
        }
        public static void clearDataOf(AuthErrorListener listener) {
            listener.clearData();
        }
        public static void retryRequestOf(AuthErrorListener listener) {
            listener.retryRequest();
        }
        public static void stopWalkOnServiceOf(AuthErrorListener listener) {
            listener.stopWalkOnService();
        }

        /**
         * 암시적으로 로그인하고 실패한 리퀘스트를 재시도한다.
         * @return 로그인을 시도했다면 true.
         */
        private boolean loginAndRetry() {
            // A false return makes onErrorResponse fall back to restarting MainActivity.
            if (null == mRequestQueue) {
                return false;
            }

            String token = WalkOnAccountUtils.getWalkOnToken(mCtx);
            // A stored token was rejected by the server, so it is cleared and a new login is sent.
            if (!TextUtils.isEmpty(token)) {
                PrefManager.getInstance().putString("walkon_token", "");
            }

            String walkOnId = WalkOnAccountUtils.getAccount(mCtx);
            JsonObject body = null;
            WalkOnNet.Url url;

            // With no account id, login goes by phone number, using the stored uid plus a phone
            // number (stored first, else read from the device) and the SIM country ISO. With an
            // account id, it uses the id and the stored password. Any missing value, or a null
            // body, returns false before anything is queued.
            if (TextUtils.isEmpty(walkOnId)) {
                // when user don't sign in WalkON Acc, use hpNo
                url = WalkOnNet.Url.USER_LOGIN_PHONENO;
                String uid = WalkOnAccountUtils.getWalkOnUid(mCtx);
                if (TextUtils.isEmpty(uid)) {
                    return false;
                }

                // use phone number, and if null, use sim number
                String phoneNo = WalkOnAccountUtils.getPhoneNo(mCtx);
                if (TextUtils.isEmpty(phoneNo)) {
                    phoneNo = WalkOnDeviceUtils.getPhoneNum(mCtx);
                }
                if (TextUtils.isEmpty(phoneNo)) {
                    return false;
                }

                body = WalkOnNet.Param.Helper.getBody(
                        url, uid, phoneNo, DeviceUtils.getSimCountryISO());
                if (null == body) {
                    return false;
                }
            } else {
                url = WalkOnNet.Url.USER_LOGIN_ACCOUNT;
                String walkonPw = WalkOnAccountUtils.getWalkOnPw(mCtx);
                if (TextUtils.isEmpty(walkonPw)) {
                    return false;
                }

                body = WalkOnNet.Param.Helper.getBody(url, walkOnId, walkonPw, false);
                if (null == body) {
                    return false;
                }
            }

            // The login request reports failures to the caller's listener, not to this one, so a
            // failed login gets no further auth handling.
            WalkOnRequest<WalkOnOAuth> request = new WalkOnRequest<WalkOnOAuth>(url, mErrorListener) {
                @Override
                public void deliverResponse(WalkOnOAuth response) {
                    super.deliverResponse(response);

                    // 워크온 인증토큰 보관
                    WalkOnAccountUtils.putWalkOnToken(AuthErrorListener.this.mCtx, response.getToken());

                    // 로그인 재시도, 기존요청 재생성
                    AuthRequest<T> newReq = new AuthRequest<T>(
                            AuthErrorListener.this.mCtx,
                            AuthErrorListener.getOriginalRequest(AuthErrorListener.this).getUrlEnum(),
                            AuthErrorListener.this.mErrorListener) {
                        @Override
                        public void deliverResponse(T response) {
                            super.deliverResponse(response);
                            // The result is also forwarded to the original request's
                            // deliverResponse, so code bound to the original receives it.
                            AuthErrorListener.getOriginalRequest(AuthErrorListener.this).deliverResponse(response);
                        }
                    };
                    Class clazz = AuthErrorListener.getOriginalRequest(AuthErrorListener.this).getGsonClass();
                    if (null != clazz) newReq.setGsonParser(clazz);

                    String body = AuthErrorListener.getOriginalRequest(AuthErrorListener.this).getRequestBody();
                    if (!TextUtils.isEmpty(body)) newReq.setBody(body);

                    // Marks the copy so that its own failure returns early in onErrorResponse
                    // instead of logging in again.
                    AuthRequest.setHasGottenOAuth(newReq, true);
                    AuthErrorListener.getRequestQueue(AuthErrorListener.this).add(newReq);
                }
            }.setBody(body).setGsonParser(WalkOnOAuth.class);

            mRequestQueue.add(request);
            return true;
        }

        private void notifyAccountExpired(String title, String message) {
            loadDialogAndRedirect(title, message, LandingActivity.class);
        }

        private void notifyDuplicateAccount(String title, String message) {
            loadDialogAndRedirect(title, message, LandingActivity.class);
        }

        private void notifyNewAccountCreated(String title, String message) {
            // new Handler() binds to the calling thread's Looper, which is the thread Volley
            // delivers errors on. With ignoreError set, the request is re-sent after 3000 ms and
            // no dialog is shown.
            if (getIgnoreError(mOriginalRequest)) {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AuthErrorListener.retryRequestOf(AuthErrorListener.this);
                    }
                }, 3000);
            } else {
                loadDialogAndRedirect(title, message, MyProfileActivity.class);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse response = error.networkResponse;
            // An error with no network response, such as a timeout, counts as 500, which matches
            // neither case of the first switch.
            int cause = (response != null) ? response.statusCode : 500;

            // 로그인 후 재시도한 요청의 에러는 처리하지 않는다.
            boolean hasGottenOAuth = getHasGottenOAuth(mOriginalRequest);
            if (hasGottenOAuth) {
                return;
            }

            int responseCode = -1;
            String message = "";
            // Only WalkOnVolleyError carries a server result code and message; other errors keep
            // -1 and an empty message.
            if (error instanceof WalkOnVolleyError) {
                responseCode = ((WalkOnVolleyError) error).getResultCode();
                message = ((WalkOnVolleyError) error).getMessage();
            }

            // Both statuses return before the caller's listener and the result-code switch run, so
            // callers never see 401 or 403 errors.
            switch (cause) {
                case 401:
                case 403:
                    // 인증이 실패한 경우
                    if (!loginAndRetry()) {
                        // FLAG_ACTIVITY_NEW_TASK is needed because mCtx may not be an activity;
                        // the extras ask MainActivity to finish and show the splash screen.
                        Intent intent = new Intent(mCtx.getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("flag_finish", true);
                        intent.putExtra("start_splash", true);

                        mCtx.startActivity(intent);
                    }

                    return;
                // The order matters: the user is notified, the uid and tokens are blanked, and
                // preferences are cleared. The database helper is closed before the file is
                // deleted, and the service is stopped before the process is killed.
                case 511:
                    NotiNoti notiNoti = new NotiNoti();
                    notiNoti.title = "워크온 접속 종료";
                    notiNoti.txt = "다른기기로 로그인이 확인되어 접속을 종료합니다.";
                    NotificationControl.getInstance(mCtx).notify(notiNoti);

                    WalkOnAccountUtils.putWalkOnUid(mCtx, "");
                    WalkOnAccountUtils.putWalkOnToken(mCtx, "");
                    PrefManager.getInstance().putString("walkon_token", "");
                    WalkOnUtils.clearSp(mCtx);
                    WalkONDbOpenHelper.getInstance(mCtx).close();
                    // reset referal info
                    WalkOnUtils.getSp(mCtx).edit().putBoolean("is_first_referral_handled", false).commit();
                    // delete entire db
                    mCtx.deleteDatabase("WalkON.db");
                    // The file is also checked and removed directly, in case deleteDatabase left
                    // it in place.
                    File walkondb = mCtx.getDatabasePath("WalkON.db");
                    if (walkondb.exists()) {
                        walkondb.delete();
                    }

                    // A failure to stop the service is reported and does not prevent the scheduled
                    // kill.
                    try {
                        WalkONApplication application = (WalkONApplication) mCtx.getApplicationContext();

                        application.stopService();
                    } catch (Exception e) {
                        String location = this.getClass().getSimpleName() + "@stopServiceWhenReceivedError511";
                        WalkOnMaintenanceUtils.Companion.sendErrorReport(mCtx, location, e.getMessage());
                    }
                    // The kill runs one second later; meanwhile the break continues to the
                    // caller's listener and the result-code switch.
                    Handler pleaseRestartApplicationHandler = new Handler();
                    pleaseRestartApplicationHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }, 1000);
                    break;
            }

            // 에러 핸들 후 원래 리스터에 에러를 전달한다. 콜백에서 정의한 에러처리를 지속한다.
            if (null != mErrorListener) {
                mErrorListener.onErrorResponse(error);
            }

            // A result code that fromInt does not recognise ends handling after the caller's
            // listener has run.
            WalkOnNet.MelranorResponseCode resCode = WalkOnNet.MelranorResponseCode.fromInt(responseCode);
            if (null == resCode) {
                return;
            }

            switch (resCode) {
                case API_ACCESS_TOKEN_EXPIRED:
                    // The flag is set whatever renewAccessTokenAndRetry returns; only the
                    // renewal's success callback clears it.
                    if (!tokenReissued) {
                        renewAccessTokenAndRetry();
                        tokenReissued = true;
                    }
                    break;
                // The three token-failure codes fall through to the same sign-out.
                case API_REFRESH_TOKEN_EXPIRED:
                    // RefreshToken 만료, 자동로그인 불가, 재로그인처리
                case API_TOKEN_INVALID:
                case AUTH_TOKEN_INVALID:
                    signOutAndRestart();
                    break;
                case API_TOKENS_NEWLY_ISSUED:
                    // Newly issued tokens arrive as headers of the error response; saveTokens
                    // stores them only when both are present.
                    saveTokens(
                            error.networkResponse.headers.get("accessToken"),
                            error.networkResponse.headers.get("refreshToken"));
                    break;
                case API_ACCOUNT_EXPIRED:
                    notifyAccountExpired("가입", message);

                    break;
                case API_NEW_ACCOUNT_CREATED:
                    notifyNewAccountCreated("변경", message);
                    break;
                // An account signed in elsewhere wipes local data, records that fact in
                // preferences and goes to LandingActivity with a cleared task, without a dialog.
                case API_ACCOUNT_ALREADY_SIGNED_IN:

                    clearData();

                    PrefManager.getInstance().putBoolean("account_already_signed_in", true);

                    WalkonBaseActivity activity = (WalkonBaseActivity) WalkONApplication.getApplication().getCurrentActivity();

                    if (activity!= null) {
                        Intent intent = new Intent(activity, LandingActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

            }
        }

        /**
         * Both stored tokens must be non-empty. On success, only the access token is replaced (the
         * refresh token is kept), the reissue flag is cleared and the original request is re-sent.
         * onErrorResponse ignores the boolean result.
         */
        private boolean renewAccessTokenAndRetry() {
            if (null == mRequestQueue) {
                return false;
            }

            String refresh = PrefManager.getInstance().getString("walkon_refresh_token");
            String access = PrefManager.getInstance().getString("walkon_access_token");

            if (TextUtils.isEmpty(refresh) || TextUtils.isEmpty(access)) {
                return false;
            }

            WalkOnRequest<WalkOnNet.Response.Parser.AuthTokenData> request =
                    new WalkOnRequest<WalkOnNet.Response.Parser.AuthTokenData>(
                            WalkOnNet.Url.USER_TOKEN, mErrorListener, Request.Method.GET) {
                        @Override
                        public void deliverResponse(
                                WalkOnNet.Response.Parser.AuthTokenData response) {
                            super.deliverResponse(response);

                            // 발급받은 accessToken을 교체, 실패했던 요청을 재시도한다.
                            PrefManager.getInstance().putString(
                                    "walkon_access_token",
                                    response.accessToken);

                            AuthErrorListener.setTokenReissued(AuthErrorListener.this, false);

                            AuthErrorListener.retryRequestOf(AuthErrorListener.this);
                        }
                    };
            mRequestQueue.add(request);
            return true;
        }

        private void retryRequest() {
            // Unlike the copy made after login, this one is not flagged with hasGottenOAuth, and
            // its new listener starts with tokenReissued false, so its own errors are handled
            // again in full.
            AuthRequest<T> newReq = new AuthRequest<T>(
                    mCtx, mOriginalRequest.getUrlEnum(),
                    mErrorListener) {
                @Override
                public void deliverResponse(T response) {
                    super.deliverResponse(response);
                    mOriginalRequest.deliverResponse(response);
                }
            };

            Class clazz = mOriginalRequest.getGsonClass();
            if (null != clazz) {
                newReq.setGsonParser(clazz);
            }

            String body = mOriginalRequest.getRequestBody();
            if (!TextUtils.isEmpty(body)) {
                newReq.setBody(body);
            }

            mRequestQueue.add(newReq);
        }

        private void saveTokens(String access, String refresh) {
            // A partial pair is ignored, so the two stored tokens are always replaced together.
            if (null == access || null == refresh) {
                return;
            }
            PrefManager.getInstance().putString("walkon_access_token", access);
            PrefManager.getInstance().putString("walkon_refresh_token", refresh);
        }

        private void signOutAndRestart() {
            clearData();

            WalkonBaseActivity currentActivity = (WalkonBaseActivity) WalkONApplication.getApplication().getCurrentActivity();
            Intent intent = new Intent(mCtx.getApplicationContext(), LandingActivity.class);
            // If LandingActivity is already current, it is brought to the front instead of
            // clearing the task; with no current activity, mCtx starts it in a new, cleared task.
            if (currentActivity != null) {
                if (!currentActivity.getClass().equals(LandingActivity.class)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                currentActivity.startActivity(intent);
            } else{
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            }
        }

        private void stopWalkOnService() {
            WalkONApplication application = WalkONApplication.getApplication();

            // Scheduled work is cancelled before the service is stopped.
            application.cancelAllWorks();
            application.stopService();
        }

        public void disconnectWearable() {
            // The wearable is removed only when one is registered.
            if (WearableManager.Companion.isWearableRegistered(mCtx.getApplicationContext())) {
                WearableManager.Companion.removeWearableDevice(mCtx);
            }
        }

        public void setOriginalRequest(AuthRequest<T> originalRequest) {
            this.mOriginalRequest = originalRequest;
        }

        public void setRequestQueue(RequestQueue requestQueue) {
            this.mRequestQueue = requestQueue;
        }
    }

    /**
     * Raw-typed static accessors that AuthErrorListener and its anonymous subclasses use to read
     * and set the request's private flags.
     */
    public static boolean getHasGottenOAuth(final AuthRequest request) {
        return request.mHasGottenOAuth;
    }

    public static boolean getIgnoreError(final AuthRequest request) {
        return request.mIgnoreError;
    }

    public static void setHasGottenOAuth(final AuthRequest request, final boolean value) {
        request.mHasGottenOAuth = value;
    }

    /**
     * Returns this for chaining; it must be set before the request is sent, because
     * getBodyContentType reads it then.
     */
    public AuthRequest<T> setMultipart(boolean isMultipart) {
        mIsMultipart = isMultipart;

        return this;
    }

    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        mAuthErrorListener.setRequestQueue(requestQueue);

        return super.setRequestQueue(requestQueue);
    }
}
