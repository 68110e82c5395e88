/*
 * Shows the payment amount passed in by the caller and lets the user pick a WeChat or QQ channel
 * for a face-pay order. initView reads the "amount" and "saru" extras, and onClick sends them
 * through HandBrushHttpEngine. onReceivedData then handles the reply: apiId 20 is forwarded with
 * type "weChatPay" and 77 with "qqPay". A successful reply opens QRCodeActivity and closes this
 * screen. onRequestStart and onRequestEnd show and hide the activity's own LoadingDialog around
 * each request.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

import java.text.DecimalFormat;

public class Qrcode_qq_weixinActivity extends BaseActionBarActivity implements
		View.OnClickListener,HttpEngine.DataListener {
	private LoadingDialog dialog;
	private TextView qrcode_qq_weixin_amount;

	private LinearLayout qrcode_choose_qq;
	private LinearLayout qrcode_choose_weixin;

	private String amount;
	private float money;
	private String saru;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_qq_weixin);
		dialog = new LoadingDialog(this);
		initView();
		setTitle("选择通道");
		getSupportActionBar().show();
	}

	private void initView() {
		qrcode_qq_weixin_amount = (TextView) findViewById(R.id.qrcode_qq_weixin_amount);
		qrcode_choose_weixin = (LinearLayout) findViewById(R.id.qrcode_choose_weixin);
		qrcode_choose_qq = (LinearLayout) findViewById(R.id.qrcode_choose_qq);
		qrcode_choose_qq.setOnClickListener(this);
		qrcode_choose_weixin.setOnClickListener(this);


		// Opaque value forwarded unchanged as the third argument of both pay requests.
		saru = getIntent().getStringExtra("saru");

		amount = getIntent().getStringExtra("amount");
		// The amount is parsed twice: as a float for the request sent in onClick, and as a double
		// for display, so the extra must be a decimal string.
		money=Float.parseFloat(amount);
		double amountValue=Double.parseDouble(amount);

		//定义decimalFormat类
		DecimalFormat df=new DecimalFormat("#######0.00");//说白了 这样数字无论怎么变化 小数点后总是两位数
		// The pattern keeps at least one integer digit and exactly two decimals, so "8.9" shows as
		// "￥ 8.90" and "0" as "￥ 0.00".
		qrcode_qq_weixin_amount.setText("￥ "+df.format(amountValue));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.qrcode_choose_weixin:
			// The amount is sent as a count of fen, rounded, so "8.9" is sent as "890".
			HandBrushHttpEngine.getInstance().weChatFacePay(this, String.valueOf(Math.round(money*100)), saru,"N");
			break;

			case R.id.qrcode_choose_qq:
				// Uses the same fen conversion and "N" flag as the WeChat branch; only the engine
				// call differs.
				HandBrushHttpEngine.getInstance().qqFacePay(this, String.valueOf(Math.round(money*100)), saru,"N");
			break;

		default:
			break;
		}
	}

	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		// On a network error, UtilDialog's loading dialog is cleared here; the activity's own
		// dialog is dismissed by onRequestEnd.
		if(errorId==HttpEngine.ERROR_NETWORK){
			UtilDialog.showNetDisconnectDialog();
			UtilDialog.dismissLoadingDialog(this);
		}else{
			// On success, QRCodeActivity gets the whole reply and the original decimal amount
			// string, not the fen value. It also gets the order number as "id". finish() removes
			// this screen so Back skips it. A null reply is ignored silently.
			if (apiId == 20) {
				if (object != null) {
					FacePayData data = (FacePayData) object;
					if (data.getResultCode()==0) {
						String tradeId = data.getOrderNo() ;
						Intent intent = new Intent(this,QRCodeActivity.class);
						intent.putExtra(FacePayData.class.getSimpleName(), data);
						intent.putExtra("amountString", amount);
						intent.putExtra("type", "weChatPay");
						intent.putExtra("upType", "1");
						intent.putExtra("id",  tradeId);
						startActivity(intent);
						finish();
					} else {
						UtilDialog.showNormalToast(data
								.getErrorMsg());
					}
				}
			} else if (apiId == 77) {
				// Same flow as apiId 20, except the type passed on is "qqPay".
				if (object != null) {
					FacePayData data = (FacePayData) object;
					if (data.getResultCode()==0) {
						String tradeId = data.getOrderNo() ;
						Intent intent = new Intent(this,QRCodeActivity.class);
						intent.putExtra(FacePayData.class.getSimpleName(), data);
						intent.putExtra("amountString", amount);
						intent.putExtra("type", "qqPay");
						intent.putExtra("upType", "1");
						intent.putExtra("id", tradeId);
						startActivity(intent);
						finish();
					} else {
						UtilDialog.showNormalToast(data
								.getErrorMsg());
					}
				}
			}
		}
	}

	@Override
	public void onRequestStart(int apiId) {
		// Touches outside the dialog cannot dismiss it, so it stays up until onRequestEnd runs.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onRequestEnd(int apiId) {
		dialog.dismiss();
	}
}
