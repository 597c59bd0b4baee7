/*
 * WebViewClient that seeds a page's localStorage with params and header values supplied by the
 * caller, shows a progress bar while loading, and hands navigations to an outside activity. Each
 * page start clears localStorage and then writes params followed by headers. Each page finish
 * hides the bar, writes both again, optionally calls removeArrow, and then loads scriptUrl. The
 * maps and the script URL come from setters called before loading, and each value is injected as a
 * javascript: URL inside escaped single-quoted strings. Load errors show a toast.
 */
package com.melranor.walkon.v2.utils.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.HashMap;
import java.util.Map;

public class CustomWebViewClient extends WebViewClient {
    private HashMap<String, String> params;
    private HashMap<String, String> header;
    private boolean customizeInput = false;
    private Context mContext;
    private String scriptUrl;
    private CircularProgressBar mProgressDialog;

    public CustomWebViewClient(Context context, CircularProgressBar progressDialog) {
        mContext = context;
        mProgressDialog = progressDialog;
    }

    private void clearLocalStorage(WebView webView) {
        String clearLocalStorage = "javascript:localStorage.clear();";
        webView.loadUrl(clearLocalStorage);
    }

    /**
     * Renames the two token keys and passes other keys through unchanged; for example, accessToken
     * becomes Accesstoken. The key must not be null.
     */
    public String getKeyForHeader(String key) {
        if (key.equals("refreshToken")) {
            return "Refreshtoken";
        } else if (key.equals("accessToken")) {
            return "Accesstoken";
        }

        return key;
    }

    public void loadCustomInputUrl(WebView view) {
        String removeArrowsUrl = "javascript:removeArrow();";
        view.loadUrl(removeArrowsUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mProgressDialog != null) {
            mProgressDialog.setVisibility(View.GONE);
        }
        // Headers are written after params, so when a header's storage key matches a params key,
        // the header value is the one left in localStorage.
        setParams(view);
        setHeader(view);

        if (customizeInput) loadCustomInputUrl(view);
        view.loadUrl(scriptUrl);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mProgressDialog != null) {
            mProgressDialog.setVisibility(View.VISIBLE);
        }
        // Clearing runs before the writes below, so keys from an earlier page do not carry over
        // into this one.
        clearLocalStorage(view);
        setParams(view);
        setHeader(view);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        WalkOnToast.show(mContext, R.string.fail_loading);
    }

    public void setCustomizeInput(boolean customizeInput) {
        this.customizeInput = customizeInput;
    }

    public void setHeader(HashMap<String, String> header) {
        this.header = header;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    /**
     * Returning true keeps the WebView from loading the URL itself. Instead, the link goes to
     * whatever activity handles ACTION_VIEW, and a failure to start one is ignored.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ex) {
        }
        return true;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, it's becomes it\'s. A null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void setHeader(WebView view) {
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                String key = entry.getKey();
                String storageKey = getKeyForHeader(key);
                String value = entry.getValue();
                String url = "javascript:localStorage.setItem('" + escapeJs(storageKey) + "','" + escapeJs(value) + "');";
                view.loadUrl(url);
            }
        }
    }

    private void setParams(WebView view) {
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String url = "javascript:localStorage.setItem('" + escapeJs(key) + "','" + escapeJs(value) + "');";
                view.loadUrl(url);

            }
        }
    }
}
