/*
 * Handles the change-password form. Tapping the submit button runs modifyPassword, which strips
 * spaces, validates the three fields and sends the old and new passwords with the user's account
 * number through HandBrushHttpEngine. The reply comes back to onReceivedData as apiId 10 and
 * either finishes the screen or shows the server's error.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActionBarActivity implements
		HttpEngine.DataListener{

	private EditText mET_OldPass, mET_NewPass, mET_ConfirmPass;
	private Button mBtn_ModifyPass;
	private UserData userData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password_layout);
		init();
	}
	
	private void init(){
		getSupportActionBar().show();
		setTitle("修改密码");
		mET_OldPass = (EditText) findViewById(R.id.old_pass_edit);
		mET_NewPass = (EditText) findViewById(R.id.new_pass_edit);
		mET_ConfirmPass = (EditText) findViewById(R.id.confirm_pass_edit);
		mBtn_ModifyPass = (Button) findViewById(R.id.submit_btn);
		// The listener is attached before the account check; if that check fails the activity
		// finishes right after.
		mBtn_ModifyPass.setOnClickListener(this);
		userData = HandBrushHttpEngine.getInstance().getUserData();
		if(!HandBrushUtil.checkAccountSign(this, userData)){
			finish() ;
		}
	} 
    
	@Override
	public void onClick(View v) {
    	super.onClick(v);
		switch (v.getId()) {
			case R.id.submit_btn:
				modifyPassword() ;
				break ;
		}
	}

	private void modifyPassword() {
		// Every space is removed, not only at the ends, so "ab c" becomes "abc"; other whitespace
		// such as tabs stays.
		String oldPass = mET_OldPass.getText().toString().replace(" ", "");
		// Checks run in order: old, new, confirm, then match; the first failure shows its toast
		// and stops.
		if (TextUtils.isEmpty(oldPass)) {
			UtilDialog.showNormalToast("原密码不可为空！！！");
			return;
		}
		String newPass = mET_NewPass.getText().toString().replace(" ", "");
		if (TextUtils.isEmpty(newPass)) {
			UtilDialog.showNormalToast("新密码不可为空！！！");
			return;
		}
		String confirmPass = mET_ConfirmPass.getText().toString()
				.replace(" ", "");
		if (TextUtils.isEmpty(confirmPass)) {
			UtilDialog.showNormalToast("确认密码不可为空！！！");
			return;
		}
		// Compared after space removal, so "abc 1" and "abc1" count as equal.
		if (!newPass.equals(confirmPass)) {
			UtilDialog.showNormalToast("两次密码输入不一致！！！");
			return;
		}
		// Only the old and new passwords are sent; the confirmation is checked locally.
		HandBrushHttpEngine.getInstance().modifyPassword(ModifyPasswordActivity.this, userData.getSaruNum(), oldPass, newPass) ;
	}
	
	@Override
	public void onReceivedData(int apiId, Object result, int errorId) {
		if(errorId == HttpEngine.ERROR_NETWORK){
			UtilDialog.showNetDisconnectDialog();
		}else if(apiId == 10){
			if(result != null){
				// A local variable, so the userData field is not replaced by the reply.
				UserData userData = (UserData) result;
				// resultCode 0 means success: toast and close; any other code shows the server's
				// errorMsg and keeps the form open.
				if(userData.getResultCode().intValue() == 0){
					UtilDialog.showNormalToast("修改密码成功！");
					finish();
				}else{
					UtilDialog.showNormalToast(userData.getErrorMsg());
				}
			}else{
				// A null result with no network error shows the library's connect-failed text.
				UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
			}
		}
	}

	@Override
	public void onRequestStart(int apiId) {			
	}

	@Override
	public void onRequestEnd(int apiId) {			
	}
}
