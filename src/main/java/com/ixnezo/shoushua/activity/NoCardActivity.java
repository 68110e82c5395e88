/*
 * Collects a card's details for a no-card payment and sends the first request, from which
 * NoCardNextActivity continues. onCreate reads "amount" and "type" from the intent, registers
 * CardReceiver and asks the engine for the saved cards. Reply 48 shows those cards through
 * NoCardAdapter, and a card picked there arrives as a broadcast that CardReceiver copies into the
 * form. onClick checks the form in order and calls noCardCommitPay. Reply 17 with result code 1000
 * forwards every sent value to the next screen and closes this one.
 */
package com.ixnezo.shoushua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.NoCardAdapter;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

/**
 * First step of a no-card payment: the card and holder details, typed or picked from the saved
 * cards, are sent with noCardCommitPay; when the SMS code is sent NoCardNextActivity takes over.
 * "type" "2" is a collection, "1" the partner upgrade fee.
 */
public class NoCardActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {
    private TextView nocard_amount;
    private ListView nocard_listview;
    private EditText nocard_cardno;
    private EditText nocard_name;
    private EditText nocard_idcard;
    private EditText nocard_phone;
    private CheckBox nocard_credit;
    private LinearLayout nocard_credit_ll;
    private EditText nocard_cvn2;
    private EditText nocard_expdate;
    private Button nocard_submit;
    private LoadingDialog dialog;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private CardReceiver receiver;
    private UserData userData;

    private String amount;
    private String type;
    /**
     * Filled in onClick just before the request and read again in onReceivedData. This way the
     * next screen gets exactly what was sent, not what the fields hold by the time the reply
     * comes.
     */
    private String transAmt, acctNo, customerName, idCardnum, phoneNo, cvn2, expDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card);
        setTitle("无卡支付");
        getSupportActionBar().show();
        LiCaiWebActivity.showGuideButton(this, "wuka");
        dialog = new LoadingDialog(this);
        amount = getIntent().getStringExtra("amount");
        type = getIntent().getStringExtra("type");
        userData = HandBrushHttpEngine.getInstance().getUserData();

        nocard_amount = (TextView) findViewById(R.id.nocard_amount);
        nocard_listview = (ListView) findViewById(R.id.nocard_listview);
        nocard_cardno = (EditText) findViewById(R.id.nocard_cardno);
        nocard_name = (EditText) findViewById(R.id.nocard_name);
        nocard_idcard = (EditText) findViewById(R.id.nocard_idcard);
        nocard_phone = (EditText) findViewById(R.id.nocard_phone);
        nocard_credit = (CheckBox) findViewById(R.id.nocard_credit);
        nocard_credit_ll = (LinearLayout) findViewById(R.id.nocard_credit_ll);
        nocard_cvn2 = (EditText) findViewById(R.id.nocard_cvn2);
        nocard_expdate = (EditText) findViewById(R.id.nocard_expdate);
        nocard_submit = (Button) findViewById(R.id.nocard_submit);
        nocard_submit.setOnClickListener(this);
        // The amount from the intent is shown as given, behind a yuan sign; it is parsed only on
        // submit.
        nocard_amount.setText("￥ " + amount);
        // Credit cards also need the CVN2 and expiry date.
        nocard_credit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nocard_credit_ll.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // NoCardAdapter broadcasts the card picked in the list.
        receiver = new CardReceiver();
        // The action string must match the one in the adapter's broadcast, or picked cards never
        // reach the form.
        registerReceiver(receiver, new IntentFilter("action.NoCardInfo"));
        // The list comes back as reply 48 in onReceivedData, with no loading dialog, since
        // onRequestStart reacts only to 17.
        HandBrushHttpEngine.getInstance().getcardinfo(this, userData.getSaruNum(), "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocard_submit:
                // Spaces are stripped, so a card typed as "6222 0012 3456" counts as 12 digits and
                // passes the length check.
                acctNo = nocard_cardno.getText().toString().replace(" ", "");
                customerName = nocard_name.getText().toString().trim();
                idCardnum = nocard_idcard.getText().toString().trim();
                phoneNo = nocard_phone.getText().toString().trim();
                boolean credit = nocard_credit.isChecked();
                // For a debit card the CVN2 and expiry go out as empty strings, even if the hidden
                // fields still hold text.
                cvn2 = credit ? nocard_cvn2.getText().toString().trim() : "";
                expDate = credit ? nocard_expdate.getText().toString().trim() : "";
                // The checks run in this order, and the first failure shows its toast and sends
                // nothing. An ID number must be 15 or 18 characters long, a phone number 11, a
                // CVN2 3 and an expiry 4.
                if (acctNo.length() < 12) {
                    UtilDialog.showNormalToast("请输入正确的银行卡号");
                } else if (TextUtils.isEmpty(customerName)) {
                    UtilDialog.showNormalToast("请输入持卡人姓名");
                } else if (idCardnum.length() != 18 && idCardnum.length() != 15) {
                    UtilDialog.showNormalToast("请输入正确的身份证号");
                } else if (phoneNo.length() != 11) {
                    UtilDialog.showNormalToast("请输入正确的手机号");
                } else if (credit && cvn2.length() != 3) {
                    UtilDialog.showNormalToast("请输入信用卡背面后三位安全码");
                } else if (credit && expDate.length() != 4) {
                    UtilDialog.showNormalToast("请输入信用卡有效期(如0825)");
                } else {
                    // Sent in fen, like the QR payments.
                    transAmt = String.valueOf(Math.round(Double.parseDouble(amount) * 100));
                    // An amount of "100.5" becomes transAmt "10050"; the same string is later
                    // forwarded to the next screen.
                    HandBrushHttpEngine.getInstance().noCardCommitPay(this, userData.getSaruNum(), transAmt, acctNo,
                            phoneNo, cvn2, customerName, expDate, type, "", "", idCardnum, userData.getSoId());
                }
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 48) {
            if (object != null) {
                // Each reply installs a new adapter, so the list shows only the latest fetch.
                nocard_listview.setAdapter(new NoCardAdapter(this, (ArrayList<NoCardInfo>) object));
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        } else if (apiId == 17) {
            if (object != null) {
                NoCardCheckData data = (NoCardCheckData) object;
                // Only result code 1000 moves on; any other code shows the server's error and
                // leaves the form as typed for another try.
                if (data.getResultCode() == 1000) {
                    Intent intent = new Intent(this, NoCardNextActivity.class);
                    intent.putExtra("saruLruid", userData.getSaruNum());
                    intent.putExtra("transAmt", transAmt);
                    intent.putExtra("type", type);
                    intent.putExtra("phoneNo", phoneNo);
                    intent.putExtra("customerName", customerName);
                    intent.putExtra("acctNo", acctNo);
                    intent.putExtra("cvn2", cvn2);
                    intent.putExtra("expDate", expDate);
                    intent.putExtra("orderNum", data.getOrderNum());
                    intent.putExtra("idCardnum", idCardnum);
                    intent.putExtra("soId", userData.getSoId());
                    intent.putExtra("money", amount);
                    intent.putExtra("fee", data.getFee());
                    startActivity(intent);
                    // Finishing here takes this form off the back stack, so going back from the
                    // next screen does not return to it.
                    finish();
                } else {
                    UtilDialog.showNormalToast(data.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Only the payment request shows the loading dialog, which touching outside cannot close;
        // the card list loads without it.
        if (apiId == 17) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        if (apiId == 17) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private class CardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            nocard_cardno.setText(intent.getStringExtra("cardName"));
            nocard_name.setText(intent.getStringExtra("saruAccountName"));
            nocard_idcard.setText(intent.getStringExtra("idcardNum"));
            nocard_phone.setText(intent.getStringExtra("phone"));
            String cvv2 = intent.getStringExtra("cvv2");
            // A card with no cvv2 unchecks the credit box, and the checkbox listener then hides
            // the CVN2 and expiry row; a card with a cvv2 checks the box and shows that row.
            nocard_credit.setChecked(!TextUtils.isEmpty(cvv2));
            nocard_cvn2.setText(cvv2);
            nocard_expdate.setText(intent.getStringExtra("expData"));
        }
    }
}
