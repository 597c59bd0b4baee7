/*
 * Shows a program web page in a WebView and hands a result back to the launching screen when it
 * closes. loadWebUrl reads the launch intent extras into fields, and getParams turns them into a
 * per-type parameter map. CustomWebViewClient receives that map together with the API headers. The
 * page closes the screen by calling AndroidInterface.callback, which stores the result and calls
 * finish, where the result intent is built. For survey types, the back key is sent to the page as
 * a handleBackPressed event, or it only hides the keyboard while the keyboard is up.
 */
package com.melranor.walkon.v2.page.program

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import com.melranor.walkon.databinding.ActivityProgramWebViewBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.ProgramRepository.WebViewType
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.view.KeyboardVisibilityUtils
import com.melranor.walkon.v2.utils.widget.CustomWebViewClient
import java.util.HashMap

/**
 * 프로그램 관련 웹 페이지를 웹뷰로 보여주고, 종료 시 결과를 [Activity.setResult]로 돌려주는 화면입니다.
 */
class ProgramWebViewActivity : WalkonBaseActivity() {
    /**
     * This is the same view as binding.webViewContainer and is assigned in loadWebUrl; the back
     * callback loads its event script through it.
     */
    private lateinit var webView: WebView
    private lateinit var scriptInterface: WebScriptInterface
    private lateinit var binding: ActivityProgramWebViewBinding
    private lateinit var keyboardVisibilityUtils: KeyboardVisibilityUtils

    /**
     * The keyboard listeners keep this updated, and the back callback reads it to choose between
     * hiding the keyboard and notifying the page.
     */
    private var isKeyboardUp = false
    /**
     * Returned as the "is_update" extra; it stays false unless the page calls
     * WebScriptInterface.callback.
     */
    private var result: Boolean = false
    private var url: String? = null
    private var programId: String? = null
    private var programType: String? = null
    private var missionId: String? = null
    private var missionStatus: Boolean = false
    private var title: String? = ""
    private var typeName: String? = ""
    private var date: String? = ""
    private var isSurveyRestart = false
    /**
     * 2 is the default and means "omit": getParams sends programState only when it differs from 2.
     */
    private var programState = 2
    /**
     * Defaults to -1; it is returned in the result and also sent as weekNum for
     * USER_REPORT_PROGRAM.
     */
    private var position: Int = -1
    /**
     * Becomes true only in WebScriptInterface.callback, so any other way of finishing returns
     * false under "home".
     */
    private var webViewIsHome: Boolean = false
    /**
     * Registered only for survey types; once registered, back no longer closes the screen, and the
     * page must call callback to finish it.
     */
    private val callback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isKeyboardUp) {
                    WalkOnUtils.hideKeyboard(this@ProgramWebViewActivity)
                } else {
                    // Fires a DOM event named handleBackPressed on window; the page decides
                    // whether to close by calling AndroidInterface.callback.
                    webView.loadUrl("javascript:window.dispatchEvent(new Event('handleBackPressed'))")
                }
            }
        }

    /**
     * setResult must come before super.finish so the result reaches the caller; every finish path,
     * including the bridge callback, returns RESULT_OK with these three extras.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("is_update", result)
        intent.putExtra("position", position)
        intent.putExtra("home", webViewIsHome)
        setResult(Activity.RESULT_OK, intent)

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgramWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // WebView remote debugging is turned on only for debuggable builds.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Keeps isKeyboardUp in sync with the keyboard; the listeners are detached in onDestroy.
        keyboardVisibilityUtils =
            KeyboardVisibilityUtils(
                window,
                { isKeyboardUp = true },
                { isKeyboardUp = false },
            )

        loadWebUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardVisibilityUtils.detachKeyboardListeners()
    }

    @Suppress("DEPRECATION")
    private fun loadWebUrl() {
        // Launchers must put a WebViewType under "type"; if the extra is missing, this cast
        // throws.
        val type = intent.getSerializableExtra("type") as WebViewType

        // Other types keep the default back handling.
        if (type == WebViewType.SURVEY || type == WebViewType.SURVEY_QUIZ) {
            onBackPressedDispatcher.addCallback(this, callback)
        }

        programId = intent.getStringExtra("program_id")
        programType = intent.getStringExtra("mission_type")
        position = intent.getIntExtra("position", -1)
        missionId = intent.getStringExtra("mission_id")
        missionStatus = intent.getBooleanExtra("program_status", false)
        title = intent.getStringExtra("title")
        date = intent.getStringExtra("duration")
        typeName = intent.getStringExtra("desc")
        programState = intent.getIntExtra("program_date_state", 2)
        isSurveyRestart = intent.getBooleanExtra("restart_type", false)

        // This must run after the extras are read, because getParams builds its map from those
        // fields.
        val params = getParams(type)

        // The URL is the fixed host plus the type's link path; parameters go to the client
        // separately, not into the query string.
        url = "https://web.example${type.link}"
        url = "https://web.example${type.link}"

        webView =
            binding.webViewContainer.apply {
                scriptInterface = WebScriptInterface()
                val client =
                    CustomWebViewClient(this@ProgramWebViewActivity, binding.walkonProgressbar).apply {
                        setHeader(ApiService.headerMap)
                        setParams(params)
                        setScriptUrl("javascript:backToMobile();")
                        setCustomizeInput(true)
                    }
                webViewClient = client
                // Exposes WebScriptInterface to page scripts as AndroidInterface; only its
                // @JavascriptInterface methods can be called.
                addJavascriptInterface(scriptInterface, "AndroidInterface")
                // Fixing textZoom at 100 stops the system font scale from resizing the page text.
                settings.textZoom = 100
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // Passing true also clears the disk cache, so each open fetches the page fresh.
                clearCache(true)
            }

        url?.let { webView.loadUrl(it) }
    }

    /**
     * Null fields are skipped, so their keys are absent rather than "null". For example, SURVEY
     * with programId "p1", a null missionId, missionStatus true and no restart gives
     * {programId=p1, isValid=true}.
     */
    private fun getParams(type: WebViewType): HashMap<String, String> =
        HashMap<String, String>().apply {
            when (type) {
                WebViewType.SURVEY, WebViewType.SURVEY_QUIZ -> {
                    programId?.let {
                        put("programId", it)
                    }
                    missionId?.let {
                        put("missionId", it)
                    }
                    put("isValid", missionStatus.toString())
                    if (isSurveyRestart) put("resetQnAResult", "true")
                }
                WebViewType.USER_REPORT_PROGRAM -> {
                    programId?.let {
                        put("programId", it)
                    }
                    programType?.let {
                        put("programType", it)
                    }
                    // This sends -1 when the launcher gave no position.
                    put("weekNum", position.toString())
                }
                WebViewType.USER_REPORT_RESULT -> {
                    programId?.let {
                        put("programId", it)
                    }
                    programType?.let {
                        put("programType", it)
                    }
                    title?.let {
                        put("programName", it)
                    }
                    date?.let {
                        put("programDate", it)
                    }
                    typeName?.let {
                        put("programTypeName", it)
                    }
                }
                WebViewType.STATISTICS_RECORD, WebViewType.STATISTICS_DETAIL -> {
                    programType?.let {
                        put("programType", it)
                    }
                    programId?.let {
                        put("programId", it)
                    }
                    // For example, a state of 1 is sent as "1", while the default 2 is not sent.
                    if (programState != 2)
                        put("programState", programState.toString())
                }

                else -> {}
            }
        }

    /**
     * callback stores the page's result, marks the close as coming from the page, and finishes;
     * finish then returns both values.
     */
    inner class WebScriptInterface {
        @JavascriptInterface
        fun callback(res: Boolean) {
            result = res
            webViewIsHome = true
            finish()
        }
    }
}
