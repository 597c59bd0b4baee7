/*
 * Shows a web page in a WebView for picking an address and hands the chosen result back to the
 * caller through setResult. onCreate first reads the caller's position and sub_position extras. It
 * then turns on JavaScript, registers AddressScriptInterface under the name AddressInterface, and
 * loads the page. When the page finishes loading, the client hides the progress bar and runs a
 * script on it. The page returns its result by calling processData, which puts location and type,
 * together with the stored position values, into the result Intent and closes the activity.
 */
package com.melranor.walkon.v2.page.gift

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melranor.walkon.databinding.ActivityAddressApiBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.walkon_framework.network.deprecated.manager.VolleyBase

class AddressApiActivity : WalkonBaseActivity() {

    private lateinit var binding: ActivityAddressApiBinding

    private val webServerUrl = "/postal_address/address_android.html"
    /**
     * This is built while the object is constructed, from webServerUrl, so webServerUrl must stay
     * declared above it or it would still be null when read here.
     */
    private val webServerS3Url: String = VolleyBase.getProfileUrl(webServerUrl).toString()
    private val sampleScriptUrl = "javascript:execDaumPostcode();"

    /**
     * The value -1 and the empty string are the defaults used when the caller sends no extras;
     * both are copied back unchanged into the result Intent.
     */
    private var position: Int = -1
    private var sub_position: String = ""

    private fun showProgressbar(isShow: Boolean) {
        binding.walkonProgressbar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressApiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        position = intent.getIntExtra("position", -1)
        sub_position = intent.getStringExtra("sub_position") ?: ""

        val webView: WebView = binding.webView
        showProgressbar(true)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(AddressScriptInterface(), "AddressInterface")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                showProgressbar(false)
                // onPageFinished fires for each page load, so this script runs again after every
                // navigation inside the WebView, not just after the first one.
                webView.loadUrl(sampleScriptUrl)
            }
        }
        webView.loadUrl(webServerS3Url)
    }

    inner class AddressScriptInterface {
        @JavascriptInterface
        fun processData(location: String?, type: String?) {
            Intent().also {
                it.putExtra("location", location)
                it.putExtra("type", type)
                it.putExtra("position", position)
                it.putExtra("sub_position", sub_position)
                setResult(RESULT_OK, it)
            }
            finish()
        }
    }

    companion object
}
