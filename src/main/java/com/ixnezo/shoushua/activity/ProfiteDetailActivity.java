/*
 * Shows the detail of one profit-sharing record. init reads the role, order number and record kind
 * from the launching Intent. It closes the screen if the account check fails, and otherwise shows
 * or hides the agent-only rows by role and sends one detail request. onReceivedData then fills the
 * views from the returned ProfiteData, choosing a label and an icon from the payment channel code.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.ProfiteData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

public class ProfiteDetailActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private UserData userData;
    private String amount;
    private String order;
    private String saleType;
    private String state;
    private String saru;
    private String customerType;
    private LinearLayout profite_customer_ll;
    private LinearLayout profite_agent_ll;
    private TextView pay_money;
    private TextView profite_money;
    private TextView data;
    private TextView type;
    private TextView name;
    private TextView lev;
    private TextView lirun_fee;
    private TextView profite_agent;
    private TextView protift_customer;
    private ImageView profite_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profite_detail);

        init();
    }

    private void init() {

        // The role comes from the "type1" extra, and the record kind comes from the separate
        // "type" extra read below.
        customerType = getIntent().getStringExtra("type1");
        //收款金额
        amount = getIntent().getStringExtra("money");
        profite_img = (ImageView) findViewById(R.id.profite_img);

        lirun_fee = (TextView) findViewById(R.id.lirun_fee);
        profite_agent_ll = (LinearLayout) findViewById(R.id.profite_agent_ll);
        profite_customer_ll = (LinearLayout) findViewById(R.id.profite_customer_ll);
        profite_agent = (TextView) findViewById(R.id.lirun_agent);
        protift_customer = (TextView) findViewById(R.id.lirun_customer);

        name = (TextView) findViewById(R.id.lirun_name);
        type = (TextView) findViewById(R.id.lirun_type);
        pay_money = (TextView) findViewById(R.id.lirun_paymoney);
        profite_money = (TextView) findViewById(R.id.lirun_profitemoney);
        data = (TextView) findViewById(R.id.lirun_data);

        // The views above are looked up before this check, so they are set whether or not the
        // screen then closes. A failed account check calls finish, and no request is sent.
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
        } else {
            //订单号
            order = getIntent().getStringExtra("order");
            state = getIntent().getStringExtra("type");
            DebugFlag.logBugTracer(state);
            // The "type" extra must be present, because equals is called on it. One label maps to
            // saleType "2" and the other to "1". Any other value leaves saleType null, and that
            // null is passed on to the request.
            if (state.equals("消费返润")) {
                saleType = "2";
            } else if (state.equals("升级返润")) {
                saleType = "1";
            }

            // customerType must be non-null. Only "AGENT" shows the agent and customer profit rows;
            // every other role hides them.
            if (customerType.equals("AGENT")) {
                setTitle("代理交易分润");
                getSupportActionBar().show();
                profite_agent_ll.setVisibility(View.VISIBLE);
                profite_customer_ll.setVisibility(View.VISIBLE);
            } else {
                setTitle("交易分润");
                getSupportActionBar().show();
                profite_agent_ll.setVisibility(View.GONE);
                profite_customer_ll.setVisibility(View.GONE);
            }
            DebugFlag.logBugTracer(order + "=============================");
            DebugFlag.logBugTracer(saru + "=============================");

            // Sends the role, order number, the account's SaruNum and the sale-type code; the
            // reply is handled in onReceivedData.
            HandBrushHttpEngine.getInstance().lirunxiangqing(this, customerType, order, userData.getSaruNum(),saleType);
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
        // A network error is handled first, whatever the apiId. Otherwise only apiId 51 is acted
        // on, and every other id is ignored.
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 51) {
            if (object != null) {
                ProfiteData profiteData = (ProfiteData) object;
                // Only result code "0" fills the screen; any other code shows the server's error
                // message as a toast.
                if (profiteData.getResultCode().equals("0")) {
                    name.setText(profiteData.getSaruName());
                    // Amounts are shown exactly as the server returns them, with only the currency
                    // sign added in front and no number formatting.
                    pay_money.setText("￥" + profiteData.getTrans_amount());
                    profite_money.setText("￥" + profiteData.getMyProfite());
                    data.setText(profiteData.getTransDate());

                    lirun_fee.setText("￥" + profiteData.getAmount());
                    profite_agent.setText("￥" + profiteData.getNextAgentProfite());
                    protift_customer.setText("￥" + profiteData.getLevel3Profite());

                    // bkSaleType must be non-null. Each known code sets a label and an icon,
                    // except UPORDER, which leaves profite_img unchanged. Any code not matched
                    // above falls through to the last branch.
                    String bkSaleType = profiteData.getBkSaleType();
                    if (bkSaleType.equals("WEIXIN")) {
                        type.setText("微信支付");

                        profite_img.setImageResource(R.drawable.profite_weixin);
                    } else if (bkSaleType.equals("ALI")) {
                        type.setText("支付宝支付");
                        profite_img.setImageResource(R.drawable.profite_zhifubao);
                    } else if (bkSaleType.equals(("PURCHASE"))) {
                        type.setText("刷卡支付");
                        profite_img.setImageResource(R.drawable.profite_shuaka);

                    } else if (bkSaleType.equals(("FREECARD"))) {
                        type.setText("无卡支付");
                        profite_img.setImageResource(R.drawable.profite_wuka);

                    } else if (bkSaleType.equals(("UPORDER"))) {
                        type.setText("升级订单");

                    } else if (bkSaleType.equals("ALIPN")) {
                        type.setText("支付宝公众号");
                        profite_img.setImageResource(R.drawable.profite_zhifubao);

                    } else if (bkSaleType.equals("WXPN")) {
                        profite_img.setImageResource(R.drawable.profite_weixin);
                        type.setText("微信公众号");

                    } else {

                        profite_img.setImageResource(R.drawable.zhangdan_qq);
                        type.setText("QQ支付");
                    }


                } else {
                    UtilDialog.showNormalToast(profiteData.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败");
            }
        }
    }
}
