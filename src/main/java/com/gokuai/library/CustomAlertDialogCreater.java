/*
 * Builds a styled dialog step by step. build gives a fresh builder, each setter records a value
 * and returns the same builder for chaining, and create inflates the dialog layout and applies
 * what was recorded. Views passed to setView pile up in one vertical layout, which create puts
 * into the layout's content area. The positive button is always shown; the negative one appears
 * only after its text or its listener has been set.
 */
package com.gokuai.library;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义样式的提示框：标题、依次添加的内容视图或文字、确定/取消按钮
 */
public class CustomAlertDialogCreater {

    public interface DialogBtnListner {
        void onClick(Dialog dialog);
    }

    private Context mContext;
    private String mTitle;
    private String mMessage;
    /**
     * Defaults used when setPositiveText or setNegativeText is never called.
     */
    private String mPositiveText = "确定";
    private String mNegativeText = "取消";
    /**
     * Set by either negative setter; while it stays false, create hides the negative button, so
     * the default label alone never shows it.
     */
    private boolean mHasNegative;
    private DialogBtnListner mPositiveListener;
    private DialogBtnListner mNegativeListener;
    /**
     * Created once per builder, so each setView call adds its view below the ones added before it.
     */
    private final LinearLayout mContent;

    private CustomAlertDialogCreater(Context context) {
        mContext = context;
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
    }

    public static CustomAlertDialogCreater build(Context context) {
        return new CustomAlertDialogCreater(context);
    }

    public CustomAlertDialogCreater setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CustomAlertDialogCreater setMessage(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Adds rather than replaces: after two calls both views show, the first on top.
     */
    public CustomAlertDialogCreater setView(View view) {
        mContent.addView(view);
        return this;
    }

    public CustomAlertDialogCreater setPositiveText(String text) {
        mPositiveText = text;
        return this;
    }

    public CustomAlertDialogCreater setNegativeText(String text) {
        mNegativeText = text;
        mHasNegative = true;
        return this;
    }

    public CustomAlertDialogCreater setOnPositiveListener(DialogBtnListner listener) {
        mPositiveListener = listener;
        return this;
    }

    public CustomAlertDialogCreater setOnNegativeListener(DialogBtnListner listener) {
        mNegativeListener = listener;
        mHasNegative = true;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_NoTitle);
        View root = LayoutInflater.from(mContext).inflate(R.layout.lib_alert_dialog, null);
        TextView title = (TextView) root.findViewById(R.id.lib_dialog_title);
        // A null title or message hides its text view instead of showing empty text.
        if (mTitle != null) {
            title.setText(mTitle);
        } else {
            title.setVisibility(View.GONE);
        }
        TextView message = (TextView) root.findViewById(R.id.lib_dialog_message);
        if (mMessage != null) {
            message.setText(mMessage);
        } else {
            message.setVisibility(View.GONE);
        }
        ((LinearLayout) root.findViewById(R.id.lib_dialog_content)).addView(mContent);

        Button positive = (Button) root.findViewById(R.id.lib_dialog_positive);
        positive.setText(mPositiveText);
        positive.setOnClickListener(new BtnClick(dialog, mPositiveListener));
        Button negative = (Button) root.findViewById(R.id.lib_dialog_negative);
        if (mHasNegative) {
            negative.setText(mNegativeText);
            negative.setOnClickListener(new BtnClick(dialog, mNegativeListener));
        } else {
            negative.setVisibility(View.GONE);
        }
        dialog.setContentView(root);
        return dialog;
    }

    // 没有设置监听的按钮只关闭对话框
    private static class BtnClick implements View.OnClickListener {
        private final Dialog mDialog;
        private final DialogBtnListner mListener;

        BtnClick(Dialog dialog, DialogBtnListner listener) {
            mDialog = dialog;
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            // When a listener is set, it receives the dialog and must dismiss it itself, because
            // the click does not close the dialog here.
            if (mListener == null) {
                mDialog.dismiss();
            } else {
                mListener.onClick(mDialog);
            }
        }
    }
}
