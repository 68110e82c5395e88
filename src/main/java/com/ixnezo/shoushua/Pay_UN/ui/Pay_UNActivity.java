/*
 * Collects a card payment. onCreate reads the amount, type, area and optional cardholder extras
 * and shows them; the read button takes the card number from the card-reader controller; submit
 * checks the card and a six-character PIN before calling consume. Request start and end show and
 * hide a loading dialog. A reply with apiId 84 and data passes the fee, order number and data to
 * Lirun_TishiActivity.show and closes this screen, and onDestroy releases the reader.
 */
package com.ixnezo.shoushua.Pay_UN.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.activity.Lirun_TishiActivity;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.itron.protol.android.BLECommandController;
import com.itron.protol.android.CommandReturn;
import com.dalvolor.shoushua.R;

import java.text.DecimalFormat;

/**
 * Card payment: reads the card through the card reader, takes the PIN and sends consume.
 * "type" "1" is a domestic swipe, "2" an offshore one (with the cardholder and "area" extras).
 */
public class Pay_UNActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {
    private TextView pay_un_amount;
    private TextView pay_un_holder;
    private TextView pay_un_cardno;
    private EditText pay_un_pin;
    private Button pay_un_read;
    private Button pay_un_submit;
    private LoadingDialog dialog;
    private BLECommandController mBLECommandController;

    /**
     * Amount from the caller, 0 when the extra is missing; submit multiplies it by 100 for
     * consume.
     */
    private float amount;
    /**
     * Two-decimal text of amount, shown here and passed on to Lirun_TishiActivity.show.
     */
    private String money;
    private String type;
    private String area;
    /**
     * Null until a successful read; submit refuses to send while it is empty.
     */
    private String cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_un);
        dialog = new LoadingDialog(this);
        Intent intent = getIntent();
        amount = intent.getFloatExtra("amount", 0);
        type = intent.getStringExtra("type");
        area = intent.getStringExtra("area");
        // Only "2" selects the offshore title; any other or missing type gets the domestic one.
        setTitle("2".equals(type) ? "境外刷卡" : "刷卡收款");
        getSupportActionBar().show();

        pay_un_amount = (TextView) findViewById(R.id.pay_un_amount);
        pay_un_holder = (TextView) findViewById(R.id.pay_un_holder);
        pay_un_cardno = (TextView) findViewById(R.id.pay_un_cardno);
        pay_un_pin = (EditText) findViewById(R.id.pay_un_pin);
        pay_un_read = (Button) findViewById(R.id.pay_un_read);
        pay_un_submit = (Button) findViewById(R.id.pay_un_submit);
        pay_un_read.setOnClickListener(this);
        pay_un_submit.setOnClickListener(this);

        // Always two decimals with at least one integer digit: 5 becomes 5.00, 0.5 becomes 0.50.
        money = new DecimalFormat("#######0.00").format(amount);
        pay_un_amount.setText("￥ " + money);
        // Offshore payments name the cardholder the user typed; domestic ones pass empty strings.
        String name = intent.getStringExtra("jingwai_name");
        if (!TextUtils.isEmpty(name)) {
            pay_un_holder.setText("持卡人：" + name + "  " + intent.getStringExtra("jingwai_phone")
                    + "\n身份证：" + intent.getStringExtra("jingwai_idcard"));
        } else {
            pay_un_holder.setVisibility(View.GONE);
        }
        mBLECommandController = new BLECommandController(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_un_read:
                CommandReturn cmret = mBLECommandController.readCard();
                // Accepts a read only when a result exists, its code is 0 and a card number came
                // back; otherwise the previous cardNo is kept.
                if (cmret != null && cmret.Return_Result == 0 && !TextUtils.isEmpty(cmret.Return_CardNo)) {
                    cardNo = cmret.Return_CardNo;
                    pay_un_cardno.setText(cardNo);
                } else {
                    UtilDialog.showNormalToast("读卡失败，请重新刷卡");
                }
                break;
            case R.id.pay_un_submit:
                // After trim, surrounding spaces do not count toward the six characters; only the
                // length is checked.
                String pin = pay_un_pin.getText().toString().trim();
                // The card is checked before the PIN. With both valid, the amount goes out as
                // Math.round(amount * 100), so 12.5 is sent as "1250".
                if (TextUtils.isEmpty(cardNo)) {
                    UtilDialog.showNormalToast("请先刷卡");
                } else if (pin.length() != 6) {
                    UtilDialog.showNormalToast("请输入6位银行卡密码");
                } else {
                    // consume takes the amount in fen.
                    HandBrushHttpEngine.getInstance().consume(this,
                            HandBrushHttpEngine.getInstance().getUserData().getSaruNum(),
                            String.valueOf(Math.round(amount * 100)), cardNo, pin, type, area);
                }
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // A network error takes precedence over the apiId, and replies for other ids are ignored.
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 84) {
            // Null data is shown as a server connection failure, and the screen stays open for
            // another try.
            if (object != null) {
                NoCardCheckData data = (NoCardCheckData) object;
                Lirun_TishiActivity.show(this, "2".equals(type) ? "境外刷卡" : "刷卡收款", money, data.getFee(),
                        data.getOrderNum(), data);
                // Finishing after opening the next screen removes the payment screen from the back
                // stack.
                finish();
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Touches outside the loading dialog do not dismiss it while the request runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        mBLECommandController.release();
        super.onDestroy();
    }
}
