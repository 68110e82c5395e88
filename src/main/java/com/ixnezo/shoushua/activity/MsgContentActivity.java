/*
 * Shows one message in detail after the account check passes. The message arrives as a Parcelable
 * extra keyed by HomeMessageData's simple class name; its type picks the header icon and decides
 * whether the join row and divider appear. The join row's text and target screen depend on the
 * user's customer level. When the "state" extra is "0", an "action.message" broadcast is sent once
 * on opening.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

public class MsgContentActivity extends BaseActionBarActivity {
	private TextView mTV_MsgTitle, mTV_MsgContent, mTV_MsgTime , message_join_tv;
	private View msg_line;
	private LinearLayout message_join_iv;
	private HomeMessageData msgData;
	private ImageView message_title_img ;
	private UserData userData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_content);
		init();
	}
	
	private void init(){
		setTitle("消息详情");
		getSupportActionBar().show();
		userData = HandBrushHttpEngine.getInstance().getUserData();
		if(!HandBrushUtil.checkAccountSign(this, userData)){
			finish() ;
		}else{
			mTV_MsgTitle = (TextView) findViewById(R.id.msg_title_tv);
			mTV_MsgContent = (TextView) findViewById(R.id.msg_content_tv);
			mTV_MsgTime = (TextView) findViewById(R.id.msg_time_tv);
			message_join_tv = (TextView) findViewById(R.id.message_join_tv);
			msg_line = (View) findViewById(R.id.msg_line);
			message_title_img = (ImageView) findViewById(R.id.message_title_img);
			message_join_iv = (LinearLayout) findViewById(R.id.message_join_iv);
			message_join_iv.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Level "1" opens WoyaoShengjiActivity; any other level opens
						// JoinDailiActivity.
						if(userData.getCustomerLevel().equals("1")){
					 		startActivity(new Intent(MsgContentActivity.this, WoyaoShengjiActivity.class));
					 	}else{
					 		startActivity(new Intent(MsgContentActivity.this, JoinDailiActivity.class));
					 	}						
					}
				});
			// Only level "2" gets the first text; any other level, including "1", gets the second.
			if(userData.getCustomerLevel().equals("2")){
				message_join_tv.setText("更多升级返佣？快速加入普通代理>>");
			}else{
				message_join_tv.setText("更多利润返佣？快速加入创业合伙人>>");
			}
			// The sender must use the same key, the string "HomeMessageData", or msgData is null.
			msgData = getIntent().getParcelableExtra(HomeMessageData.class.getSimpleName());
			// Without a message the text views and icon keep their layout defaults.
			if(msgData != null){					
				mTV_MsgTitle.setText(msgData.getTitle());
				mTV_MsgContent.setText(msgData.getContent());
				mTV_MsgTime.setText(msgData.getCreateTime());
				String msg_type = msgData.getType();
				// Types "1" to "8" each set an icon; "3", "5" and "6" also show the divider and
				// join row. Any other type, say "9", keeps the default icon and the row's layout
				// visibility.
				if(msg_type.equals("1")){
					message_title_img.setImageResource(R.drawable.message_shenhe_tips1);
				}else if(msg_type.equals("2")){
					message_title_img.setImageResource(R.drawable.message_jiaoyi_tips1);
				}else if(msg_type.equals("3")){
					msg_line.setVisibility(View.VISIBLE);
					message_join_iv.setVisibility(View.VISIBLE);		
					message_title_img.setImageResource(R.drawable.message_lirun_tips1);
				}else if(msg_type.equals("4")){
					message_title_img.setImageResource(R.drawable.message_zhuce_tips1);
				}else if(msg_type.equals("5")){					
					message_join_iv.setVisibility(View.VISIBLE);
					msg_line.setVisibility(View.VISIBLE);
					message_title_img.setImageResource(R.drawable.message_shengji_tips1);					
				}else if(msg_type.equals("6")){				
					message_join_iv.setVisibility(View.VISIBLE);
					msg_line.setVisibility(View.VISIBLE);
					message_title_img.setImageResource(R.drawable.message_lirun_tips1);
				}else if(msg_type.equals("7")){
					message_title_img.setImageResource(R.drawable.message_jiesuan_tips1);
				}else if(msg_type.equals("8")){
					message_title_img.setImageResource(R.drawable.message_xitong_tips1);
				}
			}
			// Any state other than "0" sends nothing.
			if(getIntent().getStringExtra("state").equals("0")){
				Intent intent = new Intent();
				intent.setAction("action.message");
				sendBroadcast(intent);	
			}
		}		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
