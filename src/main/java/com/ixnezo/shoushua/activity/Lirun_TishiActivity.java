/*
 * Shows the outcome of a payment from intent extras. Paying screens call show, which packs the
 * type, money, fee and order strings and adds "message" only when the reply failed. onCreate then
 * picks the success or failure heading solely by whether that extra is present and copies the four
 * strings into their views. The button only closes the screen.
 */
package com.ixnezo.shoushua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.ixnezo.shoushua.data.NoCardCheckData;
import com.dalvolor.shoushua.R;

/**
 * Result of a payment: type, money, fee and order extras; a "message" extra means it failed.
 */
public class Lirun_TishiActivity extends BaseActionBarActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lirun_tishi);
        setTitle("交易结果");
        getSupportActionBar().show();
        TextView tishi_result = (TextView) findViewById(R.id.tishi_result);
        TextView tishi_message = (TextView) findViewById(R.id.tishi_message);
        TextView tishi_type = (TextView) findViewById(R.id.tishi_type);
        TextView tishi_money = (TextView) findViewById(R.id.tishi_money);
        TextView tishi_fee = (TextView) findViewById(R.id.tishi_fee);
        TextView tishi_order = (TextView) findViewById(R.id.tishi_order);
        Button tishi_submit = (Button) findViewById(R.id.tishi_submit);
        tishi_submit.setOnClickListener(this);

        String message = getIntent().getStringExtra("message");
        // No "message" extra means success, and the message line is hidden rather than left blank.
        if (message == null) {
            tishi_result.setText("交易成功");
            tishi_message.setVisibility(View.GONE);
        } else {
            tishi_result.setText("交易失败");
            tishi_message.setText(message);
        }
        tishi_type.setText(getIntent().getStringExtra("type"));
        tishi_money.setText(getIntent().getStringExtra("money"));
        tishi_fee.setText(getIntent().getStringExtra("fee"));
        tishi_order.setText(getIntent().getStringExtra("order"));
    }

    /**
     * Opens the result of a payment from the screen that paid; a reply whose result code is not 0 is a
     * failure with its message.
     */
    public static void show(Activity from, String type, String money, String fee, String order, NoCardCheckData reply) {
        Intent intent = new Intent(from, Lirun_TishiActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("money", money);
        intent.putExtra("fee", fee);
        intent.putExtra("order", order);
        // Here a result code of 0 alone counts as success; any other code passes the reply's error
        // text on. The reply is read directly, so callers must pass one.
        if (reply.getResultCode() != 0) {
            intent.putExtra("message", reply.getErrorMsg());
        }
        from.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tishi_submit:
                finish();
                break;
        }
    }
}
