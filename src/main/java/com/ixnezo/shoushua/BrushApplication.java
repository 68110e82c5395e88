/*
 * Adds to the base application a list of activities registered through pushActivity, with no
 * duplicates, so destoryAllActivity can finish all of them at once. getInstance casts the base
 * instance, so this class must be the running application.
 */
package com.ixnezo.shoushua;

import android.app.Activity;

import com.gokuai.library.CustomApplication;

import java.util.ArrayList;
import java.util.List;

public class BrushApplication extends CustomApplication {
    private List<Activity> mActivities = new ArrayList<Activity>();

    public static BrushApplication getInstance() {
        return (BrushApplication) CustomApplication.getInstance();
    }

    public void pushActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    // 结束所有记录的Activity
    public void destoryAllActivity() {
        for (Activity activity : mActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
