/*
 * Opens a fixed loan registration page in a WebView titled 小额速贷, with JavaScript enabled and
 * followed links kept in the view. Page load errors and SSL errors are logged, and the SSL case
 * also defers to the base WebViewClient handling. The Back key steps through web history before it
 * leaves the activity.
 */
package com.ixnezo.shoushua.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.util.DebugFlag;
import com.dalvolor.shoushua.R;

public class LifeChoiceActvity extends BaseActionBarActivity {
    private WebView webView;
    private Button mBtn_ElectricPay,mBtn_GasPay,mBtn_WaterPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_choice_actvity);
        init();

    }

    private void init() {
        initViews();
    }

    private void initViews() {
        setTitle("小额速贷");
        getSupportActionBar().show();
        webView= (WebView) findViewById(R.id.webView);
                // The load starts before the client and settings below are set.
                webView.loadUrl("http://h5test.faxindai.com:8080/fxdWeb/fxd/registe.action?userName=13000000000&tracking=4010");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps followed links inside this WebView.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                DebugFlag.logBugTracer("errorCode" +errorCode+"   "+ "description" +description+"  "+"failingUrl" +failingUrl);
            }//方法用于加载页面的错误信息
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base WebViewClient implementation cancels the load, so a page with a failing
                // certificate is not shown.
                super.onReceivedSslError(view, handler, error);
                DebugFlag.logBugTracer("errorCode" +error);

            }
        });
        WebSettings webSettings=webView.getSettings();
        // Cached content is used whenever present, even if expired, and the network only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // With no earlier page in history, the default handling runs and the activity closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }//重写onKeyDown() 监听按键以实现返回上个页面的功能
}
