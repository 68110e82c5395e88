/*
 * Menu of three overseas merchant regions plus links to the trading-rules and collection-account
 * screens. A region opens OffshoreChooseActivity with a type extra, but only inside its hour
 * window, and the menu then closes itself. Outside the window a toast asks the user to trade in
 * the set hours. The windows use the device-local hour, read once when the screen is built.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.dalvolor.shoushua.R;

import java.util.Calendar;

public class OffshoreTransactionsActivity extends BaseActionBarActivity implements View.OnClickListener {
	
	//美国
	private LinearLayout jingwai_usa_ll;
	//英国
	private LinearLayout jingwai_england_ll;
	//法国
	private LinearLayout jingwai_france_ll;
	//交易规则
	private TextView jingwai_skill;
	//收款账户
	private TextView jingwai_collection;
	
	/**
	 * Hour of day, 0 to 23, read once in initView, so a menu left open past a window boundary
	 * still uses the hour at which it opened.
	 */
	private int hour;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offshore_transactions);
		this.setTitle("境外刷卡交易");
		getSupportActionBar().show();
		initView();
	}
	private void initView() {
		hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		DebugFlag.logBugTracer(
				String.valueOf(hour) + "时间");
		jingwai_usa_ll = (LinearLayout) findViewById(R.id.jingwai_usa_ll);
		jingwai_england_ll = (LinearLayout) findViewById(R.id.jingwai_england_ll);
		jingwai_france_ll = (LinearLayout) findViewById(R.id.jingwai_france_ll);
		jingwai_skill = (TextView) findViewById(R.id.jingwai_skill);
		jingwai_collection = (TextView) findViewById(R.id.jingwai_collection);
		
		jingwai_collection.setOnClickListener(this);
		jingwai_skill.setOnClickListener(this);
		jingwai_france_ll.setOnClickListener(this);
		jingwai_england_ll.setOnClickListener(this);
		jingwai_usa_ll.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.jingwai_usa_ll:
			// Inclusive on both ends, so 06:00 through 14:59 qualifies; at 14:40 the hour is 14
			// and the US screen still opens.
			if(hour >= 6 && hour <= 14){
				Intent usa = new Intent(this,OffshoreChooseActivity.class);
				usa.putExtra("type", "usa");
				startActivity(usa);
				finish();
				
			}else{
				UtilDialog.showNormalToast("请在指定时间段内交易");
			}
			
			break;
		case R.id.jingwai_england_ll:
			//交易时间标准
			if(hour >= 14 && hour <= 24){
				Intent eng = new Intent(this,OffshoreChooseActivity.class);
				eng.putExtra("type", "eng");
				startActivity(eng);
				finish();
				
			}else{
				UtilDialog.showNormalToast("请在指定时间段内交易");
			}
			
			break;
		case R.id.jingwai_france_ll:
			//交易时间标准
			if(hour >= 14 && hour <= 24){
				Intent fra = new Intent(this,OffshoreChooseActivity.class);
				// OffshoreChooseActivity treats any type other than "usa" or "eng" as France.
				fra.putExtra("type", "fra");
				startActivity(fra);
				finish();
			}else{
				UtilDialog.showNormalToast("请在指定时间段内交易");
			}
			break;
		case R.id.jingwai_skill:
			startActivity(new Intent(this,OffshoreSkillActivity.class));
			break;
		case R.id.jingwai_collection:
			startActivity(new Intent(this,OffshoreCollectionActivity.class));
			break;
		default:
			break;
		}
		
	}

}
