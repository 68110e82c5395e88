/*
 * Shows a one-line list built from the banka_names string array. The click handler picks the
 * target activity by position alone, so the array order must match: any entry after the first
 * opens JiaotongWebActivity.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gokuai.library.BaseActionBarActivity;
import com.dalvolor.shoushua.R;

/**
 * 更多信用卡: 兴业信用卡 opens XingyeWebActivity, 交行信用卡 JiaotongWebActivity.
 */
public class BankaWebviewActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banka_webview);
        setTitle("更多信用卡");
        // Called without a null check, so the theme must supply an action bar.
        getSupportActionBar().show();
        ListView listView = (ListView) findViewById(R.id.banka_list);
        // simple_list_item_1 shows each string as one text row.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.banka_names)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(BankaWebviewActivity.this, XingyeWebActivity.class));
                } else {
                    startActivity(new Intent(BankaWebviewActivity.this, JiaotongWebActivity.class));
                }
            }
        });
    }
}
