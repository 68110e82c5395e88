/*
 * Shows one help question and its answer, taken from the "help1" and "help2" extras that
 * CustomerHelpsActivity sends, along with a useful/useless radio pair. The radio listener only
 * swaps the two button drawables. The choice is not kept or sent anywhere in this code.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.dalvolor.shoushua.R;

public class CustomerHelpssActivity extends BaseActionBarActivity{

	private RadioButton helpss_radioButton1;
	private RadioButton helpss_radioButton2;
	private RadioGroup helpss_radioGroup;
	private String question;
	private String answer;
	private TextView helpss_Question;
	private TextView helpss_Answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_helpss);
		initView();
		setTitle("问题解答");
		getSupportActionBar().show();
	}

	private void initView() {
		// help1 holds the question and help2 the answer, matching the keys CustomerHelpsActivity
		// puts.
		question = getIntent().getStringExtra("help1");
		answer = getIntent().getStringExtra("help2");
		helpss_Question = (TextView) findViewById(R.id.helpss_Question);
		helpss_Answer = (TextView) findViewById(R.id.helpss_Answer);
		helpss_radioButton1 = (RadioButton) findViewById(R.id.helpss_radioButton1);
		helpss_radioButton2 = (RadioButton) findViewById(R.id.helpss_radioButton2);
		helpss_radioGroup = (RadioGroup) findViewById(R.id.helpss_radioGroup);
		helpss_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// For example, checking button 2 sets button 1 to useful_normal and button 2 to
				// useless_select.
				switch (checkedId) {
					case R.id.helpss_radioButton1:
						helpss_radioButton1.setButtonDrawable(R.drawable.useful_select);
						helpss_radioButton2.setButtonDrawable(R.drawable.useless_normal);
						break;
					case R.id.helpss_radioButton2:
						helpss_radioButton1.setButtonDrawable(R.drawable.useful_normal);
						helpss_radioButton2.setButtonDrawable(R.drawable.useless_select);
						break;
				}
			}
		});
		helpss_Question.setText(question);
		helpss_Answer.setText(answer);
	}
}
