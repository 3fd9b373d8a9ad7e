/*
 * Builds QR code bitmaps with ZXing, stamps a logo over their centre, and formats one contact as a
 * vCard string. The usual path is a payload (such as enQrCodeOneContact's output) passed to
 * createQRCodeBitmap, with addLogo optionally applied to the result. Failures come back as null
 * rather than as exceptions, and the inputs are never modified.
 */
package com.welteno.mgnotebook.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * QR codes drawn with ZXing.
 */
public class QRCodeUtils {

    /**
     * @param errorCorrection L, M, Q or H
     * @param margin          quiet zone in modules
     * @return null for empty content or when encoding fails
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String charset,
                                            String errorCorrection, String margin, int color, int background) {
        // Returns null before ZXing is called when the content is empty or either size is not
        // positive.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Only the hints that are given are set; a missing one leaves ZXing's default in place.
        if (!TextUtils.isEmpty(charset)) {
            hints.put(EncodeHintType.CHARACTER_SET, charset);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            // QRCodeWriter scales the code up to at least the requested size, so every x below
            // width and y below height is inside the matrix.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row-major with stride width, the layout that setPixels
                    // below is given.
                    pixels[y * width + x] = matrix.get(x, y) ? color : background;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The code with the logo drawn into its middle, scale being the logo's share of the width.
     */
    public static Bitmap addLogo(Bitmap code, Bitmap logo, float scale) {
        if (code == null || logo == null) {
            // When either bitmap is missing, the original code bitmap itself is returned, not a
            // copy.
            return code;
        }
        // The copy is mutable so the canvas can draw on it, and the caller's bitmap stays
        // unchanged.
        Bitmap result = code.copy(Bitmap.Config.ARGB_8888, true);
        // For a 400-pixel code with scale 0.2, the logo gets an 80-pixel square at left 160,
        // centred vertically. It is stretched to that square whatever its own shape.
        int size = (int) (code.getWidth() * scale);
        int left = (code.getWidth() - size) / 2;
        int top = (code.getHeight() - size) / 2;
        new Canvas(result).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        return result;
    }

    /**
     * A vCard from name, mobile, organisation, position, position description, mail and address.
     */
    public static String enQrCodeOneContact(ArrayList<String> datas) {
        String[] keys = {"N", "TEL", "ORG", "TITLE", "NOTE", "EMAIL", "ADR"};
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        // Values match keys by position, and the loop stops at whichever list is shorter, so
        // entries after the seventh are ignored. Empty or null values are skipped; for example,
        // the values A and 138 give BEGIN, VERSION, N:A, TEL:138, END.
        for (int i = 0; i < keys.length && i < datas.size(); i++) {
            if (!TextUtils.isEmpty(datas.get(i))) {
                sb.append(keys[i]).append(':').append(datas.get(i)).append('\n');
            }
        }
        return sb.append("END:VCARD").toString();
    }
}
