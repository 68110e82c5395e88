/*
 * Collects a merchant's real-name verification details (ID card number, settlement card number,
 * account holder name and branch bank) and submits them to the server. The work runs in two
 * network steps through HandBrushHttpEngine, whose replies come back to onReceivedData keyed by
 * API id. Tapping the branch field sends the card number (id 69), and a debit-card reply opens
 * SearchBankActivity, whose result fills in the branch name and bank_num. Tapping submit then
 * sends everything (id 63). Form text is written to the "auth_info" preferences in onStop and
 * restored in onStart, so entries survive leaving the screen.
 */
package com.ixnezo.shoushua.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.CustomAlertDialogCreater;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.BankAdapter;
import com.ixnezo.shoushua.adapter.BranchAdapter;
import com.ixnezo.shoushua.adapter.CityAdapter;
import com.ixnezo.shoushua.adapter.ProvinceAdapter;
import com.ixnezo.shoushua.data.AuthData;
import com.ixnezo.shoushua.data.BankEntity;
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.data.CityData;
import com.ixnezo.shoushua.data.ProvinceData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.data.ZhiHnagData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.UtilGetHeadImage;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the submit button and the branch field, and as the
 * data listener for every request it starts.
 */
public class AccountAuthCheckActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private EditText mET_IDNum, saru_name, city, province;
    private EditText mET_BlanceAccountName, mET_BlanceAccountNum, mET_IDCard;
    private Spinner bankSpinners;
    private LinearLayout zhihang_name_ll, choice_bank_ll;
    private TextView mTV_auth, auth_zhihang, mTV_Province, mTV_City, auth_phone, mET_BankName, mET_BankInfo;
    private ListView mLV_Banks;

    private UserData userData;
    private List<BranchData> mBanks;

    private ProvinceAdapter proAdapter;
    private ArrayList<ProvinceData> provinceDatas;
    private ProvinceData provinceData;
    private ArrayList<CityData> cityDatas;
    private CityData cityData;
    private BranchData branchData;
    private BranchAdapter bankAdapter;
    private BankAdapter adapter;
    private List<BankEntity> banks;
    private BankEntity entity;

    private AccountAuthCheckActivity context = this;
    private UtilGetHeadImage mUtilGetHeadImage;

    private Dialog provinceDialog, cityDialog;


    private int province_id, city_id;
    /**
     * idCard holds the last ID number read on submit with spaces removed; phone is filled once in
     * init.
     */
    private String idCard, bankId, phone;
    /**
     * Request code for SearchBankActivity, matched in onActivityResult to accept the chosen
     * branch.
     */
    private final int REQUES_BANK_CODE = 1;
    private final int REQUES_AUTH = 2;

    private LoadingDialog dialog;

    /**
     * Read once when the class is loaded, so deleteFile compares against the storage state from
     * that moment, not the state at call time.
     */
    private static String sdState = Environment.getExternalStorageState();
    File sdcard = Environment.getExternalStorageDirectory();

    /**
     * Branch number returned by SearchBankActivity; it stays null until a branch has been picked
     * and is sent as-is with the submission.
     */
    private String bank_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_auth2);
        init();

    }

    /**
     * Binds the views and wires the click listeners before userData is loaded. onClick relies on
     * userData being set here.
     */
    private void init() {
        setTitle("实名认证");
        getSupportActionBar().show();
        dialog = new LoadingDialog(this);
        // The phone number is the signed-in account's and is sent unchanged with the submission.
        phone = HandBrushUtil.getPhoneNum(this);
        auth_phone = (TextView) findViewById(R.id.auth_phone);
        auth_phone.setText(phone);

        auth_zhihang = (TextView) findViewById(R.id.auth_zhihang);
        auth_zhihang.setOnClickListener(this);

        mET_BlanceAccountNum = (EditText) findViewById(R.id.balance_account_num_edit);
        mET_BlanceAccountName = (EditText) findViewById(R.id.balance_account_name_edit);
        mTV_auth = (TextView) findViewById(R.id.textView);
        mET_IDCard = (EditText) findViewById(R.id.id_num_edit);

        LiCaiWebActivity.showGuideButton(this, "auth");

        findViewById(R.id.submit_bt_next).setOnClickListener(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();

        // Closes the screen when the account sign check on the current user data fails.
        if (!HandBrushUtil.checkAccountSign(context, userData)) {

            finish();

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit_bt_next:
                String saruNum = userData.getSaruNum();

                Log.e("wadexi", "商户号：" + saruNum);
                // Spaces are stripped before the empty check, so "1234 5678" becomes "12345678",
                // and a field of only spaces counts as empty.
                idCard = mET_IDCard.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(idCard)) {
                    UtilDialog.showNormalToast("身份证信息不可为空！");
                    return;
                }

                String cardNum = mET_BlanceAccountNum.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(cardNum)) {
                    UtilDialog.showNormalToast("结算账号不可为空！");
                    return;
                }

                String accountNmae = mET_BlanceAccountName.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(accountNmae)) {
                    UtilDialog.showNormalToast("真实姓名不可为空！");
                    return;
                }
                // The branch field holds the name set by onActivityResult. Only its text is
                // validated here; bank_num itself is not checked.
                String zhihang = auth_zhihang.getText().toString().replace(" ", "");

                if (TextUtils.isEmpty(zhihang)) {
                    UtilDialog.showNormalToast("支行信息不可为空！");
                    return;
                }

                // The reply arrives in onReceivedData under id 63, and onRequestStart/onRequestEnd
                // show and hide the loading dialog around it.
                HandBrushHttpEngine.getInstance().authInfo(this, saruNum, phone, cardNum, accountNmae, idCard, bank_num, zhihang);
                break;

            case R.id.auth_zhihang:

                // A branch can only be looked up after a card number has been entered, because the
                // server identifies the bank from the card.
                String cardNum1 = mET_BlanceAccountNum.getText().toString().replace(" ", "");

                if (TextUtils.isEmpty(cardNum1)) {
                    UtilDialog.showNormalToast("结算账号不可为空！");
                    return;
                }
                // The reply arrives in onReceivedData under id 69 and decides whether the branch
                // search screen opens.
                HandBrushHttpEngine.getInstance().zhihangInfo(this, cardNum1);

                break;
        }

    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();

        } else if (apiId == 33) {
            if (object != null) {
                UserData idcard = (UserData) object;
                if (idcard.getResultCode() == 0) {
                    DebugFlag.logBugTracer("可用的身份证");
                }

            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }

        } else if (apiId == 63) {
            if (object != null) {

                AuthData authData = (AuthData) object;
                // The result code is compared as the string "0"; any other code is treated as a
                // rejection.
                if (authData.getCode().equals("0")) {
                    Intent intent = new Intent();
                    // One Intent object is used for both the broadcast and the next screen, so
                    // AccountAuthActivity is also started with action "action.auth1".
                    intent.setAction("action.auth1");
                    sendBroadcast(intent);

                    intent.setClass(this, AccountAuthActivity.class);
                    startActivity(intent);
                    this.finish();

                } else {
                    String msg = authData.getError();
                    // Shows the server's error text in a modal dialog; its back-key handler closes
                    // this screen.
                    showUpVerDialog(msg);
                }

            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }

        } else if (apiId == 69) {

            if (object != null) {
                ZhiHnagData zhiHnagData = (ZhiHnagData) object;

                if (!zhiHnagData.equals(null)) {

                    // Only debit cards continue. The bank id from the lookup is passed along so
                    // SearchBankActivity can list that bank's branches.
                    if (zhiHnagData.getCardType().equals("DEBIT_CARD")) {

                        Intent intent = new Intent();
                        intent.putExtra("bankId", zhiHnagData.getBankId());

                        intent.setClass(this, SearchBankActivity.class);
                        startActivityForResult(intent, REQUES_BANK_CODE);

                    } else {

                        UtilDialog.showNormalToast("请输入储蓄卡号！");

                    }


                } else {
                    UtilDialog.showNormalToast("请输入正确的银行卡号");
                }


            } else {
                // A null reply to the card lookup is reported as an unsupported card, not as a
                // connection failure as in the other branches.
                UtilDialog.showNormalToast("不支持的结算卡，请更换结算卡！");
            }

        }
    }

    /**
     * Recursively deletes the files under a path while external storage was mounted at class load.
     * Directories are emptied but not removed themselves, and nothing happens for a missing path.
     */
    public static void deleteFile(File file) {
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            if (file.exists()) { // 判断文件是否存在
                if (file.isFile()) { // 判断是否是文件
                    file.delete(); // 删除文件
                } else if (file.isDirectory()) { // 否则如果它是一个目录
                    File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                    for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                        deleteFile(files[i]); // 把每个文件 用这个方法进行迭代
                    }
                }
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Only the submission request (id 63) shows the blocking loading dialog; the card lookup
        // runs without it.
        if (apiId == 63) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        if (apiId == 63) {

            dialog.dismiss();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate and on every return to the screen, replacing the field contents with
        // the values saved by the last onStop; an empty string is used when a key is absent.
        SharedPreferences sharedPreferences = getSharedPreferences("auth_info", Activity.MODE_PRIVATE);

        mET_IDCard.setText(sharedPreferences.getString("idcard", ""));
        mET_BlanceAccountName.setText(sharedPreferences.getString("name", ""));
        mET_BlanceAccountNum.setText(sharedPreferences.getString("banknum", ""));

    }

    @Override
    protected void onStop() {
        super.onStop();
        WriteUserInfo();

    }

    /**
     * 保存用户信息
     */
    private void WriteUserInfo() {
        // Saves the raw field text, spaces included; commit writes synchronously, so the values
        // are stored before onStart can read them again.
        SharedPreferences userInfo = getSharedPreferences("auth_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();// 获取编辑器
        editor.putString("idcard", mET_IDCard.getText().toString());
        editor.putString("name", mET_BlanceAccountName.getText().toString());
        editor.putString("banknum", mET_BlanceAccountNum.getText().toString());
        editor.commit();// 提交修改
    }

    /**
     * The dialog is not cancelable, so the only ways out are the positive button or the back key
     * handled below.
     */
    private void showUpVerDialog(String msg) {

        TextView textView = new TextView(this);
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.dingdan_zhifubao);
        textView.setTextSize(14);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setText(msg);
        CustomAlertDialogCreater alertDialogCreater = CustomAlertDialogCreater.build(this);
        alertDialogCreater.setView(img);
        alertDialogCreater.setTitle("温馨提示").setView(textView);
        alertDialogCreater.setOnPositiveListener(null);
        alertDialogCreater.setPositiveText("我知道了");
        Dialog mUpDaVerdDialog = alertDialogCreater.create();
        mUpDaVerdDialog.setCancelable(false);
        mUpDaVerdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isKeyDowm = false;
                // Back closes the loading dialog, this dialog and the activity, and returns true
                // to consume the key; other keys return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    UtilDialog.dismissLoadingDialog(AccountAuthCheckActivity.this);
                    dialog.dismiss();
                    AccountAuthCheckActivity.this.finish();
                    isKeyDowm = true;
                }
                return isKeyDowm;
            }
        });

        mUpDaVerdDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUES_BANK_CODE) {
            if (resultCode == RESULT_OK && data != null) {

                // The branch is read from an extra keyed by BranchData's class name, which is the
                // key the search screen must use when it returns its result.
                branchData = data.getParcelableExtra(BranchData.class.getName());
                DebugFlag.logBugTracer(branchData.getBankBranchName() + "：支行信息");
                bank_num = branchData.getBankBranchNum();
                DebugFlag.logBugTracer(bank_num + "：支行信息ID");
                auth_zhihang.setText(branchData.getBankBranchName());


            }

        }
    }
}
