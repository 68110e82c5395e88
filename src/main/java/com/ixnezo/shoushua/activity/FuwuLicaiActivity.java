/*
 * Shows fifteen platform entries after an account check and opens LiCaiWebActivity for whichever
 * one is tapped. init reads the account from the shared engine and finishes the activity when the
 * check fails. Otherwise it looks up each entry view and routes its clicks to this activity.
 * onClick turns the tapped view's id into a type extra, always the same text as the id's name,
 * which is the only data passed on.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gokuai.library.BaseActionBarActivity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

public class FuwuLicaiActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	private LinearLayout hepan,lujin, zhaocai, jingdong, dianrong, renren, youli, souyi,
			weidai, yiren, paipai, xinrong, jujin,xiaofu,yueshang;
	/**
	 * Account from the shared engine; its check decides whether any entry gets wired.
	 */
	private UserData userData;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_licai_webview);
		// Runs after setContentView because init looks the entries up in that layout.
		init();
	}

	private void init() {
		setTitle("理财平台");
		getSupportActionBar().show();
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// When the check fails, the activity finishes without wiring any entry, so no click
		// listener exists in that case.
		if (!HandBrushUtil.checkAccountSign(this, userData)) {
			finish();
		} else {
			// Each id must exist in activity_licai_webview; otherwise findViewById returns null
			// and the setOnClickListener call below throws.
			lujin = (LinearLayout) findViewById(R.id.licai_lujin);
			zhaocai = (LinearLayout) findViewById(R.id.licai_zhaocai);
			jingdong = (LinearLayout) findViewById(R.id.licai_jingdong);

			dianrong = (LinearLayout) findViewById(R.id.licai_dianrong);
			renren = (LinearLayout) findViewById(R.id.licai_renren);
			youli = (LinearLayout) findViewById(R.id.licai_youli);
			souyi = (LinearLayout) findViewById(R.id.licai_souyi);
			weidai = (LinearLayout) findViewById(R.id.licai_weidai);
			yiren = (LinearLayout) findViewById(R.id.licai_yiren);
			paipai = (LinearLayout) findViewById(R.id.licai_paipai);
			xinrong = (LinearLayout) findViewById(R.id.licai_xinrong);
			jujin = (LinearLayout) findViewById(R.id.licai_jujin);
			hepan = (LinearLayout) findViewById(R.id.licai_hepan);
			xiaofu= (LinearLayout) findViewById(R.id.licai_xiaofu);
			yueshang = (LinearLayout) findViewById(R.id.licai_yueshang);

			// Every entry shares this activity as its listener, and onClick tells them apart by
			// view id.
			lujin.setOnClickListener(this);
			zhaocai.setOnClickListener(this);
			jingdong.setOnClickListener(this);
			dianrong.setOnClickListener(this);
			renren.setOnClickListener(this);
			youli.setOnClickListener(this);
			souyi.setOnClickListener(this);
			weidai.setOnClickListener(this);
			yiren.setOnClickListener(this);
			paipai.setOnClickListener(this);
			xinrong.setOnClickListener(this);
			jujin.setOnClickListener(this);
			hepan.setOnClickListener(this);
			xiaofu.setOnClickListener(this);
			yueshang.setOnClickListener(this);
		}
	}

	/**
	 * Each case builds an explicit intent for LiCaiWebActivity whose type extra equals the id's
	 * name; for example, R.id.licai_lujin sends "licai_lujin". Ids with no case do nothing. A new
	 * entry needs a field, a lookup, a listener and a case here with its own type string.
	 */
	@Override
	public void onClick(View v) {
		userData.getCustomerLevel();
		switch (v.getId()) {

		case R.id.licai_lujin:
			Intent licai_lujin = new Intent();
			licai_lujin.putExtra("type", "licai_lujin");
			licai_lujin.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_lujin);
			break;
		case R.id.licai_zhaocai:
			Intent licai_zhaocai = new Intent();
			licai_zhaocai.putExtra("type", "licai_zhaocai");
			licai_zhaocai.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_zhaocai);
			break;
		case R.id.licai_jingdong:
			Intent licai_jingdong = new Intent();
			licai_jingdong.putExtra("type", "licai_jingdong");
			licai_jingdong.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_jingdong);
			break;
		case R.id.licai_dianrong:
			Intent licai_dianrong = new Intent();
			licai_dianrong.putExtra("type", "licai_dianrong");
			licai_dianrong.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_dianrong);
			break;
		case R.id.licai_renren:
			Intent licai_renren = new Intent();
			licai_renren.putExtra("type", "licai_renren");
			licai_renren.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_renren);
			break;
		case R.id.licai_youli:
			Intent licai_youli = new Intent();
			licai_youli.putExtra("type", "licai_youli");
			licai_youli.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_youli);
			break;
		case R.id.licai_souyi:
			Intent licai_souyi = new Intent();
			licai_souyi.putExtra("type", "licai_souyi");
			licai_souyi.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_souyi);
			break;
		case R.id.licai_weidai:
			Intent licai_weidai = new Intent();
			licai_weidai.putExtra("type", "licai_weidai");
			licai_weidai.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_weidai);
			break;
		case R.id.licai_yiren:
			Intent licai_yiren = new Intent();
			licai_yiren.putExtra("type", "licai_yiren");
			licai_yiren.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_yiren);
			break;
		case R.id.licai_paipai:
			Intent licai_paipai = new Intent();
			licai_paipai.putExtra("type", "licai_paipai");
			licai_paipai.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_paipai);
			break;
		case R.id.licai_xinrong:
			Intent licai_xinrong = new Intent();
			licai_xinrong.putExtra("type", "licai_xinrong");
			licai_xinrong.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_xinrong);
			break;
		case R.id.licai_jujin:
			Intent licai_jujin = new Intent();
			licai_jujin.putExtra("type", "licai_jujin");
			licai_jujin.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_jujin);
			break;
		case R.id.licai_hepan:
			Intent licai_hepan = new Intent();
			licai_hepan.putExtra("type", "licai_hepan");
			licai_hepan.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_hepan);
			break;
		case R.id.licai_xiaofu:
			Intent licai_xiaofu = new Intent();
			licai_xiaofu.putExtra("type", "licai_xiaofu");
			licai_xiaofu.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_xiaofu);
			break;
		case R.id.licai_yueshang:
			Intent licai_yueshang = new Intent();
			licai_yueshang.putExtra("type", "licai_yueshang");
			licai_yueshang.setClass(this, LiCaiWebActivity.class);
			startActivity(licai_yueshang);
			break;
		}
	}

}
