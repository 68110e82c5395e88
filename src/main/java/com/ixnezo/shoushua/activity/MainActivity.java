/*
 * Hosts the app's main tabbed screen and the services started with it. onCreate initialises
 * ShareSDK, stores the screen size in Constants and registers an update check whose dialog forces
 * an update or exit. If the account check passes, init builds the tabs and fires the message-count
 * and notice requests, a receiver re-requests the count on "action.messageCount", and the push
 * alias is set through mHandler. Replies arrive in onReceivedData: apiId 73 drives the tab badge
 * and apiId 56 opens one dialog per notice. onDestroy undoes the SDK, update, handler and receiver
 * setup.
 */
package com.ixnezo.shoushua.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.CustomAlertDialogCreater;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.ixnezo.shoushua.BrushApplication;
import com.ixnezo.shoushua.data.MainMessageData;
import com.ixnezo.shoushua.data.MessageCountData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Constants;
import com.ixnezo.shoushua.utils.FragmentFactory;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

import java.util.ArrayList;
import java.util.Set;

public class MainActivity extends BaseActionBarActivity implements HttpEngine.DataListener{
	/**
	 * The only message code mHandler acts on; the first alias request and every timeout retry use
	 * it.
	 */
	private final static int MSG_SET_ALIAS = 1001;
	
	private FragmentManager mFragmentManager;

	private String mTitle;
	private RadioGroup radioGroup;
	private RadioButton rb_main;
	private RadioButton rb_account;
	private RadioButton rb_setting;
	private RadioButton rb_more;
	
	private TextView main_tab_new_message;
	private UserData userData;
	private Broadcast broad;
	/**
	 * Holds the latest notice list from apiId 56, replaced on each reply.
	 */
	private ArrayList<MainMessageData> messageDatas;
	private TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ShareSDK.initSDK(this);

		//获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Static fields, so any code reading Constants sees this activity's pixel size from then
		// on.
		Constants.displayWidth = dm.widthPixels ;
		Constants.displayHeight = dm.heightPixels ;

		// onUpdateAvailable builds a dialog whose positive button downloads the new build;
		// onNoUpdateAvailable does nothing.
		PgyUpdateManager.register(this,
				new UpdateManagerListener() {
					
					@Override
					public void onUpdateAvailable(final String result) {
						// 将新版本信息封装到AppBean中
						final AppBean appBean = getAppBeanFromString(result);
						
						TextView tv = new TextView(MainActivity.this);
						ImageView imgView =  new ImageView(MainActivity.this);
						tv.setTextSize(16);
						tv.setText("发现新版本,请立即更新使用.");
						tv.setGravity(Gravity.CENTER);
						
						CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(MainActivity.this);
						dialogCreater.setView(imgView);
						dialogCreater.setTitle("版本更新").setView(tv);
						dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {
							
							@Override
							public void onClick(Dialog dialog) {
								// The download URL comes from the AppBean parsed out of the update
								// result string.
								startDownloadTask(
										MainActivity.this,
										appBean.getDownloadURL());
								
							}
						});
						Dialog upVerDialog = dialogCreater.create();							
						// Not cancelable, so an outside touch cannot close it; Back goes to the
						// key listener, which dismisses it and finishes the activity, leaving only
						// update or exit.
						upVerDialog.setCancelable(false);
						upVerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								// Only Back is consumed (true); every other key returns false and
								// keeps its default handling.
								boolean ret = false ;
								switch (keyCode) {
									case KeyEvent.KEYCODE_BACK:
										dialog.dismiss();
										MainActivity.this.finish();
										ret = true ;
									break;
								}
								return ret;
							}
						});
						upVerDialog.show();
						
					}

					@Override
					public void onNoUpdateAvailable() {
					}
				});
		
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// On failure the activity finishes without init, so broad stays null and no alias is set;
		// onDestroy depends on that.
		if(!HandBrushUtil.checkAccountSign(this, userData)){
			finish() ;
		}
		else
		{
			init();			
			broad = new Broadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("action.messageCount");
			registerReceiver(broad, filter);
			setAlias();
		}
	}

	private void setAlias() {
        // The alias is the value of userData.getSaruNum(), posted through mHandler so the first
        // attempt and the retries take one path.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userData.getSaruNum()));		
	}
	
	/**
	 * Code 0 only logs success; 6002 re-posts the same alias; any other code is logged as an error
	 * and not retried.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("aaa", logs);
                    break;
                    
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("aaa", logs);
                    // 1000 * 60 = 60,000 ms. Retries repeat for as long as 6002 comes back, until
                    // onDestroy clears pending messages.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("aaa", logs);
            }

        }
        
    };
    
    /**
     * Runs on the thread that created the activity; msg.obj must be the alias String, because it
     * is cast before the JPush call.
     */
    private final Handler mHandler = new Handler() {
    	@Override
          public void handleMessage(Message msg) {
              super.handleMessage(msg);
              switch (msg.what) {
              case MSG_SET_ALIAS:
                  Log.d("aaa", "Set alias in handler.");
                  JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                  break;
                  default:
                      Log.i("aaa", "Unhandled msg - " + msg.what);
              }
          }
    	
    };
	
	private void init() {
		BrushApplication.getInstance().pushActivity(this); 
		mFragmentManager = getSupportFragmentManager();
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		rb_main = (RadioButton) findViewById(R.id.rb_main);
		rb_account = (RadioButton) findViewById(R.id.rb_account);
		rb_setting = (RadioButton) findViewById(R.id.rb_setting);
		rb_more = (RadioButton) findViewById(R.id.rb_more);
		main_tab_new_message = (TextView) findViewById(R.id.main_tab_new_message);
		// Checked before the listener at the end of init exists, so no onCheckedChanged fires; the
		// first fragment is placed by hand just below.
		rb_main.setChecked(true);	
				
		// Results come back through onReceivedData: the count as apiId 73 (MessageCountData) and
		// the notice list as apiId 56.
		HandBrushHttpEngine.getInstance().message_count(this, userData.getSaruNum());
		HandBrushHttpEngine.getInstance().mainmessage(this, userData.getSaruNum());	
		
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		Fragment tabItemFragment = FragmentFactory
				.getInstanceByIndex(R.id.rb_main);
		transaction.replace(R.id.fl_content, tabItemFragment);
		transaction.commit();

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						FragmentTransaction transaction = mFragmentManager
								.beginTransaction();
						Fragment fragment = FragmentFactory
								.getInstanceByIndex(checkedId);
						transaction.replace(R.id.fl_content, fragment);
						transaction.commit();
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);	
		PgyUpdateManager.unregister();
		mHandler.removeCallbacksAndMessages(null); // no alias retry outlives the screen
		// the receiver is only registered when the account check passed
		if (broad != null) {
			unregisterReceiver(broad);
		}
	}
	
	/**
	 * Re-requests the count so the badge updates through onReceivedData with apiId 73.
	 */
	private class Broadcast extends BroadcastReceiver{
	      public void onReceive(Context context, Intent intent) {	    	  
	     if(intent.getAction().equals("action.messageCount")){
	    	HandBrushHttpEngine.getInstance().message_count(MainActivity.this, userData.getSaruNum());
	     }
	       
	      }
	}
	@Override
	public void onReceivedData(int apiId, Object result, int errorId) {
		// A network error shows the disconnect dialog whatever the apiId, and the reply is not
		// handled further.
		if(errorId == HttpEngine.ERROR_NETWORK){
			UtilDialog.showNetDisconnectDialog();
		}else{	
			if(apiId == 73){
				if(result != null){					
					MessageCountData countData = (MessageCountData) result;
					// A total of 0 hides the badge entirely (GONE); a total of 3 shows it with the
					// text "3".
					if(countData.getTotal() != 0){
						main_tab_new_message.setVisibility(View.VISIBLE);
						main_tab_new_message.setText(String.valueOf(countData.getTotal()));
					}else{
						main_tab_new_message.setVisibility(View.GONE);
					}					
				}			
			}else if(apiId == 56){
				if(result != null){
					messageDatas = (ArrayList<MainMessageData>) result;
					// One dialog per notice, each created and shown in list order; three notices
					// give three stacked dialogs, and an empty list shows none.
					for(int i = 0 ; i < messageDatas.size() ; i++){										
						showUpVerDialog(messageDatas.get(i).getMsContent());
					}
				}else{
					UtilDialog.showNormalToast("连接服务器失败!");
				}	
			}
		}
	}

	@Override
	public void onRequestStart(int apiId) {
		
	}

	@Override
	public void onRequestEnd(int apiId) {
		
	}	
	
	/**
	 * Builds a notice dialog with one acknowledge button that has no click listener.
	 */
	private void showUpVerDialog(String msg) {                                                                
		TextView tv =  new TextView(this) ;		
		ImageView imgView =  new ImageView(this);
		imgView.setImageResource(R.drawable.dingdan_zhifubao);
		tv.setTextSize(14);
		// Text taller than 350 px is clipped, and ScrollingMovementMethod lets the user scroll to
		// the rest.
		tv.setMaxHeight(350);
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv.setGravity(Gravity.CENTER);
		tv.setText(msg);
		
		CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(this);
		dialogCreater.setView(imgView);
		dialogCreater.setTitle("温馨提示").setView(tv);
		dialogCreater.setOnPositiveListener(null);
		dialogCreater.setPositiveText("我知道了");
		Dialog upVerDialog = dialogCreater.create();							
		upVerDialog.setCancelable(false);
		upVerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {	
				boolean ret = false ;
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						// Back closes any loading dialog, then this dialog, then the whole
						// activity.
						UtilDialog.dismissLoadingDialog(MainActivity.this) ;
						dialog.dismiss();
						MainActivity.this.finish() ;						
						ret = true ;
					break;
				}
				return ret;
			}
		});
		upVerDialog.show();
	}
}
