/*
 * Builds a GzipJsonRequest to the v3 user endpoint in one of three ways: profile fields from a
 * MyInfo, a single imei value, or a GCM token. The GCM path can run synchronously through a Volley
 * RequestFuture. Each constructor stores the request in the base-class field mRequest for
 * VolleyBase to send. The overriding execute then, for the synchronous path, reads the base-class
 * fields mSyncResult and mSyncError and hands them to the matching listener on the calling thread.
 */
package com.melranor.walkon.walkon_framework.network.deprecated.api;

import android.content.Context;
import com.melranor.walkon.v2.constants.WalkOnNet;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.WalkOnAccountUtils;
import com.melranor.walkon.walkon_framework.network.deprecated.GzipJsonRequest;
import com.melranor.walkon.walkon_framework.network.deprecated.manager.ResponseBase;
import com.melranor.walkon.walkon_framework.network.deprecated.manager.VolleyBase;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.RequestFuture;

/**
 * Request for updating info associated with the currently logged-in user.
 */
public class UpdateUser extends VolleyBase {

    String TAG = "{UpdateUser}";
    /**
     * Null unless the GCM constructor gets past its token check. execute uses emptiness here to
     * choose between the generic and the FCM listener.
     */
    private String mGcmToken = null;
    /**
     * Set only on the synchronous GCM path; execute checks it before dispatching results.
     */
    private RequestFuture<JSONObject> mJsonRequestFuture = null;
    private boolean mIsSynchronous = false;


    /**
     * Only fields that carry a value are put into the body: -1 for numbers, null or empty for
     * strings. isNewItem selects POST over PUT. On a JSONException, mRequest is not assigned.
     */
    public UpdateUser(Context context, Handler handler, MyInfo myInfo, boolean isNewItem) {
        super(context, handler);

        try {
            JSONObject param = new JSONObject();

            if (!TextUtils.isEmpty(myInfo.getNickName()))
                param.put("name", myInfo.getNickName());

            // The check is > -1, so 0 is sent as a real value; the same holds for the other
            // numeric fields.
            if (myInfo.getGender() > -1)
                param.put("gender", myInfo.getGender());

            // Birthday uses != -1, not > -1, so other negative values are still sent.
            if (myInfo.getBirthday() != -1) {
                // Integer division truncates, for example 86400999 ms gives 86400.
                long time = myInfo.getBirthday() / 1000; // server expects seconds.
                param.put("birth", time);
            }

            if (myInfo.getHeight() > -1)
                param.put("height", myInfo.getHeight());

            if (myInfo.getWeight() > -1)
                param.put("weight", myInfo.getWeight());

            if (myInfo.getHideStep() > -1)
                param.put("hideStep", myInfo.getHideStep());

            if (myInfo.getAmd() > -1)
                param.put("amd", myInfo.getAmd());

            if (myInfo.getIsAmdChecked() > -1)
                param.put("isAmdChecked", myInfo.getIsAmdChecked());

            // Repeats the earlier put for the same key, and JSONObject.put replaces it, so the
            // body still holds one weight entry; hideStep below behaves the same way.
            if (myInfo.getWeight() > -1)
                param.put("weight", myInfo.getWeight());

            if (!TextUtils.isEmpty(myInfo.getAddress()))
                param.put("address", myInfo.getAddress());

            if (myInfo.getHideStep() > -1)
                param.put("hideStep", myInfo.getHideStep());

            if (!TextUtils.isEmpty(myInfo.getCompany()))
                param.put("company", myInfo.getCompany());

            if(myInfo.getUnderAge() > -1){
                param.put("underAge", myInfo.getUnderAge());
            }
            if(myInfo.getLegalGuardiansApproval() > -1){
                // The JSON key here is guardiansApproval, shorter than the getter name.
                param.put("guardiansApproval", myInfo.getLegalGuardiansApproval());
            }
            if(myInfo.getSensitiveDataApproval() > -1){
                param.put("sensitiveDataApproval", myInfo.getSensitiveDataApproval());
            }

            int methodType = Request.Method.PUT;
            if (isNewItem)
                methodType = Request.Method.POST;

            // The base class's listener factory is given UpdateUserResponse.class as the target
            // type for successful replies.
            mRequest = new GzipJsonRequest(methodType, WalkOnNet.apiUrl("https://api.service.example/apis/v3/user"), param, createReqSuccessListener(UpdateUserResponse.class), createReqErrorListener());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always PUT, with a body holding only the imei.
     */
    public UpdateUser(Context context, Handler handler, String imei) {
        super(context, handler);

        try {
            JSONObject param = new JSONObject();

            param.put("imei", imei);

            int methodType = Request.Method.PUT;

            mRequest = new GzipJsonRequest(methodType, WalkOnNet.apiUrl("https://api.service.example/apis/v3/user"), param, createReqSuccessListener(UpdateUserResponse.class), createReqErrorListener());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * GCM-token update. It returns early when both the account token and the refresh token are
     * empty. mRequest is then left unassigned and mIsSynchronous stays false, so execute skips the
     * synchronous dispatch.
     */
    public UpdateUser(Context context, Handler handler, String gcmToken, boolean isSync) {
        super(context, handler);

        String token = WalkOnAccountUtils.getWalkOnToken(context);
        String refToken = PrefManager.getInstance().getString("walkon_refresh_token");

        if (TextUtils.isEmpty(token) && TextUtils.isEmpty(refToken)){
                return;
        }

        mGcmToken = gcmToken;
        mIsSynchronous = isSync;

        try {
            JSONObject param = new JSONObject();

            param.put("gcmToken", mGcmToken);

            // The synchronous path creates the future, stores it in the base field mRequestFuture
            // too, and calls setRequest while mRequest still holds its earlier value.
            if (mIsSynchronous) {
                mJsonRequestFuture = RequestFuture.newFuture();
                mRequestFuture = mJsonRequestFuture;
                mJsonRequestFuture.setRequest(mRequest);
                // The future serves as both the success and the error listener, so the response or
                // error lands in it, not in callbacks.
                mRequest = new GzipJsonRequest(Request.Method.PUT, WalkOnNet.apiUrl("https://api.service.example/apis/v3/user"), param, mJsonRequestFuture, mRequestFuture);
            } else
                mRequest = new GzipJsonRequest(Request.Method.PUT, WalkOnNet.apiUrl("https://api.service.example/apis/v3/user"), param, createMyReqSuccessListener(), createReqErrorListener());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* Only for the GCM token update */
    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        // On success it only records initialized_register_fcm as true in preferences; the response
        // body is ignored.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PrefManager.getInstance().putBoolean("initialized_register_fcm", true);
            }
        };
    }

    /**
     * Runs without a progress dialog.
     */
    public void execute() {
        execute(false);
    }

    @Override
    public void execute(boolean isShowDialog) {
        // The base execute runs first; the synchronous dispatch below depends on the base fields
        // it leaves in mSyncResult and mSyncError.
        super.execute(isShowDialog);

        if (mIsSynchronous && mJsonRequestFuture != null) {
            if (mSyncResult != null) {
                Response.Listener<JSONObject> successListener = null;
                // An empty token selects the generic UpdateUserResponse listener, and a non-empty
                // one the FCM preference listener. On this path, an empty token happens only when
                // the GCM constructor received one.
                if (TextUtils.isEmpty(mGcmToken))
                    successListener = createReqSuccessListener(UpdateUserResponse.class);
                else
                    successListener = createMyReqSuccessListener();

                // The result is cast to JSONObject, the type the future was created for.
                successListener.onResponse((JSONObject) mSyncResult);
            } else if (mSyncError != null) {
                Response.ErrorListener failListener = createReqErrorListener();
                failListener.onErrorResponse(mSyncError);
            }
        }
    }

    /**
     * Response to the UpdateUser request.
     */
    public static final class UpdateUserResponse extends ResponseBase {

        public int resultCode;
        public String resultCodeMsg;
        public ResponseData data;

        @Override
        public String toString() {
            return "UpdateUserResponse{" +
                    "} " + super.toString();
        }
    }

    public static final class ResponseData {
        /**
         * Array of strings taken from the reply payload.
         */
        public String[] cancelChallenges;
    }

    /**
     * Serializable holder of profile fields for the first UpdateUser constructor. Every numeric
     * field starts at -1 and every string at null, which that constructor treats as not set, so
     * callers set only the fields they want sent.
     */
    public static class MyInfo implements Serializable{

        String mNickName = null;
        String mAddress = null;
        long amd = -1;
        int isAmdChecked = -1;
        String mCompany = null;
        long mBirthday = -1;
        int mHeight = -1;
        double mWeight = -1.0;
        int mGender = -1;
        int mHideStep = -1;
        int mLegalGuardiansApproval = -1;
        int mUnderAge = -1;
        int mSensitiveDataApproval = -1;

        public String getNickName() {
            return mNickName;
        }

        public void setNickName(String nickName) {
            this.mNickName = nickName;
        }

        public String getAddress() {
            return mAddress;
        }

        public void setAddress(String address) {
            this.mAddress = address;
        }

        public long getAmd() {
            return amd;
        }

        public void setAmd(long amd) {
            this.amd = amd;
        }

        public int getIsAmdChecked() {
            return isAmdChecked;
        }

        public void setIsAmdChecked(int isAmdChecked) {
            this.isAmdChecked = isAmdChecked;
        }

        public String getCompany() {
            return mCompany;
        }

        public void setCompany(String company) {
            this.mCompany = company;
        }

        public long getBirthday() {
            return mBirthday;
        }

        public void setBirthday(long birthday) {
            this.mBirthday = birthday;
        }

        public int getHeight() {
            return mHeight;
        }

        public void setHeight(int height) {
            this.mHeight = height;
        }

        public double getWeight() {
            return mWeight;
        }

        public void setWeight(double weight) {
            this.mWeight = weight;
        }

        public int getGender() {
            return mGender;
        }

        public void setGender(int gender) {
            this.mGender = gender;
        }

        public int getHideStep() {
            return mHideStep;
        }

        public void setHideStep(int hideStep) {
            this.mHideStep = hideStep;
        }

        public int getLegalGuardiansApproval() {
            return mLegalGuardiansApproval;
        }

        public void setLegalGuardiansApproval(int mLegalGuardiansApproval) {
            this.mLegalGuardiansApproval = mLegalGuardiansApproval;
        }

        public int getUnderAge() {
            return mUnderAge;
        }

        public void setUnderAge(int mUnderAge) {
            this.mUnderAge = mUnderAge;
        }

        public int getSensitiveDataApproval() {
            return mSensitiveDataApproval;
        }

        public void setSensitiveDataApproval(int mSensitiveDataApproval) {
            this.mSensitiveDataApproval = mSensitiveDataApproval;
        }

        @Override
        public String toString(){
            // The age label shows the raw birthday value, milliseconds as set by the caller, not a
            // computed age.
            return "MyInfo : 1.gender " + this.getGender()
                    + " \n2. age " + this.getBirthday()
                    + "\n3. underage " + this.getUnderAge()
                    + "\n4. sensitiveDataApproval " + this.getSensitiveDataApproval();
        }
    }

}
