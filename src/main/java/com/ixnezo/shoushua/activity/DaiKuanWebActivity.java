/*
 * Hosts a WebView that loads one page picked by the "type" intent extra. Most keys map to fixed
 * external loan pages. "h5" instead builds a URL on the app's server from the engine's server
 * address and path, with the phone number from HandBrushUtil appended. Links open inside the same
 * WebView. The progressDialog field is shared by onPageStarted, onPageFinished and onDestroy to
 * cover each page load with one dialog. Back steps through the WebView history before it leaves
 * the screen.
 */
package com.ixnezo.shoushua.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.util.DebugFlag;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

public class DaiKuanWebActivity extends BaseActionBarActivity {

	/**
	 * Null means no dialog is showing. onPageStarted creates one only while this is null, so a
	 * page that starts again before finishing keeps the same dialog.
	 */
	private ProgressDialog progressDialog = null;
	private WebView webView;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dai_kuan_web);
		type = getIntent().getStringExtra("type");
		init();
	}

	private void init() {
		initViews();
	}

	private void initViews() {
		// Only "h5" gets the share-registration title and every other value gets the service
		// title; type must be non-null, because equals is called on it.
		if (type.equals("h5")) {
			setTitle("分享注册");
			getSupportActionBar().show();
		} else  {
			setTitle("服务");
			getSupportActionBar().show();
		}
		webView = (WebView) findViewById(R.id.daikuan_web);
		// Each key is compared with a literal on the left. A type that matches no branch loads
		// nothing and leaves the WebView blank.
		if ("shouji".equals(type)) {
			webView.loadUrl("http://m.mobp2p.com/");
		} else if ("zhijian".equals(type)) {
			webView.loadUrl("https://www.yizhenmoney.com/toloaning.html");
		} else if ("faxin".equals(type)) {
			webView.loadUrl("http://h5.faxindai.com:8020/fxd-h5/page/login.html");
		}else if ("zhongan".equals(type)) {
			webView.loadUrl("https://www.zac-esd.com/ad09");
		} else if ("yiren".equals(type)) {
			webView.loadUrl("http://landingpage.yirendai.com/12/1/?utm_source=bd-pc-ss&utm_medium=SEM_borrower&utm_campaign=%C6%B7%C5%C6%B4%CA&utm_content=%D2%CB%C8%CB%B4%FB-%BA%CB%D0%C4&utm_term=%D2%CB%C8%CB%B4%FB&utm_cparameters=baiduPC03#anchor");
		} else if ("99".equals(type)) {
			webView.loadUrl("http://99dai.cn/dk/index.shtml?utm_source=baidu&utm_medium=CPC&utm_term=%E7%AB%8B%E5%88%BB%E8%B4%B7&utm_content=%E7%83%AD%E9%97%A8%E8%AF%8D&utm_campaign=PC-%E8%B4%B7%E6%AC%BE%E8%AF%8D-%E9%80%9A%E7%94%A8%EF%BC%88%E4%B8%8A%E6%B5%B7%EF%BC%89");
		} else if ("paipai".equals(type)) {
			webView.loadUrl("http://www.ppdai.com/landingcs.html?utm_tag=baidu_pc29092&regsourceid=42&se=bkw=pc&utm_source=baidu&utm_medium=cpc&utm_campaign=jingpin&utm_content=jingpin-tonghang&utm_term=%E5%AE%9C%E4%BA%BA%E8%B4%B7");
		} else if ("niwo".equals(type)) {
			webView.loadUrl("http://www.niwodai.com/daikuan/");
		} else if ("dianrong".equals(type)) {
			webView.loadUrl("https://www.dianrong.com/new-borrower/online-borrower");
		} else if ("zada".equals(type)) {
			webView.loadUrl("http://www.sc.com/cn/personal-banking/personal-loans/promotion/p_loan1103/");
		} else if ("guangfa".equals(type)) {
			webView.loadUrl("http://www.cgbchina.com.cn/Channel/20187626?utm_source=CPC&utm_campaign=1%E5%93%81%E7%89%8C%E8%AF%8D-%E5%B9%BF%E5%8F%91%E8%B4%B7%E6%AC%BE%E9%80%9A%E7%94%A8-PH1&utm_adgroup=%E5%B9%BF%E5%8F%91%E8%B4%B7%E6%AC%BE&utm_term=%E5%B9%BF%E5%8F%91%E9%93%B6%E8%A1%8C%E8%B4%B7%E6%AC%BE&utm_medium=Baidu&utm_channel=pc&hmsr=Baidu&hmmd=CPC&hmpl=1%E5%93%81%E7%89%8C%E8%AF%8D-%E5%B9%BF%E5%8F%91%E8%B4%B7%E6%AC%BE%E9%80%9A%E7%94%A8-PH1&hmkw=%E5%B9%BF%E5%8F%91%E9%93%B6%E8%A1%8C%E8%B4%B7%E6%AC%BE&hmci=pc");
		} else if ("pingan".equals(type)) {
			webView.loadUrl("http://www.10100000.com/Market/2016/03/01/index.html?utm_source=MKT_baidu_ss&utm_medium=cpc&utm_campaign=Market-c&WT.mc_id=CXX-BD-TY2160129-160325-7867&");
		} else if ("kuaiyi".equals(type)) {
			webView.loadUrl("http://www.bomin-sha.com/index.html?utm_source=baidu&utm_medium=cpc&utm_campaign=sh201604");
		} else if ("xingye".equals(type)) {
			webView.loadUrl("https://personalbank.cib.com.cn/pers/main/pubinfo/persLoanApply.do");
		} else if ("zhaoshang".equals(type)) {
			webView.loadUrl("http://95555.cmbchina.com/cmbO2O/LoanApply.aspx?loantype=13&citycode=571001&fromweb=011700010010000A0032");
		} else if ("jijietong".equals(type)) {
			webView.loadUrl("http://m.jijietong.com:8680/h5-static/moblie_web_new/regist/online_regist_wb/index.html?chan_code=W_XMKJ");
		} else if ("h5".equals(type)) {
			// The address is the server URL, then the path, then the phone number, joined with no
			// separators added here.
			webView.loadUrl(HandBrushHttpEngine.URL_API_SERVER + HandBrushHttpEngine.PATH + HandBrushUtil.getPhoneNum(DaiKuanWebActivity.this));
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this view and returning true keeps link navigation inside the
				// app instead of handing it to an external browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(DaiKuanWebActivity.this);
					progressDialog.setMessage("数据加载中，请稍后。。。");
					progressDialog.show();
					// Touch is disabled while the dialog is up and re-enabled in onPageFinished.
					webView.setEnabled(false);
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Also after Back cancelled the dialog: clearing the field lets the next
				// onPageStarted show a new dialog.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
					webView.setEnabled(true);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// cancel stops loading any page whose certificate fails to validate; the error is
				// only logged and the user is not told.
				handler.cancel();
				DebugFlag.logBugTracer("errorCode" + error);
			}
		});
		WebSettings webSettings = webView.getSettings();
		// LOAD_CACHE_ELSE_NETWORK serves cached content even when it has expired and goes to the
		// network only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// JavaScript is enabled so that script-driven pages can run.
		webSettings.setJavaScriptEnabled(true);
	}

	/**
	 * Back first returns to the previous page. Only when the WebView has no history does it fall
	 * through to the default handling, which closes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// leaving before the page finished: its loading dialog goes with the screen
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
