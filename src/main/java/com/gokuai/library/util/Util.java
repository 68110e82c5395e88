/*
 * Static helpers for a reversible XOR of characters with a fixed key, hiding an activity's soft
 * keyboard, and converting dp to pixels.
 */
package com.gokuai.library.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Util {
    private static final String XOR_KEY = "gk_lib_xor_key";

    /**
     * 异或加密/解密，两次调用还原原文
     */
    public static String strEnDecodeXor(String str) {
        if (str == null) {
            return null;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Key characters repeat by position modulo the key length, and the output has the same
            // length as the input.
            chars[i] = (char) (chars[i] ^ XOR_KEY.charAt(i % XOR_KEY.length()));
        }
        return new String(chars);
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 is 5.0, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
