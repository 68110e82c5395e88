/*
 * Shows help for one billing record, passed as a parcelable "billingDetails" extra along with a
 * "type" string, and loads a list of help questions from the server. initView wires the listeners
 * and starts the customerHelp request with this activity as the DataListener. onReceivedData then
 * fills the list when the answer for api id 65 arrives. Tapping a list item opens
 * CustomerHelpssActivity with that item's question and answer. The phone row opens
 * CustomerHelpActivity with the record's fields, and the two problem rows swap between showing the
 * list and a collapsed row.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.CustomerHelpAdapter;
import com.ixnezo.shoushua.data.BillingDetails;
import com.ixnezo.shoushua.data.HelpData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

public class CustomerHelpsActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {

	/**
	 * Read from the intent in onCreate and used both there and in the phone-row click handler.
	 */
	private BillingDetails  billingDetails;

	private TextView helps_type;
	private TextView helps_money;
	private TextView helps_time;
	private TextView helps_state;

	private LinearLayout helps_phone_ll;

	private TextView helps_order;
	private TextView helps_name;
	private TextView helps_phone;

	private LinearLayout helps_problem_ll;

	private ListView helps_listview;

	private LinearLayout helps_problem_all;
	private TextView helps_problem_tv;
	private LinearLayout helps_problem_lls;

	private String type;

	private CustomerHelpAdapter mAdapter;
	private ArrayList<HelpData> helpData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_helps);
		// initView runs before billingDetails and type are read, but its handlers only read them
		// on a tap, which happens after onCreate has set both.
		initView();
		setTitle("客服帮助");
		getSupportActionBar().show();

		// The record's getters are called right away, so this extra must be present.
		billingDetails = getIntent().getParcelableExtra("billingDetails");
		type = getIntent().getStringExtra("type");

		helps_type.setText(type);
		helps_money.setText(billingDetails.getBcconMoney());
		helps_time.setText(billingDetails.getCreateTime());
		helps_state.setText(billingDetails.getReason());

		helps_order.setText(billingDetails.getOrder());
		helps_name.setText(billingDetails.getSaruName());
		helps_phone.setText(billingDetails.getPhone());

	}

	private void initView() {
		helps_type = (TextView) findViewById(R.id.helps_type);
		helps_money = (TextView) findViewById(R.id.helps_money);
		helps_time = (TextView) findViewById(R.id.helps_time);
		helps_state = (TextView) findViewById(R.id.helps_state);
		helps_phone_ll = (LinearLayout) findViewById(R.id.helps_phone_ll);

		helps_order = (TextView) findViewById(R.id.helps_order);
		helps_name = (TextView) findViewById(R.id.helps_name);
		helps_phone = (TextView) findViewById(R.id.helps_phone);
		helps_problem_ll = (LinearLayout) findViewById(R.id.helps_problem_ll);

		helps_phone_ll.setOnClickListener(this);
		helps_problem_ll.setOnClickListener(this);

		helps_problem_lls = (LinearLayout) findViewById(R.id.helps_problem_lls);
		helps_problem_lls.setOnClickListener(this);
		helps_listview = (ListView) findViewById(R.id.helps_listview);
		helps_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("help1",helpData.get(position).getQaQuestion());
				intent.putExtra("help2",helpData.get(position).getQaAnswer());
				intent.setClass(CustomerHelpsActivity.this,CustomerHelpssActivity.class);
				startActivity(intent);
			}
		});
		// The result comes back through onReceivedData below.
		HandBrushHttpEngine.getInstance().customerHelp(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.helps_phone_ll:
				Intent intent = new Intent();
				intent.putExtra("type", type);
				// These keys are the ones CustomerHelpActivity reads in its initView.
				intent.putExtra("time", billingDetails.getCreateTime());
				intent.putExtra("money", billingDetails.getBcconMoney());
				intent.putExtra("state", billingDetails.getReason());
				intent.setClass(CustomerHelpsActivity.this, CustomerHelpActivity.class);
				startActivity(intent);
				break;
			case R.id.helps_problem_ll:
				// Collapsed state: the list and the problem header are hidden and the other row is
				// shown; tapping that row restores the list.
				helps_listview.setVisibility(View.GONE);
				helps_problem_ll.setVisibility(View.GONE);
				helps_problem_lls.setVisibility(View.VISIBLE);
				break;
			case R.id.helps_problem_lls:
				helps_problem_lls.setVisibility(View.GONE);
				helps_problem_ll.setVisibility(View.VISIBLE);
				helps_listview.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onRequestStart(int apiId) {

	}

	@Override
	public void onRequestEnd(int apiId) {

	}

	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		// errorId 1 shows the network dialog and skips the data; any other errorId goes on to the
		// apiId check.
		switch (errorId) {
			case 1:
				UtilDialog.showNetDisconnectDialog();
				break;
			default:
				switch (apiId) {
					// Only apiId 65 is handled; answers for other ids are ignored.
					case 65:
						if (object != null) {
							// The object is cast to a list of HelpData. The adapter and the item
							// click handler both use this same list.
							helpData=(ArrayList<HelpData>)object;
							mAdapter = new CustomerHelpAdapter(CustomerHelpsActivity.this,helpData);
							helps_listview.setAdapter(mAdapter);

						} else {
							UtilDialog.showNormalToast("连接服务器失败！");
						}
						break;
				}
				break;
		}
	}
}
