/*
 * Shows the service agreement text, loaded from a string resource.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.dalvolor.shoushua.R;

/**
 * 服务协议
 */
public class UserProtocolActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        setTitle("服务协议");
        getSupportActionBar().show();
        TextView protocol = (TextView) findViewById(R.id.user_protocol_text);
        // setText(int) loads the agreement text from resources.
        protocol.setText(R.string.user_protocol);
    }
}
