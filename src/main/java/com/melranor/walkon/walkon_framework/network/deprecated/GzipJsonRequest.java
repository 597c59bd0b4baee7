/*
 * Volley JSON-object request that sends the supplied JSON as the body, or an empty body when there
 * is none. It adds headers with the current time, the app version, stored tokens and the device's
 * step-counter setup. It decodes each response as UTF-8 JSON, and the caller's listener and
 * request object stay readable through getters.
 */
package com.melranor.walkon.walkon_framework.network.deprecated;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.WalkOnCompatUtils;
import com.melranor.walkon.v2.utils.WalkOnSettingsUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.DefaultRetryPolicy;

public class GzipJsonRequest extends JsonObjectRequest {
    /**
     * Kept next to the parent's copy so getListener can hand it out; the parent gets the same
     * listener.
     */
    private Response.Listener<JSONObject> mListener = null;
    /**
     * Null means no body was given, which getBody checks for.
     */
    private JSONObject mJSONObject = null;

    public GzipJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

        mJSONObject = jsonRequest;
        mListener = listener;

        // Sets a 30000 ms initial timeout, one retry and a backoff multiplier of 1. Volley grows
        // the timeout by timeout times multiplier, so the retry waits 60000 ms.
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    @Override
    public byte[] getBody() {
        // Without a JSON object, an empty byte array in the params encoding is sent instead of
        // what the parent would produce. An unsupported encoding yields null.
        if (mJSONObject == null) {
            try {
                return "".getBytes(this.getParamsEncoding());
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        // The parent serialises the JSON object given to the constructor.
        return super.getBody();
    }

    /**
     * Passing some request headers.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map on every call, so the time header reflects when Volley asks for headers, not
        // when the request was built.
        HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("x-walkon-system-time", String.valueOf(System.currentTimeMillis()));
        headers.put("x-walkon-version-name", "0.20.5(518)");

        Context context = WalkONApplication.getContext();
        // With no application context, only the time and version headers are sent.
        if (context != null) {
            String walkOnToken = PrefManager.getInstance().getString("walkon_token");
            // Authorization is added only for a non-empty token.
            if (!TextUtils.isEmpty(walkOnToken)) {
                headers.put("Authorization", "Bearer " + walkOnToken);
            }
            String refToken = PrefManager.getInstance().getString("walkon_refresh_token");
            String acsToken = PrefManager.getInstance().getString("walkon_access_token");
            // Unlike Authorization, these two headers are added without an emptiness check, so the
            // stored value is appended to "Bearer " whatever it is.
            headers.put("refreshToken", "Bearer " + refToken);
            headers.put("accessToken", "Bearer " + acsToken);

            String model = Build.MODEL;
            boolean supportSensor = WalkOnCompatUtils.isStepCounterSensor(context);
            int walkonSetting = WalkOnSettingsUtils.getStepCounterMode(context);

            // Formats as model(sensorFlag,mode), for example a model "ModelX" with a sensor and
            // mode 2 gives "ModelX(true,2)". The default locale controls how the digits of %d are
            // written.
            headers.put("x-walkon-step-counter",
                    String.format(Locale.getDefault(), "%s(%b,%d)", model, supportSensor, walkonSetting));
        }

        return headers;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public Response.Listener<JSONObject> getListener() {
        return mListener;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Bytes are always decoded as UTF-8, whatever charset the response headers declare. An
            // UnsupportedEncodingException is an IOException and lands in the first catch.
            String jsonString = new String(response.data, "utf-8");
            // The cache entry is built from the response headers; malformed JSON becomes a
            // ParseError instead of a thrown exception.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

}
