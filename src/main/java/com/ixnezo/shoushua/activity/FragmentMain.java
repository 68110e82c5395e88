/*
 * Main payment screen: a keypad builds a money amount, four payment tiles set flag, and the submit
 * button checks the amount against the chosen mode's minimum and the user's RenMark. It then opens
 * the matching payment activity or sends an order request through HandBrushHttpEngine. Setup in
 * onActivityCreated runs only when HandBrushUtil.checkAccountSign passes; otherwise the host
 * activity is finished, and no views are looked up and no receiver is registered. Network results
 * come back through onReceivedData, keyed by apiId: order responses open QRCodeActivity, response
 * 61 opens WodeErweimaActivity and response 3 replaces userData. The keypad text lives in
 * stringBuilder, which starts with the currency sign, and onStop clears it back to that sign.
 */
package com.ixnezo.shoushua.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.CustomAlertDialogCreater;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.Pay_UN.ui.Pay_UNActivity;
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.data.UpdataInfoData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

public class FragmentMain extends BaseFragment implements ViewPager.OnPageChangeListener,
		HttpEngine.DataListener, View.OnClickListener {
	BaseActionBarActivity base;
	private LinearLayout span_ll;
	private Button mBtn_Point, mBtn_Back, mBtn_0, mBtn_1, mBtn_2, mBtn_3,
			mBtn_4, mBtn_5, mBtn_6, mBtn_7, mBtn_8, mBtn_9;
	private TextView mTV_DisplayScreen;
	private Button sumbit;
	private ImageView shuaka, weixin, wuka, zhifubao;
	private  ImageView main_erweima;

	/**
	 * Float copy of the amount, set on submit and used for the Pay_UNActivity extra and the fen
	 * conversion.
	 */
	private float amount;
	/**
	 * Set on submit and read again in onReceivedData for the QRCodeActivity extra, so a response
	 * carries the amount of the latest submit.
	 */
	private String amountString;
	private BluetoothAdapter bluetooth;
	private LinearLayout msg;
	private TextView lev;
	/**
	 * Created and registered together in onActivityCreated, so it stays null when the account
	 * check fails.
	 */
	private Broadcast broad;
	/**
	 * Read from HandBrushHttpEngine at start and replaced by response 3. onClick reads a fresh
	 * copy from the engine instead of this field.
	 */
	private UserData userData;
	boolean hasMeasured;
	int width;
	int height;
	private FacePayData weChatFacePayData;

	/**
	 * Inflates the layout whose views init later finds through the host activity, so init must run
	 * after this view is attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dalvolor_pay_new_layout,
				container, false);
	}

	/**
	 * Returns null; this fragment builds its view in onCreateView.
	 */
	@Override
	public View initView() {
		return null;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bluetooth = BluetoothAdapter.getDefaultAdapter();
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// A failed sign check finishes the host activity and skips init and the receiver, so every
		// view field stays null.
		if (!HandBrushUtil.checkAccountSign(getActivity(), userData)) {
			getActivity().finish();
		} else {
			init();
			broad = new Broadcast();
			// Only action.auth1 and action.NoCard have a branch in Broadcast.onReceive;
			// action.account is registered but takes no branch there.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action.auth1");
			intentFilter.addAction("action.NoCard");
			intentFilter.addAction("action.account");
			getActivity().registerReceiver(broad, intentFilter);
		}
		
	}

	/**
	 * Runs once. It seeds stringBuilder with the currency sign before any key can be pressed,
	 * looks the views up on the host activity and attaches this fragment as their click listener.
	 */
	private void init() {
		stringBuilder.append("￥");
		msg = (LinearLayout) getActivity().findViewById(R.id.main_bt_msg);
		lev = (TextView) getActivity().findViewById(R.id.main_lev_tv);
		DebugFlag.logBugTracer("首页会员级别+++++++++++++++++++");
		// Only levels 1 and 2 change the label; any other level keeps the text from the layout.
		if ("1".equals(userData.getCustomerLevel())) {
			lev.setText("加入合伙人");
		} else if ("2".equals(userData.getCustomerLevel())) {
			lev.setText("加入普通代理");
		}
		msg.setOnClickListener(this);
		lev.setOnClickListener(this);

		span_ll = (LinearLayout) getActivity().findViewById(R.id.span_ll);
		main_erweima = (ImageView) getActivity().findViewById(R.id.main_erweima);
		mBtn_0 = (Button) getActivity().findViewById(R.id.num_0_btn1);
		mBtn_1 = (Button) getActivity().findViewById(R.id.num_1_btn1);
		mBtn_2 = (Button) getActivity().findViewById(R.id.num_2_btn1);
		mBtn_3 = (Button) getActivity().findViewById(R.id.num_3_btn1);
		mBtn_4 = (Button) getActivity().findViewById(R.id.num_4_btn1);
		mBtn_5 = (Button) getActivity().findViewById(R.id.num_5_btn1);
		mBtn_6 = (Button) getActivity().findViewById(R.id.num_6_btn1);
		mBtn_7 = (Button) getActivity().findViewById(R.id.num_7_btn1);
		mBtn_8 = (Button) getActivity().findViewById(R.id.num_8_btn1);
		mBtn_9 = (Button) getActivity().findViewById(R.id.num_9_btn1);
		mBtn_Point = (Button) getActivity().findViewById(R.id.point_btn1);
		mBtn_Back = (Button) getActivity().findViewById(R.id.num_back_btn1);
		mTV_DisplayScreen = (TextView) getActivity().findViewById(
				R.id.display_screen_tv1);
		sumbit = (Button) getActivity().findViewById(R.id.make_coll_btn1);
		shuaka = (ImageView) getActivity().findViewById(R.id.shuaka);
		weixin = (ImageView) getActivity().findViewById(R.id.weixin);
		zhifubao = (ImageView) getActivity().findViewById(R.id.zhifubao);
		wuka = (ImageView) getActivity().findViewById(R.id.wuka);
		mBtn_0.setOnClickListener(this);
		mBtn_1.setOnClickListener(this);
		mBtn_2.setOnClickListener(this);
		mBtn_3.setOnClickListener(this);
		mBtn_4.setOnClickListener(this);
		mBtn_5.setOnClickListener(this);
		mBtn_6.setOnClickListener(this);
		mBtn_7.setOnClickListener(this);
		mBtn_8.setOnClickListener(this);
		mBtn_9.setOnClickListener(this);
		mBtn_0.setOnClickListener(this);
		mBtn_Point.setOnClickListener(this);
		mBtn_Back.setOnClickListener(this);
		sumbit.setOnClickListener(this);

		shuaka.setOnClickListener(this);
		weixin.setOnClickListener(this);
		zhifubao.setOnClickListener(this);
		wuka.setOnClickListener(this);
		main_erweima.setOnClickListener(this);
		// Sizes come from the screen width: with displayWidth 1080 the keypad area is 1080 by 1050
		// with weight 17, and the submit button is 1080 / 7 = 154 pixels high after integer
		// division.
		span_ll.setLayoutParams(new LinearLayout.LayoutParams(
				Constants.displayWidth, Constants.displayWidth - 30, 17));
		sumbit.getLayoutParams().height = Constants.displayWidth / 7;

		// The listener removes itself on the first layout pass, so the measured size is logged
		// only once.
		span_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				span_ll.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				DebugFlag.logBugTracer(span_ll.getWidth() + "========="
						+ span_ll.getHeight());
			}
		});

	}

	// 滑动监听
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The page-change callbacks are empty, so paging changes nothing here.
	 */
	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * On request code 1 with RESULT_OK and non-null data, this signs in again with the stored
	 * phone number and password, with this fragment as listener.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String phoneNum = HandBrushUtil.getPhoneNum(getActivity());
					String password = HandBrushUtil.getPassword(getActivity());
					HandBrushHttpEngine.getInstance().SignIn(this, phoneNum,
							password, "4");
				}
			}
		}
	}

	/**
	 * Dispatches on apiId. A network error shows the disconnect dialog, closes any loading dialog,
	 * and skips every apiId branch.
	 */
	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		if (errorId == HttpEngine.ERROR_NETWORK) {
			UtilDialog.showNetDisconnectDialog();
			UtilDialog.dismissLoadingDialog(getActivity());
		} else {
			// On result code "0000", response 61 builds a page address with the ProcSn as sn and
			// opens WodeErweimaActivity with it and the user's saru number and name. Other codes
			// show the server's message, and a null body shows a connection-failure toast.
			if(apiId == 61){
				if(object != null){
					UpdataInfoData updataInfoData = (UpdataInfoData) object;
					if(updataInfoData.getResultCode().equals("0000")){
						String url = "http://m.payvendor.example/PhonePospInterface/WXPublicNumberReqServlet" + "?sn=" + updataInfoData.getProcSn();
						Intent intent = new Intent();
						intent.putExtra("url", url);
						intent.putExtra("saru", userData.getSaruNum());
						intent.putExtra("saruName", userData.getName());
						intent.setClass(getActivity(), WodeErweimaActivity.class);
						startActivity(intent);
					}else{
						UtilDialog.showNormalToast(updataInfoData.getErrorMsg());
					}
				}else{
					UtilDialog.showNormalToast("连接服务器失败");
				}
			}else if(apiId == 20){
				UtilDialog.dismissLoadingDialog(getActivity());
				if(object != null){
					FacePayData data = (FacePayData) object;
					if(data.getResultCode() == 0){
						String tradeId = data.getOrderNo();
						Intent intent = new Intent(getActivity(), QRCodeActivity.class);
						intent.putExtra(FacePayData.class.getSimpleName(), data);
						intent.putExtra("amountString", amountString);
						intent.putExtra("type", "weChatPay");
						intent.putExtra("upType","1");
						intent.putExtra("id", tradeId);
						startActivity(intent);
					} else {
						UtilDialog.showNormalToast(data.getErrorMsg());
					}
				}
			} else if (apiId == 21){
				UtilDialog.dismissLoadingDialog(getActivity());
				if(object != null){
					FacePayData data = (FacePayData) object;
					if(data.getResultCode() == 0){
						String tradeId = data.getOrderNo();
						Intent intent = new Intent(getActivity(), QRCodeActivity.class);
						intent.putExtra(FacePayData.class.getSimpleName(), data);
						intent.putExtra("amountString", amountString);
						intent.putExtra("type", "alipay");
						intent.putExtra("upType","1");
						intent.putExtra("id", tradeId);
						startActivity(intent);
					} else {
						UtilDialog.showNormalToast(data.getErrorMsg());
					}
				}
			}

			// A separate if outside the chain above. Response 3 replaces the userData field with
			// the returned object even when its result code is an error, which is then shown as a
			// toast.
			if (apiId == 3) {

				if (object != null) {
					userData = (UserData) object;
					if (userData.getResultCode() != 0) {
						UtilDialog.showNormalToast(userData.getErrorMsg());
					}
				} else {
					UtilDialog
							.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
				}
			}
		}
	}

	@Override
	public void onRequestStart(int apiId) {
		// Only requests 20 and 21 get a loading dialog. It is closed here and again in
		// onReceivedData, whichever comes first.
		if (apiId == 21) {
			UtilDialog.showDialogLoading(getActivity(), "订单生成中...", null,false);
		} else if (apiId == 20) {
			UtilDialog.showDialogLoading(getActivity(), "订单生成中...", null,false);
		}
	}

	@Override
	public void onRequestEnd(int apiId) {
		if (apiId == 21) {
			UtilDialog.dismissLoadingDialog(getActivity());
		} else if (apiId == 20) {
			UtilDialog.dismissLoadingDialog(getActivity());
		}
	}

	/**
	 * Keypad buffer. Index 0 holds the currency sign from init, and no key removes it: back stops
	 * at length 1 and onStop deletes from index 1.
	 */
	private StringBuilder stringBuilder = new StringBuilder();
	/**
	 * Snapshot of the buffer taken on each click. It is used with the sign for the length limits,
	 * then with the sign cut off for the leading-zero rules.
	 */
	private String typedText;
	/**
	 * Selected payment mode: shuaka sets 4, weixin 2, zhifubao 3 and wuka 1. It starts at 4,
	 * matching the shuaka tile.
	 */
	private int flag = 4;
	/**
	 * Passed as the pay_un extra to Pay_UNActivity; nothing in this class changes it.
	 */
	private String consumeType = "03";
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	/**
	 * Handles every registered view: keypad keys edit stringBuilder, tiles set flag, and submit
	 * validates the amount and dispatches by flag.
	 */
	@Override
	public void onClick(View v) {
		// Reads userData from the engine on each tap rather than using the field, and ignores the
		// tap when the sign check fails.
		final UserData userData = HandBrushHttpEngine.getInstance()
				.getUserData();
		String key62 = userData.getKey62();
		if (!HandBrushUtil.checkAccountSign(getActivity(), userData)) {
			return;
		}
		typedText = stringBuilder.toString();
		// Length limits, checked only for keys outside the listed ones, on text that still carries
		// the sign, so the point, back, submit and tile keys work even at the limit.
		if (!typedText.equals("") && v.getId() != R.id.point_btn1
				&& v.getId() != R.id.num_back_btn1
				&& v.getId() != R.id.make_coll_btn1
				&& v.getId() != R.id.shuaka && v.getId() != R.id.weixin
				&& v.getId() != R.id.zhifubao && v.getId() != R.id.wuka) {
			// With no point, ￥123456 is already seven characters, so a seventh integer digit is
			// refused and the integer part stops at six digits. With a point, ￥1.23 splits into ￥1
			// and 23, so a third decimal is refused. split drops the trailing empty part, so ￥1.
			// gives one element and still accepts a digit.
			String[] numbers = typedText.split("\\.");
			if (numbers.length == 1 && !typedText.contains(".")) {
				if (numbers[0].length() >= 7) {
					return;
				}
			} else if (numbers.length == 2) {
				if (numbers[1].length() >= 2) {
					return;
				}
			}
		}
		// The keys below look at the typed digits, without the currency sign.
		typedText = typedText.substring(1);
		switch (v.getId()) {
		case R.id.main_lev_tv:
			Intent mIntent = new Intent();
			if (userData.getCustomerLevel().equals("2")) {
				mIntent.setClass(getActivity(), JoinDailiActivity.class);
			} else {
				mIntent.setClass(getActivity(), WoyaoShengjiActivity.class);
			}
			startActivity(mIntent);
			break;
		case R.id.main_bt_msg:
			startActivity(new Intent(getActivity(), BillActivity.class));

			break;
		case R.id.main_erweima:
			if (userData.getRenMark() == 1) {
				HandBrushHttpEngine.getInstance().banderYmf(this, userData.getSaruNum());// 获取二维码提交
			} else if (userData.getRenMark() == 2) {
				final CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater
						.build(getActivity());
				dialogCreater.setTitle("提示");
				dialogCreater.setMessage("你的账户还未通过认证,现在递交认证资料?");
				dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

					@Override
					public void onClick(Dialog dialog) {
						Intent intent = new Intent(getActivity(),
								AccountAuthCheckActivity.class);
						startActivity(intent);
					}
				});
				dialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {

					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}
				});
				dialogCreater.create().show();
			} else {
				UtilDialog.showNormalToast("请完善认证资料,如已提交,请等待审核");
			}
			break;
		case R.id.num_0_btn1:
			// A zero is refused only when the typed text is a lone leading zero: after 0 a second
			// 0 is dropped, while 12 or 0.5 still take one.
			if (!typedText.startsWith("0") || typedText.startsWith("0.")) {
				stringBuilder.append("0");
				mTV_DisplayScreen.setText(stringBuilder);
			}
			break;
		case R.id.num_1_btn1:
			// A lone leading zero is replaced rather than kept: typed 0 followed by 5 deletes the
			// 0 and leaves ￥5, while 0.5 keeps its zero. Keys 2 to 9 repeat this rule.
			if (typedText.startsWith("0") && !typedText.startsWith("0.")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			stringBuilder.append("1");
			mTV_DisplayScreen.setText(stringBuilder);
			break;
		case R.id.num_2_btn1:
			if (typedText.startsWith("0") && !typedText.startsWith("0.")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			stringBuilder.append("2");
			mTV_DisplayScreen.setText(stringBuilder);
			break;
		case R.id.num_3_btn1:
			if (typedText.startsWith("0") && !typedText.startsWith("0.")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			stringBuilder.append("3");
			mTV_DisplayScreen.setText(stringBuilder);
			break;
		case R.id.num_4_btn1:
			if (typedText.startsWith("0") && !typedText.startsWith("0.")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			stringBuilder.append("4");
			mTV_DisplayScreen.setText(stringBuilder);
			break;

		case R.id.num_5_btn1:
			if (typedText.startsWith("0") && !typedText.startsWith("0.")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			stringBuilder.append("5");
			mTV_DisplayScreen.setText(stringBuilder);
			break;
		case R.id.num_6_btn1:
			if (typedText.startsWith("0") && !typedText.startsWith("0.")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			stringBuilder.append("6");
			mTV_DisplayScreen.setText(stringBuilder);
			break;
		case R.id.num_7_btn1:
			if (typedText.startsWith("0") && !typedText.startsWith("0.")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			stringBuilder.append("7");
			mTV_DisplayScreen.setText(stringBuilder);
			break;
		case R.id.num_8_btn1:
			if (typedText.startsWith("0") && !typedText.startsWith("0.")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			stringBuilder.append("8");
			mTV_DisplayScreen.setText(stringBuilder);
			break;
		case R.id.num_9_btn1:
			if (typedText.startsWith("0") && !typedText.startsWith("0.")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			stringBuilder.append("9");
			mTV_DisplayScreen.setText(stringBuilder);
			break;
		case R.id.point_btn1:
			// Length 1 means only the sign is present, so a point cannot lead the amount, and a
			// second point is refused.
			if (stringBuilder.length() != 1
					&& !stringBuilder.toString().contains(".")) {
				stringBuilder.append(".");
				mTV_DisplayScreen.setText(stringBuilder);
			}
			break;
		case R.id.num_back_btn1:
			// Stops at length 1 so the currency sign is never deleted; the screen is refreshed
			// either way.
			if (stringBuilder.length() > 1) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			mTV_DisplayScreen.setText(stringBuilder);
			break;
		case R.id.make_coll_btn1:
			if (flag == 0) {
				UtilDialog.showNormalToast("请选择支付方式");
				break;
			}

			// The amount is read from the screen text, not from stringBuilder. Spaces are removed
			// and the first character, the sign, is cut off, so ￥12.5 gives 12.5. After onStop the
			// screen shows ￥0.00, so an untouched submit yields 0.00 and fails the minimum below.
			String displayText = mTV_DisplayScreen.getText().toString().replace(" ", "");
			if (!TextUtils.isEmpty(displayText)) {
				amountString = displayText.substring(1, displayText.length());
				DebugFlag.logBugTracer(amountString);
			}

			if (TextUtils.isEmpty(amountString)) {
				UtilDialog.showNormalToast("收款金额不可为空！");
				break;
			}

			// Minimums depend on the tile: modes 4, 2 and 3 need at least 3, and mode 1 needs at
			// least 15. Double.parseDouble accepts a trailing point, so 12. reads as 12.
			if ((flag == 4 || flag == 2 || flag == 3)
					&& Double.parseDouble(amountString) < 3) {
				UtilDialog.showTopToast(getActivity(), "收款金额不可小于3元！");
				break;
			}

			if (flag == 1 && Double.parseDouble(amountString) < 15) {
				UtilDialog.showTopToast(getActivity(), "收款金额不可小于15元！");
				break;
			}
			amount = Float.valueOf(amountString);

			if (amount < 0.01F) {
				UtilDialog.showNormalToast("收款金额不可小于一分！");
				break;
			}

			// In every mode, RenMark 1, 3 or 4 proceeds, and RenMark 2 gets a dialog whose
			// positive button opens AccountAuthCheckActivity. Any other RenMark makes submit do
			// nothing.
			if (flag == 1) {
				if (userData.getRenMark() == 1
						|| userData.getRenMark() == 3
						|| userData.getRenMark() == 4) {
					// Without key62 the user is sent to ShuaKaTipsActivity instead. Otherwise
					// Pay_UNActivity gets the float amount, type 1, consumeType and empty jingwai_
					// and area extras.
					if (TextUtils.isEmpty(key62)) {
						startActivity(new Intent(getActivity(), ShuaKaTipsActivity.class));
					} else {
						Intent intent = new Intent(getActivity(), Pay_UNActivity.class);
						intent.putExtra("pay_un", consumeType);
						intent.putExtra("amount", amount);
						intent.putExtra("type", "1");
						intent.putExtra("jingwai_name", "");
						intent.putExtra("jingwai_phone", "");
						intent.putExtra("jingwai_idcard", "");
						intent.putExtra("area", "");
						startActivity(intent);
					}
				} else if (userData.getRenMark() == 2) {
					final CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater
							.build(getActivity());
					dialogCreater.setTitle("提示");
					dialogCreater.setMessage("你的账户还未通过审核,现在递交审核资料?");
					dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

						@Override
						public void onClick(Dialog dialog) {
							Intent intent = new Intent(getActivity(),
									AccountAuthCheckActivity.class);
							startActivity(intent);
						}
					});
					dialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {

						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
					dialogCreater.create().show();
 				}
			} else if (flag == 2) {
				if (userData.getRenMark() == 1 || userData.getRenMark() == 3
						|| userData.getRenMark() == 4) {
					
					// Mode 2 sends no request here; it hands the text amount and saru number to
					// Qrcode_qq_weixinActivity.
					Intent intent = new Intent(getActivity(), Qrcode_qq_weixinActivity.class);
						intent.putExtra("saru", userData.getSaruNum());
						intent.putExtra("amount", amountString);
					startActivity(intent);
				} else if (userData.getRenMark() == 2) {
					final CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater
							.build(getActivity());
					dialogCreater.setTitle("提示");
					dialogCreater.setMessage("你的账户还未通过审核,现在递交审核资料?");
					dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

						@Override
						public void onClick(Dialog dialog) {
							Intent intent = new Intent(getActivity(),
									AccountAuthCheckActivity.class);
							startActivity(intent);
						}
					});
					dialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {

						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
					dialogCreater.create().show();
				}
					
			} else if (flag == 3) {	
				//支付宝提交
				if (userData.getRenMark() == 1 || userData.getRenMark() == 3
							|| userData.getRenMark() == 4) {
						// The amount is sent in fen as a string, rounded, so 8.9 becomes "890".
						HandBrushHttpEngine.getInstance().aliFacePay(this, Math.round(amount * 100)+"", userData.getSaruNum(), "N");
					} else if (userData.getRenMark() == 2) {
						final CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(getActivity());
						dialogCreater.setTitle("提示");
						dialogCreater.setMessage("你的账户还未通过审核,现在递交审核资料?");
						dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

							@Override
							public void onClick(Dialog dialog) {
								Intent intent = new Intent(getActivity(),
										AccountAuthCheckActivity.class);
								startActivity(intent);
							}
						});
						dialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {

							@Override
							public void onClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
						dialogCreater.create().show();
					}

			} else if (flag == 4) {
				if (userData.getRenMark() == 1 || userData.getRenMark() == 3
						|| userData.getRenMark() == 4) {
					// Mode 4 passes the text form of the amount, not the float, with type 2.
					Intent intent = new Intent(getActivity(),
							NoCardActivity.class);
					intent.putExtra("amount", amountString);
					intent.putExtra("type", "2");
					startActivity(intent);
				} else if (userData.getRenMark() == 2) {
					final CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater
							.build(getActivity());
					dialogCreater.setTitle("提示");
					dialogCreater.setMessage("你的账户还未通过审核,现在递交审核资料?");
					dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

						@Override
						public void onClick(Dialog dialog) {
							Intent intent = new Intent(getActivity(),
									AccountAuthCheckActivity.class);
							startActivity(intent);
						}
					});
					dialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {

						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});

					dialogCreater.create().show();
				}
				
			}
			
			
			break;
		case R.id.shuaka:
			// The tiles only set flag and swap the four images; nothing is sent until submit.
			flag = 4;
			shuaka.setImageResource(R.drawable.main_wuka_selector);

			weixin.setImageResource(R.drawable.weixin_unselect);
			zhifubao.setImageResource(R.drawable.zhifubao_unselect);
			wuka.setImageResource(R.drawable.main_shuaka_normal);
			break;
		case R.id.weixin:
			flag = 2;
			shuaka.setImageResource(R.drawable.main_wuka_normal);
			weixin.setImageResource(R.drawable.weixin_select);
			zhifubao.setImageResource(R.drawable.zhifubao_unselect);
			wuka.setImageResource(R.drawable.main_shuaka_normal);
			break;
		case R.id.zhifubao:
			flag = 3;
			shuaka.setImageResource(R.drawable.main_wuka_normal);
			weixin.setImageResource(R.drawable.weixin_unselect);
			zhifubao.setImageResource(R.drawable.zhifubao_select);
			wuka.setImageResource(R.drawable.main_shuaka_normal);
			break;
		case R.id.wuka:
			flag = 1;
			shuaka.setImageResource(R.drawable.main_wuka_normal);
			weixin.setImageResource(R.drawable.weixin_unselect);
			zhifubao.setImageResource(R.drawable.zhifubao_unselect);
			wuka.setImageResource(R.drawable.main_shuaka_selector);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the keypad whenever the screen is left, so a return always starts from an empty
	 * amount showing ￥0.00.
	 */
	public void onStop() {
		super.onStop();
		if (mTV_DisplayScreen == null) { // the account check failed and init never ran
			return;
		}
		stringBuilder.delete(1, stringBuilder.length());
		mTV_DisplayScreen.setText("￥0.00");
	}

	/**
	 * Both handled actions do the same thing: sign in again with the stored phone number and
	 * password, using this fragment as the listener, so the result arrives in onReceivedData.
	 */
	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.auth1")) {
				String phoneNum = HandBrushUtil.getPhoneNum(getActivity());
				String password = HandBrushUtil.getPassword(getActivity());
				HandBrushHttpEngine.getInstance().SignIn(FragmentMain.this,
						phoneNum, password, "4");
			} else if (action.equals("action.NoCard")) {
				String phoneNum = HandBrushUtil.getPhoneNum(getActivity());
				String password = HandBrushUtil.getPassword(getActivity());
				HandBrushHttpEngine.getInstance().SignIn(FragmentMain.this,
						phoneNum, password, "4");
			}
		}
	}

	/**
	 * Unregisters from the same activity it was registered on in onActivityCreated.
	 */
	public void onDestroy() {
		super.onDestroy();
		// the receiver is only registered when the account check passed
		if (broad != null) {
			getActivity().unregisterReceiver(broad);
		}
	}

}
