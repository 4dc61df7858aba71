/*
 * Renders text as a QR code bitmap. ZXing builds a module matrix at the requested size, and each
 * cell is copied into an ARGB pixel array.
 */
package com.lanmevel.doctorcerebral.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes.
 */
public class BarCodeUtils {

    /** A size x size QR code of text, black on white; null if it can't be encoded. */
    public static Bitmap Create2DCode(String text, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A margin of 1 keeps a thin white quiet zone around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // The bitmap takes its dimensions from the matrix, not from size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so cell (x, y) sits at y * width + x; in a
                    // 200-wide matrix, (3, 2) is index 403.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any encoding failure ends here, and callers get null rather than an exception.
            e.printStackTrace();
            return null;
        }
    }
}
