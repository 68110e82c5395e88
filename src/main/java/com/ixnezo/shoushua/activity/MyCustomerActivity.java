/*
 * Shows the user's customer counts as three level rows plus an agent row, and opens
 * MyCustomerItemActivity for a row when it is tapped. onCreate reads the launching intent, sends
 * the apiId 36 request with the "saru" extra, then binds views in init. onReceivedData fills those
 * views from the Mycustomer reply, and onRequestStart and onRequestEnd wrap each request in a
 * loading dialog. The "type" extra decides whether the agent row is shown and filled, and the
 * "phone" extra is passed unchanged to every detail screen.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.Mycustomer;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.ixnezo.shoushua.views.NumberBeat;
import com.dalvolor.shoushua.R;

/**
 * 根据传入的type决定是否显示代理级别
 */
public class MyCustomerActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {
    /**
     * Modal loading dialog that stays up for the whole life of a request.
     */
    private LoadingDialog dialog;
    private ImageView back;
    private NumberBeat count;
    private TextView customer_xinzeng;
    private TextView yiji, yiji_xz;
    private TextView erji, erji_xz;
    private TextView sanji, sanji_xz;
    private TextView daili, daili_xz;
    /**
     * Passed as the "number" extra to every detail screen and not read here otherwise.
     */
    private String phone;
    private String type; // 用这个字段来判断要不要隐藏代理层
    private LinearLayout yijikehu, erjikehu, sanjikehu, dailikehu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycustomer);
        setTitle("我的客户");

        getSupportActionBar().show();
        dialog = new LoadingDialog(this);
        count = (NumberBeat) findViewById(R.id.kehu_shuzi);

        // All three extras come from the caller; "saru" is used only for this one request and is
        // not stored.
        Intent intent = getIntent();
        String saru = intent.getStringExtra("saru");
        phone = intent.getStringExtra("phone");
        type = intent.getStringExtra("type");
        // The reply handler writes to views that init binds, so those fields are non-null only
        // after init has run.
        HandBrushHttpEngine.getInstance().mycustomer(this, saru);
        init();
    }


    private void init() {
        customer_xinzeng = (TextView) findViewById(R.id.customer_xinzeng);
        daili = (TextView) findViewById(R.id.daili_shuliang);
        daili_xz = (TextView) findViewById(R.id.daili_xinzeng);
        dailikehu = (LinearLayout) findViewById(R.id.dailikehu_ll);
        yiji = (TextView) findViewById(R.id.yiji_shuliang);
        yiji_xz = (TextView) findViewById(R.id.yiji_xinzeng);
        erji = (TextView) findViewById(R.id.erji_shuliang);
        erji_xz = (TextView) findViewById(R.id.erji_xinzeng);
        sanji = (TextView) findViewById(R.id.sanji_shuliang);
        sanji_xz = (TextView) findViewById(R.id.sanji_xinzeng);
        yijikehu = (LinearLayout) findViewById(R.id.yijikehu_ll);
        erjikehu = (LinearLayout) findViewById(R.id.erjikehu_ll);
        sanjikehu = (LinearLayout) findViewById(R.id.sanjikehu_ll);


        yijikehu.setOnClickListener(this);
        erjikehu.setOnClickListener(this);
        sanjikehu.setOnClickListener(this);
        dailikehu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row passes its own level code: the three level rows send "1", "2" and "3", and the
        // agent row sends "A". The detail screen maps that code to its title and request state.
        switch (v.getId()) {
            case R.id.yijikehu_ll:
                Intent intent = new Intent();
                intent.putExtra("type", "1");
                intent.putExtra("number", phone);
                intent.setClass(MyCustomerActivity.this, MyCustomerItemActivity.class);
                startActivity(intent);
                break;
            case R.id.erjikehu_ll:
                Intent erjiIntent = new Intent();
                erjiIntent.putExtra("type", "2");
                erjiIntent.putExtra("number", phone);
                erjiIntent.setClass(MyCustomerActivity.this, MyCustomerItemActivity.class);
                startActivity(erjiIntent);
                break;
            case R.id.sanjikehu_ll:
                Intent sanjiIntent = new Intent();
                sanjiIntent.putExtra("type", "3");
                sanjiIntent.putExtra("number", phone);
                sanjiIntent.setClass(MyCustomerActivity.this, MyCustomerItemActivity.class);
                startActivity(sanjiIntent);
                break;
            case R.id.dailikehu_ll:
                Intent dailiIntent = new Intent();
                dailiIntent.putExtra("type", "A");
                dailiIntent.putExtra("number", phone);
                dailiIntent.setClass(MyCustomerActivity.this, MyCustomerItemActivity.class);
                startActivity(dailiIntent);
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // A network failure only shows the disconnect dialog and touches no view, so the screen
        // keeps the numbers it already had.
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else {
            // Replies for any other apiId are ignored.
            if (apiId == 36) {
                if (object != null) {
                    Mycustomer mycustomer = (Mycustomer) object;
                    // Only the exact value "AGENT" shows the agent row and fills its two fields.
                    // Any other type hides the row and leaves daili and daili_xz unset; the other
                    // eight values are set the same way in both branches.
                    if (type.equals("AGENT")) {
                        dailikehu.setVisibility(View.VISIBLE);
                        // Appending "" turns the number into a String, because
                        // TextView.setText(int) would treat the value as a string resource id.
                        customer_xinzeng.setText(mycustomer.getMyCustomerAllToday() + "");
                        count.showNumberWithAnimation1(mycustomer.getMyCustomerAll());
                        yiji.setText(mycustomer.getMyCustNumlvl1() + "");
                        yiji_xz.setText(mycustomer.getMyCustNumlvl1Today() + "");
                        erji.setText(mycustomer.getMyCustNumlvl2() + "");
                        erji_xz.setText(mycustomer.getMyCustNumlvl2Today() + "");
                        sanji.setText(mycustomer.getMyCustNumlvl3() + "");
                        sanji_xz.setText(mycustomer.getMyCustNumlvl3Today() + "");
                        daili.setText(mycustomer.getMyCustNumAll() + "");
                        daili_xz.setText(mycustomer.getMyCustNumAllToday() + "");
                    } else {
                        dailikehu.setVisibility(View.GONE);
                        customer_xinzeng.setText(mycustomer.getMyCustomerAllToday() + "");
                        count.showNumberWithAnimation1(mycustomer.getMyCustomerAll());
                        yiji.setText(mycustomer.getMyCustNumlvl1() + "");
                        yiji_xz.setText(mycustomer.getMyCustNumlvl1Today() + "");
                        erji.setText(mycustomer.getMyCustNumlvl2() + "");
                        erji_xz.setText(mycustomer.getMyCustNumlvl2Today() + "");
                        sanji.setText(mycustomer.getMyCustNumlvl3() + "");
                        sanji_xz.setText(mycustomer.getMyCustNumlvl3Today() + "");
                    }
                } else {
                    // A null reply without a network error is reported as a server failure.
                    UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
                }
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Touches outside cannot dismiss the dialog, so it stays up until onRequestEnd.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();

    }

}
