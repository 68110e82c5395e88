/*
 * Lists the loan products named in fuwu_loan_names and, on a tap, starts a screen chosen by the
 * row's position. The names array and the types array are matched by index, so keeping their order
 * in step decides which type each name opens.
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
 * 更多贷款: each row opens DaiKuanWebActivity with the "type" at the same position of
 * fuwu_loan_types; the last row (小额速贷) opens LifeChoiceActvity.
 */
public class FuwuLoanActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuwu_loan);
        setTitle("更多贷款");
        getSupportActionBar().show();
        // Final so the click listener below can read it; it is loaded once here rather than on
        // each tap.
        final String[] types = getResources().getStringArray(R.array.fuwu_loan_types);
        ListView listView = (ListView) findViewById(R.id.fuwu_loan_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.fuwu_loan_names)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Rows past the end of types fall to the else branch. With four types, rows 0 to 3
                // open the web page, and row 4 and later open LifeChoiceActvity with no "type"
                // extra.
                if (position < types.length) {
                    intent.putExtra("type", types[position]);
                    intent.setClass(FuwuLoanActivity.this, DaiKuanWebActivity.class);
                } else {
                    intent.setClass(FuwuLoanActivity.this, LifeChoiceActvity.class);
                }
                startActivity(intent);
            }
        });
    }
}
