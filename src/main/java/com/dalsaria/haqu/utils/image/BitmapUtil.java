package com.dalsaria.haqu.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapUtil {

    /**
     * How much the picture is shrunk before blurring, and the blur radius in shrunk pixels.
     */
    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    public static Bitmap copyAsRgb565(Bitmap source) {
        return source.copy(Bitmap.Config.RGB_565, false);
    }

    /**
     * A blurred copy of the bitmap: shrunk, box-blurred on both axes, drawn stretched to size.
     */
    public static BitmapDrawable createBlurDrawable(Bitmap source) {
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, 1, w);
        boxBlur(tmp, pixels, h, w, w, 1);
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return new BitmapDrawable(null, blurred);
    }

    /**
     * Averages each pixel with RADIUS neighbours on each side along one axis: lines of length
     * len, count lines, step between neighbours and lineStep between lines.
     */
    private static void boxBlur(int[] in, int[] out, int len, int count, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
