/*
 * Shows a menu of four rows, each opening another screen. initView runs the account check and only
 * then wires the rows, so onClick can rely on userData being set. onClick switches on the tapped
 * view's id; the QR-code and web rows pass extras, while the other two start their screens bare.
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

public class MakeMoneyActivity extends BaseActionBarActivity implements View.OnClickListener{
	private UserData userData ;	
	private LinearLayout make_money_erweima_ll,make_money_h5_ll,make_money_fenxiang_ll,make_money_other_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_money);
		setTitle("推广赚钱");
		getSupportActionBar().show();
		initView();
	}

	private void initView() { 
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// On failure no listeners are attached, so onClick never runs with an unusable userData.
		if(!HandBrushUtil.checkAccountSign(this, userData)){
			finish() ;
		}else{
			make_money_erweima_ll = (LinearLayout) findViewById(R.id.make_money_erweima_ll);
			make_money_h5_ll = (LinearLayout) findViewById(R.id.make_money_h5_ll);
			make_money_fenxiang_ll = (LinearLayout) findViewById(R.id.make_money_fenxiang_ll);
			make_money_other_ll = (LinearLayout) findViewById(R.id.make_money_other_ll);
			
			make_money_erweima_ll.setOnClickListener(this);
			make_money_h5_ll.setOnClickListener(this);
			make_money_fenxiang_ll.setOnClickListener(this);
			make_money_other_ll.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the first two cases fill and start this Intent; the other two build their own.
		Intent i = new Intent();
    	super.onClick(v);    	
		switch (v.getId()) {
		case R.id.make_money_erweima_ll:
			// The QR screen receives the user's name and the phone number from HandBrushUtil.
			i.putExtra("name", userData.getName());
        	i.putExtra("phone", HandBrushUtil.getPhoneNum(MakeMoneyActivity.this));
			i.setClass(MakeMoneyActivity.this, RecommErweimaActivity.class);
			startActivity(i);
			break;
		case R.id.make_money_h5_ll:
			// The web screen is told to open in mode "h5".
			i.putExtra("type", "h5");
			i.setClass(MakeMoneyActivity.this, DaiKuanWebActivity.class);
			startActivity(i);
			break;
		case R.id.make_money_fenxiang_ll:
			startActivity(new Intent(MakeMoneyActivity.this, FuwuRecommActivity.class));
			break;
		case R.id.make_money_other_ll:
			startActivity(new Intent(MakeMoneyActivity.this, RegisterActivity.class));
			break;

		default:
			break;
		}
	}
}
