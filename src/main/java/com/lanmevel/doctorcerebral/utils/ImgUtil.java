package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Picture helpers.
 */
public class ImgUtil {

    public static int dip2px(Context context, float dipValue) {
        return DisplayUtil.dip2px(context, dipValue);
    }

    /** Saves the bitmap into the phone's album under fileName; true when it was stored. */
    public static boolean saveBitmapFile(Context context, Bitmap bitmap, String fileName) {
        try {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, fileName) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
