// Stand-in for the app-update service SDK's listener (not the real SDK).
package com.pgyersdk.update;

import android.app.Activity;

import com.pgyersdk.javabean.AppBean;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    // result is taken as the download URL itself
    public static AppBean getAppBeanFromString(String result) {
        AppBean bean = new AppBean();
        bean.setDownloadURL(result);
        return bean;
    }

    public static void startDownloadTask(Activity activity, String downloadURL) {
    }
}
