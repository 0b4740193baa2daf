package com.lorvovel.cdz.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Uri/file conversions for files handed to and from other apps.
 */
public class InstallApkUtils {

    private static final String AUTHORITY = "com.lorvovel.cdz";

    /**
     * file:// gives its path; content:// the media _data column. When neither answers, the uri's own
     * path, and "" for a null uri.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            data = queryData(context, uri, null, null);
        }
        if (data == null) {
            data = uri.getPath();
        }
        return data == null ? "" : data;
    }

    /**
     * A content:// uri through the app's FileProvider on Android 7.0+, a file:// uri before. A file
     * outside the provider's paths falls back to a file:// uri.
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, AUTHORITY, file);
            } catch (RuntimeException e) {
                // Not under the provider's paths (or no provider registered).
                return Uri.fromFile(file);
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * The _data column of the first row of the query, or null.
     */
    static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // The provider has no _data column or refuses the query.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
