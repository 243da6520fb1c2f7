/*
 * Generates a black-and-white QR code in two steps: createQRImage stores the result in a static
 * field, and getQR_Bitmap reads it back. The field is shared by all callers, so the most recent
 * call's result is the one returned.
 */
package com.example.baidahui.bearcat.Utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码：先 createQRImage，再用 getQR_Bitmap 取出生成的图片
 */
public class CreateQRImageUtil {
    private static Bitmap bitmap;

    /**
     * 把文本编码为 width × height 的黑白二维码；文本为空或编码失败时不生成（getQR_Bitmap 返回 null）
     */
    public static void createQRImage(String text, int width, int height) {
        // Cleared first, so empty input or a failed encode leaves null rather than a previous
        // code.
        bitmap = null;
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // The character-set hint makes non-ASCII text encode as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The matrix matches the requested width × height, with the code scaled and padded to
            // fit.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: pixel (x, y) is stored at y × width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getQR_Bitmap() {
        return bitmap;
    }
}
