/*
 * Shows a web page, given as the "url" extra, inside a WebView, and titles the screen with the
 * page's own title once it arrives. initView sets the layout before initData looks up the views.
 * The back key steps back through the WebView's history before it leaves the screen, and onDestroy
 * releases the WebView.
 */
package com.lorvovel.cdz.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.util.LogUntil;

/**
 * 广告页, opened by a tap on a shop banner with the banner's url as the "url" extra: shows that page
 * as given in a WebView; links stay inside it. An empty url closes the page at once.
 */
public class AdvActivity extends BaseActivity {
    private TextView tv_title_activity_baseperson;
    private WebView adv_webview;
    private String url = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_adv);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_title_activity_baseperson = (TextView) findViewById(R.id.tv_title_activity_baseperson);
        adv_webview = (WebView) findViewById(R.id.adv_webview);
        tv_title_activity_baseperson.setText("广告");
        url = getIntent().getStringExtra("url");
        // An absent or empty extra ends the screen before any WebView setup or load runs.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        new LogUntil(mcontent, TAG, url);
        WebSettings webviewSetting = adv_webview.getSettings();
        // JavaScript and DOM storage are turned on so script-driven pages can run. Wide viewport
        // with overview mode fits a wide page to the screen width.
        webviewSetting.setJavaScriptEnabled(true);
        webviewSetting.setDomStorageEnabled(true);
        webviewSetting.setUseWideViewPort(true);
        webviewSetting.setLoadWithOverviewMode(true);
        // 链接在本页打开: with a WebViewClient the WebView loads the links itself
        adv_webview.setWebViewClient(new WebViewClient());
        adv_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 有网页标题时显示网页标题
                if (!TextUtils.isEmpty(title) && tv_title_activity_baseperson != null) {
                    tv_title_activity_baseperson.setText(title);
                }
            }
        });
        adv_webview.loadUrl(url);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.iv_back_activity_basepersoninfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The in-page history is walked back first. Only when no history is left does back close
        // the screen.
        if (adv_webview != null && adv_webview.canGoBack()) {
            adv_webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after destroy, which is why onBackPressed checks it for null before
        // use.
        if (adv_webview != null) {
            adv_webview.destroy();
            adv_webview = null;
        }
    }
}
