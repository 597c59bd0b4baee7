/*
 * Hosts a single Q&A web page in a WebView, sends the item id as a request parameter, and takes
 * calls back from the page through a JavaScript bridge. onCreate reads the id and reward list from
 * the intent, registers the back handler, loads the page and starts keyboard tracking, which
 * onDestroy detaches. A back press either hides the keyboard or dispatches a handleBackPressed
 * event into the page. The page calls WebScriptInterface either to close the screen, with finish
 * returning its update flag under "is_update" and result code 300, or to open a reward detail
 * screen built from the matching reward in the intent list.
 */
package com.melranor.walkon.v2.page.qna

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramWebViewBinding
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeDescription
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.GiftItemsList
import com.melranor.walkon.v2.page.gift.GiftDetailActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.qna.adapter.QnaDataItem
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.view.KeyboardVisibilityUtils
import com.melranor.walkon.v2.utils.widget.CustomWebViewClient

class QnaWebViewActivity : WalkonBaseActivity() {
    /**
     * Flag returned to the caller by finish; it stays false unless the page calls callback(true).
     */
    private var result = false
    private lateinit var binding: ActivityProgramWebViewBinding
    private var qnaId: String? = null
    private var rewards: List<QnaDataItem>? = null

    private lateinit var keyboardVisibilityUtils: KeyboardVisibilityUtils
    /**
     * Kept current by the keyboard listeners, and it decides what a back press does.
     */
    private var isKeyboardUp = false
    private lateinit var scriptInterface: WebScriptInterface
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgramWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        qnaId = intent.getStringExtra("item_id")
        // Expects a list under the "reward" key, and the cast is to a non-null type.
        rewards = intent.getSerializableExtra("reward") as List<QnaDataItem>

        // Tied to this activity's lifecycle and enabled from construction, so it takes over back
        // presses while the activity is active.
        onBackPressedDispatcher.addCallback(this, callback)

        // WebView remote debugging is turned on only when the app is built debuggable.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        loadWebUrl()

        keyboardVisibilityUtils = KeyboardVisibilityUtils(window,
                onShowKeyboard = {
                    isKeyboardUp = true
                }, onHideKeyboard = {
            isKeyboardUp = false
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardVisibilityUtils.detachKeyboardListeners()
    }

    private fun loadWebUrl() {
        val url = "https://app.example/timeline/qna/"
        webView = binding.webViewContainer
        scriptInterface = WebScriptInterface()

        // Holds qnaId only when the intent carried one; otherwise the map stays empty.
        val params = hashMapOf<String, String>()

        qnaId?.let {
            params["qnaId"] = it
        }

        webView.apply {
            // The client gets the shared API header map, the qnaId parameters, a javascript: URL
            // that calls backToMobile, and input customization turned on.
            webViewClient = CustomWebViewClient(this@QnaWebViewActivity, binding.walkonProgressbar).apply {
                setHeader(ApiService.headerMap)
                setParams(params)
                setScriptUrl("javascript:backToMobile();")
                setCustomizeInput(true)
            }
            // Exposes the bridge to page scripts under the name AndroidInterface, and only its
            // @JavascriptInterface methods are callable.
            addJavascriptInterface(scriptInterface, "AndroidInterface")

            settings.apply {
                textZoom = 100
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            // Passing true also clears cached files on disk, so the page is fetched again on each
            // load.
            clearCache(true)
            loadUrl(url)
        }
    }

    private val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isKeyboardUp) {
                WalkOnUtils.hideKeyboard(this@QnaWebViewActivity)
            } else {
                // The page decides what back means; in this class the screen closes only when the
                // page calls WebScriptInterface.callback.
                webView.loadUrl("javascript:window.dispatchEvent(new Event('handleBackPressed'))")
            }
        }
    }

    /**
     * Each entry's title, description text and image path are copied into a ChallengeDescription,
     * and the reward's id, name, image, time range and location fields are copied into a GiftItems
     * for GiftDetailActivity.
     */
    private fun showRewardInfo(item: QnaDataItem) {
        val rewardItems = GiftItemsList.GiftItems()
        val descriptions = arrayListOf<ChallengeDescription>()

        item.description?.let {
            if (it.isNotEmpty()) {
                it.forEach { description ->
                    val challengeDescription = ChallengeDescription()
                    challengeDescription.t = description.title
                    challengeDescription.c = description.description
                    challengeDescription.i = description.imagePath

                    descriptions.add(challengeDescription)
                }
            }
        }

        rewardItems.REWARD_ID = item.id
        rewardItems.REWARD_TITLE = item.name
        rewardItems.REWARD_IMGPATH_MAIN = item.imagePath
        rewardItems.REWARD_USE_STIME = item.startTime
        rewardItems.REWARD_USE_ETIME = item.endTime
        rewardItems.REWARD_USED = 9999
        rewardItems.REWARD_DESCRIPTION = descriptions
        rewardItems.HAVE_LOCATION = item.haveLocation
        rewardItems.REWARD_LOCATION_LAT = item.latitude
        rewardItems.REWARD_LOCATION_LNG = item.longitude
        // The address is copied only when present, so otherwise REWARD_ADDRESS keeps its default.
        if (item.address != null) {
            rewardItems.REWARD_ADDRESS = item.address!!
        }

        val intent = Intent(this, GiftDetailActivity::class.java)
        intent.putExtra("title", getString(R.string.show_in_detail))
        intent.putExtra("reward", rewardItems)
        startActivity(intent)
    }

    /**
     * Looks up the reward by id among those passed in the intent; a null list or an unknown id
     * does nothing.
     */
    private fun loadRewardInfo(rewardId: String) {
        rewards?.let { rewardList ->
            val rewardItem = rewardList.find { it.id == rewardId }
            rewardItem?.let {
                showRewardInfo(it)
            }
        }
    }

    /**
     * The page calls these methods through AndroidInterface, and WebView runs them on a background
     * thread, not the UI thread.
     */
    inner class WebScriptInterface {
        @JavascriptInterface
        fun callback(isUpdate: Boolean) {
            // Stored before finish so the overridden finish puts it into the result intent.
            result = isUpdate
            finish()
        }

        @JavascriptInterface
        fun goToRewardDetail(rewardId: String) {
            loadRewardInfo(rewardId)
        }
    }

    /**
     * Every close goes through here, so the caller always receives code 300 with "is_update",
     * which is false unless the page set it.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("is_update", result)
        setResult(300, intent)

        super.finish()
    }
}
