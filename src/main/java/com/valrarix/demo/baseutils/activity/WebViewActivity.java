/*
 * Opens a web page inside the app: onCreate takes the title and the address from the starting
 * intent's extras, sets the title bar and loads the address into the layout's WebView.
 */
package com.valrarix.demo.baseutils.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyneria.app.universal.R;

/**
 * Shows the page of extra "myUrl" under the title of extra "myTitle".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // This call must follow setContentView, which fills the title-bar fields through
        // onContentChanged.
        setMainTitle(getIntent().getStringExtra("myTitle"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("myUrl"));
    }
}
