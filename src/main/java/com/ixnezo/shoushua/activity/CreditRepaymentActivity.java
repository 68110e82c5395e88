/*
 * Shows the card passed in the intent extra keyed by this class's simple name and sends one
 * repayment for the amount typed. onCreate checks the signed-in account and the card before
 * filling the views. onClick turns the text into a whole number of fen and calls repayment. The
 * engine then calls onRequestStart, onReceivedData and onRequestEnd, which show the loading
 * dialog, report the reply and hide the dialog again. A reply with result code 0 closes the
 * screen.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.Util;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

/**
 * Repays the credit card handed over by HuankuanWebviewActivity; the amount is typed in yuan and
 * sent in fen.
 */
public class CreditRepaymentActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private NoCardInfo card;
    private EditText mET_Amount;
    private UserData userData;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_repayment);
        setTitle("信用卡还款");
        getSupportActionBar().show();
        dialog = new LoadingDialog(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        card = getIntent().getParcelableExtra(CreditRepaymentActivity.class.getSimpleName());
        // If either check fails, the screen closes and returns at once, so nothing below runs
        // without an account or a card.
        if (!HandBrushUtil.checkAccountSign(this, userData) || card == null) {
            finish();
            return;
        }
        // Only the last four digits are shown: "6222001234567890" reads "**** **** **** 7890",
        // while a number of four characters or fewer is shown whole.
        String num = card.getCardNum();
        ((TextView) findViewById(R.id.repayment_bankname)).setText(card.getBankName());
        ((TextView) findViewById(R.id.repayment_card_num)).setText(num.length() > 4
                ? "**** **** **** " + num.substring(num.length() - 4) : num);
        ((TextView) findViewById(R.id.repayment_name)).setText(card.getSaruAccountName());
        mET_Amount = (EditText) findViewById(R.id.repayment_amount_edit);
        findViewById(R.id.repayment_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.repayment_submit_btn) {
            long cents;
            try {
                // Yuan times 100, rounded to the nearest fen: "12.5" gives 1250, and "0.004" gives
                // 0, which the check below rejects.
                cents = Math.round(Double.parseDouble(mET_Amount.getText().toString().trim()) * 100);
            } catch (NumberFormatException e) {
                // Text that is not a number becomes 0, so it gets the same toast as a zero or
                // negative amount.
                cents = 0;
            }
            if (cents <= 0) {
                UtilDialog.showNormalToast("请输入正确的还款金额");
                return;
            }
            Util.hideSoftKeyBoard(this);
            HandBrushHttpEngine.getInstance().repayment(this, userData.getSaruNum(), card.getId(),
                    String.valueOf(cents));
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // A network error shows the disconnect dialog whichever request it came from, before the
        // reply id is looked at.
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 85) {
            if (object != null) {
                UserData data = (UserData) object;
                if (data.getResultCode() == 0) {
                    UtilDialog.showNormalToast("还款成功！");
                    finish();
                } else {
                    UtilDialog.showNormalToast(data.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败");
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Touching outside the dialog cannot close it while the request runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }
}
