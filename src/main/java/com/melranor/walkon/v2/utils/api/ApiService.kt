/*
 * Builds two Retrofit clients for the v2 and v3 API paths, sharing one Gson instance. On each
 * call, RequestInterceptor runs first: it rewrites the URL through WalkOnNet.apiUrl and adds the
 * headers that headerMap rebuilds from preferences. The response interceptor then reads the body.
 * In ResponseInterceptor, a status code found in tokenResponses clears account data, shows a
 * dialog or redirects to another screen. Each response is passed on with a body rebuilt from a
 * peeked copy, so Retrofit can still read it.
 */
package com.melranor.walkon.v2.utils.api

import android.content.Intent
import android.os.Build
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.MyProfileActivity
import com.melranor.walkon.v2.page.main.LandingActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountDataUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.BufferedSource
import okio.buffer
import okio.source
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiService {

    /**
     * Base path of the v2 client; it is passed through WalkOnNet.apiUrl both when the client is
     * built and again on each request in RequestInterceptor.
     */
    private val API_URL = "https://service.example" + "/apis" + "/v2/"
    private val API_URL_V3 = "https://service.example" + "/apis" + "/v3/"

    private val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }

    /**
     * OkHttp runs interceptors in the order they are added, so headers are attached before the
     * request goes out, and ResponseInterceptor sees the response before RequestInterceptor
     * returns it.
     */
    private fun provideOkHttpClient(): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.addInterceptor(RequestInterceptor()) // Add request interceptor
        okHttpClientBuilder.addInterceptor(ResponseInterceptor()) // Add response interceptor
        return okHttpClientBuilder.build()
    }

    /**
     * Same chain as provideOkHttpClient except for the response interceptor, which is the only
     * difference between the v2 and v3 clients.
     */
    private fun provideOkHttpV3Client(): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.addInterceptor(RequestInterceptor()) // Add request interceptor
        okHttpClientBuilder.addInterceptor(ResponseV3Interceptor()) // Add response interceptor
        return okHttpClientBuilder.build()
    }

    /**
     * The same instance backs both converter factories and the BaseResponse parsing in
     * ResponseInterceptor.
     */
    val gson: Gson = GsonBuilder().create()


    // Status codes that concern the account's tokens
    val tokenResponses = listOf(
        WalkOnNet.MelranorResponseCode.API_NEW_ACCOUNT_CREATED.code,
        WalkOnNet.MelranorResponseCode.API_ACCOUNT_ALREADY_SIGNED_IN.code,
        WalkOnNet.MelranorResponseCode.API_TOKENS_NEWLY_ISSUED.code,
        WalkOnNet.MelranorResponseCode.API_ACCOUNT_EXPIRED.code,
        WalkOnNet.MelranorResponseCode.API_REFRESH_TOKEN_EXPIRED.code,
        WalkOnNet.MelranorResponseCode.API_TOKEN_INVALID.code,
        WalkOnNet.MelranorResponseCode.AUTH_TOKEN_INVALID.code
    )

    /* multiple retrofit version */
    @get:JvmName("client")
    val client: WalkOnApiService = Retrofit.Builder()
        .baseUrl(WalkOnNet.apiUrl(API_URL))
        .client(provideOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(WalkOnApiService::class.java)

    /**
     * Same build as client but with the v3 base path and the v3 OkHttp client.
     */
    @get:JvmName("client_v3")
    val client_v3: WalkOnApiService = Retrofit.Builder()
        .baseUrl(WalkOnNet.apiUrl(API_URL_V3))
        .client(provideOkHttpV3Client())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(WalkOnApiService::class.java)

    fun getClient(): WalkOnApiService = client

    fun getClient_v3(): WalkOnApiService = client_v3

    class ResponseInterceptor : Interceptor {

        private val TAG = "ResponseInterceptor"

        override fun intercept(chain: Interceptor.Chain): Response {
            // Sends the request down the rest of the chain and waits for the server's response.
            val originalResponse = chain.proceed(chain.request())
            //반환된 바이트 스트림 읽기
            val originalResponseForPeek = originalResponse.peekBody(Long.MAX_VALUE)
            // peekBody(Long.MAX_VALUE) buffers the whole body as a copy, so this text is still
            // available after the original body is consumed below.
            val rawJson = originalResponseForPeek.string()


            val responseType = object : TypeToken<BaseResponse>() {}.type
            // Reading the original body consumes it; a missing or blank body is parsed as "{}"
            // instead.
            val rawJsonModifier = originalResponse.body?.string()?.takeIf { it.isNotBlank() } ?: "{}"
            val baseResponse = gson.fromJson<BaseResponse>(rawJsonModifier, responseType)

            // Only a response with both a status code and a message, where the code is in
            // tokenResponses, goes to token handling. It is re-wrapped with the peeked text as well.
            return if (baseResponse.statusCode != null
                && baseResponse.message != null && tokenResponses.contains(baseResponse.statusCode)
            ) {
                if (baseResponse.statusCode != WalkOnNet.MelranorResponseCode.API_ACCESS_TOKEN_EXPIRED.code) {
                    // Runs on the calling OkHttp thread before the response is returned; only the
                    // dialogs are moved to the main thread, inside loadDialog.
                    handleTokenError(baseResponse.statusCode!!, baseResponse.message!!)
                }
                // The original body has already been read, so both branches rebuild it from
                // rawJson; the returned response is the same either way, and token handling only
                // adds side effects.
                originalResponse.newBuilder()
                    .body(CustomResponseBody(rawJson, originalResponse.body!!))
                    .build()
            } else {
                // contentType still comes from the consumed original body, while the bytes come
                // from rawJson.
                val modifiedResponse =
                    CustomResponseBody(rawJson, originalResponse.body!!)

                // Return the modified response
                originalResponse.newBuilder()
                    .body(modifiedResponse)
                    .build()
            }
        }

        /**
         * Chooses what the app does for a token status code: open a dialog, clear data, redirect,
         * or a mix of these.
         */
        private fun handleTokenError(statusCode: Int, message: String) {

            when (WalkOnNet.MelranorResponseCode.fromInt(statusCode)) {
                // Account data is kept here; confirming the dialog opens MyProfileActivity.
                WalkOnNet.MelranorResponseCode.API_NEW_ACCOUNT_CREATED -> {
                    // redirect my_profile screen
                    loadDialog("변경", message, MyProfileActivity::class.java)
                }

                WalkOnNet.MelranorResponseCode.API_ACCOUNT_ALREADY_SIGNED_IN -> {
                    // Data is cleared at once, before the user answers the dialog.
                    clearData()
                    // redirect landing screen
                    loadDialog("로그인", message, LandingActivity::class.java)
                }

                WalkOnNet.MelranorResponseCode.API_ACCESS_TOKEN_EXPIRED -> {
                    // do nothing
                }

                // Handled like an already-signed-in account, but with its own button label.
                WalkOnNet.MelranorResponseCode.API_ACCOUNT_EXPIRED -> {
                    clearData()
                    // redirect landing screen
                    loadDialog("가입", message, LandingActivity::class.java)
                }

                else -> {
                    // Reached by the remaining codes in tokenResponses: tokens newly issued,
                    // refresh token expired, and the two invalid-token codes. These clear data and
                    // redirect with no dialog.
                    clearData()
                    // redirect landing screen
                    redirectPage(LandingActivity::class.java)
                }
            }
        }

        /**
         * Uses the application context, so clearing works even when no activity is showing.
         */
        private fun clearData() {
            val context = WalkONApplication.getContext().applicationContext
            WalkOnAccountDataUtils(context).clearData(false)
        }

        /**
         * CLEAR_TASK together with NEW_TASK starts cls as the root of a fresh task and drops the
         * existing back stack; NEW_TASK is also required to start from the non-activity context in
         * the fallback.
         */
        fun redirectPage(cls: Class<*>) {
            val activity = WalkONApplication.getApplication().currentActivity
            if (activity != null) {
                val intent = Intent(activity, cls)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } else {
                val context = WalkONApplication.getContext()
                val intent = Intent(context, cls)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }

        /**
         * Dialogs must be shown on the main thread, and the interceptor does not run there. If no
         * activity is current, nothing is shown and no redirect follows. The current activity is
         * cast to WalkonBaseActivity.
         */
        private fun loadDialog(text: String, message: String, cls: Class<*>) {
            CoroutineScope(Dispatchers.Main).launch {
                WalkONApplication.getApplication().currentActivity?.let {
                    (it as WalkonBaseActivity).alertDialog(message, true,false, text, object : WalkOnDialogListener {
                        // Cancelling stops background work instead of redirecting.
                        override fun onCancel() {
                            stopWalkOnService()
                        }

                        override fun onConfirm() {
                            redirectPage(cls)
                        }
                    })
                }
            }
        }

        /**
         * Cancels every scheduled work item on the application, then stops its service.
         */
        private fun stopWalkOnService() {
            val application = WalkONApplication.getApplication()
            application.cancelAllWorks()
            application.stopService()
        }
    }

    /**
     * Serves a fixed string as a response body. source() opens a new stream on each call, so the
     * body can be read more than once.
     */
    class CustomResponseBody(
        private val body: String,
        private val originalBody: ResponseBody
    ) : ResponseBody() {

        override fun contentType(): MediaType? {
            return originalBody.contentType()
        }

        /**
         * Counts UTF-8 bytes, not characters; for example, "é" is one character but two bytes.
         */
        override fun contentLength(): Long {
            return body.toByteArray().size.toLong()
        }

        override fun source(): BufferedSource {
            val inputStream: InputStream = ByteArrayInputStream(body.toByteArray())
            return inputStream.source().buffer()
        }

    }

    class RequestInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            // The host follows the API-server pref at call time, as the Volley stack's URLs do.
            val requestBuilder = original.newBuilder().url(WalkOnNet.apiUrl(original.url.toString()))

            // Add new headers to the request
            for (key in headerMap.keys) {
                // headerMap is rebuilt on each access, so every value is read at the moment its
                // header is added; addHeader appends, so a header of the same name already on the
                // request is kept as well.
                headerMap[key]?.let { requestBuilder.addHeader(key, it) }
            }

            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }

    /* headerMap for API service requests */
    val headerMap: HashMap<String, String>
        get() {
            val headers = HashMap<String, String>()
            // A missing token becomes an empty string, so the header is sent as "Bearer " followed
            // by nothing.
            val refreshToken = PrefManager.getInstance().getString("walkon_refresh_token")
            val safeRefreshToken = refreshToken ?: ""
            val accessToken = PrefManager.getInstance().getString("walkon_access_token")
            val safeAccessToken = accessToken ?: ""
            val systemTime = System.currentTimeMillis()
            headers["x-walkon-system-time"] = systemTime.toString()

            // Example: model "X1", sensor true and mode 2 give "X1(true,2)"; with the default
            // locale, digits may be localised.
            val stepInfo = String.format(
                Locale.getDefault(),
                "%s(%b,%d)",
                Build.MODEL,
                PrefManager.getInstance().stepCounterSensor,
                PrefManager.getInstance().stepCounterMode
            )

            headers["x-walkon-step-counter"] = stepInfo

            // Custom header for versionName
            headers["x-walkon-version-name"] = "0.20.5(518)"

            // Both tokens are sent on every request, whichever endpoint is called.
            headers["refreshToken"] = "Bearer " + safeRefreshToken
            headers["accessToken"] = "Bearer " + safeAccessToken
            return headers
        }

}
