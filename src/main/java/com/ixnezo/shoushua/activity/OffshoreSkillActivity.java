/*
 * Shows the static trading-rules screen for offshore card transactions with its title and the
 * action bar visible.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;

import com.gokuai.library.BaseActionBarActivity;
import com.dalvolor.shoushua.R;

public class OffshoreSkillActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offshore_skill);
		setTitle("交易规则");
		getSupportActionBar().show();
	}

}
