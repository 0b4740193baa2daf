/*
 * Starts the camera, the gallery picker and the system crop activity for a result, and turns a
 * picked image's uri into a file path. Each starter sends its intent through start, which shows a
 * toast with the given message instead of crashing when no app handles the intent. Results arrive
 * in the calling activity's onActivityResult under the given request code. getPath resolves
 * document uris itself and leaves other uris, and documents it cannot match, to InstallApkUtils.
 */
package com.lorvovel.cdz.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Camera, gallery and crop intents of the avatar flow.
 */
public class PhotoUtils {

    /**
     * Starts the camera, which writes the photo to imageUri.
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0, file uris can't be passed to other apps, so imageUri is expected
            // to be a content uri, and the camera app needs these grants to write to it.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        start(activity, intent, requestCode, "没有可用的相机");
    }

    /**
     * Opens the gallery to pick one image; the result's data is the picked image's uri.
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, requestCode, "没有可用的相册");
    }

    /**
     * File path of a picked image: a media or external-storage document (Android 4.4+), a content
     * uri's _data column, or a file uri's path. Falls back to the uri's path, and "" for null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form "type:id": "image:42" splits into ["image", "42"], and
            // "primary:DCIM/a.jpg" into ["primary", "DCIM/a.jpg"].
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                // Only the primary volume is mapped; other volumes fall through to
                // getRealFilePath.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // "image" and any other type keep the Images table; only "video" and "audio"
                // switch it. For example, "video:7" queries the Video table for _id 7.
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // A null result from the media query falls through to getRealFilePath with the
                // original uri.
                String path = InstallApkUtils.queryData(context, contentUri, "_id=?", new String[]{split[1]});
                if (path != null) {
                    return path;
                }
            }
        }
        return InstallApkUtils.getRealFilePath(context, uri);
    }

    /**
     * Crops orgUri to an aspectX:aspectY area scaled to width x height, written to desUri.
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        // Devices with no app handling this crop action end up at start's toast.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the crop app read orgUri when it is a content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // With return-data false, the crop is written to desUri instead of coming back as a bitmap
        // in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        start(activity, intent, requestCode, "没有可用的裁剪工具");
    }

    private static void start(Activity activity, Intent intent, int requestCode, String missing) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // ToastUtils uses the application context, so the message shows even though the launch
            // failed.
            ToastUtils.makeText(missing);
        }
    }
}
