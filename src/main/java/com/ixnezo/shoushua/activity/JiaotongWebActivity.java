/*
 * Opens a fixed bank card application page in a WebView titled 交行信用卡, with JavaScript enabled and
 * every followed link kept inside the view. Page load errors and SSL errors are only logged, and
 * an SSL error cancels that load. The Back key steps through web history before it leaves the
 * activity.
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

public class JiaotongWebActivity extends BaseActionBarActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaotong_web);
        init();
    }
    private void init(){
        initViews();
    }
    private void initViews(){
        setTitle("交行信用卡");
        getSupportActionBar().show();
        webView= (WebView) findViewById(R.id.web_jiaotong);
        webView.loadUrl("https://creditcardapp.bankcomm.com/applynew/front/apply/new/index.html?trackCode=A121417239531&commercial_id=null");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps followed links in this
                // WebView instead of handing them to a browser app.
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
                // Cancelling stops the load of a page whose certificate fails, so the user sees no
                // page and only the log records the error.
                handler.cancel();
                DebugFlag.logBugTracer("errorCode" +error);
            }
        });
        WebSettings webSettings=webView.getSettings();
        // Cached content is used whenever present, even if expired; the network is used only when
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
    }
}
