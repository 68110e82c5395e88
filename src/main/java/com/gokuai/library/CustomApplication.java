/*
 * Application that stores a static reference to itself in onCreate and tracks the currently
 * resumed activity through lifecycle callbacks. Code with no activity at hand can use it to reach
 * the app context and the foreground screen.
 */
package com.gokuai.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class CustomApplication extends Application {
    private static CustomApplication sInstance;
    private Activity mResumedActivity;

    public static CustomApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs, so static callers rely on onCreate having
        // started.
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                mResumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears the field only when the paused activity is the one recorded, so a late
                // pause of an older screen cannot erase a newer resumed one.
                if (mResumedActivity == activity) {
                    mResumedActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 当前在前台的界面，没有时为null
     */
    public Activity getResumedActivity() {
        return mResumedActivity;
    }
}
