/*
 * Lets Volley send its requests through OkHttp. executeRequest builds a fresh OkHttpClient for
 * each call, with the request's timeout and the stored interceptors. It copies the URL and headers
 * and sets the method and body through setConnectionParametersForRequest. It then runs the call
 * synchronously and converts the status, headers and body back into Volley's HttpResponse.
 * createRequestBody supplies the bodies for the methods that need one.
 */
package com.melranor.walkon.walkon_framework.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley network stack that sends requests through OkHttp, with the given interceptors.
 */
public class OkHttp3Stack extends BaseHttpStack {
    /**
     * Added to every client as network interceptors; null means none.
     */
    private final List<Interceptor> mInterceptors;

    public OkHttp3Stack(List<Interceptor> interceptors) {
        mInterceptors = interceptors;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // The same Volley timeout bounds connect, read and write separately, for example 2500 ms
        // each.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        if (mInterceptors != null) {
            for (Interceptor interceptor : mInterceptors) {
                clientBuilder.addNetworkInterceptor(interceptor);
            }
        }

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        Map<String, String> headers = request.getHeaders();
        // Request headers go first, then additionalHeaders. addHeader appends, so a name found in
        // both maps is sent with both values.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : additionalHeaders.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        setConnectionParametersForRequest(builder, request);

        // execute blocks the calling thread, and an IOException from the call propagates to
        // Volley.
        Response response = clientBuilder.build().newCall(builder.build()).execute();

        List<Header> responseHeaders = new ArrayList<>();
        Headers okHeaders = response.headers();
        // Copied by index, so repeated header names each keep their own entry.
        for (int i = 0; i < okHeaders.size(); i++) {
            responseHeaders.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }

        ResponseBody body = response.body();
        if (body == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        // The body stream is handed over unread; a length OkHttp does not know arrives as -1.
        return new HttpResponse(response.code(), responseHeaders, (int) body.contentLength(), body.byteStream());
    }

    private static RequestBody createRequestBody(Request<?> request) throws AuthFailureError {
        byte[] content = request.getBody();
        // OkHttp rejects a null body for POST, PUT and PATCH, so a missing Volley body becomes an
        // empty one.
        if (content == null) {
            content = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), content);
    }

    private static void setConnectionParametersForRequest(okhttp3.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // With a body this becomes a POST; without one the builder keeps its default GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                // DELETE always carries a body here, which is empty when the request has none.
                builder.delete(createRequestBody(request));
                break;
            case Request.Method.POST:
                builder.post(createRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;
            default:
                // Any method code outside Volley's set fails the request here.
                throw new IllegalStateException("Unknown method type.");
        }
    }
}
