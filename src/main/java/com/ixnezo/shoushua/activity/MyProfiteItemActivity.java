/*
 * Withdrawal screen that shows the amount and customer type passed in by MyProfiteActivity. It
 * loads the user's name, ID, card, bank and level through the apiId 38 profile request. The submit
 * button sends the withdrawal, and a successful apiId 39 reply closes the screen. No loading
 * dialog is shown for either request.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

public class MyProfiteItemActivity extends BaseActionBarActivity implements
		HttpEngine.DataListener {
	private Button submit;
	private TextView lirun_name;// 姓名
	private TextView lirun_bankname;// 银行名称
	private TextView lirun_banknum;// 卡号
	private TextView lirun_money;// 金额
	private TextView lirun_lev;// 等级
	private TextView lirun_idcard;// 身份证
	private UserData userData;
	/**
	 * Amount as text from the money extra, shown and sent unchanged.
	 */
	private String money;
	private String customerType;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myprofite_item);
		getSupportActionBar().show();
		setTitle("提现");
		Intent intent = getIntent();
		money = intent.getStringExtra("money");
		customerType = intent.getStringExtra("customerType");
		DebugFlag.logBugTracer(customerType + "商户类型。。。。");
		init();
	}

	private void init() {
		submit = (Button) findViewById(R.id.lirun_submit);
		// userData is read when the button is tapped, not when the listener is set; it is assigned
		// below, after the views are found.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HandBrushHttpEngine.getInstance().lirunsubmit(
						MyProfiteItemActivity.this, userData.getSaruNum(),
						money, customerType);

			}
		});

		lirun_name = (TextView) findViewById(R.id.lirun_name);
		lirun_bankname = (TextView) findViewById(R.id.lirun_bankname);
		lirun_banknum = (TextView) findViewById(R.id.lirun_cardnum);
		lirun_money = (TextView) findViewById(R.id.lirun_money);
		lirun_money.setText("￥" + money);
		DebugFlag.logBugTracer("money=========" + money);
		lirun_lev = (TextView) findViewById(R.id.lirun_lev);
		lirun_idcard = (TextView) findViewById(R.id.lirun_idcard);

		userData = HandBrushHttpEngine.getInstance().getUserData();
		if (!HandBrushUtil.checkAccountSign(this, userData)) {
			finish();
			return;
		}
		HandBrushHttpEngine.getInstance().myinfo(this, userData.getSaruNum());
	}

	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		if (errorId == HttpEngine.ERROR_NETWORK) {// 断网
			UtilDialog.showNetDisconnectDialog();
		} else if (apiId == 38) {
			if (object != null) {
				MyInfo info = (MyInfo) object;
				lirun_name.setText(info.getSaruAllname());
				lirun_idcard.setText(info.getSaruCertno());

				lirun_banknum.setText(info.getSaruBackcard());
				lirun_bankname.setText(info.getParentBankName());
				// Shows the level string as received, with no badge mapping.
				lirun_lev.setText(info.getCustomerLevel());
			} else {
				UtilDialog.showNormalToast("连接服务器失败");
			}
		} else if (apiId == 39) {
			if (object != null) {
				// The reply replaces userData, so any later submit takes the account number from
				// this response object.
				userData = (UserData) object;
				// Result code 0 means success. Any other code shows the server's error message and
				// leaves the screen open.
				if (userData.getResultCode() == 0) {
					UtilDialog.showNormalToast("提现成功");
					Intent intent = new Intent();// 1、创建一个新的Intent
					// Broadcasts action.auth so receivers registered for it are told of the
					// withdrawal before this screen closes.
					intent.setAction("action.auth");// 2、指定匹配接收数据
					sendBroadcast(intent);
					finish();
				} else {
					UtilDialog.showNormalToast(userData.getErrorMsg());
				}
			}
		}
	}

	@Override
	public void onRequestStart(int apiId) {
	}

	@Override
	public void onRequestEnd(int apiId) {
	}
}
