/*
 * onCreate and each pull-down call billList. An 81 reply stops the refresh, splits the orders into
 * this month and history, and shows the groups expanded. Tapping an order stores its type label
 * and calls billDetail. An 82 reply sends that label and the BillingDetails to
 * CustomerHelpsActivity. Each request shows a loading dialog, which touches outside do not close,
 * from its start to its end.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ixnezo.shoushua.adapter.DingDanAdapter;
import com.ixnezo.shoushua.data.BillingDetails;
import com.ixnezo.shoushua.data.common;
import com.ixnezo.shoushua.data.generic;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The merchant's orders, grouped into this month and earlier. Tapping one loads its details and
 * opens the help screen for it.
 */
public class BillActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private PullToRefreshExpandableListView listView;
    private DingDanAdapter adapter;
    private LoadingDialog dialog;
    /**
     * Read once in onCreate and reused for every list and detail request.
     */
    private String saruNum;
    /** Label of the order whose details were asked for, passed on as "type". */
    private String typeLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        setTitle("我的账单");
        getSupportActionBar().show();
        dialog = new LoadingDialog(this);
        saruNum = HandBrushHttpEngine.getInstance().getUserData().getSaruNum();
        listView = (PullToRefreshExpandableListView) findViewById(R.id.bill_listview);
        // Removing the indicator, together with the group click handler below, keeps the group
        // headers static.
        listView.getRefreshableView().setGroupIndicator(null);
        // Refresh works only from the top; nothing loads from the end.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                HandBrushHttpEngine.getInstance().billList(BillActivity.this, saruNum);
            }
        });
        listView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so tapping a header does not collapse its
                // group.
                return true;
            }
        });
        listView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // adapter is set by the first 81 reply, and children exist only after that.
                common c = (common) adapter.getChild(groupPosition, childPosition);
                // Stored here because the 82 reply carries only the details; a second tap before
                // that reply replaces the label.
                typeLabel = typeLabel(c.getType());
                HandBrushHttpEngine.getInstance().billDetail(BillActivity.this, saruNum, c.getOrder());
                return true;
            }
        });
        HandBrushHttpEngine.getInstance().billList(this, saruNum);
    }

    /**
     * Maps short order type codes to display labels; an unknown code, or null, is returned
     * unchanged.
     */
    private static String typeLabel(String type) {
        if ("wk".equals(type)) {
            return "无卡支付";
        } else if ("wx".equals(type)) {
            return "微信支付";
        } else if ("ymf_wx".equals(type)) {
            return "一码付";
        } else if ("sk".equals(type)) {
            return "刷卡支付";
        } else if ("zfb".equals(type)) {
            return "支付宝支付";
        } else if ("qq".equals(type)) {
            return "QQ钱包支付";
        }
        return type;
    }

    /**
     * Splits the orders (newest first) into 本月 and 历史 by the month of their trade time.
     */
    private ArrayList<generic> group(ArrayList<common> orders) {
        // Current month as yyyy-MM in the device's default time zone; trade times are matched by
        // this prefix, so they must start in the same format.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        ArrayList<common> thisMonth = new ArrayList<common>();
        ArrayList<common> history = new ArrayList<common>();
        for (common c : orders) {
            // A null trade time, or any other month prefix, sends the order to history; each group
            // keeps the input order.
            if (c.getTradeTime() != null && c.getTradeTime().startsWith(month)) {
                thisMonth.add(c);
            } else {
                history.add(c);
            }
        }
        ArrayList<generic> groups = new ArrayList<generic>();
        // Empty groups are left out, so the list has zero, one or two groups and group indexes
        // depend on the data.
        if (!thisMonth.isEmpty()) {
            generic g = new generic();
            g.setYue("本月");
            g.setC(thisMonth);
            groups.add(g);
        }
        if (!history.isEmpty()) {
            generic g = new generic();
            g.setYue("历史");
            g.setC(history);
            groups.add(g);
        }
        return groups;
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // Stops the refresh spinner for every 81 reply, network errors included, before the reply
        // is examined.
        if (apiId == 81) {
            listView.onRefreshComplete();
        }
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 81) {
            if (object != null) {
                // Unchecked cast: an 81 reply must carry an ArrayList of common.
                ArrayList<common> orders = (ArrayList<common>) object;
                // Each reply builds a new adapter that replaces the old list rather than merging
                // into it.
                adapter = new DingDanAdapter(this, group(orders));
                listView.getRefreshableView().setAdapter(adapter);
                // Every group is expanded so all orders show at once.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.getRefreshableView().expandGroup(i);
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        } else if (apiId == 82) {
            if (object != null) {
                Intent intent = new Intent(this, CustomerHelpsActivity.class);
                intent.putExtra("billingDetails", (BillingDetails) object);
                // typeLabel holds the label of the order tapped last.
                intent.putExtra("type", typeLabel);
                startActivity(intent);
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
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
}
