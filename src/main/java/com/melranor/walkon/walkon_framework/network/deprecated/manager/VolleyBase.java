/*
 * Shared base for the older Volley-backed API calls: it holds the endpoint paths, a request queue
 * taken from NetworkManager, and the code that runs one prepared request and reports the outcome
 * to a Handler. A caller fills mRequest and then calls execute. execute blocks overlapping runs,
 * can show a progress dialog, queues the request and, when mRequestFuture is set, waits for a
 * result. Success listeners parse the JSON with Gson and post message code 0, failures post -1,
 * and a missing request posts -2. A 401 answer starts a fresh login with the stored account or
 * phone data, saves the new token and sends a copy of the pending request again.
 */
package com.melranor.walkon.walkon_framework.network.deprecated.manager;

import android.content.Context;
import com.melranor.walkon.v2.constants.WalkOnNet;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.melranor.walkon.v2.utils.DeviceUtils;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.Utils;
import com.melranor.walkon.v2.utils.WalkOnAccountUtils;
import com.melranor.walkon.v2.utils.widget.CusProgressDialog;
import com.melranor.walkon.walkon_framework.network.deprecated.GzipJsonRequest;
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager;
import com.melranor.walkon.walkon_framework.network.deprecated.api.LoginAccountResponse;
import com.melranor.walkon.walkon_framework.network.deprecated.api.LoginPhoneNoResponse;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds a single mRequest, a single running flag and a single dialog, so one object
 * drives only one request at a time.
 */
public abstract class VolleyBase {

    //////////////////////////////////////////////////////////////////////////////////////
    //Constant
    protected final String SERVER_API_URL = WalkOnNet.apiUrl("https://api.stepservice.example/apis/v2/");
    /**
     * The endpoint constants below are relative paths joined to one of these two bases by plain
     * string concatenation, as in SERVER_API_URL + API_LOGIN_PHONENO in loginAndRetry. The paths
     * have no leading slash, so the joined URL depends on the base ending in one, as both literals
     * do.
     */
    protected final String SERVER_API_URL_V3 = WalkOnNet.apiUrl("https://api.stepservice.example/apis/v3/");

    protected final String API_UPLOAD_PROFILE = "user/profile/upload";
    protected final String API_UPDATE_USER = "user/update/v2";
    protected final String API_UPDATE_USER_V3 = "user";
    protected final String API_APP_CAPABILITY = "app/capability";
    protected final String API_UPLOAD_ACTION_LOG = "app/action/log";
    protected final String API_UPLOAD_DIAG_LOG = "app/diag/log";
    protected final String API_GET_PING = "app/ping";
    protected final String API_GET_STEP = "user/steps";
    protected final String API_LOGIN_PHONENO = "user/login/phoneno";
    protected final String API_LOGIN_ACCOUNT = "user/login/account";
    protected final String API_GET_VERSION = "app/version";
    protected final String API_GET_TERMS = "app/terms";
    protected final String API_GET_NOTICE = "app/notice";
    protected final String API_GET_NOTICE_POPUP = "app/notice/popup";
    protected final String API_UPDATE_TIMELINE = "user/timeline/update";
    protected final String API_DELETE_TIMELINE = "user/timeline/delete";
    protected final String API_GET_TIMELINE = "user/timeline";
    protected final String API_GET_EVENT_STEP = "event/steps";
    protected final String API_GET_MAX_STEP_EVENT = "event/steps/limit";
    protected final String API_GET_USER = "user";
    protected final String API_SIGNUP = "user/signup/sms";
    protected final String API_SIGNUP_APPLY = "user/signup/sms/apply";
    protected final String API_SIGNUP_EMAIL = "user/signup/email";
    protected final String API_SIGNUP_EMAIL_APPLY = "user/signup/email/apply";
    protected final String API_CHANGE_PASSWORD = "user/account/changepw";
    protected final String API_LOST_PASSWORD = "user/account/lostpw";
    protected final String API_WITHDRAW = "user/withdraw";
    protected final String API_GET_SPONSOR = "user/sponsor";
    protected final String API_GET_MY_SPONSOR = "user/sponsors";
    protected final String API_UPDATE_FOLLOW_SPONSORS = "user/sponsor/follows/update";
    protected final String API_UPLOAD_CONTACT = "friends/upload";
    protected final String API_UPDATE_FAVORITE = "friends/favorites/update";
    protected final String API_GET_FAVORITE = "friends/favorites";
    protected final String API_GET_GOAL = "user/steps/goal";
    protected final String API_GOAL_STEP = "user/steps/goal2";
    protected final String API_GET_WEEK_STAT = "user/stat/week";
    protected final String API_UPLOAD_STEP = "user/steps/upload";
    protected final String API_UPDATE_STEP = "user/steps/update";
    protected final String API_GET_FRIENDS = "friends";
    protected final String API_GET_EVENT = "events";
    protected final String API_ATTEND_EVENT = "event/attend";
    protected final String API_COMPLETE_EVENT = "event/complete";
    protected final String API_GET_EVENT_ITEM = "event/items";
    protected final String API_GET_EVENT_RANK = "event/rank";
    protected final String API_LEAVE_EVENT = "event/leave";
    protected final String API_GET_SPONSORS = "sponsors";
    protected final String API_GET_INVENTORY = "user/items";
    protected final String API_SPEND_ITEM = "user/item/spend";
    protected final String API_FEEDBACK = "app/feedback/upload";
    protected final String API_CHEER = "social/cheer";
    protected final String API_INVITE = "social/invite";
    protected final String API_GET_LOCATION_CONTENT = "content/location";
    protected final String API_GET_ZONES = "zones";
    protected final String API_GET_ZONE = "zone";
    protected final String API_GET_ZONE_EVENT = "zone/events";
    protected final String API_GET_ZONE_RANK = "zone/rank";
    protected final String API_GET_ZONE_INFO = "zone/info";
    protected final String API_GET_BETA_VERSION = "app/beta/version";
    protected final String API_GET_KEY = "app/key";
    protected final String API_GET_SPONSOR_EVENTS = "sponsor/events";


    protected final String API_GET_EVENTBOARD_EVENT = "eventboard/event";
    protected final String API_GET_EVENTBOARD_NOTICE = "eventboard/notice";

    protected final String API_GET_APPLY_FORM = "user/item/applyForm/get";
    protected final String API_CHECK_NEW_CHALLENGE = "event/chkNew";
    protected final String API_UPDATE_APPLY_FORM = "user/item/applyForm/update";


    //walkon community
    protected final String API_GET_COMMUNITY_LIST = "community/list";
    /**
     * Holds the same path as API_GET_COMMUNITY_GROUP_ALL_STAT, so either name builds the same URL.
     */
    protected final String API_GET_COMMUNITY_GROUP_STAT_ALL = "community/group/stat/all";
    protected final String API_GET_COMMUNITY_LIST_MEMBER_JOIN = "community/member/join";
    /**
     * Holds the same path as API_UPDATE_COMMUNITY_GROUP_MOD, so both names point to one endpoint.
     */
    protected final String API_GET_COMMUNITY_LIST_GROUP_JOIN = "community/group/join";
    protected final String API_GET_COMMUNITY_MAIN = "community/main";


    protected final String API_DELETE_COMMUNITY_MAIN_POST = "community/post/delete";

    protected final String API_UPLOAD_COMMUNITY_POST_IMAGE = "community/image/upload";
    protected final String API_UPLOAD_COMMUNITY_POST_LIST = "community/post/list";
    protected final String API_UPLOAD_COMMUNITY_NOTICE_LIST = "community/notice/list";

    //새로운 포스트 등록
    protected final String API_NEW_POST = "community/post/new";
    protected final String API_GET_COMMUNITY_GROUP_LIST = "community/group/list";
    //월킹 탈퇴.
    protected final String API_WITHDRAW_COMMUNITY_MEMBER_WITHDRAW = "community/member/withdraw";
    //월킹 그룹 수정
    protected final String API_UPDATE_COMMUNITY_GROUP_MOD = "community/group/join";
    protected final String API_GET_COMMUNITY_MEMBER = "community/member";
    protected final String API_GET_COMMUNITY_MEMBER_LIST = "community/member/list";
    protected final String API_GET_COMMUNITY_GROUP_STAT = "community/group/stat";
    protected final String API_GET_COMMUNITY_GROUP_ALL_STAT = "community/group/stat/all";
    protected final String API_GET_COMMUNITY_POST_REPLY_ADD = "community/post/reply/add";
    protected final String API_GET_COMMUNITY_POST_REPLY_DEL = "community/post/reply/del";


    //moim community (walkoncommunity2)

    ///create
    protected final String API_CREATE_MOIM =                    "community2/new";
    ///list
    protected final String API_GET_MOIM_LIST =                  "community2/list";

    ///notice
    protected final String API_MOIM_NOTICE_GET               = "community2/notice/list";
    protected final String API_MOIM_NOTICE_DELETE            = "community2/notice/delete";
    protected final String API_MOIM_NOTICE_CREATE            = "community2/notice/new";
    protected final String API_MOIM_NOTICE_EDIT              = "community2/notice/update";

    ///update
    protected final String API_UPDATE_MOIM                      = "community2/update";
    ///delete
    protected final String API_DELETE_MOIM                      = "community2/delete";
    ///member join
    protected final String API_JOIN_MOIM                        = "community2/member/join";
    ///member list
    protected final String API_GET_MOIM_MEMBER_LIST             = "community2/member/list";
    ///member update
    protected final String API_UPDATE_MOIM_MEMBER_LIST          = "community2/member/update";
    ///member delete
    protected final String API_DELETE_MOIM_MEMBER_LIST          = "community2/member/delete";

    ///group create
    protected final String API_CREATE_MOIM_GROUP                = "community2/group/new";
    ///group update
    protected final String API_MOIM_GROUP_UPDATE                = "community2/group/update";
    ///group delete
    protected final String API_MOIM_GROUP_DELETE                = "community2/group/delete";
    ///group list
    protected final String API_GET_MOIM_GROUP_LIST              = "community2/group/list";
    ///group join
    protected final String API_JOIN_MOIM_GROUP                  = "community2/group/join";
    ///group withdraw
    protected final String API_WITHDRAW_MOIM_GROUP              = "community2/group/withdraw";


    //stats
    ///stat all
    protected final String API_GET_MOIM_STAT                    = "community2/stat";
    ///group stat all
    protected final String API_GET_MOIM_GROUP_STAT              = "community2/group/stat";
    ///rank
    protected final String API_GET_MOIM_STAT_RANK               = "community2/stat/rank";
    protected final String API_GET_MOIM_GROUP_STAT_RANK         = "community2/group/stat/rank";
    ///rank list
    protected final String API_GET_MOIM_STAT_RANK_LIST          = "community2/stat/rank/list";
    protected final String API_GET_MOIM_GROUP_STAT_RANK_LIST    = "community2/group/stat/rank/list";
    protected final String API_GET_MOIM_STAT_RANK_GROUP_LIST    = "community2/stat/rank/group/list";
    ///stat 걸음수
    protected final String API_GET_MOIM_STAT_STEPS              = "community2/stat/steps";


    protected final String API_GET_MOIM_GROUP_STAT_STEPS        = "community2/group/stat/steps";

    /**
     * These community2 paths mirror the older community post and reply paths; only the prefix
     * differs.
     */
    protected final String API_NEW_POST2                        = "community2/post/new";
    protected final String API_DELETE_COMMUNITY_MAIN_POST2 = "community2/post/delete";

    //댓글 등록
    protected final String API_GET_COMMUNITY_POST_REPLY_ADD2    = "community2/post/reply/add";
    //댓글 삭제
    protected final String API_GET_COMMUNITY_POST_REPLY_DEL2    = "community2/post/reply/del";

    protected final String API_UPLOAD_COMMUNITY_POST_LIST2      = "community2/post/list";

    /**
     * Extends the API_UPDATE_STEP path with a wearable suffix.
     */
    protected final String API_WEARABLE_STEPS_UPDATE            = "user/steps/update/wearable";


    //////////////////////////////////////////////////////////////////////////////////////
    //Sync
    protected RequestFuture mRequestFuture;
    /**
     * _execute fills this from the future only when a synchronous call finishes within ten
     * seconds. Nothing clears it between runs.
     */
    protected Object mSyncResult;
    /**
     * Holds the cause of the ExecutionException that a RequestFuture throws when Volley delivers
     * an error to it.
     */
    protected VolleyError mSyncError;

    //////////////////////////////////////////////////////////////////////////////////////
    //Variables
    protected Request mRequest = null;
    /**
     * loginAndRetry needs this to read stored credentials, and execute needs it to build the
     * dialog. When it is null, loginAndRetry does nothing and closeRequest skips the dismiss.
     */
    protected Context mContext;
    /**
     * Receives outcome codes in Message.what: 0 for success (obj holds the parsed response when
     * one was made), -1 for failure and -2 when there was nothing to send. It may be null, which
     * only suppresses the messages.
     */
    protected Handler mHandler;

    /**
     * Comes from NetworkManager for the given context and is used both for the normal request and
     * for the login and resend.
     */
    private RequestQueue mQueue = null;
    /**
     * execute sets this flag and only closeRequest clears it. While it is true, further execute
     * calls return without doing anything.
     */
    private boolean isRunningRequest = false;
    /**
     * Created again for each execute(true) call and referenced afterwards only by closeRequest.
     */
    private CusProgressDialog mProgressDialog = null;

    //////////////////////////////////////////////////////////////////////////////////////

    //Constructor
    public VolleyBase(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mQueue = NetworkManager.getInstance(context).getQueue();
        // VolleyLog.DEBUG is a static Volley switch, so this silences Volley debug logging for the
        // whole process, not just for this instance.
        VolleyLog.DEBUG = false;
    }

    /**
     * Static accessor for the private queue. The anonymous login listener uses it to queue the
     * rebuilt request.
     */
    public static RequestQueue getQueue(VolleyBase volleyBase) {
        return volleyBase.mQueue;
    }

    /**
     * Static entry point to the private loginAndRetry. The 401 branch of createReqErrorListener
     * calls it.
     */
    public static void retryLogin(VolleyBase volleyBase) {
        volleyBase.loginAndRetry();
    }

    //////////////////////////////////////////////////////////////////////////////

    private void _execute() {

        // Volley runs the request on its own threads. In asynchronous mode this method returns at
        // once, and the listeners attached to mRequest deliver the outcome.
        mQueue.add(mRequest);

        // Synchronous mode: block until the future delivers a result or times out
        if (mRequestFuture != null) {
            try {
                // get blocks the calling thread for up to 10 seconds. On the main thread, that
                // freezes the UI for the whole wait.
                mSyncResult = mRequestFuture.get(10, TimeUnit.SECONDS);
            } catch (InterruptedException | TimeoutException e) {
                // On a timeout or an interrupt, neither mSyncResult nor mSyncError is written.
                e.printStackTrace();
            } catch (ExecutionException e) {
                mSyncError = (VolleyError) e.getCause();
            }
        }
    }

    /**
     * Plain concatenation, so profilePath needs its own leading slash to form a valid URL. A null
     * path would append the text null.
     */
    public static String getProfileUrl(String profilePath) {
        return "https://s3.ap-northeast-2.amazonaws.com/stepservice-prd" + profilePath;
    }

    // After a successful re-login, stores the new token and resends the pending request
    private Response.Listener<JSONObject> createLoginReqSuccessListener(final Class responseClass) {
        // The listener branches on responseClass because the two login responses are separate
        // types. Only LoginPhoneNoResponse and LoginAccountResponse lead to any action.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                if ( responseClass.equals(LoginPhoneNoResponse.class)) {
                    LoginPhoneNoResponse loginResponse = (LoginPhoneNoResponse) gson.fromJson(response.toString(), responseClass);

                    // A result code of 0 means the server accepted the login. Any other value is
                    // handled as a rejection.
                    if (loginResponse.getResultcode() == 0) {
                        try {
                            // If the token is empty, the previously stored token stays in place,
                            // but the request is still sent again.
                            if (!TextUtils.isEmpty(loginResponse.getData().getToken())) {
                                PrefManager.getInstance().putString("walkon_token", loginResponse.getData().getToken());
                            }

                            // The copy keeps the original method, URL, JSON body and the caller's
                            // success listener, and gets a new createReqErrorListener, so a 401 on
                            // the resend starts another login. The casts require mRequest to be a
                            // GzipJsonRequest.
                            mRequest = new GzipJsonRequest(mRequest.getMethod(), mRequest.getUrl(), ((GzipJsonRequest) mRequest).getJSONObject(), ((GzipJsonRequest) mRequest).getListener(), createReqErrorListener());
                            getQueue(VolleyBase.this).add(mRequest);
                        }
                        catch (Exception e) {

                        }
                    } else {
                        // The login was rejected, so -1 is reported to mHandler, the dialog is
                        // closed and the running flag reset.
                        reportError();
                    }

                }

                // Same flow for the email account login. Here the token is saved outside the try
                // block, so only rebuilding and queueing the request sit inside it.
                if ( responseClass.equals(LoginAccountResponse.class)) {
                    LoginAccountResponse loginResponse = (LoginAccountResponse) gson.fromJson(response.toString(), responseClass);
                    if (loginResponse.getResultcode() == 0) {
                        if (!TextUtils.isEmpty(loginResponse.getData().getToken())) {
                            PrefManager.getInstance().putString("walkon_token", loginResponse.getData().getToken());
                        }
                        try {
                            mRequest = new GzipJsonRequest(mRequest.getMethod(), mRequest.getUrl(), ((GzipJsonRequest) mRequest).getJSONObject(), ((GzipJsonRequest) mRequest).getListener(), createReqErrorListener());
                            getQueue(VolleyBase.this).add(mRequest);
                        }
                        catch (Exception e) {

                        }
                    } else {
                        reportError();
                    }
                }

            }
        };
    }

    /**
     * Chooses the login from what is stored: a stored account name means email and password login,
     * otherwise uid plus phone number. For example, with an empty account, a stored uid, no stored
     * phone number and a device number that can be read, a phone login is sent with id, phoneno
     * and isoCode.
     */
    private void loginAndRetry() {
        if ( mContext != null ) {
            String account = WalkOnAccountUtils.getAccount(mContext);
            GzipJsonRequest gzipJsonRequest = null;
            if ( TextUtils.isEmpty(account)) {
                String id = WalkOnAccountUtils.getWalkOnUid(mContext);
                String phoneno = WalkOnAccountUtils.getPhoneNo(mContext);
                // Without a uid the phone login cannot be built, so the failure is reported at
                // once.
                if ( TextUtils.isEmpty(id)) {
                    reportError();
                    return;
                }

                if ( TextUtils.isEmpty(phoneno)) {
                    // When no number was stored, the device's own number is used, normalized by
                    // Utils.
                    phoneno = Utils.convertNormalizedPhoneNumber(DeviceUtils.getOwnPhoneNumber());
                }

                // If the fallback number is also empty, gzipJsonRequest stays null and the null
                // check after the branches reports -1.
                if ( !TextUtils.isEmpty(phoneno)) {
                    try {

                        JSONObject param = new JSONObject();
                        param.put("id", id);
                        param.put("phoneno", phoneno);
                        param.put("isoCode", DeviceUtils.getSimCountryISO());
                        // The login uses createLoginErrorListener(). A failed login therefore
                        // reports -1 to mHandler, including a 401 on the login itself.
                        gzipJsonRequest = new GzipJsonRequest(Request.Method.POST, SERVER_API_URL + API_LOGIN_PHONENO, param, createLoginReqSuccessListener(LoginPhoneNoResponse.class), createLoginErrorListener());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                // The stored value from getWalkOnPw is sent as the password field of the account
                // login.
                String token = WalkOnAccountUtils.getWalkOnPw(mContext);
                try {
                    JSONObject param = new JSONObject();
                    param.put("email", account);
                    param.put("password", token);
                    gzipJsonRequest = new GzipJsonRequest(Request.Method.POST, SERVER_API_URL + API_LOGIN_ACCOUNT, param, createLoginReqSuccessListener(LoginAccountResponse.class), createLoginErrorListener());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Null here means no login could be built (no phone number, or a JSONException).
            // Reporting -1 closes the dialog and the running flag instead of leaving them open for
            // a request that will never come back.
            if ( gzipJsonRequest != null ) {
                mQueue.add(gzipJsonRequest);
            } else {
                reportError();
            }


        }
    }


    public void closeRequest()// 다이얼로그 닫음
    {
        // The flag is cleared before the dialog work, so an exception during the dismiss cannot
        // leave later execute calls blocked.
        isRunningRequest = false;
        try {
            // Dismisses the dialog only if it exists, mContext is set and the dialog is still
            // showing.
            if (mProgressDialog != null && mContext != null)
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // Android's dismiss throws IllegalArgumentException when the dialog's window is no
            // longer attached, for example after its activity is gone.
            e.printStackTrace();
        }

    }

    /**
     * Failure exit shared by the login paths: it posts -1 and then resets the flag and the dialog.
     */
    private void reportError() {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = -1;
            mHandler.sendMessage(message);
        }
        closeRequest();
    }

    /**
     * Any failure of the login request itself, network or HTTP, maps to -1. No second login is
     * tried from here.
     */
    private Response.ErrorListener createLoginErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reportError();
            }
        };
    }

    public Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Unauthorized: log in again and resend the request
                if (error.networkResponse != null) {
                    // Only HTTP 401 starts the login retry. An error with no networkResponse, such
                    // as a timeout or no connection, falls through to -1.
                    if (error.networkResponse.statusCode == 401) {
                        // Returning here skips closeRequest, so the dialog stays up and
                        // isRunningRequest stays true while the login and resend are in progress.
                        retryLogin(VolleyBase.this);
                        return;
                    }
                }

                // Any non-401 failure posts -1 with no obj, so the handler gets no error detail.
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    message.what = -1;
                    mHandler.sendMessage(message);
                }
                closeRequest();
            }
        };
    }

    /**
     * responseClass may be null for calls whose body is not needed. The message is then still sent
     * with code 0, but obj stays unset.
     */
    public Response.Listener<JSONObject> createReqSuccessListener(final Class responseClass) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Object object = null;
                if (responseClass != null) {
                    Gson gson = new Gson();
                    // Gson maps the JSON text onto responseClass by field name.
                    object = gson.fromJson(response.toString(), responseClass);

                }

                if (mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    message.what = 0;
                    // obj is set only when a parsed object exists, so handlers must allow a null
                    // obj even on code 0.
                    if (object != null) {
                        message.obj = object;
                    }

                    mHandler.sendMessage(message);
                }

                closeRequest();
            }
        };
    }

    /**
     * bProgressDialog decides whether a CusProgressDialog is shown while the request runs.
     */
    public void execute(boolean bProgressDialog) {
        // Code -2 tells the handler that no request was built, which is different from a request
        // that failed.
        if (mRequest == null) {
            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = -2;
                mHandler.sendMessage(message);
            }
            closeRequest();
            return;
        }

        // A second call while one is running is dropped without any handler message. The first
        // call's listeners still report their own outcome.
        if (isRunningRequest) {
            return;
        }

        // The flag is set before the dialog is shown and the request is queued, so any execute
        // call made during show already finds it set.
        isRunningRequest = true;

        if (bProgressDialog) {
            // Android dialogs need a context that can host a window, so mContext must support
            // showing one when bProgressDialog is true.
            mProgressDialog = new CusProgressDialog(mContext);
            mProgressDialog.show();
        }

        // In synchronous mode the caller blocks here, with the dialog already showing, until the
        // future returns or times out.
        _execute();
    }
}
