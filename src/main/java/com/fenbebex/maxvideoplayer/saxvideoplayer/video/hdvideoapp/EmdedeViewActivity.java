/*
 * Renders an HTML snippet from the intent, such as an embedded player, in a WebView with
 * JavaScript on.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the embed code of the "id" extra, titled "title".
 */
public class EmdedeViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        // The extra is markup, not an address; with a null base URL, only absolute links inside it
        // resolve.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("id"), "text/html", "utf-8", null);
    }
}
