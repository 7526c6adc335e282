/*
 * Builds a WebView in code as the whole screen, with JavaScript on and a plain WebChromeClient,
 * then loads the video's YouTube embed page.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.youtube;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the YouTube video whose id is the "id" extra, on its embed page.
 */
public class YoutubePlay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        // The "id" extra goes between the embed path and ?autoplay=1, so the intent must carry it;
        // with no extra the string null would be concatenated in its place.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("id") + "?autoplay=1");
    }
}
