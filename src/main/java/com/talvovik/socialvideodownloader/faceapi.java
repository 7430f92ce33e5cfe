/*
 * Shows the mobile facebook site full-screen in a WebView built in code, with no layout file.
 */
package com.talvovik.socialvideodownloader;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The mobile facebook site in a WebView, to find a post's link.
 */
public class faceapi extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Setting a WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://m.facebook.com");
        setContentView(webView);
    }
}
