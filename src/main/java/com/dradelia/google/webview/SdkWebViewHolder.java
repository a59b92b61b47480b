package com.dradelia.google.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Holds the SDK's WebView (the pay page) in a container view the dialogs add to their layout.
 */
public class SdkWebViewHolder {
    private FrameLayout holderView;
    private WebView webView;

    /**
     * @param useCache false makes every load skip the WebView cache (the pay page carries a new
     *                 order each time)
     */
    @SuppressLint("SetJavaScriptEnabled")
    public SdkWebViewHolder(Context context, boolean useCache) {
        holderView = new FrameLayout(context);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        // the pay page calls the SDK through its JavaScript bridge
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // links stay inside the WebView
        webView.setWebViewClient(new WebViewClient());
        holderView.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getHolderView() {
        return holderView;
    }

    public WebView getSdkWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Takes the WebView out of its container and frees it; the holder is not used after this.
     */
    public void destroy() {
        if (webView != null) {
            holderView.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
