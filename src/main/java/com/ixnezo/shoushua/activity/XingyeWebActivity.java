/*
 * Shows one fixed external web page in a WebView under an action bar title. Links open inside the
 * same view, certificate errors cancel the load, and the back key steps through the view's history
 * before leaving the screen.
 */
package com.ixnezo.shoushua.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.util.DebugFlag;
import com.dalvolor.shoushua.R;

public class XingyeWebActivity extends BaseActionBarActivity {

    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingye_web);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        setTitle("兴业信用卡");
        getSupportActionBar().show();
        webView = (WebView) findViewById(R.id.web_xingye);
        webView.loadUrl("https://ccshop.cib.com.cn:8010/application/cardapp/Fast/TwoBar/view?id=b2ee99c4324b432c92faee747ef6c88c");
        // Loading the clicked URL in this view and returning true keeps navigation inside the
        // WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                DebugFlag.logBugTracer("errorCode"+errorCode+"   description"+description+"  failingUrl"+failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown over that
                // connection; the error is only logged.
                handler.cancel();
                DebugFlag.logBugTracer("errorCode"+error);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Cached content is used whenever it exists, even if stale; the network is used only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        webSettings.setJavaScriptEnabled(true);//支持Javascript
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While web history exists, back goes to the previous page; on the first page it falls
        // through to the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
