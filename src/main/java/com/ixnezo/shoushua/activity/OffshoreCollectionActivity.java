/*
 * Shows the settlement account of the signed-in merchant. onCreate binds the four text views,
 * checks the account and requests myinfo. The reply arrives in onReceivedData, which fills the
 * name, settlement card, bank and branch from MyInfo. Meanwhile onRequestStart and onRequestEnd
 * show and hide a loading dialog that touching outside cannot close.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

/**
 * 收款账户: the settlement account of the signed-in merchant, from myinfo (apiId 38).
 */
public class OffshoreCollectionActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private TextView name, jiesuanka, bankname, zhihang;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offshore_collection);
        setTitle("收款账户");
        getSupportActionBar().show();
        dialog = new LoadingDialog(this);
        name = (TextView) findViewById(R.id.collection_name);
        jiesuanka = (TextView) findViewById(R.id.collection_jiesuanka);
        bankname = (TextView) findViewById(R.id.collection_bankname);
        zhihang = (TextView) findViewById(R.id.collection_zhihang);
        UserData userData = HandBrushHttpEngine.getInstance().getUserData();
        // If the account check fails, the screen closes before any request is made, so no reply
        // ever reaches the views.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        HandBrushHttpEngine.getInstance().myinfo(this, userData.getSaruNum());
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 38) {
            // A null reply leaves the four views as the layout sets them and only shows a toast.
            if (object != null) {
                MyInfo info = (MyInfo) object;
                name.setText(info.getSaruAllname());
                jiesuanka.setText(info.getSaruBackcard());
                bankname.setText(info.getParentBankName());
                zhihang.setText(info.getChildBankName());
            } else {
                UtilDialog.showNormalToast("连接服务器失败");
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }
}
