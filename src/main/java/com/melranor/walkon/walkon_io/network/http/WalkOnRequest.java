/*
 * Generic Volley request that resolves its URL lazily, builds either a JSON or a multipart body
 * from positional arguments, adds time and token headers, and unwraps the server's result
 * envelope. The result type comes from setGsonParser or, failing that, from the type argument a
 * subclass fixes, and that class's annotation can also supply the URL when the constructor got
 * none. Callers chain the setters before queueing; parseNetworkResponse runs on a Volley worker
 * thread, then deliverResponse or deliverError reach the listeners. Subclasses can take over
 * parsing through customParse, reading mResponseJsonData.
 */
package com.melranor.walkon.walkon_io.network.http;

import com.melranor.walkon.v2.utils.PrefManager;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melranor.walkon.v2.constants.WalkOnNet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for the WalkOn API. The URL comes from a WalkOnNet.Url (or from the @UrlEnum of
 * the response class), the body from the url's param keys, and the response envelope
 * {resultCode, resultCodeMsg, data} is unwrapped: a non-zero resultCode becomes a
 * WalkOnVolleyError, data is parsed with Gson into the response class.
 */
public class WalkOnRequest<T> extends Request<T> {
    /**
     * Shared by getBodyContentType and getBody: getBody recognises a multipart request by this
     * prefix and cuts the boundary off after it.
     */
    private static final String MULTIPART_PREFIX = "multipart/form-data;boundary=";
    /**
     * 30 s timeout with zero retries, set in the constructor.
     */
    private static final int TIMEOUT_MS = 30000;

    private final WalkOnNet.Url mUrlEnum;
    private final Gson mGson = new Gson();
    private Class<T> mGsonClass;
    private String mRequestBody;
    private Object[] mBodyArgs;
    private Response.Listener<T> mSuccessListener;
    private Response.ErrorListener mExtraErrorListener;
    /**
     * Fixed once from the clock at construction, so the header and body of one request carry the
     * same boundary.
     */
    private final String mBoundary = "walkon-" + System.currentTimeMillis();
    /** The envelope's data object of the response being parsed (null when data is not an object). */
    protected JsonObject mResponseJsonData;
    /**
     * Cache headers of the response being parsed, kept so success() can attach them to the result.
     */
    private Cache.Entry mCacheEntry;

    public WalkOnRequest(final WalkOnNet.Url url) {
        // Chains down to the four-argument constructor with no params map and method -2.
        this(url, (Response.ErrorListener) null);
    }

    public WalkOnRequest(final WalkOnNet.Url url, final Response.ErrorListener listener) {
        this(url, listener, -2);
    }

    public WalkOnRequest(final WalkOnNet.Url url, final Response.ErrorListener listener, final int method) {
        this(url, null, listener, method);
    }

    public WalkOnRequest(final WalkOnNet.Url url, final Response.ErrorListener listener, final int method,
                         final boolean ignoreError) {
        this(url, null, listener, method);
    }

    /**
     * With a null url the request starts as POST with an empty URL, and getUrl later falls back to
     * the response class's annotation; a non-null paramsMap goes to the Url's map-taking getUrl.
     */
    public WalkOnRequest(final WalkOnNet.Url url, final HashMap<String, String> paramsMap,
                         final Response.ErrorListener listener, final int method) {
        // -2: the url's own method (POST for body requests).
        super(method == -2 ? (url == null ? Method.POST : url.getMethod()) : method,
                url == null ? "" : (paramsMap == null ? url.getUrl() : url.getUrl(paramsMap)),
                listener);
        mUrlEnum = url;
        // Zero retries: a request that times out after 30 s fails to the error listeners and is
        // not sent again.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setShouldCache(false);
    }

    /**
     * The type argument an anonymous subclass gives, e.g. CommunityImage for
     * {@code new AuthRequest<CommunityImage>(ctx) {...}}.
     */
    private Class<?> typeArgument() {
        // Walks from the runtime class up towards WalkOnRequest and returns the first superclass
        // type argument that is a class, or the raw class of a parameterized one, List for
        // List<Foo>. A type variable is passed over and the walk continues upward; a plain new
        // WalkOnRequest<Foo>(...) has no such subclass, so the result is null.
        Class<?> c = getClass();
        while (c != null && c != WalkOnRequest.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    public WalkOnNet.Url getUrlEnum() {
        if (mUrlEnum != null) {
            return mUrlEnum;
        }
        // Precedence: the constructor's Url, then the annotation on the setGsonParser class, then
        // the one on the inferred type argument. When that annotation is the only URL source and
        // no subclass fixes the type, setGsonParser must come before setBodyArgs.
        Class<?> clazz = mGsonClass != null ? mGsonClass : typeArgument();
        if (clazz != null) {
            WalkOnNet.Url.UrlEnum annotation = clazz.getAnnotation(WalkOnNet.Url.UrlEnum.class);
            if (annotation != null) {
                return annotation.value();
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // An empty URL means the constructor had no Url; the annotation's URL is used, and if none
        // is found the empty string is returned.
        if (TextUtils.isEmpty(url)) {
            WalkOnNet.Url urlEnum = getUrlEnum();
            if (urlEnum != null) {
                return urlEnum.getUrl();
            }
        }
        return url;
    }

    @Override
    public String getCacheKey() {
        // Method and URL together, e.g. method 1 (Volley's POST) with URL u gives "1:u", distinct
        // from a GET of the same URL.
        return getMethod() + ":" + getUrl();
    }

    @SuppressWarnings("unchecked")
    public Class<T> getGsonClass() {
        if (mGsonClass != null) {
            return mGsonClass;
        }
        Class<?> clazz = typeArgument();
        // Object.class counts as no class, so a subclass typed on Object gets the raw data element
        // back.
        if (clazz == null || clazz == Object.class) {
            return null;
        }
        return (Class<T>) clazz;
    }

    @SuppressWarnings("unchecked")
    public WalkOnRequest<T> setGsonParser(Class<? extends T> clazz) {
        mGsonClass = (Class<T>) clazz;
        return this;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    public WalkOnRequest<T> setBody(JsonObject body) {
        mRequestBody = body == null ? null : body.toString();
        return this;
    }

    public WalkOnRequest<T> setBody(String body) {
        mRequestBody = body;
        return this;
    }

    /**
     * Values in the order of the url's param keys. A File among them turns the body into
     * multipart/form-data.
     */
    public WalkOnRequest<T> setBodyArgs(Object... args) {
        mBodyArgs = args;
        // With a File among the args no JSON is built, and any body set earlier stays but is
        // ignored, since getBody switches to multipart; a null Url gives a null JSON body.
        if (!hasFile()) {
            WalkOnNet.Url url = getUrlEnum();
            JsonObject body = url == null ? null : WalkOnNet.Param.Helper.getBody(url, args);
            setBody(body);
        }
        return this;
    }

    private boolean hasFile() {
        if (mBodyArgs == null) {
            return false;
        }
        for (Object o : mBodyArgs) {
            if (o instanceof File) {
                return true;
            }
        }
        return false;
    }

    public WalkOnRequest<T> setSuccessListener(Response.Listener<T> listener) {
        mSuccessListener = listener;
        return this;
    }

    public WalkOnRequest<T> setExtraErrorListener(Response.ErrorListener listener) {
        mExtraErrorListener = listener;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley's base headers are copied into a mutable map before these are added.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // Client clock in epoch millis, taken each time Volley reads the headers.
        headers.put("x-walkon-system-time", String.valueOf(System.currentTimeMillis()));
        // the session's token pair goes with every call, as USER_TOKEN needs the refresh token
        headers.put("accessToken", "Bearer " + PrefManager.getInstance().getString("walkon_access_token"));
        headers.put("refreshToken", "Bearer " + PrefManager.getInstance().getString("walkon_refresh_token"));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // The boundary follows the prefix so getBody can recover it from the content type.
        if (hasFile()) {
            return MULTIPART_PREFIX + mBoundary;
        }
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        String contentType = getBodyContentType();
        // Only a content type with this exact prefix and set args takes the multipart path; the
        // boundary is whatever follows the prefix.
        if (contentType != null && contentType.startsWith(MULTIPART_PREFIX) && mBodyArgs != null) {
            return multipartBody(contentType.substring(MULTIPART_PREFIX.length()));
        }
        // A null result here means Volley sends no body.
        if (mRequestBody == null) {
            return null;
        }
        return mRequestBody.getBytes(StandardCharsets.UTF_8);
    }

    private byte[] multipartBody(String boundary) throws AuthFailureError {
        WalkOnNet.Url url = getUrlEnum();
        String[] keys = url == null ? null : url.getParamKeys();
        // Arguments pair with the Url's param keys by position, so the counts must match exactly;
        // a mismatch fails the request before any byte is written.
        if (keys == null || keys.length != mBodyArgs.length) {
            throw new AuthFailureError("multipart args do not match the url's keys");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < keys.length; i++) {
                Object value = mBodyArgs[i];
                // A null argument drops its part but still uses up its key position: keys {title,
                // photo} with args {null, file} send only the photo part, under photo.
                if (value == null) {
                    continue;
                }
                out.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                if (value instanceof File) {
                    File file = (File) value;
                    out.write(("Content-Disposition: form-data; name=\"" + keys[i] + "\"; filename=\""
                            + file.getName() + "\"\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    // The file is copied into the in-memory body; a read failure surfaces below as
                    // AuthFailureError carrying the IOException message.
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                } else {
                    out.write(("Content-Disposition: form-data; name=\"" + keys[i] + "\"\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    // Other values are sent as their String.valueOf text, so numbers go as decimal
                    // text.
                    out.write(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AuthFailureError(e.getMessage());
        }
        return out.toByteArray();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, defaulting to utf-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JsonElement rootElement = JsonParser.parseString(json);
            // An array or bare value cannot hold the envelope and fails as a ParseError.
            if (!rootElement.isJsonObject()) {
                return Response.error(new ParseError(response));
            }
            JsonObject root = rootElement.getAsJsonObject();
            // A missing result code counts as success, so an object without the envelope keys
            // parses as a success with null data.
            int resultCode = WalkOnNet.MelranorResponseCode.SUCCESS.getCode();
            if (root.has(WalkOnNet.Response.ServerResponseKey.RESULT_CODE)) {
                resultCode = root.get(WalkOnNet.Response.ServerResponseKey.RESULT_CODE).getAsInt();
            }
            if (resultCode != WalkOnNet.MelranorResponseCode.SUCCESS.getCode()) {
                JsonElement msg = root.get(WalkOnNet.Response.ServerResponseKey.RESULT_MESSAGE);
                // A missing or JSON-null message becomes null rather than the text "null".
                String message = (msg == null || msg.isJsonNull()) ? null : msg.getAsString();
                return Response.error(new WalkOnVolleyError(response, resultCode, message));
            }
            JsonElement data = root.get(WalkOnNet.Response.ServerResponseKey.DATA);
            // A missing data key is treated like JSON null, so Gson returns null for a class
            // result.
            if (data == null) {
                data = JsonNull.INSTANCE;
            }
            // Set before customParse so the hook can read it; it stays null when data is an array,
            // a primitive or null.
            mResponseJsonData = data.isJsonObject() ? data.getAsJsonObject() : null;
            // Taken before the hook so success() attaches these headers on both the hook and the
            // default path.
            mCacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            Response<T> custom = customParse();
            if (custom != null) {
                return custom;
            }
            Class<T> clazz = getGsonClass();
            T result;
            // Three cases: no class returns the raw element, possibly JsonNull; a JsonElement
            // subtype is returned only when data already is one, so asking for JsonObject when
            // data is an array gives null; any other class goes through Gson.
            if (clazz == null) {
                result = (T) data;
            } else if (JsonElement.class.isAssignableFrom(clazz)) {
                result = clazz.isInstance(data) ? (T) data : null;
            } else {
                result = mGson.fromJson(data, clazz);
            }
            return success(result);
        } catch (RuntimeException | java.io.UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Hook for responses Gson cannot build from the response class alone (e.g. lists): called with
     * mResponseJsonData set; a non-null result replaces the default parsing.
     */
    protected Response<T> customParse() {
        return null;
    }

    /** A successful response carrying result, with the cache headers of the response being parsed. */
    protected Response<T> success(T result) {
        return Response.success(result, mCacheEntry);
    }

    /**
     * An HTTP error whose body still holds the envelope keeps its resultCode and message.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        // Without a body there is nothing to read, and an error already built by
        // parseNetworkResponse is passed through unchanged.
        if (response == null || response.data == null || volleyError instanceof WalkOnVolleyError) {
            return volleyError;
        }
        try {
            // Unlike the success path, the error body is always decoded as UTF-8.
            JsonElement root = JsonParser.parseString(new String(response.data, StandardCharsets.UTF_8));
            // Only a body carrying a result code is rewritten: a 500 body {"resultCode":9,...}
            // becomes a WalkOnVolleyError with code 9, while an HTML error page comes back as the
            // original error.
            if (root.isJsonObject()
                    && root.getAsJsonObject().has(WalkOnNet.Response.ServerResponseKey.RESULT_CODE)) {
                JsonObject obj = root.getAsJsonObject();
                JsonElement msg = obj.get(WalkOnNet.Response.ServerResponseKey.RESULT_MESSAGE);
                return new WalkOnVolleyError(response,
                        obj.get(WalkOnNet.Response.ServerResponseKey.RESULT_CODE).getAsInt(),
                        (msg == null || msg.isJsonNull()) ? null : msg.getAsString());
            }
        } catch (RuntimeException ignored) {
        }
        return volleyError;
    }

    @Override
    public void deliverResponse(T response) {
        // With no success listener the parsed result is dropped.
        if (mSuccessListener != null) {
            mSuccessListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The base class calls the constructor's error listener first, when one was given, then
        // the extra listener gets the same error.
        super.deliverError(error);
        if (mExtraErrorListener != null) {
            mExtraErrorListener.onErrorResponse(error);
        }
    }
}
