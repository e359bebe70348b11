/*
 * Makes a cheap, darkened blur of a bitmap, sized like the original. The source is shrunk so its
 * larger side is about 20 px, box-blurred with radius 1, then stretched back to full size with
 * bilinear filtering. While it is stretched, a color filter darkens and desaturates it.
 * Intermediate bitmaps are recycled in the finally block, and the source is never recycled.
 */
package com.tapsdk.tapad.internal.runtime.plugin.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 用于生成轻量模糊位图（缩小、盒式模糊后放大并压暗）。
 */
public final class BlurHelper {

    private BlurHelper() {
    }

    /**
     * Returns null for null input; otherwise returns a new bitmap that the caller owns.
     */
    public static Bitmap fastBlur(Bitmap source) {
        if (source == null) {
            return null;
        }
        return instantFakeBlur(source);
    }

    private static Bitmap instantFakeBlur(Bitmap source) {
        int finalW = source.getWidth();
        int finalH = source.getHeight();
        int targetSize = 20; // px on larger side
        // Example: 400x200 gives min(0.05, 0.1) = 0.05, so 20x10. A 10x5 source gives a scale of 2
        // and is enlarged to 20x10.
        float scale = Math.min(targetSize / (float) finalW, targetSize / (float) finalH);
        // The floor of 1 stops thin images reaching zero: 400x10 at 0.05 would give a height of
        // (int) 0.5 = 0.
        int w = Math.max(1, (int) (finalW * scale));
        int h = Math.max(1, (int) (finalH * scale));

        Bitmap scaled = null;
        Bitmap boxBlur = null;
        Bitmap out = null;
        try {
            scaled = Bitmap.createScaledBitmap(source, w, h, false);
            boxBlur = applyBoxBlur(scaled, 1);
            out = Bitmap.createBitmap(finalW, finalH,
                    source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            ColorMatrix cm = new ColorMatrix();
            // Scales RGB by 0.85 to darken, keeping alpha. The postConcat then applies a 0.75
            // saturation after that scaling.
            cm.setScale(0.85f, 0.85f, 0.85f, 1f);
            ColorMatrix sat = new ColorMatrix();
            sat.setSaturation(0.75f);
            cm.postConcat(sat);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            Canvas canvas = new Canvas(out);
            // A null source rect stretches the whole small bitmap over the output, and
            // FILTER_BITMAP_FLAG smooths the enlargement.
            canvas.drawBitmap(boxBlur, null, new Rect(0, 0, finalW, finalH), paint);
            return out;
        } catch (RuntimeException | OutOfMemoryError e) {
            // 失败时释放已创建的输出位图后继续抛出
            safeRecycle(out, source);
            throw e;
        } finally {
            // Each bitmap is skipped when it is the same object as one in the keep list, so only
            // distinct intermediates are freed. The returned output is not touched here.
            safeRecycle(scaled, source, boxBlur);
            safeRecycle(boxBlur, source);
        }
    }

    /**
     * Blurs in two passes, horizontal then vertical, each averaging 2*radius+1 samples per channel
     * with integer division. Returns the input itself when it is null or the radius is below 1.
     */
    private static Bitmap applyBoxBlur(Bitmap bmp, int radius) {
        if (bmp == null || radius < 1) return bmp;
        int w = bmp.getWidth(), h = bmp.getHeight();
        int total = w * h;
        int[] pix = new int[total];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[total];
        // 横向模糊（边缘像素重复取样）
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum_a = 0, sum_r = 0, sum_g = 0, sum_b = 0;
                int cnt = 0;
                for (int i = -radius; i <= radius; i++) {
                    // Clamping repeats edge pixels: with radius 1 at x = 0, indices 0, 0 and 1 are
                    // read.
                    int idx = Math.max(0, Math.min(w - 1, x + i));
                    int c = pix[y * w + idx];
                    sum_a += (c >> 24) & 0xff;
                    sum_r += (c >> 16) & 0xff;
                    sum_g += (c >> 8) & 0xff;
                    sum_b += c & 0xff;
                    cnt++;
                }
                // Division truncates: channel values 10, 10 and 11 average to 10.
                int a = sum_a / cnt, r = sum_r / cnt, g = sum_g / cnt, b = sum_b / cnt;
                tmp[y * w + x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        // 纵向模糊（边缘像素重复取样）
        int[] out = new int[total];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum_a = 0, sum_r = 0, sum_g = 0, sum_b = 0;
                int cnt = 0;
                for (int j = -radius; j <= radius; j++) {
                    int idy = Math.max(0, Math.min(h - 1, y + j));
                    int c = tmp[idy * w + x];
                    sum_a += (c >> 24) & 0xff;
                    sum_r += (c >> 16) & 0xff;
                    sum_g += (c >> 8) & 0xff;
                    sum_b += c & 0xff;
                    cnt++;
                }
                int a = sum_a / cnt, r = sum_r / cnt, g = sum_g / cnt, b = sum_b / cnt;
                out[y * w + x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        // Falls back to ARGB_8888 when the config is unknown.
        Bitmap result = Bitmap.createBitmap(w, h, bmp.getConfig() == null ? Bitmap.Config.ARGB_8888 : bmp.getConfig());
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Does nothing for null or already recycled bitmaps, and for any bitmap that is the same
     * reference as one in keep. Exceptions thrown by recycle are swallowed.
     */
    private static void safeRecycle(Bitmap bitmap, Bitmap... keep) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        for (Bitmap that : keep) {
            if (bitmap == that) {
                return;
            }
        }
        try {
            bitmap.recycle();
        } catch (RuntimeException ignored) {
        }
    }
}
