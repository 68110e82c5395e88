/*
 * Activity base that hands out the platform action bar through getSupportActionBar and can dock a
 * clickable custom view at the bar's right edge, centred vertically. Its own onClick does nothing,
 * so subclasses that register themselves as the listener must override it.
 */
package com.gokuai.library;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

/**
 * Base screen: the platform action bar, and an optional view at its right.
 */
public class BaseActionBarActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Returns the platform bar, which is null when the theme has none; setRightFunctionView checks
     * for that case.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /**
     * 在标题栏右侧放置一个功能按钮
     */
    public void setRightFunctionView(View view, View.OnClickListener listener) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        view.setOnClickListener(listener);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onClick(View v) {
    }
}
