/*
 * Creates black-on-white QR bitmaps with ZXing, overlays a scaled picture at their centre,
 * downloads a picture over HTTP and decodes QR text from a bitmap. createImage and addLogo are
 * used in that order; the high error correction set at creation lets the code still decode with
 * its middle covered. Creation, download and decoding report failure as null instead of throwing.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码：生成、加头像、识别
 */
public class QRCodeUtils {

    /**
     * 生成 width x height 的二维码，失败返回 null
     */
    public static Bitmap createImage(String text, int width, int height) {
        // Null text or a non-positive size returns null before ZXing is called.
        if (text == null || width <= 0 || height <= 0) return null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The margin is counted in modules, so the quiet zone is one module wide.
            hints.put(EncodeHintType.MARGIN, 1);
            // 中间要盖头像, 用最高纠错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The matrix is at least width x height, with modules scaled up to fill it, so the
            // loop below reads one cell per pixel.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The row-major index y*width+x matches setPixels with stride width.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在二维码中间画上 1/5 大小的头像
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // Without a logo, the same src object comes back, not a copy.
        if (logo == null) return src;
        int w = src.getWidth(), h = src.getHeight();
        // The scale makes the logo one fifth of the QR width: a 500 px code and a 200 px logo give
        // 0.5, so the logo is drawn 100 px wide, and its height uses the same factor.
        float scale = w / 5f / logo.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the centre lets the logo be drawn at unscaled, centred coordinates and
        // still land in the middle.
        canvas.scale(scale, scale, w / 2f, h / 2f);
        canvas.drawBitmap(logo, (w - logo.getWidth()) / 2f, (h - logo.getHeight()) / 2f, null);
        return bitmap;
    }

    /**
     * 下载网络图片（在后台线程调用），失败返回 null
     */
    public static Bitmap getBitmap(String url, Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect wait is bounded, at 10 seconds.
            conn.setConnectTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                // A stream that is not an image decodes to null.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any error, including a malformed URL or a network failure, returns null.
            return null;
        }
    }

    /**
     * 识别图片中的二维码，没有时返回 null
     */
    public static String handleQRCodeFormBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // ARGB pixels are what RGBLuminanceSource expects; HybridBinarizer then thresholds them
        // locally.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            // No code found, or a checksum or format error, all give null.
            return null;
        }
    }
}
