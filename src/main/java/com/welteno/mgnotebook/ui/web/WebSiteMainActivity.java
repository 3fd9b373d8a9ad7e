/*
 * Opens a web page in a WebView and records every page that finishes loading as a WebHistory row.
 * It falls back to the home page when the launching intent has no "url" extra or an empty one. The
 * title bar's back button walks back through the WebView's history before it closes the screen,
 * and the second right button opens WebViewSettingActivity.
 */
package com.welteno.mgnotebook.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.db.contact.WebHistory;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

/**
 * 网页浏览：打开 "url" 或首页，每个加载的页面记入浏览历史
 */
public class WebSiteMainActivity extends BaseMainActivity {
    private static final String HOME_PAGE = "https://www.baidu.com";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        naviBar = findViewById(R.id.navi_view);
        naviBar.titleText.setText("网页浏览");
        // The listener reads webView only when clicked, and a click can only come after onCreate
        // has assigned the field further down.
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
        naviBar.right2.setImageDrawable(getDrawable(R.drawable.btn_info));
        naviBar.right2.setVisibility(View.VISIBLE);
        naviBar.right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WebSiteMainActivity.this, WebViewSettingActivity.class));
            }
        });

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished load adds a row holding only the URL, and nothing here checks for
                // duplicates, so reloading a page stores it again.
                WebHistory history = new WebHistory();
                history.setUrl(url);
                history.insert(WebSiteMainActivity.this);
            }
        });
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url == null || url.isEmpty() ? HOME_PAGE : url);
    }
}
