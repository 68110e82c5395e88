/*
 * Looks up the branches of one bank and hands the chosen branch back to the caller. The search
 * button sends the bank id and keyword through branchList. The reply with apiId 83 fills the
 * branches list and the ListView adapter. Tapping a row returns the BranchData at that position
 * with RESULT_OK. A loading dialog covers the time between onRequestStart and onRequestEnd.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.Util;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.BranchAdapter;
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;

/**
 * Branch search within the bank of the "bankId" extra; the picked BranchData goes back to the
 * caller under BranchData.class.getName().
 */
public class SearchBankActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private EditText mET_Keyword;
    private ListView mLV_Branches;
    /**
     * Replaced by each search reply, and the adapter is built from this same list, so a tapped
     * row's position indexes straight into it.
     */
    private ArrayList<BranchData> branches;
    private String bankId;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bank);
        setTitle("选择支行");
        getSupportActionBar().show();
        dialog = new LoadingDialog(this);
        // Sent with every search. It is read once here, so it stays fixed for the life of the
        // screen.
        bankId = getIntent().getStringExtra("bankId");
        mET_Keyword = (EditText) findViewById(R.id.search_bank_keyword_edit);
        mLV_Branches = (ListView) findViewById(R.id.search_bank_list);
        // The activity itself is the click listener, through its base class. onClick passes to
        // super first.
        findViewById(R.id.search_bank_btn).setOnClickListener(this);
        mLV_Branches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The key is the full class name, which is the key UpdataInfoActivity reads the
                // result back with.
                data.putExtra(BranchData.class.getName(), branches.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.search_bank_btn) {
            Util.hideSoftKeyBoard(this);
            // The keyword is trimmed, and an empty keyword is still sent.
            HandBrushHttpEngine.getInstance().branchList(this, bankId, mET_Keyword.getText().toString().trim());
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // A network error is checked before the apiId, so a network failure on any request shows
        // the disconnect dialog.
        if (errorId == HttpEngine.ERROR_NETWORK) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 83) {
            if (object != null) {
                branches = (ArrayList<BranchData>) object;
                // An empty result still replaces the adapter, so the rows of an earlier search are
                // cleared.
                if (branches.isEmpty()) {
                    UtilDialog.showNormalToast("没有找到相关支行");
                }
                mLV_Branches.setAdapter(new BranchAdapter(this, branches));
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Touching outside does not close the dialog, so it stays up until onRequestEnd dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }
}
