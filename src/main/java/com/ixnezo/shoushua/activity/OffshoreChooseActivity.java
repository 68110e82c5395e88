/*
 * Collects an overseas card payment for one of three merchant regions and hands it to the payment
 * screen. The type extra picks the flag, trading-hours text and area code sent onward. Name and ID
 * fields are filled from the cached user data and locked unless renMark is 2; the self and other
 * tabs switch between that locked state and empty editable fields. Submit checks the inputs and
 * the amount range, then branches on renMark and key62. The action.auth1 and action.NoCard
 * broadcasts start a re-login whose reply replaces the cached user data used by later submits.
 */
package com.ixnezo.shoushua.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.CustomAlertDialogCreater;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.Pay_UN.ui.Pay_UNActivity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

public class OffshoreChooseActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {

	private ImageView jingwai_img;
	private TextView jingwai_text;
	private TextView jingwai_text_tips;
	private EditText jingwai_money;
	private TextView jingwai_benren_tv;
	private TextView jingwai_taren_tv;
	private EditText jingwai_name;
	private EditText jingwai_idCard;
	private EditText jingwai_phone;
	private Button jingwai_submit;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
	 * because unregisterReceiver throws for a receiver that was never registered.
	 */
	private Broadcast broad;
	//用户资料
	private UserData userData;
	//消费类型  境外为03
	private String consumeType = "03";
	// 类型
	private String type;
	// 地区
	private String area;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offshore_choose);
		initView();
		
		// Registration runs even when initView has called finish(), since finish only schedules
		// the close; this keeps the unregister in onDestroy balanced.
		broad = new Broadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.auth1");
		intentFilter.addAction("action.NoCard");
		registerReceiver(broad, intentFilter);
	}
	private void initView() {
		// If the account check fails, the screen finishes without looking up views or setting
		// listeners, so no click handler is wired to the unset fields.
		userData = HandBrushHttpEngine.getInstance().getUserData();
		if (!HandBrushUtil.checkAccountSign(this, userData)) {
			finish();
		} else {
		jingwai_img = (ImageView) findViewById(R.id.jingwai_img);
		jingwai_text = (TextView) findViewById(R.id.jingwai_text);
		jingwai_text_tips = (TextView) findViewById(R.id.jingwai_text_tips);
		jingwai_money = (EditText) findViewById(R.id.jingwai_money);
		jingwai_benren_tv = (TextView) findViewById(R.id.jingwai_benren_tv);
		jingwai_taren_tv = (TextView) findViewById(R.id.jingwai_taren_tv);
		jingwai_name = (EditText) findViewById(R.id.jingwai_name);
		jingwai_idCard = (EditText) findViewById(R.id.jingwai_idCard);
		jingwai_phone = (EditText) findViewById(R.id.jingwai_phone);
		jingwai_submit = (Button) findViewById(R.id.jingwai_submit);
		
		//状态  2为未通过审核
		if(userData.getRenMark()!=2){
			//不能更新	
			jingwai_name.setEnabled(false);
			jingwai_idCard.setEnabled(false);
			jingwai_name.setText(userData.getName());
			jingwai_idCard.setText(userData.getSaruCertNo());
		}else{
			// With renMark 2 the fields stay enabled and empty and get the input-box background,
			// so name and ID are typed by hand.
			jingwai_name.setBackground(getResources().getDrawable(R.drawable.nocard_bg));
			jingwai_idCard.setBackground(getResources().getDrawable(R.drawable.nocard_bg));
		}
		//判断哪个国家
		type = getIntent().getStringExtra("type");
		// Any type other than "usa" or "eng" falls through to the France branch; this is how the
		// caller's "fra" value is handled.
		if(type.equals("usa")){
			jingwai_img.setImageResource(R.drawable.jingwai_usa_s);
			jingwai_text.setText("美国商户");
			jingwai_text_tips.setText("交易时间：北京时间06:00 — 14:00");
			// Numeric country code passed to Pay_UNActivity as the area extra: 840 for the US, 826
			// for the UK, 250 for France (ISO 3166-1 numeric).
			area = "840";
			this.setTitle("美国商户");
			getSupportActionBar().show();
		}else if(type.equals("eng")){
			jingwai_img.setImageResource(R.drawable.jingwai_england_s);
			jingwai_text.setText("英国商户");
			jingwai_text_tips.setText("交易时间：北京时间14:00 — 24:00");
			area = "826";
			this.setTitle("英国商户");
			getSupportActionBar().show();
		}
		else{
			jingwai_img.setImageResource(R.drawable.jingwai_france_s);
			jingwai_text.setText("法国商户");
			jingwai_text_tips.setText("交易时间：北京时间14:00 — 24:00");
			area = "250";
			this.setTitle("法国商户");
			getSupportActionBar().show();
		}
		
		jingwai_submit.setOnClickListener(this);
		jingwai_benren_tv.setOnClickListener(this);
		jingwai_taren_tv.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Self tab: for renMark other than 2, this re-locks the fields and restores the stored
		// name and ID that the other tab cleared; with renMark 2 only the tab backgrounds change.
		case R.id.jingwai_benren_tv:
			jingwai_benren_tv.setBackground(getResources().getDrawable(
					R.drawable.nocard_kaiguang_item));
			jingwai_taren_tv.setBackground(getResources().getDrawable(
					R.drawable.nocard_kaiguang_bg));
			
			if(userData.getRenMark()!=2){
				//不能更新	
				jingwai_name.setEnabled(false);
				jingwai_idCard.setEnabled(false);
				// A null background removes the input-box look that the other tab applied.
				jingwai_name.setBackground(null);
				jingwai_idCard.setBackground(null);
				jingwai_name.setText(userData.getName());
				jingwai_idCard.setText(userData.getSaruCertNo());
			}
			
			break;
		// Other tab: unlocks and empties both fields for every renMark, so a third party's name
		// and ID can be entered.
		case R.id.jingwai_taren_tv:
			jingwai_benren_tv.setBackground(getResources().getDrawable(
					R.drawable.nocard_kaiguang_bg));
			jingwai_taren_tv.setBackground(getResources().getDrawable(
					R.drawable.nocard_kaiguang_item));
			jingwai_name.setEnabled(true);
			jingwai_idCard.setEnabled(true);
			jingwai_name.setBackground(getResources().getDrawable(R.drawable.nocard_bg));
			jingwai_idCard.setBackground(getResources().getDrawable(R.drawable.nocard_bg));
			jingwai_name.setText("");
			jingwai_idCard.setText("");
			
			break;
		case R.id.jingwai_submit:

			submit();
			break;
		default:
			break;
		}

	}
	/**
	 * 判断是否是有效手机号
	 */
	public static boolean isMobileNO(String mobiles) {

		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// String.matches needs the whole input to match, so only 11 digits starting 13, 14, 15, 17
		// or 18 pass; for example 13812345678 passes and 12812345678 fails. For empty or null
		// input the pattern's own length, 15, is compared with 11, so the result is false.
		if (TextUtils.isEmpty(mobiles))
			return telRegex.length() == 11;
		else
			return mobiles.matches(telRegex);

	}
	/**
	 * Checks fields in screen order and stops at the first failure with a toast. An empty phone
	 * fails isMobileNO too. Valid input then picks an amount range by customer level and a next
	 * step by renMark.
	 */
	private void submit() {
		String money = jingwai_money.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			Toast.makeText(OffshoreChooseActivity.this, "交易金额不可为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		String name = jingwai_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(OffshoreChooseActivity.this, "持卡人姓名不可为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		String idCard = jingwai_idCard.getText().toString().trim();
		if (TextUtils.isEmpty(idCard)) {
			Toast.makeText(OffshoreChooseActivity.this, "身份证号码不可为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		String phone = jingwai_phone.getText().toString().trim();
		if(!isMobileNO(phone)){
			UtilDialog.showNormalToast("手机号码格式不正确");
			return;
		}
		// 提交之前判断金额是否在允许范围内
		float amount = Float.parseFloat(money);
		// 客户等级为2时金额须在100-500之间，否则在200-500之间
		if (userData.getCustomerLevel().equals("2")) {
			// Both bounds are inclusive: for level "2", 100 and 500 pass and 99.5 fails; 150
			// passes here but fails the 200-500 range used for other levels.
			if (amount >= 100 && amount <= 500) {
				// 已开通的
				if (userData.getRenMark() == 1 || userData.getRenMark() == 3
						|| userData.getRenMark() == 4) {
					// renMark 1, 3 or 4 counts as opened. An empty key62 sends the user to the
					// swipe-card tips screen and leaves this screen open. Otherwise the payment
					// screen starts and this one finishes, so going back does not return here.
					if (TextUtils.isEmpty(userData.getKey62())) {
						//提示刷卡
						startActivity(new Intent(this, ShuaKaTipsActivity.class));
					} else {
						// 进入 跟后台交互输入密码界面
						Intent intent = new Intent(this, Pay_UNActivity.class);
						intent.putExtra("pay_un", consumeType);//消费类型
						// Stored as a float extra, so the receiving screen has to read it as a
						// float.
						intent.putExtra("amount", amount);//输入的金额
						intent.putExtra("jingwai_name", name);//持卡人姓名
						intent.putExtra("jingwai_phone", phone);//手机号码
						intent.putExtra("jingwai_idcard", idCard);//身份证号码
						intent.putExtra("type", "2");//境外刷卡类型  境外为2；
						intent.putExtra("area", area);//根据选择国家地区进行存储
						startActivity(intent);
						finish();
					}

				} else if (userData.getRenMark() == 2) {
					// 客户授权未通过  则提示跳转到认证页面
					CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater
							.build(this);
					// Only renMark 2 gets this prompt; a renMark outside 1 to 4 takes neither
					// branch, and submit ends with no message.
					dialogCreater.setTitle("提示");
					dialogCreater.setMessage("你的账户还未通过审核,现在递交审核资料?");
					dialogCreater
							.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

								@Override
								public void onClick(Dialog dialog) {
									Intent intent = new Intent(
											OffshoreChooseActivity.this,
											AccountAuthCheckActivity.class);
									// Confirm opens the verification screen and leaves this screen
									// in the back stack.
									startActivity(intent);
									
								}
							});
					dialogCreater
							.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {

								@Override
								public void onClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
					dialogCreater.create().show();
				}
			} else {
				//提示 交易金额必须在100到500之间
				Toast.makeText(OffshoreChooseActivity.this, "交易金额必须在100-500之间！",
						Toast.LENGTH_SHORT).show();
				return;
			}

		} else {
			// Same flow as the level "2" branch, with an inclusive 200 to 500 range; a change to
			// one branch has to be copied to the other.
			if (amount >= 200 && amount <= 500) {
				// 已开通的
				if (userData.getRenMark() == 1 || userData.getRenMark() == 3
						|| userData.getRenMark() == 4) {
					if (TextUtils.isEmpty(userData.getKey62())) {
						//提示刷卡
						startActivity(new Intent(this, ShuaKaTipsActivity.class));  
					} else {
						// 进入 跟后台交互输入密码界面
						Intent intent = new Intent(this, Pay_UNActivity.class);
						intent.putExtra("pay_un", consumeType);//消费类型
						intent.putExtra("amount", amount);//输入的金额
						intent.putExtra("jingwai_name", name);//持卡人姓名
						intent.putExtra("jingwai_phone", phone);//手机号码
						intent.putExtra("jingwai_idcard", idCard);//身份证号码
						intent.putExtra("type", "2");//境外刷卡类型  境外为2；
						intent.putExtra("area", area);//根据选择国家地区进行存储
						startActivity(intent);
						finish();
					}

				} else if (userData.getRenMark() == 2) {
					// 客户授权未通过  则提示跳转到认证页面
					CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater
							.build(this);
					dialogCreater.setTitle("提示");
					dialogCreater.setMessage("你的账户还未通过审核,现在递交审核资料?");
					dialogCreater
							.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

								@Override
								public void onClick(Dialog dialog) {
									Intent intent = new Intent(
											OffshoreChooseActivity.this,
											AccountAuthCheckActivity.class);
									startActivity(intent);
								}
							});
					dialogCreater
							.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {

								@Override
								public void onClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
					dialogCreater.create().show();
				}
			} else {
				//提示 交易金额必须在200-500之间
				Toast.makeText(OffshoreChooseActivity.this, "交易金额必须在200-500之间！",
						Toast.LENGTH_SHORT).show();
				return;
			}

		}
		
		
	}
	@Override
	public void onReceivedData(int apiId, Object object, int errorCode) {
		// 1: 网络未连接
		if (errorCode == HttpEngine.ERROR_NETWORK) {
			UtilDialog.showNetDisconnectDialog();
			return;
		}
		// 3: 登录接口
		if (apiId == 3) {
			if (object != null) {
				// Replacing userData on success means the next submit() uses the refreshed
				// renMark, customer level and key62; an error reply keeps the user there was.
				UserData data = (UserData) object;
				if (data.getResultCode() != 0) {
					UtilDialog.showNormalToast(data.getErrorMsg());
				} else {
					userData = data;
				}
			} else {
				// A null login reply is reported as a server connection failure, and userData
				// stays as it was.
				UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
			}
		}
	}
	@Override
	public void onRequestStart(int apiId) {
		
	}
	@Override
	public void onRequestEnd(int apiId) {
		
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Matches the registration in onCreate, which runs even when initView finished the screen
		// early.
		unregisterReceiver(broad);
	}
	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both actions run the same re-login with the stored phone and password and login type
			// "4", passing this activity, whose onReceivedData handles apiId 3.
			if (action.equals("action.auth1")) {
				String phoneNum = HandBrushUtil.getPhoneNum(OffshoreChooseActivity.this);
				String password = HandBrushUtil
						.getPassword(OffshoreChooseActivity.this);
				//以类型4重新登录，刷新用户资料
				HandBrushHttpEngine.getInstance().SignIn(
						OffshoreChooseActivity.this, phoneNum, password, "4");

			} else if (action.equals("action.NoCard")) {
				String phoneNum = HandBrushUtil.getPhoneNum(OffshoreChooseActivity.this);
				String password = HandBrushUtil
						.getPassword(OffshoreChooseActivity.this);
				//以类型4重新登录，刷新用户资料
				HandBrushHttpEngine.getInstance().SignIn(
						OffshoreChooseActivity.this, phoneNum, password, "4");
			}
			
			
		}
	}
}
