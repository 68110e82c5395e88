/*
 * Shows a fixed about page: two Chinese paragraphs go into two TextViews, each with its first
 * character styled by a TextAppearanceSpan, a third TextView shows the app name, and the action
 * bar is shown with a fixed title.
 */
package com.ixnezo.shoushua.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.dalvolor.shoushua.R;

public class AboutUsActivity extends BaseActionBarActivity{
	private TextView textView;
	private TextView textView1;
	private TextView about_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_layout);
		// Each paragraph starts with one character and then three spaces, so the span over index 0
		// to 1 covers only that character.
		String aboutString= "我   们专注于为用户提供全面高效的收款和金融解决方案，支持刷卡、微信、支付宝和无卡等多种收款方式，多种资金到账方式。同时提供信用卡、理财、贷款、信用卡还款、征信等多种金融服务业务，为中小微商户及个人打造一站式金融服务平台。";
		String aboutString1="我   们致力于通过科技创新及资源整合，来改造金融支付，提升用户体验，帮助合作伙伴提升市场竞争力，实现平台、伙伴和用户三方共赢。期待与众多志同道合的伙伴一起，共同开拓未来金融支付的新格局。";
		// One colour, #4880a1, is shared by both spans and applies to text in every state.
		ColorStateList cl=ColorStateList.valueOf(Color.parseColor("#4880a1"));
		SpannableStringBuilder builder = new SpannableStringBuilder(aboutString);
		SpannableStringBuilder builder1 = new SpannableStringBuilder(aboutString1);
		
		// Highlight the first character of each paragraph
		TextAppearanceSpan t1=new TextAppearanceSpan(null, Typeface.BOLD_ITALIC,45,cl,null);
		// 45 is a text size in pixels. The null family and link colour leave the TextView's own
		// values in place.
		TextAppearanceSpan t2=new TextAppearanceSpan(null, Typeface.BOLD_ITALIC,45,cl,null);
		// The range 0 to 1 is exclusive at the end, so only the character at index 0 gets the
		// size, style and colour.
		builder.setSpan(t1, 0, 1,Spannable.SPAN_COMPOSING);
		builder1.setSpan(t2, 0, 1,Spannable.SPAN_COMPOSING);
		
		
		textView=(TextView) findViewById(R.id.guanyu_ziti);
		textView1=(TextView) findViewById(R.id.guanyu_ziti1);
		about_name=(TextView) findViewById(R.id.about_name);
		about_name.setText(R.string.app_name);
		textView.setText(builder);
		textView1.setText(builder1);
		
		setTitle("关于我们");
		getSupportActionBar().show();
	}
}
