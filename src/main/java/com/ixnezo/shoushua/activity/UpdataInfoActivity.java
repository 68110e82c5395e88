/*
 * Changes the settlement debit card, keeping the name and ID number passed in. Tapping the branch
 * field sends the card number to zhihangInfo. A reply with apiId 69 that names a DEBIT_CARD opens
 * SearchBankActivity with that bank's id, and the picked branch fills bank_num and the branch
 * text. Submit sends everything through authInfo, and a reply with apiId 63 and code "0" returns
 * RESULT_OK. bank_num is shared between the branch result and submit.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.AuthData;
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.data.ZhiHnagData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

/**
 * 修改结算卡: the name and ID number come from MyInfoActivity; a new debit card and its branch are
 * sent with authInfo.
 */
public class UpdataInfoActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private TextView mTV_Name, mTV_IdCard, mTV_Zhihang;
    private EditText mET_CardNum;
    /**
     * bank_num is set only when a branch is picked, so it stays null until then.
     */
    private String name, idcard, bank_num;
    private UserData userData;
    private LoadingDialog dialog;
    private final int REQUES_BANK_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_info);
        setTitle("修改资料");
        getSupportActionBar().show();
        dialog = new LoadingDialog(this);
        name = getIntent().getStringExtra("name");
        idcard = getIntent().getStringExtra("idcard");
        mTV_Name = (TextView) findViewById(R.id.updata_name);
        mTV_IdCard = (TextView) findViewById(R.id.updata_idcard);
        mET_CardNum = (EditText) findViewById(R.id.updata_card_num_edit);
        mTV_Zhihang = (TextView) findViewById(R.id.updata_zhihang);
        mTV_Name.setText(name);
        mTV_IdCard.setText(idcard);
        mTV_Zhihang.setOnClickListener(this);
        findViewById(R.id.updata_submit_btn).setOnClickListener(this);
        // If checkAccountSign fails, the screen finishes, but the rest of onCreate has already
        // run.
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Spaces are removed before any check or request, so "1234 5678" is sent as "12345678".
        // This is computed on every click, even for views the switch ignores.
        String cardNum = mET_CardNum.getText().toString().replace(" ", "");
        switch (v.getId()) {
            case R.id.updata_zhihang:
                if (TextUtils.isEmpty(cardNum)) {
                    UtilDialog.showNormalToast("结算账号不可为空！");
                    return;
                }
                HandBrushHttpEngine.getInstance().zhihangInfo(this, cardNum);
                break;
            case R.id.updata_submit_btn:
                if (TextUtils.isEmpty(cardNum)) {
                    UtilDialog.showNormalToast("结算账号不可为空！");
                    return;
                }
                // The branch text is read from the view, spaces stripped, so what is shown is what
                // gets sent.
                String zhihang = mTV_Zhihang.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(zhihang)) {
                    UtilDialog.showNormalToast("支行信息不可为空！");
                    return;
                }
                HandBrushHttpEngine.getInstance().authInfo(this, userData.getSaruNum(),
                        HandBrushUtil.getPhoneNum(this), cardNum, name, idcard, bank_num, zhihang);
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 69) {
            if (object != null) {
                // A null reply means the card is not supported, and it gets the toast below, not
                // the network message.
                ZhiHnagData zhiHnagData = (ZhiHnagData) object;
                // Only a DEBIT_CARD moves on to the branch search. Any other card type is rejected
                // with a toast.
                if ("DEBIT_CARD".equals(zhiHnagData.getCardType())) {
                    Intent intent = new Intent(this, SearchBankActivity.class);
                    intent.putExtra("bankId", zhiHnagData.getBankId());
                    startActivityForResult(intent, REQUES_BANK_CODE);
                } else {
                    UtilDialog.showNormalToast("请输入储蓄卡号！");
                }
            } else {
                UtilDialog.showNormalToast("不支持的结算卡，请更换结算卡！");
            }
        } else if (apiId == 63) {
            if (object != null) {
                AuthData authData = (AuthData) object;
                // The code is compared as the string "0". Any other code shows the server's error
                // text.
                if ("0".equals(authData.getCode())) {
                    UtilDialog.showNormalToast("修改成功！");
                    // The launching Intent is sent back unchanged as the result data.
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    UtilDialog.showNormalToast(authData.getError());
                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Intent is null-checked. The BranchData inside it is assumed to be present.
        if (requestCode == REQUES_BANK_CODE && resultCode == RESULT_OK && data != null) {
            BranchData branchData = data.getParcelableExtra(BranchData.class.getName());
            // The branch number and the shown branch name are set together from the same pick.
            bank_num = branchData.getBankBranchNum();
            mTV_Zhihang.setText(branchData.getBankBranchName());
        }
    }
}
