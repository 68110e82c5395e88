/*
 * Shows the signed-in user's profile. After an account-sign check, it requests the profile through
 * HandBrushHttpEngine, and the apiId 38 reply arrives in onReceivedData, which fills the text
 * views, the level badge and the completion label. The edit button opens UpdataInfoActivity only
 * after that reply has supplied a name and ID number. A RESULT_OK return from that screen sends
 * the same request again, so the profile reloads. The engine's start and end callbacks show and
 * hide the loading dialog.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

public class MyInfoActivity extends BaseActionBarActivity implements
		HttpEngine.DataListener {
	private TextView updata_info;// 修改信息
	private ImageView info_return;// 返回
	private TextView info_wanshan;// 完善
	private TextView name;// 姓名
	private TextView idcard;// 身份
	private ImageView lev;// 等级
	private TextView jiesuanka;// 结算卡
	private TextView bankname;// 所属行
	private TextView zhihang;// 支行
	private UserData userData;
	/**
	 * Set from the latest apiId 38 reply and null until the first one arrives, which the edit
	 * button checks.
	 */
	private MyInfo info;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		// Created before the first request so that onRequestStart has a dialog to show.
		dialog = new LoadingDialog(this);
		init();
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// If the account check fails, the screen closes before any request is sent.
		if (!HandBrushUtil.checkAccountSign(this, userData)) {
			finish();
			return;
		}
		HandBrushHttpEngine.getInstance().myinfo(this, userData.getSaruNum());
	}

	private void init() {
		info_return = (ImageView) findViewById(R.id.info_return);
		info_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		updata_info = (TextView) findViewById(R.id.updata_info);
		updata_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name and the ID number must both be loaded because they are passed on as
				// extras. A missing reply or either blank field is reported as a network problem.
				if (info == null
						|| TextUtils.isEmpty(info.getSaruAllname())
						|| TextUtils.isEmpty(info.getSaruCertno())) {
					UtilDialog.showNormalToast("请检查网络是否正常");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("name", info.getSaruAllname());
				intent.putExtra("idcard", info.getSaruCertno());
				intent.setClass(MyInfoActivity.this, UpdataInfoActivity.class);
				// Request code 1 is matched in onActivityResult to reload the profile.
				startActivityForResult(intent, 1);
			}
		});
		info_wanshan = (TextView) findViewById(R.id.info_wanshan);
		name = (TextView) findViewById(R.id.info_name);
		idcard = (TextView) findViewById(R.id.info_idcard);
		jiesuanka = (TextView) findViewById(R.id.info_jiesuanka);
		bankname = (TextView) findViewById(R.id.info_bankname);
		zhihang = (TextView) findViewById(R.id.info_zhihang);
		lev = (ImageView) findViewById(R.id.info_lev);
	}

	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		if (errorId == HttpEngine.ERROR_NETWORK) {// 断网
			UtilDialog.showNetDisconnectDialog();
		} else if (apiId == 38) {
			if (object != null) {
				DebugFlag.logBugTracer("我的资料");
				info = (MyInfo) object;

				name.setText(info.getSaruAllname());
				idcard.setText(info.getSaruCertno());
				jiesuanka.setText(info.getSaruBackcard());
				bankname.setText(info.getParentBankName());
				zhihang.setText(info.getChildBankName());
				String level = info.getCustomerLevel();
				// Only a blank full name sets the not-completed label; otherwise the label keeps
				// its layout text.
				if (TextUtils.isEmpty(info.getSaruAllname())) {
					info_wanshan.setText("未完善");
				}
				// Three level names map to badge images. Any other value leaves the image set by
				// the layout or by the last reply.
				if (("黄金级").equals(level)) {
					lev.setImageResource(R.drawable.info_huangjin);
				} else if (("普通级").equals(level)) {
					lev.setImageResource(R.drawable.info_putong);
				} else if (("钻石级").equals(level)) {
					lev.setImageResource(R.drawable.info_zuanshi);
				}
			} else {
				UtilDialog.showNormalToast("连接服务器失败");
			}
		}
	}

	@Override
	public void onRequestStart(int apiId) {
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onRequestEnd(int apiId) {
		dialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// Reloads only when the edit screen returned RESULT_OK with a result Intent; a cancel
			// leaves the shown data as it was.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					HandBrushHttpEngine.getInstance().myinfo(this,
							userData.getSaruNum());
				}
			}
		}
	}

}
