/*
 * Shows a web page inside the app. The page URL and the screen title come from the launching
 * intent. A progress bar shows from the start of the load until the WebViewClient reports that the
 * page has finished. The back key and the back arrow both step back through the view's history
 * before they close the screen.
 */
package com.solvolin.samadhaan.Activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvolin.samadhaan.R;

/**
 * Shows a portal page inside the app. Extras: "WEBDATA" the URL to load, "NAME" the title (may be
 * blank). Links open in the same view; back steps back through the pages first.
 */
public class Webview_Act extends AppCompatActivity {
    WebView webview;
    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        TextView title_tv = findViewById(R.id.title_tv);
        ImageView iv_back = findViewById(R.id.iv_back);
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);

        String name = getIntent().getStringExtra("NAME");
        // A missing title extra becomes an empty string, so setText never receives null.
        title_tv.setText(name == null ? "" : name.trim());
        // The arrow goes through onBackPressed, so it also steps back through the page history
        // first.
        iv_back.setOnClickListener(v -> onBackPressed());

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Setting any WebViewClient keeps clicked links loading in this view instead of passing
        // them to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra("WEBDATA");
        // With no URL extra nothing is loaded, and the progress bar keeps the visibility the
        // layout gives it.
        if (url != null) {
            progressBar.setVisibility(View.VISIBLE);
            webview.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes only once the view has no earlier page to return to.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
