package com.zennenix.sdk.ui.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur of a bitmap, one pass along the rows and one along the columns.
 */
public class Blur {

    /**
     * Returns a blurred copy; each pixel becomes the mean of the pixels within radius of it.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        // Works on a mutable ARGB copy, so the input bitmap is left as it is.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Rows first, with step 1 between pixels and w between rows; then columns, with step w and
        // stride 1.
        blurLines(pix, w, h, 1, w, radius);
        blurLines(pix, h, w, w, 1, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs count lines of length len with a running sum; step is the distance between pixels of
     * a line, stride the distance between lines.
     */
    private static void blurLines(int[] pix, int len, int count, int step, int stride, int radius) {
        int[] line = new int[len];
        for (int l = 0; l < count; l++) {
            for (int i = 0; i < len; i++) {
                // The line is copied first because results go back into pix while the window still
                // needs the unblurred values.
                line[i] = pix[l * stride + i * step];
            }
            int r = 0, g = 0, b = 0, n = 0;
            // Starting radius before the line fills the window with line[0..radius] by the time i
            // reaches 0.
            for (int i = -radius; i < len; i++) {
                int in = i + radius;
                int out = i - radius - 1;
                if (in < len) {
                    r += (line[in] >> 16) & 0xff;
                    g += (line[in] >> 8) & 0xff;
                    b += line[in] & 0xff;
                    n++;
                }
                if (out >= 0) {
                    r -= (line[out] >> 16) & 0xff;
                    g -= (line[out] >> 8) & 0xff;
                    b -= line[out] & 0xff;
                    n--;
                }
                if (i >= 0) {
                    pix[l * stride + i * step] = 0xff000000 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }
    }
}
