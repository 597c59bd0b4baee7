/*
 * Sets the screen title from the integer extra extra_data and copies it into the custom app bar.
 * It then loads, in a web view, the URL that VolleyBase.getProfileUrl returns for the string extra
 * extra_data2. The title and the URL come from separate extras, so the page shown depends only on
 * extra_data2. Each resume reports the screen name to analytics.
 */
package com.melranor.walkon.v2.page.setting

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityPolicyWebviewBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.widget.CustomWebViewClient
import com.melranor.walkon.walkon_framework.network.deprecated.manager.VolleyBase
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import fr.castorflex.android.circularprogressbar.CircularProgressBar

/**
 * WebView Activity
 * 어플리케이션에서 정해진 URL 로 각종 약관 등을 보여주는 WebView 엑티비티
 */
class PolicyWebViewActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityPolicyWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent
        // A missing extra defaults to 0, giving the terms title; any value outside 0 to 12 matches
        // no branch and leaves the title unchanged.
        val paramType = bundle.getIntExtra("extra_data", 0)
        when (paramType) {
            0 -> title = getString(R.string.terms)

            1 -> title = getString(R.string.cs_privacy)

            2 -> title = getString(R.string.cs_license)

            3 -> title = getString(R.string.faq)

            4 -> title = getString(R.string.cs_location_term)

            5 -> title =
                getString(R.string.cs_feedback_privacy_mandatory)

            6 -> title =
                getString(R.string.cs_feedback_privacy_optional)

            7 -> title =
                getString(R.string.cs_feedback_privacy_challenge)

            8 -> title =
                getString(R.string.cs_feedback_privacy_community_private)

            9 -> title =
                getString(R.string.cs_feedback_privacy_community_official)

            // Type 10 reuses the privacy title of type 1, and types 11 and 12 share one title.
            10 -> title = getString(R.string.cs_privacy)

            11, 12 -> title =
                getString(R.string.program_terms_title_use)
        }
        binding = WalkonActivityPolicyWebviewBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // The title is set before inflation and read back here because the toolbar shows it in its
        // own text view.
        binding.appbarIncluded.popTitle.setText(getTitle())
        setSupportActionBar(binding.appbarIncluded.toolbar)

        var profileUrl: String?
        val profileUrlTypeKey = bundle.getStringExtra("extra_data2")
        // The URL depends only on the string key; a missing extra passes null to getProfileUrl.
        profileUrl = VolleyBase.getProfileUrl(profileUrlTypeKey)

        val webView: WebView = findViewById(R.id.webview_container)
        // A fixed text zoom of 100 stops page text from scaling with the system font size.
        webView.settings.setTextZoom(100)
        val walkonProgressbar: CircularProgressBar = binding.walkonProgressbar
        webView.webViewClient = CustomWebViewClient(this, walkonProgressbar)
        // Passing true clears disk files as well as memory, so each opening loads the page without
        // cached copies.
        webView.clearCache(true)
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.loadUrl(profileUrl)
    }

    override fun onResume() {
        super.onResume()
        WalkOnGoogleAnalytics.setScreenName(PolicyWebViewActivity::class.java.getSimpleName())
    }

    companion object
}
