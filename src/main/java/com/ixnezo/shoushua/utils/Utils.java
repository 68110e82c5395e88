/*
 * Resolves a picked image's Uri to a filesystem path. A file Uri gives its own path, and a content
 * Uri is looked up in the media store's data column. Any other scheme, a null argument, a null
 * cursor or an empty result gives null.
 */
package com.ixnezo.shoushua.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Utils {

    /**
     * The file path of an image picked from a file or the media store; null when it has none.
     */
    public static String getImageAbsolutePath(Activity context, Uri imageUri) {
        if (context == null || imageUri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            return imageUri.getPath();
        }
        if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // The projection asks for the data column only, and the finally block closes the
            // cursor even when the value is returned from inside the try.
            Cursor cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
