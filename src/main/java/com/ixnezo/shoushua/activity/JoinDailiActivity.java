/*
 * Shows the service phone number from the signed-in user's data and opens the dialer with it when
 * the call row is tapped. If the account check fails, the activity finishes before any view is set
 * up.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

public class JoinDailiActivity extends BaseActionBarActivity {
    private TextView daili_phone;
    private LinearLayout daili_call_phone;
    private UserData userData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_daili);
        setTitle("加入普通代理");
        getSupportActionBar().show();
        userData=HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this,userData)) {
            this.finish();
            return;
        }
        daili_phone= (TextView) findViewById(R.id.daili_phone);
        daili_phone.setText(userData.getServicePhone());
        daili_call_phone= (LinearLayout) findViewById(R.id.daili_call_phone);
        daili_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again from the same userData at tap time, so it matches the
                // displayed text.
                String num = userData.getServicePhone();
                Uri uri = Uri.parse("tel:" + num);
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
    }
}
