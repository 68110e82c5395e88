/*
 * Shows the signed-in user's messages as a paged pull-to-refresh list under today's weekday and
 * date, and lets the user mark one message or all of them as read. Requests go through
 * HandBrushHttpEngine with this fragment as the listener, and every reply comes back to
 * onReceivedData keyed by api id: 71 for a list page, 72 for marking one message read, 74 for
 * marking all read. List pages are passed to the handler, which replaces or appends to mData,
 * caches page 1 as JSON and then notifies the adapter. The page counter, mData and the last
 * clicked item are shared between the pull listeners, the item click, the reply callback and the
 * handler. init must run in onActivityCreated before the first request, because it binds the views
 * that every reply touches.
 */
package com.ixnezo.shoushua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.shoushua.adapter.HomeMessageAdapter;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.data.MessageCountData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.readystatesoftware.viewbadger.BadgeView;
import com.dalvolor.shoushua.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 消息界面
 */
public class FragmentAccount extends BaseFragment implements HttpEngine.DataListener,
        View.OnClickListener {
    BadgeView badge3;

    private PullToRefreshListView message_listview;
    private LoadingDialog dialog;
    private CheckBox message_check;

    private TextView message_week, message_date;
    private HomeMessageAdapter mAdapter;
    /**
     * The list the adapter shows. The handler clears and refills it or appends to it, while the
     * cache paths in onReceivedData swap in a new list together with a new adapter.
     */
    private ArrayList<HomeMessageData> mData;
    private UserData userData;
    /**
     * The item last clicked, kept so the reply to the mark-read request (api 72) can open that
     * same message.
     */
    private HomeMessageData data;
    private MessageCountData messageCountData;
    /**
     * Page of the request in flight or last loaded. A reply while it is 1 replaces the list, and
     * any higher value appends to it.
     */
    private int page = 1;
    /**
     * Page size sent with every list request.
     */
    private int count = 10;
    private TextView textView;
    private ImageView message_no_iv;
    private TextView message_no_tv;
    private Broadcast broad;
    private SharedPreferences.Editor editor;
    /**
     * Handler message codes, 1, 2 and 3 in that order.
     */
    private final int PULL_DOWN_REFRESH_LIST = 1;
    private final int PULL_UP_REFRESH_LIST = PULL_DOWN_REFRESH_LIST + 1;
    private final int REFRESH_FINISH = PULL_UP_REFRESH_LIST + 1;
    /**
     * Applies list replies posted by onReceivedData. Every case ends in REFRESH_FINISH, so the
     * pull indicator always stops.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PULL_DOWN_REFRESH_LIST:
                    // A message sent with sendEmptyMessage has no bundle, so getData returns an
                    // empty Bundle and this list is null. Such a message only finishes the
                    // refresh.
                    ArrayList<HomeMessageData> dataRefresh = msg.getData().getParcelableArrayList("sourceDatas");
                    if (dataRefresh != null && dataRefresh.size() ==0) {
                    }
                    if (dataRefresh ==  null) {
                        handler.sendEmptyMessage(REFRESH_FINISH);
                        return;
                    }
                    // Page 1 is cached as JSON under "message" in a preferences file per account
                    // number. The network-failure and null-reply paths read it back.
                    editor = getActivity().getSharedPreferences("message_info" + userData.getSaruNum(), 0).edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(dataRefresh);
                    DebugFlag.logBugTracer("saved json is " + json);
                    editor.putString("message", json);
                    editor.commit();

                    // Clearing and refilling keeps the very list the adapter holds, so
                    // notifyDataSetChanged picks up the change. The adapter is created only when
                    // none exists yet.
                    mData.clear();
                    mData.addAll(dataRefresh);
                    if (mAdapter == null) {
                        mAdapter = new HomeMessageAdapter(getActivity(),mData);
                        message_listview.setAdapter(mAdapter);
                    }
                    handler.sendEmptyMessage(REFRESH_FINISH);
                    break;
                case PULL_UP_REFRESH_LIST:
                    ArrayList<HomeMessageData> dataAdd = msg.getData().getParcelableArrayList("sourceDatas");
                    if (dataAdd == null) {
                        handler.sendEmptyMessage(REFRESH_FINISH);
                        return;
                    }
                    // Pull-up pages are appended and are not cached.
                    mData.addAll(dataAdd);
                    handler.sendEmptyMessage(REFRESH_FINISH);
                    break;
                case REFRESH_FINISH:
                    if (mAdapter != null) {

                        mAdapter.notifyDataSetChanged();
                    }
                    // Ends the pull animation whether or not an adapter exists.
                    message_listview.onRefreshComplete();

            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugFlag.logBugTracer("onCreateView");
        return inflater.inflate(R.layout.fragment_account_layout, container, false);
    }


    @Override
    public View initView() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends "action.messageCount" each time the fragment starts, so whichever receiver listens
        // for it can refresh the unread count.
        Intent intent = new Intent();
        intent.setAction("action.messageCount");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugFlag.logBugTracer("onStop");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        DebugFlag.logBugTracer("onActivityCreated");
        // The dialog must exist before any request, because onRequestStart shows it for apis 71
        // and 72.
        dialog = new LoadingDialog(getActivity());
        init();
        broad = new Broadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.message");
        // Registered here and unregistered in onDestroy. An "action.message" broadcast reloads from
        // page 1, replacing the list.
        getActivity().registerReceiver(broad,intentFilter);
        // The first load asks for page 1 with count items per page; none when the account check
        // failed and no views are bound.
        if (message_listview != null) {
            HandBrushHttpEngine.getInstance().home_message(this, userData.getSaruNum(), page, count);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Loads the current user. If the account check fails, the activity is finished and no view or
     * listener is bound, and mData stays null.
     */
    private void init() {
        userData = HandBrushHttpEngine.getInstance()
                .getUserData();
        if (!HandBrushUtil.checkAccountSign(getActivity(), userData)) {
            getActivity().finish();
        } else {

            Date date = new Date();
            // Formats use the default locale. "EEEE" gives the full weekday name and the second
            // format gives the numeric date.
            SimpleDateFormat dateWeek = new SimpleDateFormat("EEEE");
            SimpleDateFormat dataTime = new SimpleDateFormat("yyyy-MM-dd");
            message_week = (TextView) getActivity().findViewById(R.id.message_week);
            message_date = (TextView) getActivity().findViewById(R.id.message_date);
            message_week.setText("" + dateWeek.format(date));
            message_date.setText("" + dataTime.format(date));

            message_check = (CheckBox) getActivity().findViewById(R.id.message_check);
            message_check.setOnClickListener(this);
            message_listview = (PullToRefreshListView) getActivity().findViewById(R.id.message_listview);
            message_no_iv = (ImageView) getActivity().findViewById(R.id.message_no_iv);
            message_no_tv = (TextView) getActivity().findViewById(R.id.message_no_tv);
            // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
            message_listview.setMode(PullToRefreshBase.Mode.BOTH);
            message_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Resetting to 1 makes the reply take the replace path in onReceivedData.
                    page = 1;
                    HandBrushHttpEngine.getInstance().home_message(FragmentAccount.this, userData.getSaruNum(), page, count);

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    // The page is raised before sending. From page 1 this asks for page 2, and the
                    // reply is appended because page is no longer 1.
                    HandBrushHttpEngine.getInstance().home_message(FragmentAccount.this, userData.getSaruNum(), ++page, count);
                }

            });

            message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Status "0" first sends a mark-read request, and the detail screen opens from
                    // its api 72 reply with state "0". Any other status opens the screen at once
                    // with state "1".
                    data = mData.get((int) id);
                    if (data.getStatus().equals("0")) {
                        HandBrushHttpEngine.getInstance().message_readed(FragmentAccount.this, data.getId());
                    } else {
                        Intent intent = new Intent(getActivity(),MsgContentActivity.class);

                        intent.putExtra(HomeMessageData.class.getSimpleName(), data);
                        intent.putExtra("state", "1");
                        startActivity(intent);
                    }
                }
            });

            mData = new ArrayList<HomeMessageData>();

        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (getActivity() == null) { // the tab was left before the reply came
            return;
        }
        // errorId 1 is treated as a network failure: show the dialog, then fall back to the last
        // cached page-1 JSON. Without a cache a failed pull-up gives its page back. Either way the
        // pull ends.
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
            //在这里请求本地缓存数据
            SharedPreferences preferences = getActivity().getSharedPreferences("message_info" + userData.getSaruNum(), 0);
            String json = preferences.getString("message", null);
            if (json != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<HomeMessageData>>() {
                }.getType();
                mData = new ArrayList<HomeMessageData>();
                // The parsed cache replaces the list, and page returns to 1 so the next pull-up
                // asks for page 2.
                mData = gson.fromJson(json, type);
                page = 1;
                mAdapter = new HomeMessageAdapter(getActivity(),mData);
                message_listview.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else if (apiId == 71 && page > 1) {
                page--;
            }
            message_listview.onRefreshComplete();

            return;
        }
        // A non-empty page goes to the handler, and page decides between replace and append. For
        // example, after a pull-up to page 2 with 10 items, PULL_UP_REFRESH_LIST appends them to
        // the existing list.
        if (apiId == 71) {
            if (object != null) {
                ArrayList<HomeMessageData> datas = (ArrayList<HomeMessageData>) object;
                if (datas.size() > 0) {
                    message_listview.setVisibility(View.VISIBLE);
                    message_no_iv.setVisibility(View.GONE);
                    message_no_tv.setVisibility(View.GONE);
                    Message msg = new Message();
                    if (page == 1) {
                        msg.what = PULL_DOWN_REFRESH_LIST;
                    } else {
                        msg.what = PULL_UP_REFRESH_LIST;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("sourceDatas", datas);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    // An empty first page hides the list and shows the no-message image and text.
                    // An empty later page leaves the list as it is.
                    if (page == 1) {
                        message_listview.setVisibility(View.GONE);
                        message_no_iv.setVisibility(View.VISIBLE);
                        message_no_tv.setVisibility(View.VISIBLE);
                    }

                    // An empty message carries no list, so the handler only finishes the refresh.
                    handler.sendEmptyMessage(PULL_DOWN_REFRESH_LIST);
                    UtilDialog.showNormalToast("已无更多信息！");
                }

            } else {
                // A null reply falls back to the cached page 1, if one exists, and then ends the
                // refresh through the handler.
                SharedPreferences preferences = getActivity().getSharedPreferences("message_info" + userData.getSaruNum(), 0);
                String json = preferences.getString("message", null);
                if (json != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<HomeMessageData>>() {
                    }.getType();
                    mData = new ArrayList<HomeMessageData>();
                    mData = gson.fromJson(json, type);
                    mAdapter = new HomeMessageAdapter(getActivity(),mData);
                    message_listview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    message_listview.onRefreshComplete();
                }
                handler.sendEmptyMessage(PULL_DOWN_REFRESH_LIST);
            }
        } else if(apiId == 72) {
            if (object != null) {
               // The mark-read reply is read as a UserData. Result code 0 opens the clicked
               // message with state "0", and any other code shows the server's error text.
               UserData  result = (UserData) object;
                if (result.getResultCode().intValue() == 0) {
                    Intent intent = new Intent(getActivity(),MsgContentActivity.class);
                    intent.putExtra(HomeMessageData.class.getSimpleName(), data);
                    intent.putExtra("state", "0");
                    startActivity(intent);
                } else {
                    UtilDialog.showNormalToast(result.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        } else if(apiId == 74) {
            if (object != null) {
                MessageCountData messageCountData = (MessageCountData) object;
                // On success, the unread count is refreshed by broadcast and the list is reloaded
                // from page 1 so the read states update.
                if (messageCountData.getResultCode().equals("0000")) {
                    Intent intent = new Intent();
                    intent.setAction("action.messageCount");
                    getActivity().sendBroadcast(intent);
                    page = 1;
                    HandBrushHttpEngine.getInstance().home_message(FragmentAccount.this, userData.getSaruNum(), page, count);

                } else {
                    UtilDialog.showNormalToast(messageCountData.getErrorMsg());
                }
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        if (apiId == 72) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (apiId == 71) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        // Dismisses the dialog for the same two api ids that showed it.
        if (apiId == 72) {
            dialog.dismiss();
        } else if (apiId == 71) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_check:

                   // Marks all messages read. The api 74 reply then refreshes the count and
                   // reloads page 1.
                   HandBrushHttpEngine.getInstance().message_readAll(this, userData.getSaruNum());

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onActivityCreated, so the receiver does not outlive the
        // fragment.
        getActivity().unregisterReceiver(broad);
    }

    /**
     * On "action.message" the list is reloaded from page 1, so the reply replaces the current
     * list.
     */
    private class Broadcast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.message")) {
                page = 1;
                HandBrushHttpEngine.getInstance().home_message(FragmentAccount.this, userData.getSaruNum(), page, count);
            }
        }
    }
}
