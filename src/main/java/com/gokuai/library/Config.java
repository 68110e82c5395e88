/*
 * Keeps the external storage root path, read once when the class loads, and writes boolean flags
 * into the private preferences file named by SP_NAME.
 */
package com.gokuai.library;

import android.content.Context;
import android.os.Environment;

public class Config {
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
    private static final String SP_NAME = "config";

    public static void setSpConfirmFirst(Context context, String key, boolean value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
