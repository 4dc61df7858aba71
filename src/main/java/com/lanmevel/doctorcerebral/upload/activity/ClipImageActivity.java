/*
 * Lets the user confirm a square crop of a picture. onCreate decodes the file at the "path" extra
 * at reduced size, keeps it in the bitmap field, and waits for one of two buttons. On confirm,
 * onClick cuts the largest centred square from that bitmap and saves it as a JPEG under
 * Constant.DOC_SDCARD_PATH. It then passes the saved path to the clip callback held by
 * TalkUploadImageUtil. Every tap closes the screen except a confirm whose save fails.
 */
package com.lanmevel.doctorcerebral.upload.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.upload.utils.TalkUploadImageUtil;
import com.lanmevel.doctorcerebral.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪: shows the picture given as extra "path" in a square frame. 确定 writes the square in the
 * middle of the picture to a file and hands its path to TalkUploadImageUtil's ClipCallBack; 取消
 * closes without a crop.
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headimage);
        String path = getIntent().getStringExtra("path");
        // Decoded at a power-of-two reduction that keeps the shorter side at least 640 pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: 3000x4000 gives a shorter side of 3000; 3000/2 = 1500 and 3000/4 = 750 are both
        // at least 640, but 3000/8 = 375 is not, so inSampleSize stops at 4 and the decode is
        // 750x1000.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 640) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file ends the screen before any listener is set, so onClick never sees a
        // null bitmap.
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clipview)).setImageBitmap(bitmap);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // For 750x1000, side is 750 and the square starts at x = 0 and y = (1000 - 750) / 2 =
            // 125.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            File dir = new File(Constant.DOC_SDCARD_PATH);
            dir.mkdirs();
            // The millisecond time in the name keeps each crop from overwriting the last.
            File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                // Returning here skips finish, so the screen stays open and the user can confirm
                // again or cancel.
                return;
            }
            // With no callback registered, the file is still written, but no code is given its
            // path.
            if (TalkUploadImageUtil.getClipCallBack() != null) {
                TalkUploadImageUtil.getClipCallBack().onClipPicComplete(file.getPath());
            }
        }
        finish();
    }
}
