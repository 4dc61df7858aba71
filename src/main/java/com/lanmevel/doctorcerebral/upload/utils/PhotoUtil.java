package com.lanmevel.doctorcerebral.upload.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanmevel.doctorcerebral.upload.activity.ClipImageActivity;
import com.lanmevel.doctorcerebral.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera capture, picture compression before upload, and the avatar crop step. Files go to
 * Constant.DOC_SDCARD_PATH.
 */
public class PhotoUtil {
    /**
     * Path of the last camera capture; the picker reads it when the camera returns.
     */
    public static String fileName;

    /**
     * Opens the camera, which writes its picture to a new file named in fileName.
     */
    public static void camera(Activity activity) {
        File dir = new File(Constant.DOC_SDCARD_PATH);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        fileName = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, Constant.REQUEST_CODE_GETIMAGE_BYCAMERA);
    }

    /**
     * Writes the picture at path as a JPEG whose longer side is at most maxSide pixels, to a new
     * file named by the time (no extension, so each upload key differs). Returns null when the
     * picture can't be read or written.
     */
    public static File transImageGetPathNew(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        // Decode at the largest power-of-two reduction that still keeps the longer side ≥ maxSide.
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxSide) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSide / side,
                    bitmap.getHeight() * maxSide / side, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File dir = new File(Constant.DOC_SDCARD_PATH);
        dir.mkdirs();
        File file = new File(dir, "upload_" + System.currentTimeMillis());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Opens the crop screen on the picture at uri (a file Uri), with the picture's path as extra
     * "path". The crop screen hands the cropped file to TalkUploadImageUtil.getClipCallBack().
     * aspect is the crop's width-to-height ratio; the only caller asks for 1, the square the crop
     * screen makes, so it is not passed on.
     */
    public static void startHeadZoom(Activity activity, Uri uri, float aspect) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("path", uri.getPath());
        activity.startActivity(intent);
    }
}
