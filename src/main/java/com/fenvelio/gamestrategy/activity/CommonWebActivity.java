package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page at the "url" extra under the "title" extra. */
public class CommonWebActivity extends BaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // The WebView is built in code and is the whole screen, so no layout file holds it.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
