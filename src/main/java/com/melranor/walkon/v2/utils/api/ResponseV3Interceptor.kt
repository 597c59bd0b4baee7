/*
 * Inspects each HTTP response passing through an OkHttp chain. intercept reads the body and parses
 * it as BaseResponse. When the status code is in ApiService.tokenResponses, it may call
 * handleTokenError and then returns the response unchanged. That handler clears account data,
 * shows a dialog through loadDialog, or redirects straight to the landing screen; confirming the
 * dialog redirects, and cancelling it stops the background work. Other responses get their body
 * replaced by a CustomResponseBody holding the same text, and connection or JSON parse failures
 * become synthetic 520 and 400 responses.
 */
package com.melranor.walkon.v2.utils.api

import android.content.Intent

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.MyProfileActivity
import com.melranor.walkon.v2.page.main.LandingActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnAccountDataUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

import java.io.ByteArrayInputStream
import java.net.ConnectException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer
import okio.source

class ResponseV3Interceptor : Interceptor {
    private val TAG = "ResponseInterceptor"

    private fun clearData() {
        val applicationContext = WalkONApplication.getContext().applicationContext
        val utils = WalkOnAccountDataUtils(applicationContext)
        utils.clearData(false)
    }

    private fun stopWalkOnService() {
        val app = WalkONApplication.getApplication()
        app.cancelAllWorks()
        app.stopService()
    }

    /**
     * CLEAR_TASK with NEW_TASK drops the old back stack, and NEW_TASK is what lets the
     * application-context fallback start an activity when none is current.
     */
    private fun redirectPage(className: Class<*>) {
        val activity = WalkONApplication.getApplication().currentActivity

        if (activity != null) {
            val intent = Intent(activity, className)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } else {
            val context = WalkONApplication.getContext()
            val intent = Intent(context, className)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Returns true when the message is null, empty or lacks "ERR"; for example "ERR_TOKEN" returns
     * false, so intercept skips token handling for it.
     */
    fun CheckTokenMessage(data: String?): Boolean {
        if (data.isNullOrEmpty() || !data.contains("ERR")) {
            return true
        }
        return false
    }

    private fun handleTokenError(code: Int, message: String) {
        // A code matching none of the named branches clears data and jumps to the landing page
        // without any dialog.
        when (WalkOnNet.MelranorResponseCode.fromInt(code)) {
            WalkOnNet.MelranorResponseCode.API_NEW_ACCOUNT_CREATED -> {
                loadDialog("변경", message, MyProfileActivity::class.java)
            }
            WalkOnNet.MelranorResponseCode.API_ACCOUNT_ALREADY_SIGNED_IN -> {
                clearData()
                loadDialog("로그인", message, LandingActivity::class.java)
            }
            WalkOnNet.MelranorResponseCode.API_ACCOUNT_EXPIRED -> {
                clearData()
                loadDialog("가입", message, LandingActivity::class.java)
            }
            WalkOnNet.MelranorResponseCode.API_ACCESS_TOKEN_EXPIRED -> {
                // No action for an expired access token
            }
            else -> {
                clearData()
                redirectPage(LandingActivity::class.java)
            }
        }
    }

    private fun loadDialog(buttonString: String, message: String, className: Class<*>) {
        // The dialog is posted to the main thread because intercept may run off it; with no
        // current activity nothing is shown and no redirect happens.
        CoroutineScope(Dispatchers.Main).launch {
            val activity = WalkONApplication.getApplication().currentActivity
            activity?.let {
                val baseActivity = it as WalkonBaseActivity
                baseActivity.alertDialog(message, true, false, buttonString, object: WalkOnDialogListener {
                    override fun onConfirm() {
                        redirectPage(className)
                    }

                    override fun onCancel() {
                        stopWalkOnService()
                    }
                })
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val originalRequest = chain.request()
            val response = chain.proceed(originalRequest)
            // peekBody copies the whole body without consuming it, so the original response can
            // still be returned as is.
            val ogBody = response.peekBody(Long.MAX_VALUE).string()

            val responseBodyType = object : TypeToken<BaseResponse>() {}.type
            val baseResponse =
                ApiService.gson.fromJson<BaseResponse>(ogBody.ifEmpty { "{}" }, responseBodyType)
            val code = baseResponse.statusCode
            val message: String? = baseResponse.message

            if (code != null && message != null && ApiService.tokenResponses.contains(code)) {
                if (code != WalkOnNet.MelranorResponseCode.API_ACCESS_TOKEN_EXPIRED.code
                    && ApiService.tokenResponses.contains(code) && CheckTokenMessage(message)
                ) {
                    handleTokenError(code, message)
                }

                return response
            }

            // Responses with non-token codes are rebuilt around a body that serves the peeked
            // string.
            val newBody = CustomResponseBody(ogBody, response.body!!)
            return response.newBuilder().body(newBody).build()
        } catch (e: ConnectException) {
            // A refused connection becomes a 520 response with an empty body, so callers see a
            // status code instead of an exception.
            return Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(520)
                .message("Network Error")
                .body(ResponseBody.create(null, ""))
                .build()
        } catch (e: JsonSyntaxException) {
            return Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(400)
                .message("Json Error")
                .body(ResponseBody.create(null, ""))
                .build()
        }
    }

    /**
     * Each source() call opens a fresh stream over the string's UTF-8 bytes, so the body can be
     * read again, and contentLength counts bytes, so a Korean syllable adds 3.
     */
    class CustomResponseBody(
        private val body: String,
        private val originalBody: ResponseBody
    ) : ResponseBody() {
        override fun contentLength(): Long = body.toByteArray().size.toLong()

        override fun contentType(): MediaType? = originalBody.contentType()

        override fun source(): BufferedSource {
            return ByteArrayInputStream(body.toByteArray()).source().buffer()
        }
    }
}
