package com.lorvovel.cdz.util;

import android.content.Context;
import android.os.Environment;

import com.lorvovel.cdz.application.BaseApplication;

import java.io.File;

/**
 * Paths for the profile photo flow. IMAGE_DIR lies in the app's external files dir
 * (.../Android/data/com.lorvovel.cdz/files/images/), which FileProvider's external-files-path covers.
 */
public class FileUtils {

    /**
     * Folder of the camera output and the cropped avatar; ends with "/" and exists once read through
     * this class.
     */
    public static String IMAGE_DIR = imageDir();

    /**
     * Root of the shared external storage, ending with "/". Also brings IMAGE_DIR up to date with
     * the current application context and creates that folder.
     */
    public static String getSDRoot() {
        IMAGE_DIR = imageDir();
        return sdRoot();
    }

    /**
     * Deletes the file at path if it is a file; a missing file is fine.
     */
    public static void deleteFile(String path) {
        IMAGE_DIR = imageDir();
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    private static String sdRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    private static String imageDir() {
        File dir = null;
        Context context = BaseApplication.mContext;
        if (context != null) {
            File external = context.getExternalFilesDir(null);
            dir = external != null ? new File(external, "images") : new File(context.getFilesDir(), "images");
        }
        if (dir == null) {
            dir = new File(sdRoot() + "cdz/images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
