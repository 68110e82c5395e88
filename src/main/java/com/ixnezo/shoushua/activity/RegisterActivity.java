/*
 * Registration screen that validates phone, SMS code, password, confirmation and referrer phone
 * locally before sending a regist request (apiId 4). A separate button requests the SMS code
 * (apiId 14). Its success starts a 60-second countdown: a Timer thread decrements the shared
 * seconds field and posts TIME_TICK to the main-thread handler, which updates the button. On
 * successful registration the phone number and password are returned to the caller through
 * setResult. The class also carries Bluetooth card-reader callbacks: device discovery fills a
 * list, and connection and KSN reads run on worker threads that post results to the same handler.
 */
package com.ixnezo.shoushua.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.Util;
import com.gokuai.library.util.UtilDialog;
import com.itron.android.bluetooth.DeviceInfo;
import com.itron.android.bluetooth.DeviceSearchListener;
import com.itron.cswiper4.CSwiper;
import com.itron.protol.android.BLECommandController;
import com.itron.protol.android.CommandReturn;
import com.ixnezo.shoushua.adapter.BlueToothAdapter;
import com.ixnezo.shoushua.data.ResponseResult;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.BlueToothDialogCreater;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActionBarActivity implements
		HttpEngine.DataListener,DeviceSearchListener,AdapterView.OnItemClickListener{
	private EditText mET_PhoneNum, mET_Password, mET_ConfirmPassword,mET_AuthCode,mET_SnNum,recomm_phone;
	private Button mBtn_Register,mBtn_ObtainAuthCode,next_btn;
	private CheckBox mCB_UserProtocol;
	private TextView mTV_UserProtocol;
    private String phoneNum,password,authCode,recomm;
	private LinearLayout next_ll,commit_ll;
	private CSwiper cSwiperController;
	private BLECommandController mBLECommandController;
	private BlueToothDialogCreater dialogCreater;
	private Dialog dialog;
	/**
	 * Message codes posted to the handler from the Bluetooth worker threads.
	 */
	private final int SUCCESSED_CONNECTED_BLUETOOTH_DEVICE = 11;
	private final int FAIL_CONNECTED_BLUETOOTH_DEVICE = 12;
	private final int FILL_BLUETOOTH_KSN = 13;
	private ArrayList<DeviceInfo> mDeviceInfos;
    private BlueToothAdapter mAdapter;
	private Timer timer;
	/**
	 * Countdown value, set to 60 when a code is sent; written on the timer thread and read in
	 * handleMessage.
	 */
	private  int seconds;
	private TimerTask timerTask;
	private final int TIME_TICK = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout, title and some strings come from the library's resource class, while view
		// ids come from the app's R.
		setContentView(com.gokuai.library.R.layout.register_layout);
		initViews();

	}

    private void getBanks(){

        HandBrushHttpEngine.getInstance().getBanks(this);
    }

	private void initViews() {
		getSupportActionBar().show();
		setTitle(com.gokuai.library.R.string.register);

		mET_PhoneNum = (EditText) findViewById(R.id.phone_num_edit1);
		mET_Password = (EditText) findViewById(R.id.password_edit1);
		mET_ConfirmPassword = (EditText) findViewById(R.id.password_edit2);
		mBtn_Register = (Button) findViewById(R.id.regist_btn1);
		mCB_UserProtocol = (CheckBox) findViewById(R.id.user_protocol_cb);
		mTV_UserProtocol = (TextView) findViewById(R.id.user_protocol_tv);
		recomm_phone=(EditText)findViewById(R.id.recomm_phone);

		mTV_UserProtocol.setOnClickListener(this);
		mBtn_Register.setOnClickListener(this);
		mBtn_ObtainAuthCode = (Button) findViewById(R.id.obtian_auth_code_btn);
		mBtn_ObtainAuthCode.setOnClickListener(this);
		mET_AuthCode = (EditText) findViewById(R.id.auth_code_edit1);

	}

	/**
	 * String.matches requires the whole string to match, so only 11 digits starting with 1, then
	 * 3, 4, 5, 7 or 8, pass: "13812345678" is accepted, "12812345678" and 12-digit input are not.
	 */
	public static boolean isMobileNO(String mobiles) {
			String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
			return TextUtils.isEmpty(mobiles) && telRegex.length() != 11 ? false : mobiles.matches(telRegex);
	}
	@Override
	public void onClick(View v) {
        super.onClick(v);
		switch (v.getId()) {
		case R.id.obtian_auth_code_btn: {
			// Spaces are removed first, so "138 1234 5678" passes as "13812345678".
			String phoneNum = mET_PhoneNum.getText().toString().replace(" ", "");
			if(isMobileNO(phoneNum)){
			HandBrushHttpEngine.getInstance().obtainAuthCode(this,phoneNum, "0");
			}else {
				UtilDialog.showNormalToast("请输入正确的手机号码");
			}
			break;
		}
		// Checks run in order and the first failure toasts and returns, so regist is sent only
		// when every field is valid and the agreement box is ticked.
		case R.id.regist_btn1:
			Util.hideSoftKeyBoard(this);
			if (!mCB_UserProtocol.isChecked()) {
                UtilDialog.showNormalToast("未同意用户协议的用户不可注册！");
				return;
			}

			// Stored in fields because onReceivedData hands phoneNum and password back to the
			// caller after apiId 4 succeeds.
			phoneNum = mET_PhoneNum.getText().toString();
			phoneNum = phoneNum.replace(" ", "");
            if (!isMobileNO(phoneNum)) {
                UtilDialog.showNormalToast("手机号码格式不正确");
                return;
            }

			authCode = mET_AuthCode.getText().toString().replace(" ", "");
			if(TextUtils.isEmpty(authCode)){
				UtilDialog.showNormalToast("验证码不可为空！");
				return;
			}

			// Both password fields have spaces stripped before the comparison, so "ab c" and "abc"
			// count as equal and "abc" is sent.
			password = mET_Password.getText().toString();
			password = password.replace(" ", "");
			if (TextUtils.isEmpty(password)) {
                UtilDialog.showNormalToast("密码不可为空！");
				return;
			}

			String confirmPassword = mET_ConfirmPassword.getText().toString();
			confirmPassword = confirmPassword.replace(" ", "");
			if (TextUtils.isEmpty(confirmPassword)) {
                UtilDialog.showNormalToast("确认密码不可为空！");
				return;
			}
			if (!password.equals(confirmPassword)) {
                UtilDialog.showNormalToast("两次密码输入不一致！");
				return;
			}

			// The referrer phone is only checked for being non-empty, not for number format.
			recomm=recomm_phone.getText().toString().replace(" ","");
			if (TextUtils.isEmpty(recomm)){
                UtilDialog.showNormalToast("推广人手机号不可为空");
				return;
			}

			DebugFlag.logBugTracer(phoneNum+"===="+recomm);
			HandBrushHttpEngine.getInstance().regist(this,phoneNum, password,recomm,authCode);
			break;

		case R.id.user_protocol_tv:  //查看服务协议
			Intent intent = new Intent(RegisterActivity.this,UserProtocolActivity.class);
			 startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		// After a network error only the code button needs restoring, since onRequestStart
		// disabled it; the register dialog is closed in onRequestEnd.
		if(errorId==HttpEngine.ERROR_NETWORK){
			UtilDialog.showNetDisconnectDialog();
			if (apiId == 14) { // onRequestStart disabled the button: let the user retry
				mBtn_ObtainAuthCode.setEnabled(true);
				mBtn_ObtainAuthCode.setText("获取验证码");
			}
		}else {
			// On success the caller's intent is returned with "phone_num" and "password" and
			// RESULT_OK. A non-zero result shows the server message, and a null reply shows a
			// connection-failure toast.
			if (apiId == 4) {
				if (object != null) {
					UserData data = (UserData) object;
					if (data.getResultCode() == 0) {
						Log.e("wadexi", "注册成功！");
						UtilDialog.dismissLoadingDialog(this);
						UtilDialog.showNormalToast("注册成功！");
						setResult(RESULT_OK, getIntent().putExtra("phone_num", phoneNum).putExtra("password", password));
						finish();
					} else {
						UtilDialog.showNormalToast(data.getMessage());
					}
				} else {
					UtilDialog.showNormalToast("连接服务器失败！");
				}
			} else if (apiId == 14) {
				if (object != null) {
					UserData data = (UserData) object;
					if (data.getResultCode()==0) {
                        getCodeAgainLoadingOver();
					} else {
						UtilDialog.showNormalToast(data.getErrorMsg());
						mBtn_ObtainAuthCode.setEnabled(true);
					    mBtn_ObtainAuthCode.setText("获取验证码");
					}
				} else {
					mBtn_ObtainAuthCode.setEnabled(true);
					mBtn_ObtainAuthCode.setText("获取验证码");
					UtilDialog.showNormalToast("连接服务器失败！");
				}
			}else if(apiId==15){
				if(object!=null){
					ResponseResult result=(ResponseResult)object;
					if(result.getResultCode()==0){
						next_ll.setVisibility(View.GONE);
						commit_ll.setVisibility(View.VISIBLE);
					}else{
						UtilDialog.showTopToast(this,result.getMessage());
					}
				}else{
					UtilDialog.showTopToast(this,com.gokuai.library.R.string.tip_connect_server_failed);
				}
			}
		}
	}

	@Override
	public void onRequestStart(int apiId) {
		// Only registration uses the loading dialog; the code request shows its progress on the
		// button instead.
		if (apiId == 4)
			UtilDialog.showDialogLoading(RegisterActivity.this, "正在注册...",null,true );
		else if(apiId==14){
			getCodeAgainLoading();
		}
	}

	@Override
	public void onRequestEnd(int apiId) {
		if (apiId == 4)
		   UtilDialog.dismissLoadingDialog(RegisterActivity.this);
	}

	/**
	 * Created with no Looper during construction on the main thread, so handleMessage runs on the
	 * UI thread and may touch views, while the timer thread only sends messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TIME_TICK:
					// At 0 (or below, when ticks were handled late) the timer and its thread
					// stop and the button is usable again.
					if (seconds <= 0) {
						timer.cancel();
						mBtn_ObtainAuthCode.setEnabled(true);
						mBtn_ObtainAuthCode.setBackgroundResource(R.color.color_f);
						mBtn_ObtainAuthCode.setText("重发验证码");
					} else if (seconds >= 0) {
						mBtn_ObtainAuthCode.setText("重发验证码(" + seconds + ")");
					}
					break;

				default:
					break;
			}
		}
	};



	//************************搜索**蓝牙设备
	@Override
	public void discoverOneDevice(DeviceInfo deviceInfo) {
		Log.e("hand_brush", "发现蓝牙设备");
		// Devices are deduplicated by name, so a second reader with the same name but another
		// identifier is not listed.
		for (DeviceInfo mDeviceInfo : mDeviceInfos) {
			if (deviceInfo.name.equals(mDeviceInfo.name))
				return;
		}
		mDeviceInfos.add(deviceInfo);
		mAdapter.notifyDataSetChanged();
		// The picker dialog is shown when the first new device arrives, and stays open as more are
		// added.
		if(dialog!=null&&!dialog.isShowing())
		dialog.show();
	}

	@Override
	public void discoverComplete() {
		Log.e("hand_brush", "搜索蓝牙结束");
	}

	@Override
	public void disConnected() {
		Log.e("hand_brush", "蓝牙断开");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// openDevice runs on a new thread; 0 posts the success code, and any other value posts the
		// failure code with that value appended to the text.
		final String mac = mDeviceInfos.get(position).identifier;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = mBLECommandController.openDevice(mac);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				if (result == 0) {
					msg.what = SUCCESSED_CONNECTED_BLUETOOTH_DEVICE;
					bundle.putString("content", "蓝牙刷卡器设备连接成功");
				} else {
					msg.what = FAIL_CONNECTED_BLUETOOTH_DEVICE;
					bundle.putString("content", "蓝牙刷卡器设备连接失败"+result);
				}
				msg.setData(bundle);
				handler.sendMessage(msg);

			}
		}).start();
	}

	/**
	 * Returns at once when no controller exists. Otherwise a worker thread reads the KSN and posts
	 * it as a hex string in a FILL_BLUETOOTH_KSN message. A null reply or non-zero Return_Result
	 * posts nothing, and an empty KSN shows a failure toast.
	 */
	public void getBluteToothKsn() {
		if (mBLECommandController == null) {
			return;
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				CommandReturn cmret = mBLECommandController.getKsnI21();

				if (cmret != null) {
					if (cmret.Return_Result == 0) {
						if ((cmret.ksn != null) && (cmret.ksn.length > 0)) {
							String ksn = com.itron.android.ftf.Util.BinToHex(
									cmret.ksn, 0, cmret.ksn.length);
							handler.sendMessage(handler.obtainMessage(FILL_BLUETOOTH_KSN, ksn));
							Log.e("wadexi", "ksn:" + ksn);
						}else {
							UtilDialog.dismissLoadingDialog(RegisterActivity.this);
							UtilDialog.showNormalToast("获取蓝牙刷卡器sn号失败！！");
							Log.e("wadexi","ksn为null");
						}
					}
				}
			}
		});
		t.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (cSwiperController != null) {
			cSwiperController.registerServiceReceiver();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();

	}
	@Override
	protected void onDestroy() {
		// Releasing the reader and cancelling the timer here stops countdown ticks from posting
		// after the activity is gone.
		if (cSwiperController != null) {
			cSwiperController.deleteCSwiper();
			cSwiperController = null;
		}
		if (mBLECommandController != null)
			mBLECommandController.release();
		if (timer != null)
			timer.cancel();

		super.onDestroy();
	}


	/**
	 * Hides the device picker only if it exists and is showing.
	 */
	private void dissmissDialog(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * Disabling the button during the request prevents a second code request from being sent while
	 * one is pending.
	 */
	private void getCodeAgainLoading() {
		mBtn_ObtainAuthCode.setEnabled(false);
		mBtn_ObtainAuthCode.setText("正在获取验证码...");
	}

	/**
	 * The button stays disabled for the whole countdown; the handler re-enables it once seconds
	 * reaches 0.
	 */
	private void getCodeAgainLoadingOver() {
		mBtn_ObtainAuthCode.setEnabled(false);  //关
		mBtn_ObtainAuthCode.setText("重发验证码(" + 60 + ")");
		mBtn_ObtainAuthCode.setBackgroundResource(R.color.color_f);

		seconds = 60;
		timerTask = new TimerTask() {
			@Override
			public void run() {
				seconds--;
				handler.sendEmptyMessage(TIME_TICK);
			}
		};
		timer = new Timer();
		// The first tick comes after 1000 ms and then every 1000 ms, so 60 ticks take seconds from
		// 60 to 0 in about a minute.
		timer.schedule(timerTask, 1000, 1000);
	}

}
