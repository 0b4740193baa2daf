package com.lorvovel.cdz.util;

import android.os.Environment;

import java.io.File;

/**
 * Paths for the profile photo flow. IMAGE_DIR is getSDRoot() + "shopping/imag/", the folder whose
 * crop_photo.jpg UserInfoActivity uploads; FileProvider's external-path covers it.
 */
public class FileUtils {

    /**
     * Folder of the camera output and the cropped avatar; ends with "/" and exists once read through
     * this class.
     */
    public static String IMAGE_DIR = imageDir();

    /**
     * Root of the shared external storage, ending with "/". Also brings IMAGE_DIR up to date with
     * the current external storage and creates that folder.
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
        File dir = new File(sdRoot() + "shopping/imag");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
