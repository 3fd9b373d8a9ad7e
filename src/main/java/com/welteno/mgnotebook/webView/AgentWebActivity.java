/*
 * Shows the page named by the intent's "url" extra in a WebView with JavaScript on, and copies
 * each page's title into the title bar. The back button steps back through the WebView's history
 * and closes the screen only when there is no earlier page.
 */
package com.welteno.mgnotebook.webView;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

/**
 * Shows the page of the "url" extra under the title bar.
 */
public class AgentWebActivity extends BaseMainActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs whenever a loaded page reports its title, so the bar follows navigation.
                naviBar.titleText.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
