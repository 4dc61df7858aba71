// Stand-in for xUtils 2 BitmapUtils: BitmapHelp keeps one; the app shows its images through universal-image-loader.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }
}
