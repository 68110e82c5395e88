/*
 * Shows profit details for one customer type, AGENT or CUSTOMER. The type comes first from the
 * type extra and is then switched by the two tab views. Each load goes through
 * HandBrushHttpEngine.profitedetail, and the apiId 37 reply stored in lirunData drives the today
 * and balance counters, the total label and a one-group expandable list that is rebuilt on every
 * reply. Pull-down reloads the fixed first page size, pull-up asks for a growing size, and the
 * withdraw button hands the current balance and selected type to MyProfiteItemActivity. The
 * network callbacks also show and hide the loading dialog and end the pull-to-refresh animation.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ixnezo.shoushua.adapter.LirunAdapter;
import com.ixnezo.shoushua.data.LirunData;
import com.ixnezo.shoushua.data.LirunItem;
import com.ixnezo.shoushua.data.Persion;
import com.ixnezo.shoushua.data.ProfiteMessage;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.ixnezo.shoushua.views.NumberBeat;
import com.dalvolor.shoushua.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的利润明细
 */
public class MyProfiteActivity extends BaseActionBarActivity implements
		HttpEngine.DataListener, View.OnClickListener {
	private PullToRefreshExpandableListView listView;
	private LirunAdapter adapter;
	private LoadingDialog dialog;
	private ImageView myprofite_return;// 返回
	private LinearLayout myProfite_join_ll;// 加入
	private TextView myprofite_join_tv;// 加入
	private UserData userData;
	/**
	 * Fixed size of 100, used by the first load, pull-down refresh and tab switches.
	 */
	private int count = 100;
	/**
	 * Size for pull-up loads, growing by 50 each time, so successive pull-ups ask for 150, then
	 * 200, and so on. A later pull-down goes back to 100 but does not reset this value.
	 */
	private int counts = 100;
	private LirunData lirunData;
	private NumberBeat xinzeng;
	private TextView profite_message;
	private NumberBeat weiti;
	private TextView zongji;
	/**
	 * Raw type extra, used for the first request. Later requests and the extras passed on use
	 * customerType instead.
	 */
	private String type;
	private TextView submit;
	private TextView rebate;
	private TextView agent;
	private String phone;
	/**
	 * Currently selected type, sent with each later request and passed to the detail and withdraw
	 * screens.
	 */
	private String customerType = "";
	private LinearLayout success_fail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myprofite);
		dialog = new LoadingDialog(this);
		profite_message = (TextView) findViewById(R.id.profite_message);
		success_fail=(LinearLayout) findViewById(R.id.success_fail);
		type = getIntent().getStringExtra("type");

		phone = getIntent().getStringExtra("phone");
		// The value AGENT shows the success_fail row; any other value selects CUSTOMER and hides
		// it.
		if (type.equals("AGENT")) {
			customerType = "AGENT";
			success_fail.setVisibility(View.VISIBLE);
		} else {
			customerType = "CUSTOMER";
			success_fail.setVisibility(View.GONE);
		}
		myProfite_join_ll = (LinearLayout) findViewById(R.id.myProfite_join_ll);
		myProfite_join_ll.setOnClickListener(this);
		myprofite_join_tv = (TextView) findViewById(R.id.myprofite_join_tv);
		myprofite_return = (ImageView) findViewById(R.id.myprofite_return);
		myprofite_return.setOnClickListener(this);
		myprofite_join_tv.setOnClickListener(this);
		xinzeng = (NumberBeat) findViewById(R.id.lirun_xinzeng);
		zongji = (TextView) findViewById(R.id.lirun_zongji);
		weiti = (NumberBeat) findViewById(R.id.lirun_weiti);
		rebate = (TextView) findViewById(R.id.rebate);
		agent = (TextView) findViewById(R.id.agent);
		rebate.setOnClickListener(this);
		agent.setOnClickListener(this);
		submit = (TextView) findViewById(R.id.lirun_submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lirunData == null) { // no apiId 37 response yet: nothing to withdraw from
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("money",
						String.valueOf(lirunData.getCurrent_balance()));
				intent.putExtra("customerType", customerType);
				intent.setClass(MyProfiteActivity.this,
						MyProfiteItemActivity.class);
				startActivity(intent);
				finish();
			}
		});
		listView = (PullToRefreshExpandableListView) findViewById(R.id.profite_expandableListView);
		// No group arrow and a transparent selector, because groups are kept expanded.
		listView.getRefreshableView().setGroupIndicator(null);
		listView.getRefreshableView().setSelector(android.R.color.transparent);
		// BOTH enables pull-down refresh as well as pull-up loading.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setOnChildClickListener(
				new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						DebugFlag.logBugTracer(groupPosition
								+ "==================" + childPosition
								+ "........................" + id);
						LirunItem data = (LirunItem) adapter.getChild(
								groupPosition, childPosition);
						String order = data.getOrder_external_id();

						// Expense rows and the two named business types have no detail screen and
						// only show a toast. Every other row opens ProfiteDetailActivity with its
						// order ID, business type, selected customer type and amount.
						if (data.getAccount_forward().equals("支出")) {
							UtilDialog.showNormalToast("支出无详细信息");
						} else if (data.getBiz_type().equals("单笔提现")) {
							UtilDialog.showNormalToast("单笔提现无详细信息");
						} else if (data.getBiz_type().equals("境外返佣")) {
							UtilDialog.showNormalToast("境外返佣无详细信息");
						} else {
							Intent intent = new Intent(MyProfiteActivity.this,
									ProfiteDetailActivity.class);
							intent.putExtra("order", order);
							intent.putExtra("type", data.getBiz_type());
							intent.putExtra("type1", customerType);
							intent.putExtra("money", String.valueOf(data.getAmount()));
							startActivity(intent);
						}
						// Returning true marks the child click as handled.
						return true;
					}
				});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				HandBrushHttpEngine.getInstance().profitedetail(
						MyProfiteActivity.this, userData.getSaruNum(), 1,
						count, customerType);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				// The larger size is kept even if the request fails, so the next pull-up adds
				// another 50 on top of it.
				counts += 50;
				DebugFlag.logBugTracer("----------------" + count);
				HandBrushHttpEngine.getInstance().profitedetail(
						MyProfiteActivity.this, userData.getSaruNum(), 1,
						counts, customerType);
				// Uses the total from the previous response, before the new one arrives (none
				// before the first). With a total of 120, counts rising to 150 shows the "no more
				// data" toast.
				if (lirunData != null && lirunData.getCount() <= counts) {
					UtilDialog.showNormalToast("无更多数据！");
				}
			}
		});
		userData = HandBrushHttpEngine.getInstance().getUserData();
		if (!HandBrushUtil.checkAccountSign(this, userData)) {
			finish();
			return;
		} else {
			// Customer level 1 is offered the partner upgrade, and any other level the ordinary
			// agent signup. The click handler for this text picks the matching screen by the same
			// test.
			if (userData.getCustomerLevel().equals("1")) {
				myprofite_join_tv.setText("赚更多？\n加入合伙人");
			} else {
				myprofite_join_tv.setText("赚更多？\n加入普通代理");
			}

			HandBrushHttpEngine.getInstance().profitedetail(this,
					userData.getSaruNum(), 1, count, type);
		}
	}

	/**
	 * Copies each server list entry field by field into a LirunItem for the adapter, keeping the
	 * order; an empty list gives an empty group.
	 */
	private ArrayList<LirunItem> GetCollectionCurrentMouth1(
			List<LirunData.ListBean> data_CurrentMonth) {
		ArrayList<LirunItem> array = new ArrayList<LirunItem>();
		for (LirunData.ListBean s : data_CurrentMonth) {
			LirunItem yue = new LirunItem();
			yue.setAmount(s.getAmount());
			yue.setDayOfWeek(s.getDayOfWeek());
			yue.setAccount_forward(s.getAccount_forward());
			yue.setBiz_type(s.getBiz_type());
			yue.setTransDate(s.getTransDate());
			yue.setOrder_external_id(s.getOrder_external_id());
			yue.setSaruLruid(s.getSaruLruid());
			yue.setType(s.getType());
			array.add(yue);
		}
		return array;
	}

	private void expandAllGroups() {
		// Expands each index below the list's current item count; with the single group built in
		// onReceivedData, this expands the details group.
		int groupCount = listView.getRefreshableView().getCount();
		for (int i = 0; i < groupCount; i++) {
			listView.getRefreshableView().expandGroup(i);
		}
		// Consuming group clicks stops a tap from collapsing the expanded groups.
		listView.getRefreshableView().setOnGroupClickListener(
				new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last item is in view, for example items 10 to 19 visible out of 20
				// in total. It only logs.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					Log.e("liumin", "滑到顶部了");
				}
			}
		});
	}

	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		if (errorId == HttpEngine.ERROR_NETWORK) {// 断网
			UtilDialog.showNetDisconnectDialog();
			// Ends the pull animation so the list is not left in the refreshing state after a
			// network failure.
			listView.onRefreshComplete();
		} else if (apiId == 58) {
			if (object != null) {
				ProfiteMessage pm = (ProfiteMessage) object;
				profite_message.setText(pm.getInfomation());
			} else {
				UtilDialog.showNormalToast("连接服务器失败！");
			}
		} else if (apiId == 37) {
			if (object != null) {
				// Kept for the withdraw button and for the next pull-up's end-of-data check.
				lirunData = (LirunData) object;
				// Rounds half up to 2 decimals for the total label, for example 3.456 gives 3.46
				// and 3.455 (stored just below it in binary) gives 3.46 too.
				// The animated NumberBeat views get the unrounded values cast to float.
				double balanceAll = BigDecimal.valueOf(
						lirunData.getBalanceAll()).setScale(2,
						BigDecimal.ROUND_HALF_UP).doubleValue();
				double currentBalance = BigDecimal.valueOf(
						lirunData.getCurrent_balance()).setScale(2,
						BigDecimal.ROUND_HALF_UP).doubleValue();
				double balanceToday = BigDecimal.valueOf(
						lirunData.getBalanceAllToday()).setScale(2,
						BigDecimal.ROUND_HALF_UP).doubleValue();
				this.xinzeng.showNumberWithAnimation((float) lirunData
						.getBalanceAllToday());
				weiti.showNumberWithAnimation((float) lirunData
						.getCurrent_balance());
				zongji.setText("￥" + balanceAll);
				// All entries go into one group titled 利润明细. A new adapter replaces the old one on
				// each reply, so the list shows only the latest reply's entries.
				List<LirunData.ListBean> data_CurrentMonth = lirunData.getList();
				ArrayList<Persion> l = new ArrayList<Persion>();
				Persion p = new Persion();
				p.setYue("利润明细");
				p.setC(GetCollectionCurrentMouth1(data_CurrentMonth));
				l.add(p);
				adapter = new LirunAdapter(this, l);
				listView.getRefreshableView().setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				// Called after the new adapter is set, so the fresh group gets expanded.
				expandAllGroups();
			} else {
				UtilDialog.showNormalToast("连接服务器失败！");
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onRequestStart(int apiId) {
		// Touches outside the dialog do not close it while a request runs.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onRequestEnd(int apiId) {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.myprofite_return:
			finish();
			break;
		// Level 1 goes to the upgrade screen and other levels to the agent signup, matching the
		// label set in onCreate.
		case R.id.myprofite_join_tv:
			if (userData.getCustomerLevel().equals("1")) {
				startActivity(new Intent(this, WoyaoShengjiActivity.class));
			} else {
				startActivity(new Intent(this, JoinDailiActivity.class));
			}
			break;
		case R.id.agent:
			// Updates customerType before the request, so later refreshes, detail clicks and
			// withdrawals use the new type. The highlighted background moves to the tapped tab.
			customerType = "AGENT";
			agent.setBackground(getResources().getDrawable(
					R.drawable.nocard_kaiguang_item));
			rebate.setBackground(getResources().getDrawable(
					R.drawable.nocard_kaiguang_bg));
			HandBrushHttpEngine.getInstance().profitedetail(
					MyProfiteActivity.this, userData.getSaruNum(), 1, count,
					"AGENT");
			break;
		case R.id.rebate:
			customerType = "CUSTOMER";
			rebate.setBackground(getResources().getDrawable(
					R.drawable.nocard_kaiguang_item));
			agent.setBackground(getResources().getDrawable(
					R.drawable.nocard_kaiguang_bg));
			HandBrushHttpEngine.getInstance().profitedetail(
					MyProfiteActivity.this, userData.getSaruNum(), 1, count,
					"CUSTOMER");
			break;
		// The whole join row opens the upgrade screen whatever the level.
		case R.id.myProfite_join_ll:
			startActivity(new Intent(this, WoyaoShengjiActivity.class));
			break;
		default:
			break;
		}

	}

}
