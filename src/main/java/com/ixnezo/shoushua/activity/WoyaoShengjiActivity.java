/*
 * Screen where a user at customer level "1" pays a fee to move up: it fetches fee and rate data,
 * places rate labels in a container scaled to the screen width, and starts the chosen payment.
 * onCreate registers a receiver, measures the display into point and, only if the account check
 * passes, requests the data and calls init, whose views info later fills. onReceivedData keeps a
 * LeverUpdate for info and onClick, and turns a successful payment order into a QRCodeActivity
 * launch. onClick stores the payment choice in type and acts on it when submit is pressed.
 */
package com.ixnezo.shoushua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.FacePayData;
import com.ixnezo.shoushua.data.LeverUpdate;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

import java.math.BigDecimal;

public class WoyaoShengjiActivity extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {
    private TextView uptate1;
    private TextView uptate2;
    private TextView uptate3;
    private TextView uptate4;
    private TextView uptate5;
    private TextView uptate6;
    private TextView uptate7;
    private TextView uptate8;
    private TextView uptate9;
    private TextView uptate10;
    private TextView uptate11;
    private TextView uptate12;
    /**
     * Selected payment method, one of "nocard", "weixin" or "zhifubao"; with this default,
     * pressing submit without tapping a choice takes the NoCardActivity path.
     */
    private String type = "nocard";
    private UserData userData;
    /**
     * Fee and rate data from the last LeverUpdate response; it stays null until one arrives, which
     * is why submit checks it before reading the cost.
     */
    private LeverUpdate leverUpdate;
    //刷新登录接口
    private Broadcast broad;
    private LoadingDialog dialog;
    private ImageView nocard_img;
    private ImageView weixin_img;
    private TextView nocard_text;
    private TextView weixin_text;
    private ImageView zhifubao_img;
    private TextView zhifubao_text;
    private Button update_submit;
    private LinearLayout choice_nocard;
    private LinearLayout choice_weixin;
    private LinearLayout choice_zhifubao;
    private RelativeLayout aaa;
    private RelativeLayout abc;
    private String lev;
    /**
     * Filled in onCreate before init runs; its x holds the display width in pixels and scales
     * every label position and size.
     */
    private Point point;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woyao_shengji);
        getSupportActionBar().show();
        setTitle("加入合伙人");
        dialog = new LoadingDialog(this);
        //注册广播接受器
        broad = new Broadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.auth1");
        intentFilter.addAction("action.account");
        // Registered before the account check, so onDestroy always has a receiver to unregister
        // even when the activity finishes at once.
        registerReceiver(broad, intentFilter);
        point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Log.d("aaaaaaaaaaaaaaa", "the screen size is " + point.y);
        // getRealSize overwrites what getSize wrote, so the width init uses comes from the real
        // display size.
        getWindowManager().getDefaultDisplay().getRealSize(point);
        Log.d("aaaaaaaaaaa", "the screen real size is " + point.x);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // On a failed check the activity finishes without requesting data or calling init, so the
        // view fields stay null.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
        } else {
            // Sends the user's number and current level with this activity as listener, so the
            // reply comes back through onReceivedData.
            HandBrushHttpEngine.getInstance().leverupdate(this, userData.getSaruNum(), userData.getCustomerLevel());
            init();
        }
    }

    /**
     * Finds the views and positions twelve labels from a design 745 units wide: each margin, width
     * and height is the design value times point.x / 745, so the layout keeps its proportions on
     * any width. It then wires the three payment choices and the submit button to onClick.
     */
    private void init() {
        aaa = (RelativeLayout) findViewById(R.id.aaa);
        uptate1 = (TextView) findViewById(R.id.uptate1);
        uptate2 = (TextView) findViewById(R.id.uptate2);
        uptate3 = (TextView) findViewById(R.id.uptate3);
        uptate4 = (TextView) findViewById(R.id.uptate4);
        uptate5 = (TextView) findViewById(R.id.uptate5);
        uptate6 = (TextView) findViewById(R.id.uptate6);
        uptate7 = (TextView) findViewById(R.id.uptate7);
        uptate8 = (TextView) findViewById(R.id.uptate8);
        uptate9 = (TextView) findViewById(R.id.uptate9);
        uptate10 = (TextView) findViewById(R.id.uptate10);
        uptate11 = (TextView) findViewById(R.id.uptate11);
        uptate12 = (TextView) findViewById(R.id.uptate12);
        abc = (RelativeLayout) findViewById(R.id.abc);
        // Height keeps a 975:745 ratio to the width; for point.x = 1080 it is 1080 * 975 / 745 =
        // 1413 after integer division.
        int containerHeight = (point.x * 975) / 745;
        abc.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, containerHeight));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) uptate1.getLayoutParams();//获得父布局的lp
        // Top row sits at design y 733, with columns starting at x 120 and stepping by 102 across
        // uptate1 to uptate5. With point.x = 1080, left = (int)(1.4497 * 120) = 173 and top = 1080
        // * 733 / 745 = 1062.
        lp.setMargins((int) ((point.x / 745.00) * 120), (point.x * 733) / 745, 0, 0);//对子View进行位置重置设定
        // Every rate label is 95 by 58 design units, which is 137 by 84 pixels at a width of 1080.
        lp.width = (int) ((point.x / 745.00) * 95);
        lp.height = (point.x * 58) / 745;
        uptate1.setLayoutParams(lp);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) uptate2.getLayoutParams();//获得父布局的lp
        lp1.setMargins((int) ((point.x / 745.00) * 222), (point.x * 733) / 745, 0, 0);//对子View进行位置重置设定
        lp1.width = (int) ((point.x / 745.00) * 95);
        lp1.height = (point.x * 58) / 745;
        uptate2.setLayoutParams(lp1);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) uptate3.getLayoutParams();//获得父布局的lp
        lp2.setMargins((int) ((point.x / 745.00) * 324), (point.x * 733) / 745, 0, 0);//对子View进行位置重置设定
        lp2.width = (int) ((point.x / 745.00) * 95);
        lp2.height = (point.x * 58) / 745;
        uptate3.setLayoutParams(lp2);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) uptate4.getLayoutParams();//获得父布局的lp
        lp3.setMargins((int) ((point.x / 745.00) * 426), (point.x * 733) / 745, 0, 0);//对子View进行位置重置设定
        lp3.width = (int) ((point.x / 745.00) * 95);
        lp3.height = (point.x * 58) / 745;
        uptate4.setLayoutParams(lp3);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) uptate5.getLayoutParams();//获得父布局的lp
        lp4.setMargins((int) ((point.x / 745.00) * 528), (point.x * 733) / 745, 0, 0);//对子View进行位置重置设定
        lp4.width = (int) ((point.x / 745.00) * 95);
        lp4.height = (point.x * 58) / 745;
        uptate5.setLayoutParams(lp4);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) uptate6.getLayoutParams();//获得父布局的lp
        // Second row at design y 796 uses the same five columns for uptate6 to uptate10, so each
        // label sits under the first-row label that shows its paired rate.
        lp5.setMargins((int) ((point.x / 745.00) * 120), (point.x * 796) / 745, 0, 0);//对子View进行位置重置设定
        lp5.width = (int) ((point.x / 745.00) * 95);
        lp5.height = (point.x * 58) / 745;
        uptate6.setLayoutParams(lp5);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) uptate7.getLayoutParams();//获得父布局的lp
        lp6.setMargins((int) ((point.x / 745.00) * 222), (point.x * 796) / 745, 0, 0);//对子View进行位置重置设定
        lp6.width = (int) ((point.x / 745.00) * 95);
        lp6.height = (point.x * 58) / 745;
        uptate7.setLayoutParams(lp6);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) uptate8.getLayoutParams();//获得父布局的lp
        lp7.setMargins((int) ((point.x / 745.00) * 324), (point.x * 796) / 745, 0, 0);//对子View进行位置重置设定
        lp7.width = (int) ((point.x / 745.00) * 95);
        lp7.height = (point.x * 58) / 745;
        uptate8.setLayoutParams(lp7);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) uptate9.getLayoutParams();//获得父布局的lp
        lp8.setMargins((int) ((point.x / 745.00) * 426), (point.x * 796) / 745, 0, 0);//对子View进行位置重置设定
        lp8.width = (int) ((point.x / 745.00) * 95);
        lp8.height = (point.x * 58) / 745;
        uptate9.setLayoutParams(lp8);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp11 = (RelativeLayout.LayoutParams) uptate10.getLayoutParams();//获得父布局的lp
        lp11.setMargins((int) ((point.x / 745.00) * 528), (point.x * 796) / 745, 0, 0);//对子View进行位置重置设定
        lp11.width = (int) ((point.x / 745.00) * 95);
        lp11.height = (point.x * 58) / 745;
        uptate10.setLayoutParams(lp11);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp9 = (RelativeLayout.LayoutParams) uptate11.getLayoutParams();//获得父布局的lp
        // uptate11 later shows the fee, in a wider 150 by 50 box near the top left.
        lp9.setMargins((int) ((point.x / 745.00) * 40), (point.x * 260) / 745, 0, 0);//对子View进行位置重置设定
        lp9.width = (int) ((point.x / 745.00) * 150);
        lp9.height = (point.x * 50) / 745;
        uptate11.setLayoutParams(lp9);//将重置完边的lp值设定给子View

        RelativeLayout.LayoutParams lp10 = (RelativeLayout.LayoutParams) uptate12.getLayoutParams();//获得父布局的lp
        // uptate12 later shows the return value, in a 143 by 140 box.
        lp10.setMargins((int) ((point.x / 745.00) * 367), (point.x * 385) / 745, 0, 0);//对子View进行位置重置设定
        lp10.width = (int) ((point.x / 745.00) * 143);
        lp10.height = (point.x * 140) / 745;
        uptate12.setLayoutParams(lp10);//将重置完边的lp值设定给子View
        DebugFlag.logBugTracer((point.x / 640.00) * (118) + "===" + (point.x / 640) * (218) + "===" + (point.x / 640) * (318) + "===" + (point.x / 640) * (418) + "===" + (point.x / 640) * (518) + "===");
        update_submit = (Button) findViewById(R.id.update_submit);
        choice_nocard = (LinearLayout) findViewById(R.id.choice_nocard);
        choice_weixin = (LinearLayout) findViewById(R.id.choice_weixin);
        nocard_img = (ImageView) findViewById(R.id.nocard_img);
        weixin_img = (ImageView) findViewById(R.id.weixin_img);
        nocard_text = (TextView) findViewById(R.id.nocard_text);
        weixin_text = (TextView) findViewById(R.id.weixin_text);
        zhifubao_img = (ImageView) findViewById(R.id.zhifubao_img);
        zhifubao_text = (TextView) findViewById(R.id.zhifubao_text);
        choice_zhifubao = (LinearLayout) findViewById(R.id.choice_zhifubao);
        // All four clickable views share this activity as listener; onClick tells them apart by
        // view id.
        update_submit.setOnClickListener(this);
        choice_nocard.setOnClickListener(this);
        choice_zhifubao.setOnClickListener(this);
        choice_weixin.setOnClickListener(this);
    }

    /**
     * 获取操作数据
     *
     * @param apiId     行为ID
     * @param object    data
     * @param errorCode 错误码
     */
    @Override
    public void onReceivedData(int apiId, Object object, int errorCode) {
        // A network error takes precedence: the dialog appears and apiId is not examined.
        if (errorCode == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else {
            // apiId 35 carries a LeverUpdate; info writes into views found by init.
            if (apiId == 35) {
                if (object != null) {
                    leverUpdate = (LeverUpdate) object;
                    if (leverUpdate.getCost() == 0) {

                    }
                    info();
                } else {
                    // A null result without a network error only shows a toast, and leverUpdate
                    // keeps its previous value, null the first time, so submit then shows the same
                    // toast.
                    UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
                }
            } else if (apiId == 20) {
                if (object != null) {
                    FacePayData data = (FacePayData) object;
                    // Result code 0 opens the QR screen; any other code only shows the server's
                    // error message.
                    if (data.getResultCode() == 0) {
                        String tradeId = data.getOrderNo();
                        Intent intent = new Intent(this, QRCodeActivity.class);
                        intent.putExtra(FacePayData.class.getSimpleName(), data);
                        intent.putExtra("amountString", String.valueOf(leverUpdate.getCost()));
                        intent.putExtra("type", "weChatPay");
                        intent.putExtra("upType", "2");
                        intent.putExtra("id", tradeId);
                        startActivity(intent);
                    } else {
                        UtilDialog.showNormalToast(data.getErrorMsg());
                    }
                }
            } else if (apiId == 21) {
                if (object != null) {
                    FacePayData data = (FacePayData) object;
                    if (data.getResultCode() == 0) {
                        String tradeId = data.getOrderNo();
                        Intent intent = new Intent(this, QRCodeActivity.class);
                        intent.putExtra(FacePayData.class.getSimpleName(), data);
                        intent.putExtra("amountString", String.valueOf(leverUpdate.getCost()));
                        intent.putExtra("type", "alipay");
                        intent.putExtra("upType", "2");
                        intent.putExtra("id", tradeId);
                        startActivity(intent);
                    } else {
                        UtilDialog.showNormalToast(data.getErrorMsg());
                    }
                }
            } else if (apiId == 3) {
                if (object != null) {
                    userData = (UserData) object;
                    if (userData.getResultCode() != 0) {
                        UtilDialog.showNormalToast(userData.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
                }
            }
        }
    }

    /**
     * 启动请求监听
     *
     * @param apiId 行为ID
     */
    @Override
    public void onRequestStart(int apiId) {
        // Shown at every request start and not closable by touching outside, so the screen stays
        // blocked until onRequestEnd dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭请求监听
     *
     * @param apiId 行为ID
     */
    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

    /**
     * Turns each rate into a percentage rounded half up to two decimals. BigDecimal(double) keeps
     * the product's exact binary value, so rounding applies to that value, and 0.0055 * 100 shows
     * as "0.55%". Converting back with doubleValue drops trailing zeros, so 0.005 appears as
     * "0.5%", not "0.50%".
     */
    private void info() {
        BigDecimal bg = new BigDecimal(leverUpdate.getRate11() * 100);
        BigDecimal fp = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent11 = fp.doubleValue();
        BigDecimal bg2 = new BigDecimal(leverUpdate.getRate12() * 100);
        BigDecimal fp2 = bg2.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent12 = fp2.doubleValue();
        BigDecimal bg3 = new BigDecimal(leverUpdate.getRate21() * 100);
        BigDecimal fp3 = bg3.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent21 = fp3.doubleValue();
        BigDecimal bg4 = new BigDecimal(leverUpdate.getRate22() * 100);
        BigDecimal fp4 = bg4.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent22 = fp4.doubleValue();
        BigDecimal bg5 = new BigDecimal(leverUpdate.getRate31() * 100);
        BigDecimal fp5 = bg5.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent31 = fp5.doubleValue();
        BigDecimal bg6 = new BigDecimal(leverUpdate.getRate32() * 100);
        BigDecimal fp6 = bg6.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent32 = fp6.doubleValue();
        BigDecimal bg7 = new BigDecimal(leverUpdate.getRate41() * 100);
        BigDecimal fp7 = bg7.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent41 = fp7.doubleValue();
        BigDecimal bg8 = new BigDecimal(leverUpdate.getRate42() * 100);
        BigDecimal fp8 = bg8.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent42 = fp8.doubleValue();
        BigDecimal bg9 = new BigDecimal(leverUpdate.getRate51() * 100);
        BigDecimal fp9 = bg9.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent51 = fp9.doubleValue();
        BigDecimal bg10 = new BigDecimal(leverUpdate.getRate52() * 100);
        BigDecimal fp10 = bg10.setScale(2, BigDecimal.ROUND_HALF_UP);
        double percent52 = fp10.doubleValue();
        // Level "1" colours the first row, the rates ending in 1, in arc_blue and greys the
        // second; any other level does the reverse. equals is called on the level, so a null level
        // throws here.
        if (userData.getCustomerLevel().equals("1")) {
            uptate1.setTextColor(getResources().getColor(R.color.arc_blue));
            uptate2.setTextColor(getResources().getColor(R.color.arc_blue));
            uptate3.setTextColor(getResources().getColor(R.color.arc_blue));
            uptate4.setTextColor(getResources().getColor(R.color.arc_blue));
            uptate5.setTextColor(getResources().getColor(R.color.arc_blue));
            uptate6.setTextColor(getResources().getColor(R.color.content_txt_color));
            uptate7.setTextColor(getResources().getColor(R.color.content_txt_color));
            uptate8.setTextColor(getResources().getColor(R.color.content_txt_color));
            uptate9.setTextColor(getResources().getColor(R.color.content_txt_color));
            uptate10.setTextColor(getResources().getColor(R.color.content_txt_color));
        } else {
            uptate1.setTextColor(getResources().getColor(R.color.content_txt_color));
            uptate2.setTextColor(getResources().getColor(R.color.content_txt_color));
            uptate3.setTextColor(getResources().getColor(R.color.content_txt_color));
            uptate4.setTextColor(getResources().getColor(R.color.content_txt_color));
            uptate5.setTextColor(getResources().getColor(R.color.content_txt_color));
            uptate6.setTextColor(getResources().getColor(R.color.arc_blue));
            uptate7.setTextColor(getResources().getColor(R.color.arc_blue));
            uptate8.setTextColor(getResources().getColor(R.color.arc_blue));
            uptate9.setTextColor(getResources().getColor(R.color.arc_blue));
            uptate10.setTextColor(getResources().getColor(R.color.arc_blue));
        }
        // From left, the columns show rate groups 4, 2, 3, 5 and 1; in each column the top label
        // gets the rate ending in 1 and the one below the rate ending in 2.
        uptate1.setText(percent41 + "%");
        uptate6.setText(percent42 + "%");
        uptate2.setText(percent21 + "%");
        uptate7.setText(percent22 + "%");
        uptate3.setText(percent31 + "%");
        uptate8.setText(percent32 + "%");
        uptate4.setText(percent51 + "%");
        uptate9.setText(percent52 + "%");
        uptate5.setText(percent11 + "%");
        uptate10.setText(percent12 + "%");
        uptate11.setText(leverUpdate.getCost() + "");
        // The int cast truncates toward zero, so a return value of 12.9 is shown as "12".
        uptate12.setText((int) leverUpdate.getReturnProfite() + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver must not outlive the activity.
        unregisterReceiver(broad);
    }

    @Override
    public void onClick(View v) {
        // Each choice case shows its own option with the _select image and #4880a1 text and resets
        // the other two to _normal and #4b4b4b, so exactly one option looks selected.
        switch (v.getId()) {
            case R.id.choice_nocard:
                type = "nocard";
                nocard_img.setImageResource(R.drawable.update_nocard_select);
                nocard_text.setTextColor(Color.parseColor("#4880a1"));
                weixin_img.setImageResource(R.drawable.update_weixin_normal);
                weixin_text.setTextColor(Color.parseColor("#4b4b4b"));
                zhifubao_img.setImageResource(R.drawable.update_zhifubao_normal);
                zhifubao_text.setTextColor(Color.parseColor("#4b4b4b"));
                break;
            case R.id.choice_weixin:
                type = "weixin";
                nocard_img.setImageResource(R.drawable.update_nocard_normal);
                nocard_text.setTextColor(Color.parseColor("#4b4b4b"));
                weixin_img.setImageResource(R.drawable.update_weixin_select);
                weixin_text.setTextColor(Color.parseColor("#4880a1"));
                zhifubao_img.setImageResource(R.drawable.update_zhifubao_normal);
                zhifubao_text.setTextColor(Color.parseColor("#4b4b4b"));
                break;
            case R.id.choice_zhifubao:
                type = "zhifubao";
                nocard_img.setImageResource(R.drawable.update_nocard_normal);
                nocard_text.setTextColor(Color.parseColor("#4b4b4b"));
                weixin_img.setImageResource(R.drawable.update_weixin_normal);
                weixin_text.setTextColor(Color.parseColor("#4b4b4b"));
                zhifubao_img.setImageResource(R.drawable.update_zhifubao_select);
                zhifubao_text.setTextColor(Color.parseColor("#4880a1"));
                break;
            case R.id.update_submit:
                // Submit only acts when the level is "1"; any other level gets the toast and no
                // request is sent.
                if (userData.getCustomerLevel().equals("1")) {
                    if (leverUpdate == null) { // the fee request failed: there is no cost to pay
                        UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
                    } else if (type.equals("nocard")) {
                        //无卡支付
                        Intent intent = new Intent();
                        intent.putExtra("type", "1");
                        // The no-card path passes the cost unchanged, while the other two paths
                        // send cost * 100, so a cost of 99 goes out as 9900.
                        intent.putExtra("amount", String.valueOf(leverUpdate.getCost()));
                        intent.setClass(this, NoCardActivity.class);
                        startActivity(intent);
                    } else if (type.equals("weixin")) {
                        // The server's order reply comes back through onReceivedData, which opens
                        // the QR screen on success.
                        HandBrushHttpEngine.getInstance().weChatFacePay(this, String.valueOf(leverUpdate.getCost() * 100).trim(), userData.getSaruNum(), "U");
                    } else {
                        HandBrushHttpEngine.getInstance().aliFacePay(this, String.valueOf(leverUpdate.getCost() * 100).trim(), userData.getSaruNum(), "U");
                    }
                } else {
                    UtilDialog.showNormalToast("您已是创业合伙人！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both actions sign in again with the stored phone number and password and "4", with this
     * activity as listener, so a UserData reply refreshes userData through onReceivedData.
     */
    private class Broadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.auth1")) {
                String phone = HandBrushUtil.getPhoneNum(WoyaoShengjiActivity.this);
                String password = HandBrushUtil.getPassword(WoyaoShengjiActivity.this);
                HandBrushHttpEngine.getInstance().SignIn(WoyaoShengjiActivity.this, phone, password, "4");
            } else if (action.equals("action.account")) {
                String phone = HandBrushUtil.getPhoneNum(WoyaoShengjiActivity.this);
                String password = HandBrushUtil.getPassword(WoyaoShengjiActivity.this);
                HandBrushHttpEngine.getInstance().SignIn(WoyaoShengjiActivity.this, phone, password, "4");
            }
        }
    }
}
