/*
 * Lists one level of the user's customers page by page, filtered by three tabs, and offers to dial
 * a customer's number when a row is tapped. onCreate maps the "type" extra to the request state
 * and title, and init wires the pull-to-refresh list and sends the first apiId 47 request. Every
 * request carries phone, state, page, page size and stateType. onReceivedData turns each reply
 * into a Handler message that either replaces or extends listDate, and every path ends in
 * REFRESH_FINISH, which refreshes the adapter and closes the pull indicator. The page field is
 * shared by the pull listeners, the tab clicks and the reply handler, which reads it to tell a
 * first page from a later one.
 */
package com.ixnezo.shoushua.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.CustomAlertDialogCreater;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.shoushua.adapter.WodeKehuAdapter;
import com.ixnezo.shoushua.data.KehuData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

public class MyCustomerItemActivity extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {

    private LoadingDialog dialog;
    /**
     * Kept so the anonymous Handler can pass the activity to the adapter.
     */
    private MyCustomerItemActivity context = this;
    private PullToRefreshListView mPRL_KehuList;
    /**
     * Last apiId 47 reply; its total drives the count label and the empty-state layout.
     */
    private KehuData mDate;
    private ListView kehu_list;
    /**
     * Backing list handed to the adapter once; later pages change this same list instead of
     * replacing it.
     */
    private ArrayList<KehuData.ListBean> listDate;
    private WodeKehuAdapter adapter;
    private String phone;
    private String state;
    /**
     * Used by the first load and by tab switches, while pulls send count. Both are 10, so every
     * request asks for ten rows.
     */
    private int PAGE_SIZE = 10;
    /**
     * One-based page of the last request. A pull-down or a tab switch resets it to 1, and each
     * pull-up raises it by one.
     */
    private int page = 1;
    int count = 10;
    private ImageView kehu_img;
    private TextView kehu_text;
    private LinearLayout kehu_tips_ll;
    private TextView mycustomer_count, mycustomer_quanbu, mycustomer_yirenzheng, mycustomer_weirenzheng;
    private View mycustomer_line1, mycustomer_line2, mycustomer_line3;
    /**
     * Holds "0", "1" or "2", is set by the three tabs and is sent with every request; "2" also
     * changes the wording of the count label.
     */
    private String stateType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycustomer_item);
        dialog = new LoadingDialog(this);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        phone = intent.getStringExtra("number");
        // Any type other than "1", "2" or "3" falls to the agent state "A", which is what
        // MyCustomerActivity sends for its agent row.
        if (type.equals("1")) {
            state = "1";
            setTitle("一级客户");
        } else if (type.equals("2")) {
            state = "2";
            setTitle("二级客户");
        } else if (type.equals("3")) {
            state = "3";
            setTitle("三级客户");
        } else {
            state = "A";
            setTitle("代理级客户");
        }

        getSupportActionBar().show();
        init();

    }

    private void init() {
        kehu_tips_ll = (LinearLayout) findViewById(R.id.kehu_tips_ll);
        mycustomer_count = (TextView) findViewById(R.id.mycustomer_count);
        mycustomer_quanbu = (TextView) findViewById(R.id.mycustomer_quanbu);
        mycustomer_yirenzheng = (TextView) findViewById(R.id.mycustomer_yirenzheng);
        mycustomer_weirenzheng = (TextView) findViewById(R.id.mycustomer_weirenzheng);

        mycustomer_line1 = (View) findViewById(R.id.mycustomer_line1);
        mycustomer_line2 = (View) findViewById(R.id.mycustomer_line2);
        mycustomer_line3 = (View) findViewById(R.id.mycustomer_line3);
        mycustomer_quanbu.setOnClickListener(this);
        mycustomer_yirenzheng.setOnClickListener(this);
        mycustomer_weirenzheng.setOnClickListener(this);

        mPRL_KehuList = (PullToRefreshListView) findViewById(R.id.kehu_list);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        mPRL_KehuList.setMode(PullToRefreshBase.Mode.BOTH);
        mPRL_KehuList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                HandBrushHttpEngine.getInstance().mykehuitem(MyCustomerItemActivity.this, phone, state, page, count, stateType);
                DebugFlag.logBugTracer(count + "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request, so a pull-up from page 1 asks for page 2.
                // A network failure in onReceivedData lowers it again.
                HandBrushHttpEngine.getInstance().mykehuitem(MyCustomerItemActivity.this, phone, state, ++page, count, stateType);
                DebugFlag.logBugTracer(count + "");
            }
        });

        mPRL_KehuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into listDate, so this relies on the adapter
                // returning list positions as item ids.
                showUpVerDialog(listDate.get((int) id).getPhone());
            }
        });

        // Created before the first request is sent, so the Handler always has a list to clear or
        // extend.
        listDate = new ArrayList<KehuData.ListBean>();

        HandBrushHttpEngine.getInstance().mykehuitem(this, phone, state, page, PAGE_SIZE, stateType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mycustomer_quanbu:
                stateType = "0";
                mycustomer_quanbu.setTextColor(getResources().getColor(R.color.nocard_btn_bg));
                mycustomer_yirenzheng.setTextColor(getResources().getColor(R.color.content_txt_color));
                mycustomer_weirenzheng.setTextColor(getResources().getColor(R.color.content_txt_color));

                mycustomer_line1.setVisibility(View.VISIBLE);
                mycustomer_line2.setVisibility(View.INVISIBLE);
                mycustomer_line3.setVisibility(View.INVISIBLE);

                // Changing the filter starts again from page 1, so the reply is routed as a
                // pull-down and replaces the list.
                page = 1;
                HandBrushHttpEngine.getInstance().mykehuitem(this, phone, state, page, PAGE_SIZE, stateType);
                break;
            case R.id.mycustomer_yirenzheng:
                stateType = "1";
                mycustomer_quanbu.setTextColor(getResources().getColor(R.color.content_txt_color));
                mycustomer_yirenzheng.setTextColor(getResources().getColor(R.color.nocard_btn_bg));
                mycustomer_weirenzheng.setTextColor(getResources().getColor(R.color.content_txt_color));

                mycustomer_line1.setVisibility(View.INVISIBLE);
                mycustomer_line2.setVisibility(View.VISIBLE);
                mycustomer_line3.setVisibility(View.INVISIBLE);

                page = 1;
                HandBrushHttpEngine.getInstance().mykehuitem(this, phone, state, page, PAGE_SIZE, stateType);
                break;
            case R.id.mycustomer_weirenzheng:
                stateType = "2";
                mycustomer_quanbu.setTextColor(getResources().getColor(R.color.content_txt_color));
                mycustomer_yirenzheng.setTextColor(getResources().getColor(R.color.content_txt_color));
                mycustomer_weirenzheng.setTextColor(getResources().getColor(R.color.nocard_btn_bg));

                mycustomer_line1.setVisibility(View.INVISIBLE);
                mycustomer_line2.setVisibility(View.INVISIBLE);
                mycustomer_line3.setVisibility(View.VISIBLE);

                page = 1;
                HandBrushHttpEngine.getInstance().mykehuitem(this, phone, state, page, PAGE_SIZE, stateType);
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
            // the pull ends, and a failed pull-up gives its page back
            if (apiId == 47 && page > 1) {
                page--;
            }
            handler.sendEmptyMessage(REFRESH_FINISH);
        } else {
            if (apiId == 47) {
                if (object != null) {
                    mDate = (KehuData) object;
                    // Set from the reply's total rather than from the rows received, so the label
                    // shows the full count while pages are still loading.
                    if (stateType.equals("2")) {
                        mycustomer_count.setText(mDate.getTotal() + "个（未提交结算卡或未拍照）");
                    } else {
                        mycustomer_count.setText(mDate.getTotal() + "个");
                    }
                    if (mDate.getTotal() == 0) {
                        kehu_tips_ll.setVisibility(View.VISIBLE);
                        mPRL_KehuList.setVisibility(View.GONE);
                    } else {
                        kehu_tips_ll.setVisibility(View.GONE);
                        mPRL_KehuList.setVisibility(View.VISIBLE);
                    }
                    // For example, after a pull-up to page 2 a reply of 10 rows is sent as
                    // PULL_UP_REFRESH_LIST and the list grows from 10 to 20 rows; the same reply
                    // on page 1 would replace the list.
                    ArrayList<KehuData.ListBean> listBeans = (ArrayList<KehuData.ListBean>) mDate.getList();
                    if (mDate.getList().size() > 0) {
                        Message msg = new Message();
                        if (page == 1) {
                            msg.what = PULL_DOWN_REFRESH_LIST;
                        } else {
                            msg.what = PULL_UP_REFRESH_LIST;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("sourceDatas", listBeans);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        // An empty page sends a message with no bundle. The Handler then finds no
                        // data, leaves the list as it was and only ends the refresh.
                        handler.sendEmptyMessage(PULL_DOWN_REFRESH_LIST);
                        UtilDialog.showNormalToast("暂无更多数据！");
                    }
                } else {
                    handler.sendEmptyMessage(PULL_DOWN_REFRESH_LIST);
                    UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
                }
            }
        }
    }

    private final int PULL_DOWN_REFRESH_LIST = 1;
    private final int PULL_UP_REFRESH_LIST = 2;
    private final int REFRESH_FINISH = 3;
    // 下拉替换列表数据，上拉追加数据，结束后刷新列表并收起刷新状态
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PULL_DOWN_REFRESH_LIST:
                    ArrayList<KehuData.ListBean> dataRefresh = msg.getData().getParcelableArrayList("sourceDatas");
                    if(dataRefresh!=null&&dataRefresh.size()==0){
                    }
                    // A message with no bundle data ends up here. It only finishes the refresh and
                    // leaves the shown rows unchanged.
                    if (dataRefresh == null) {
                        handler.sendEmptyMessage(REFRESH_FINISH);
                        return;
                    }
                    listDate.clear();
                    listDate.addAll(dataRefresh);
                    // The adapter is built once around listDate. Later loads change listDate in
                    // place and rely on notifyDataSetChanged in REFRESH_FINISH.
                    if (adapter == null) {
                        adapter = new WodeKehuAdapter(context, listDate);
                        mPRL_KehuList.setAdapter(adapter);
                    }

                    handler.sendEmptyMessage(REFRESH_FINISH);
                    break;
                case PULL_UP_REFRESH_LIST:
                    ArrayList<KehuData.ListBean> dataAdd = msg.getData().getParcelableArrayList("sourceDatas");
                    if (dataAdd == null) {
                        handler.sendEmptyMessage(REFRESH_FINISH);
                        return;
                    }
                    // Rows are appended in reply order after the rows already shown; the display
                    // updates when the REFRESH_FINISH message that follows is handled.
                    listDate.addAll(dataAdd);
                    handler.sendEmptyMessage(REFRESH_FINISH);
                    break;
                case REFRESH_FINISH:
                    // adapter stays null until a first page with rows has arrived.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();

                    // Every apiId 47 reply, or failure, ends here, which collapses the pull
                    // indicator.
                    mPRL_KehuList.onRefreshComplete();
                    break;


            }
        }
    };

    /**
     * Asks whether to dial the given number. On yes it opens the dialer with a tel: URI, which
     * lets the user confirm the call instead of placing it directly.
     */
    private void showUpVerDialog(final String data) {
        TextView textView = new TextView(this);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.dingdan_zhifubao);
        textView.setTextSize(16);
        textView.setText(data);
        textView.setGravity(Gravity.CENTER);

        CustomAlertDialogCreater alertDialogCreater = CustomAlertDialogCreater.build(this);
        // 添加头部图片
        alertDialogCreater.setView(imageView);

        alertDialogCreater.setTitle("是否拨打电话").setView(textView);
        alertDialogCreater.setPositiveText("是");
        alertDialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {
            @Override
            public void onClick(Dialog dialog) {

                Uri uri = Uri.parse("tel:" + data);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
        alertDialogCreater.setNegativeText("否");
        alertDialogCreater.setOnNegativeListener(null);

        Dialog upVerDialog = alertDialogCreater.create();
        // Neither an outside touch nor the back key can cancel the dialog on its own; the key
        // listener below handles back instead.
        upVerDialog.setCancelable(false);
        upVerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Back closes this dialog, dismisses any loading dialog and finishes the activity;
                // returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    UtilDialog.dismissLoadingDialog(MyCustomerItemActivity.this);
                    dialog.dismiss();
                    MyCustomerItemActivity.this.finish();
                    flag = true;
                }
                return flag;
            }
        });
        upVerDialog.show();
    }

    @Override
    public void onRequestStart(int apiId) {
        // Touches outside cannot dismiss the dialog, so it stays up until onRequestEnd dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

}
