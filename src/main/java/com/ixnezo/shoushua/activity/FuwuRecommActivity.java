/*
 * Builds the signed-in user's share link once in onCreate and shows it. Each tap on the share
 * button offers the link to any app that takes plain text, through the system chooser.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

/**
 * 分享: shows the share-register link of the signed-in user and shares it as plain text.
 */
public class FuwuRecommActivity extends BaseActionBarActivity {

    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuwu_recomm);
        setTitle("分享");
        getSupportActionBar().show();
        // Server address, then PATH, then the phone number from HandBrushUtil, joined with no
        // separator; the field keeps the result for onClick.
        link = HandBrushHttpEngine.URL_API_SERVER + HandBrushHttpEngine.PATH
                + HandBrushUtil.getPhoneNum(this);
        ((TextView) findViewById(R.id.recomm_link)).setText(link);
        findViewById(R.id.recomm_share_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.recomm_share_btn) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(send, "分享到"));
        }
    }
}
