/*
 * Shows a web page chosen by the "type" extra. That page is a fixed loan page, one of four guide
 * pages on the API server titled 使用说明, or for any other type a server page named after the type. A
 * progress dialog covers each load: onPageStarted opens one only if none is open, onPageFinished
 * dismisses it, and the WebView is disabled in between. Downloads are handed to another app, and
 * Back steps through web history. showGuideButton lets other screens add an action-bar button that
 * opens this activity with a given type.
 */
package com.ixnezo.shoushua.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.util.DebugFlag;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.dalvolor.shoushua.R;

public class LiCaiWebActivity extends BaseActionBarActivity {
    private WebView webView;
    private String type;
    private ProgressDialog progressDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_li_cai_web);
        initViews();
    }
    private void initViews() {
        webView = (WebView) findViewById(R.id.web_licai);
        // A missing extra gives null, which matches no branch and reaches the last one, where
        // string concatenation turns it into "null.html".
        type=getIntent().getStringExtra("type");
        if("daima".equals(type)){//贷嘛贷款
            setTitle("贷嘛贷款");
            webView.loadUrl("https://www.daima360.com/20160701mSite/loan.html?channel=400");
        }else  if("weixin".equals(type)){
            setTitle("使用说明");
            webView.loadUrl(HandBrushHttpEngine.URL_API_SERVER+"/mobile/jsp/guidelinesUseWeixin.html?type=1");
        }else if("ali".equals(type)){
            setTitle("使用说明");
            webView.loadUrl(HandBrushHttpEngine.URL_API_SERVER+"/mobile/jsp/guidelinesUseAli.html?type=1");
        }else if("wuka".equals(type)){
            setTitle("使用说明");
            webView.loadUrl(HandBrushHttpEngine.URL_API_SERVER+"/mobile/jsp/guidelinesWuKa.html?type=1");
        }else if("auth".equals(type)){
            setTitle("使用说明");
            webView.loadUrl(HandBrushHttpEngine.URL_API_SERVER+"/mobile/jsp/guidelinesCertification.html?type=1");
        }else{
            // The type goes into the path unchanged, e.g. "abc" loads URL_API_SERVER +
            // "/mobile/jsp/abc.html"; no title is set on this path.
            webView.loadUrl(HandBrushHttpEngine.URL_API_SERVER+"/mobile/jsp/"+type+".html");
        }
        getSupportActionBar().show();
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps followed links inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The null check keeps a single dialog when another load starts before the
                // previous one finishes, such as on a redirect.
                if(progressDialog == null){
                    progressDialog = new ProgressDialog(LiCaiWebActivity.this);
                    progressDialog.setMessage("数据加载中，请稍后。。。");
                    progressDialog.show();
                    // The WebView takes no input while the dialog is up and is enabled again in
                    // onPageFinished.
                    webView.setEnabled(false);

                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(progressDialog!=null){ // also when Back cancelled it
                    progressDialog.dismiss();
                    // Clearing the field lets the next onPageStarted create a fresh dialog and
                    // tells onDestroy there is nothing to dismiss.
                    progressDialog = null;//关闭dialog
                    webView.setEnabled(true);

                }
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                DebugFlag.logBugTracer("errorCode" +error);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The WebView does not download anything itself; the URL goes to whichever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // Cached content is used whenever present, even if expired, and the network only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setNeedInitialFocus(true);
        //缩放操作
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }//重写onKeyDown() 监听按键以实现返回上个页面的功能

    @Override
    protected void onDestroy() {
        if (progressDialog != null) { // 页面未加载完就离开时关闭加载框
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Puts a 使用说明 button at the right of the activity's action bar that opens the guide of type.
     */
    public static void showGuideButton(final BaseActionBarActivity activity, final String type) {
        // The button comes from the library's cancel-button layout inflated without a parent; only
        // its text and size are changed.
        Button rightFunction = (Button) activity.getLayoutInflater().inflate(com.gokuai.library.R.layout.function_layout_cancel_btn, null);
        rightFunction.setText("使用说明");
        rightFunction.setTextSize(14);
        activity.setRightFunctionView(rightFunction, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap starts a new instance with the given type, e.g. "ali" loads
                // guidelinesUseAli.html under the title 使用说明.
                Intent intent = new Intent(activity, LiCaiWebActivity.class);
                intent.putExtra("type", type);
                activity.startActivity(intent);
            }
        });
    }
}
