/*
 * Second step of a card-not-present payment: it collects the SMS code and submits it together with
 * card and order details received as intent extras. On entry it shows the phone number and starts
 * a 60-second resend countdown. A Timer thread decrements seconds and posts TIME_TICK to a
 * main-thread Handler, which updates the resend button; onDestroy cancels the timer. Resend calls
 * noCardCommitPay and submit calls nocardGetVersionCode, and onReceivedData handles the replies.
 * An apiId 17 reply with result 1000 restarts the countdown, and an apiId 62 reply decides which
 * result screen opens next.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

import java.util.Timer;
import java.util.TimerTask;

public class NoCardNextActivity extends BaseActionBarActivity implements View.OnClickListener,HttpEngine.DataListener{
    private Button mBtn_ObtainAuthCode;
    private Button nocard_submitPay;
    private TextView nocard_codePhone;
    private EditText nocard_versionCode_et;
    /**
     * Each value comes from getStringExtra, so a missing extra is null and is passed on unchanged
     * to requests and later screens.
     */
    private String saruLruid,transAmt,type,phoneNo,customerName,acctNo,cvn2,expDate,orderNum,idCardnum,soId,money,fee;
    /**
     * Written by the Timer thread and read by the Handler on the main thread.
     */
    private int seconds;
    private Timer timer;
    private TimerTask timerTask;
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card_next);
        dialog = new LoadingDialog(this);
        initView();
        setTitle("无卡支付");
        getSupportActionBar().show();
        Intent intent =getIntent();
        saruLruid=intent.getStringExtra("saruLruid");
        transAmt=intent.getStringExtra("transAmt");
        type=intent.getStringExtra("type");
        phoneNo=intent.getStringExtra("phoneNo");
        customerName=intent.getStringExtra("customerName");
        acctNo=intent.getStringExtra("acctNo");
        cvn2=intent.getStringExtra("cvn2");
        expDate=intent.getStringExtra("expDate");
        orderNum=intent.getStringExtra("orderNum");
        idCardnum=intent.getStringExtra("idCardnum");
        soId=intent.getStringExtra("soId");
        money=intent.getStringExtra("money");
        fee=intent.getStringExtra("fee");
        nocard_codePhone.setText(phoneNo);
        getCodeAgainLoadingOver();
        UtilDialog.showNormalToast("验证码已发送");
    }

    private void initView(){
        nocard_codePhone=   (TextView)findViewById(R.id.nocard_codePhone);
        nocard_versionCode_et=(EditText)findViewById(R.id.nocard_versionCode_et);
        mBtn_ObtainAuthCode=(Button)findViewById(R.id.nocard_versionCode_bt);
        nocard_submitPay=   (Button)findViewById(R.id.nocard_submitPay);
        mBtn_ObtainAuthCode.setOnClickListener(this);
        nocard_submitPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nocard_versionCode_bt :
                // Resend reuses the card data from the extras. Only an apiId 17 reply with result
                // 1000 restarts the countdown.
                HandBrushHttpEngine.getInstance().noCardCommitPay(this,saruLruid,transAmt,acctNo,phoneNo,cvn2,customerName,expDate,type,"","",idCardnum,soId);
                break;
            case R.id.nocard_submitPay :
                // Spaces are stripped before the empty check, so " 12 34 " is sent as "1234".
                // Input made only of spaces counts as empty: it shows the toast and sends nothing.
                String versionCode =nocard_versionCode_et.getText().toString().replace(" ","");
                if (!TextUtils.isEmpty(versionCode)) {
                    HandBrushHttpEngine.getInstance().nocardGetVersionCode(this,saruLruid,transAmt,type,phoneNo,customerName,acctNo,cvn2,expDate,orderNum,versionCode,idCardnum);
                }else{
                    UtilDialog.showNormalToast("验证码不可为空！");
                }
                break;
        }
    }

    /**设置获取验证码状态*/
    private void getCodeAgainLoadingOver(){
        // The button stays disabled for the whole countdown, so it cannot be pressed while a timer
        // runs. A new Timer is only made after the previous one was cancelled, either at zero or
        // before the first start.
        mBtn_ObtainAuthCode.setEnabled(false);
        mBtn_ObtainAuthCode.setText("重发验证码(60)");
        mBtn_ObtainAuthCode.setBackgroundResource(R.color.nocard_bg);
        seconds=60;
        // The task runs on the Timer's own thread, so it never touches views; it only posts
        // TIME_TICK to the Handler.
        timerTask=new TimerTask() {
            @Override
            public void run() {
                seconds--;
                handler.sendEmptyMessage(TIME_TICK);
            }
        };
        timer = new Timer();
        // The first tick fires after 1 s and then every second, so seconds reaches 0 about 60 s
        // after the call.
        timer.schedule(timerTask,1000,1000);
    }
    private final int TIME_TICK=1;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may update the button.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TIME_TICK:
                    // At 0 (or below, when ticks were handled late) the timer and its thread
                    // stop. The >= 0 check keeps a negative count off the label.
                    if (seconds<=0){
                        timer.cancel();
                        mBtn_ObtainAuthCode.setEnabled(true);
                        mBtn_ObtainAuthCode.setBackgroundResource(R.color.nocard_bg);
                        mBtn_ObtainAuthCode.setText("重发验证码");
                    }else {
                        if (seconds >= 0)
                            mBtn_ObtainAuthCode.setText("重发验证码(" + seconds + ")");
                    }
                    break;
            }
        }
    };

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if(errorId == HttpEngine.ERROR_NETWORK){
            UtilDialog.showNetDisconnectDialog();
        }else {
            if(apiId == 62){
                if(object != null) {
                    NoCardCheckData noCardCheckData = ((NoCardCheckData) object);
                    // Result 10 opens SubmitNocardInfoActivity with type "1" and an empty state.
                    // Result 0 means success. Any other result opens Lirun_TishiActivity with the
                    // server's error message. Each of these branches closes this screen.
                    if (noCardCheckData.getResultCode() == 10){
                        Intent intent=new Intent();
                        intent.putExtra("type", "1");
                        intent.putExtra("orderNum", orderNum);
                        intent.putExtra("state", "");
                        intent.putExtra("money", money);
                        intent.putExtra("fee", fee);
                        intent.setClass(this,SubmitNocardInfoActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (noCardCheckData.getResultCode() == 0) {
                        UtilDialog.showNormalToast("支付成功");
                        Intent intent =new Intent();
                        intent.setAction("action.auth1");
                        // The broadcast is sent before any extras are added, so it carries only
                        // the action. The same intent is then reused to start Lirun_TishiActivity.
                        sendBroadcast(intent);
                        intent.putExtra("money",money);
                        intent.putExtra("order",orderNum);
                        intent.putExtra("fee",fee);
                        intent.putExtra("type","无卡支付");
                        intent.setClass(this,Lirun_TishiActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent =new Intent();
                        intent.putExtra("money",money);
                        intent.putExtra("order",orderNum);
                        intent.putExtra("message",noCardCheckData.getErrorMsg());
                        intent.putExtra("fee",fee);
                        intent.putExtra("type","无卡支付");
                        intent.setClass(this,Lirun_TishiActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    UtilDialog.showNormalToast("连接服务器失败！");
                }
            }else if(apiId == 17){
                if(object != null){
                    NoCardCheckData noCardCheckData = ((NoCardCheckData) object);
                    if (noCardCheckData.getResultCode() == 1000){
                        getCodeAgainLoadingOver();
                        UtilDialog.showNormalToast("验证码已发送");
                    }else {
                        UtilDialog.showNormalToast(noCardCheckData.getErrorMsg());
                    }
                }else {
                    UtilDialog.showNormalToast("连接服务器失败！");
                }
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Only the apiId 62 request shows the loading dialog. Touching outside does not close it,
        // and onRequestEnd dismisses it.
        if(apiId == 62){
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        if(apiId == 62){
            dialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        if (timer != null) { // a countdown still running stops with the screen
            timer.cancel();
        }
        super.onDestroy();
    }
}
