/*
 * Resets a password through two requests: the first sends an SMS code to the typed phone, the
 * second sends the phone, the code and the new password. onClick validates the input and starts
 * each request. onRequestStart and onReceivedData update the code button and the loading dialog by
 * reply id. A successful code reply starts a countdown: a Timer thread posts ticks to a Handler,
 * which rewrites the button on the main thread. onDestroy cancels the timer.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.Util;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.dalvolor.shoushua.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码: phone, SMS code and the new password twice, then resetPassword.
 */
public class PhoneActiviy extends BaseActionBarActivity implements HttpEngine.DataListener {

    private EditText mET_Phone, mET_AuthCode, mET_Password, mET_ConfirmPassword;
    private Button mBtn_ObtainAuthCode, mBtn_Submit;
    /**
     * Created anew by each countdown; it stays null until a code has been sent successfully.
     */
    private Timer timer;
    /**
     * Written by the timer thread and read by the handler; it counts down from 60.
     */
    private int seconds;
    /**
     * Message code posted on every tick; handleMessage ignores any other code.
     */
    private final int TIME_TICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_activiy);
        setTitle("找回密码");
        getSupportActionBar().show();
        mET_Phone = (EditText) findViewById(R.id.forget_phone_edit);
        mET_AuthCode = (EditText) findViewById(R.id.forget_auth_code_edit);
        mET_Password = (EditText) findViewById(R.id.forget_password_edit);
        mET_ConfirmPassword = (EditText) findViewById(R.id.forget_confirm_password_edit);
        mBtn_ObtainAuthCode = (Button) findViewById(R.id.forget_auth_code_btn);
        mBtn_Submit = (Button) findViewById(R.id.forget_submit_btn);
        mBtn_ObtainAuthCode.setOnClickListener(this);
        mBtn_Submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Read before the switch, so both buttons check the same phone text with every space
        // removed.
        String phone = mET_Phone.getText().toString().replace(" ", "");
        switch (v.getId()) {
            case R.id.forget_auth_code_btn:
                if (RegisterActivity.isMobileNO(phone)) {
                    HandBrushHttpEngine.getInstance().obtainAuthCode(this, phone, "1");
                } else {
                    UtilDialog.showNormalToast("请输入正确的手机号码");
                }
                break;
            case R.id.forget_submit_btn:
                Util.hideSoftKeyBoard(this);
                // The checks run in order, and the first failure toasts and returns. resetPassword
                // is called only when the phone, code and both passwords are present and the two
                // passwords match.
                if (!RegisterActivity.isMobileNO(phone)) {
                    UtilDialog.showNormalToast("手机号码格式不正确");
                    return;
                }
                String authCode = mET_AuthCode.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(authCode)) {
                    UtilDialog.showNormalToast("验证码不可为空！");
                    return;
                }
                String password = mET_Password.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(password)) {
                    UtilDialog.showNormalToast("新密码不可为空！");
                    return;
                }
                String confirmPassword = mET_ConfirmPassword.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(confirmPassword)) {
                    UtilDialog.showNormalToast("确认密码不可为空！");
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    UtilDialog.showNormalToast("两次密码输入不一致！");
                    return;
                }
                HandBrushHttpEngine.getInstance().resetPassword(this, phone, authCode, password);
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 14) {
            UserData data = (UserData) object;
            // A null reply and a non-zero result code both restore the button so the user can ask
            // again; only code 0 starts the countdown.
            if (data != null && data.getResultCode() == 0) {
                startCountDown();
            } else {
                mBtn_ObtainAuthCode.setEnabled(true);
                mBtn_ObtainAuthCode.setText("获取验证码");
                UtilDialog.showNormalToast(data != null ? data.getErrorMsg() : "连接服务器失败！");
            }
        } else if (apiId == 80) {
            if (object != null) {
                UserData data = (UserData) object;
                if (data.getResultCode() == 0) {
                    UtilDialog.showNormalToast("密码重置成功！");
                    finish();
                } else {
                    UtilDialog.showNormalToast(data.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        if (apiId == 14) {
            // The button stays disabled from the request until the reply either restores it or
            // hands it to the countdown, so it cannot fire twice while a request is in flight.
            mBtn_ObtainAuthCode.setEnabled(false);
            mBtn_ObtainAuthCode.setText("正在获取验证码...");
        } else if (apiId == 80) {
            UtilDialog.showDialogLoading(this, "正在提交...", null, true);
        }
    }

    @Override
    public void onRequestEnd(int apiId) {
        // Only the reset request opened the loading dialog, so only it closes one here.
        if (apiId == 80)
            UtilDialog.dismissLoadingDialog(this);
    }

    /**
     * Created with no looper argument while the activity is built on the main thread, so
     * handleMessage runs there and may update the button, which the timer thread cannot do.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == TIME_TICK) {
                // With seconds starting at 60, the ticks show (59) down to (1). The tick that
                // reaches 0 stops the timer and re-enables the button as 重发验证码.
                if (seconds <= 0) {
                    timer.cancel();
                    mBtn_ObtainAuthCode.setEnabled(true);
                    mBtn_ObtainAuthCode.setText("重发验证码");
                } else {
                    mBtn_ObtainAuthCode.setText("重发验证码(" + seconds + ")");
                }
            }
        }
    };

    /**
     * 60-second resend countdown, one tick a second.
     */
    private void startCountDown() {
        mBtn_ObtainAuthCode.setEnabled(false);
        mBtn_ObtainAuthCode.setText("重发验证码(" + 60 + ")");
        seconds = 60;
        timer = new Timer();
        // The first tick comes after one second, then one every second, each decrementing seconds
        // before posting.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                seconds--;
                handler.sendEmptyMessage(TIME_TICK);
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so none are posted after the screen is gone; timer is still null if no
        // code was ever sent.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
}
