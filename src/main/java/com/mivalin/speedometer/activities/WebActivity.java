/*
 * Shows a bundled HTML page from the app's assets in a WebView with JavaScript enabled. A
 * WebViewClient keeps each clicked link inside this WebView and shows BaseActivity's progress
 * dialog while a page loads, dismissing it when the page finishes. The interstitial is loaded on
 * create, so BaseActivity's back handling can use it.
 */
package com.mivalin.speedometer.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.InterstitialAd;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;

public class WebActivity extends BaseActivity {


    private InterstitialAd interstitialAd;


    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        interstitialAd = loadInterstitialAd();
        webView = findViewById(R.id.webView);
        loadSpeedCameraPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadSpeedCameraPage() {
        // The client is set before loading, so the first page already shows the progress dialog.
        webView.setWebViewClient(new ProgressWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/speed_camera.html");
    }

    private class ProgressWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in this WebView rather than
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The shared dialog is built non-cancelable; it is made cancelable here, so back can
            // dismiss it during a slow load.
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each started page dismisses the dialog once it finishes, so redirects reuse the same
            // dialog.
            dialog.dismiss();
        }
    }
}
