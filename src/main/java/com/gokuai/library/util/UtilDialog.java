/*
 * Shows toasts and dialogs from any thread. The toast and network-alert paths go through
 * runOnMain, which runs at once on the main thread and otherwise posts to a shared main-looper
 * Handler. The loading dialog is a single static ProgressDialog that is replaced on each show and
 * cleared on dismiss, and it does not go through runOnMain.
 */
package com.gokuai.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.gokuai.library.CustomApplication;

/**
 * 提示工具：普通/顶部Toast、加载框、网络断开提示框
 */
public class UtilDialog {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one loading dialog is tracked at a time; showing a new one dismisses the previous
     * one.
     */
    private static ProgressDialog sLoadingDialog;

    public static void showNormalToast(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so no activity is needed, but CustomApplication
                // must already have been created.
                Toast.makeText(CustomApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showNormalToast(int resId) {
        showNormalToast(CustomApplication.getInstance().getString(resId));
    }

    public static void showTopToast(final Context context, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                // Placed near the top, 60 dp down, converted to pixels for the device density.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Util.dip2px(context, 60));
                toast.show();
            }
        });
    }

    public static void showTopToast(Context context, int resId) {
        showTopToast(context, context.getString(resId));
    }

    public static void showDialogLoading(Context context, String msg,
                                         DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        // Dismisses and drops any earlier dialog first, so that dialog does not stay on screen
        // untracked.
        dismissLoadingDialog(context);
        sLoadingDialog = new ProgressDialog(context);
        sLoadingDialog.setMessage(msg);
        sLoadingDialog.setCancelable(cancelable);
        sLoadingDialog.setOnCancelListener(cancelListener);
        sLoadingDialog.show();
    }

    public static void dismissLoadingDialog(Context context) {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            sLoadingDialog = null;
        }
    }

    /**
     * 在前台界面上弹出网络不可用提示，没有前台界面时用Toast提示
     */
    public static void showNetDisconnectDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = CustomApplication.getInstance().getResumedActivity();
                // When there is no resumed screen, or it is finishing, the same text is shown as a
                // toast instead of a dialog.
                if (activity == null || activity.isFinishing()) {
                    Toast.makeText(CustomApplication.getInstance(), "网络连接不可用，请检查网络设置",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog's single button has no listener, so tapping it only closes the
                // dialog.
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("网络连接不可用，请检查网络设置")
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Compares loopers to tell whether the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
