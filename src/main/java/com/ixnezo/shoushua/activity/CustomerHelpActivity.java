/*
 * Shows a help screen for one record. Its type, time, state and money arrive as string intent
 * extras, and the service phone comes from the shared user data. If the account check fails the
 * activity finishes without looking up or binding any view. Tapping the phone row opens the system
 * dialer with the service number. The radio group only swaps drawables, so the checked useful or
 * useless button shows its selected icon and the other its normal one.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.dalvolor.shoushua.R;

public class CustomerHelpActivity extends BaseActionBarActivity {

	/**
	 * Filled in initView from extras of the same names, which CustomerHelpsActivity sends when its
	 * phone row is tapped.
	 */
	private String type;
	private String time;
	private String money;
	private String state;
	private LinearLayout help_callPhone_ll;
	private RadioButton help_radioButton1;
	private RadioButton help_radioButton2;
	private RadioGroup help_radioGroup;
	private TextView help_phoneNum;
	private TextView text1;
	private TextView help_type;
	private TextView help_money;
	private TextView help_time;
	private TextView help_state;
	private UserData userData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_help);

		userData = HandBrushHttpEngine.getInstance().getUserData();
		if (!HandBrushUtil.checkAccountSign(CustomerHelpActivity.this,userData)) {
			finish();
		} else {
			// initView must run before the radio-group listener below is attached, because it is
			// what assigns help_radioGroup.
			initView();
			setTitle("客服帮助");
			getSupportActionBar().show();

			String str = "全国客服热线 (9:00-18:00)";
			ColorStateList csl = ColorStateList.valueOf(Color.parseColor("#00CC00"));
			SpannableStringBuilder style = new SpannableStringBuilder(str);

			// The span covers characters 0 to 6, the six-character hotline label. It draws them
			// bold italic at 30 pixels in green, and the hours text after them keeps the
			// TextView's own style.
			style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD_ITALIC, 30, csl, null), 0, 6, Spannable.SPAN_COMPOSING);

			//在textView中显示
			text1 = (TextView) findViewById(R.id.text);
			text1.setText(style);
			help_callPhone_ll = (LinearLayout) findViewById(R.id.help_callPhone_ll);
			help_callPhone_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The number is read from userData at tap time rather than from the text shown
					// in help_phoneNum.
					String contactPhone = userData.getServicePhone();
					Uri uri = Uri.parse("tel:" + contactPhone);
//					唤起系统拨号界面方式
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				}
			});
			help_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Any other checked id matches no case and leaves both drawables unchanged.
					switch (checkedId) {
						case R.id.help_radioButton1:
							help_radioButton1.setButtonDrawable(R.drawable.useful_select);
							help_radioButton2.setButtonDrawable(R.drawable.useless_normal);
							break;
						case R.id.help_radioButton2:
							help_radioButton1.setButtonDrawable(R.drawable.useful_normal);
							help_radioButton2.setButtonDrawable(R.drawable.useless_select);
							break;
					}
				}
			});
		}
	}

	private void initView() {
		// A missing extra comes back as null, and setText then shows that field as empty.
		type = getIntent().getStringExtra("type");
		time = getIntent().getStringExtra("time");
		state = getIntent().getStringExtra("state");
		money = getIntent().getStringExtra("money");
		help_radioButton1 = (RadioButton) findViewById(R.id.help_radioButton1);
		help_radioButton2 = (RadioButton) findViewById(R.id.help_radioButton2);
		help_radioGroup = (RadioGroup) findViewById(R.id.help_radioGroup);
		help_phoneNum = (TextView) findViewById(R.id.help_phoneNum);
		help_phoneNum.setText(userData.getServicePhone());
		help_type = (TextView) findViewById(R.id.help_type);
		help_money = (TextView) findViewById(R.id.help_money);
		help_time = (TextView) findViewById(R.id.help_time);
		help_state = (TextView) findViewById(R.id.help_state);
		help_type.setText(type);
		help_money.setText(money);
		help_time.setText(time);
		help_state.setText(state);
	}

}
