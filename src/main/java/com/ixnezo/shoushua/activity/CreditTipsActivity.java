/*
 * Shows a credit-check tips screen that first takes the shared user data from the HTTP engine
 * singleton and closes itself when HandBrushUtil.checkAccountSign returns false. The submit button
 * opens LiCaiWebActivity with extra type "zhengxin", except for customers whose level string is
 * "1". Those customers get a dialog instead, which offers to open the upgrade screen. Back while
 * the dialog is up finishes this screen.
 */
package com.ixnezo.shoushua.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.CustomAlertDialogCreater;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

public class CreditTipsActivity extends BaseActionBarActivity implements View.OnClickListener {

	private Button credit_query_submit;

	private UserData userData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_tips);
		initView();
		setTitle("查征信");
		getSupportActionBar().show();
	}

	private void initView() {
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// On failure the activity finishes before the button listener is set, so onClick only ever
		// runs with userData that passed the check.
		if (!HandBrushUtil.checkAccountSign(CreditTipsActivity.this,userData)) {
			finish();
		} else {
			credit_query_submit = (Button) findViewById(R.id.credit_query_submit);
			credit_query_submit.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.credit_query_submit:
				// The level is compared as a string: level "1" shows the dialog and returns
				// without opening the page, while any other value, such as "2", falls through to
				// the web screen.
				if (userData.getCustomerLevel().equals("1")) {
					showUpVerDialog();
					return;
				}
				startActivity(new Intent(CreditTipsActivity.this, LiCaiWebActivity.class).putExtra("type", "zhengxin"));
				break;
			default:
				break;

		}
	}

	private void showUpVerDialog() {
		TextView textView = new TextView(this);
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.dingdan_zhifubao);
		textView.setTextSize(15.0f);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setGravity(Gravity.CENTER);
		textView.setText("您还不是创业合伙人，是否前往加入？");

		CustomAlertDialogCreater builder = CustomAlertDialogCreater.build(this);
		builder.setView(imageView);
		builder.setTitle("温馨提示").setView(textView);

		// Confirm opens the upgrade screen and leaves this activity running beneath it.
		builder.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {
			@Override
			public void onClick(Dialog d) {
				startActivity(new Intent(CreditTipsActivity.this, WoyaoShengjiActivity.class));

			}
		});
		builder.setPositiveText("确认");
		builder.setNegativeText("取消");
		builder.setOnNegativeListener(null);

		Dialog dialog = builder.create();
		// Touching outside the dialog does not close it. The key listener below makes back finish
		// the whole activity, closing the dialog with it.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
					return true;
				}
				// Keys other than back return false, so the dialog handles them as usual.
				return false;
			}
		});
		dialog.show();
	}
}
