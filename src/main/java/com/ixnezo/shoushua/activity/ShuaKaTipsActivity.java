package com.ixnezo.shoushua.activity;

import android.os.Bundle;

import com.gokuai.library.BaseActionBarActivity;
import com.dalvolor.shoushua.R;

/**
 * Shown instead of card payment while the account has no card reader bound (empty key62).
 */
public class ShuaKaTipsActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shua_ka_tips);
        setTitle("刷卡收款");
        getSupportActionBar().show();
    }
}
