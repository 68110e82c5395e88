/*
 * Collects a credit card's number, holder name and bank, and submits them as a new type "2" card
 * for the signed-in user. At start it requests the bank list, which arrives under api id 5 and
 * builds the adapter used by both the spinner and the picker dialog opened from bank_tv. Picking a
 * bank fills in the bank name and stores its number in bankId. The next button checks the fields
 * and sends the insert; a success reply under api id 49 returns RESULT_OK to the caller and closes
 * the screen.
 */
package com.ixnezo.shoushua.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.BankAdapter;
import com.ixnezo.shoushua.data.BankEntity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

import java.util.List;

public class InsertCardActivity extends BaseActionBarActivity implements View.OnClickListener,HttpEngine.DataListener{
    private TextView credit_bankname,bank_tv;
    private EditText credit_cardnum,credit_name;
    private List<BankEntity> banks;
    private Spinner bankSpinners;
    private BankAdapter adapter;
    private Button insert_next;
    private UserData userData;
    /**
     * These values are read from the inputs only at submit time; bankId is written only alongside
     * credit_bankname's text in the picker.
     */
    private String cardName,cardBankName,bankId,cardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_card);
        init();
    }
    private void init(){
        getSupportActionBar().show();
        setTitle("添加信用卡");
        userData=HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this,userData)) {
            this.finish();
            return;
        }
        bankSpinners= (Spinner) findViewById(R.id.banks_sp);
        bank_tv= (TextView) findViewById(R.id.bank_tv);
        // The bank request goes out before the remaining views are found; its reply sets banks and
        // adapter later through onReceivedData.
        HandBrushHttpEngine.getInstance().getBanks(this);

        credit_cardnum= (EditText) findViewById(R.id.credit_num);
        credit_name= (EditText) findViewById(R.id.credit_name);
        credit_bankname= (TextView) findViewById(R.id.credit_bankname);
        insert_next= (Button) findViewById(R.id.huankuan_next);
        insert_next.setOnClickListener(this);
        bank_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bank_tv:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is a position in the adapter, and it matches the index in banks
                        // because the adapter was built from that same list.
                        BankEntity entity = banks.get(which);
                        credit_bankname.setText(entity.getBankHeadOfficeName());
                        bankId=entity.getBankHeadOfficeNum();
                    }
                });
                builder.setCancelable(true);
                AlertDialog alertDialog  = builder.create();
                alertDialog.show();
                break;
            case R.id.huankuan_next:
                // The fields are checked in the order card number, holder name, bank; the first
                // empty one shows a toast and stops, so nothing is sent.
                cardNum=credit_cardnum.getText().toString();
                if(TextUtils.isEmpty(cardNum)){
                    UtilDialog.showNormalToast("信用卡号不能为空！");
                    return;
                }
                cardName=credit_name.getText().toString();
                if(TextUtils.isEmpty(cardName)){
                    UtilDialog.showNormalToast("持卡人姓名不能为空！");
                    return;
                }
                cardBankName=credit_bankname.getText().toString();
                if(TextUtils.isEmpty(cardBankName)){
                    UtilDialog.showNormalToast("银行不能为空！");
                    return;
                }
                // Arguments are positional: user number, card type "2", empty strings in the
                // unused slots, then card number, bankId and holder name in their slots.
                HandBrushHttpEngine.getInstance().insertcardinfo(this,userData.getSaruNum(),"2","","",cardNum,"",bankId,cardName,"");
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        // api 5 carries the bank list; a null object means the server could not be reached and the
        // picker keeps no adapter.
        if(apiId==5){
            if(object!=null){
                banks= (List<BankEntity>) object;
                adapter = new BankAdapter(this,banks);
                bankSpinners.setAdapter(adapter);
            }else{
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }
        if (apiId==49){
            if(object!=null){
                UserData user= (UserData) object;
                if(user.getResultCode()==0){
                    UtilDialog.showNormalToast(user.getErrorMsg());
                    // Returning the Intent that started this activity keeps the result data
                    // non-null, which the card list screen requires before it reloads.
                    setResult(RESULT_OK,getIntent());
                    finish();
                }else{
                    // On a refused insert the screen stays open with its inputs filled, so the
                    // user can correct them and resend.
                    UtilDialog.showNormalToast(user.getErrorMsg());
                }
            }else{
                UtilDialog.showNormalToast("连接服务器失败");
            }
        }
    }

    /**
     * Neither the bank request nor the insert shows any progress indicator.
     */
    @Override
    public void onRequestStart(int apiId) {

    }

    @Override
    public void onRequestEnd(int apiId) {

    }
}
