/*
 * Stand-in (stubs/) for HMS ML Kit's bank card capture, which the registry does not serve. This
 * machine has no camera, so the card's picture comes from the system picker; Debian's tesseract-ocr
 * reads the card number from it.
 */
package com.huawei.hms.mlplugin.card.bcr;

import android.app.Activity;
import android.graphics.Bitmap;

import com.huawei.hms.mlplugin.card.PickPictureActivity;
import com.huawei.hms.mlsdk.common.TesseractOcr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MLBcrCapture {
    /** Failure code when no card number is read. */
    public static final int NO_NUMBER = 1;
    private static final Pattern NUMBER = Pattern.compile("\\d(?:[ -]?\\d){15,18}");

    public interface Callback {
        void onSuccess(MLBcrCaptureResult result);

        void onCanceled();

        void onFailure(int retCode, Bitmap bitmap);

        /**
         * This stub never calls onDenied, because it asks for no camera permission; HMS ML Kit
         * calls it when that permission is refused.
         */
        void onDenied();
    }

    public void captureFrame(final Activity activity, final Callback callback) {
        PickPictureActivity.pick(activity, new PickPictureActivity.Listener() {
            @Override
            public void onPicked(final Bitmap picture) {
                if (picture == null) {
                    callback.onCanceled();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final MLBcrCaptureResult result = read(picture);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == null) {
                                    callback.onFailure(NO_NUMBER, picture);
                                } else {
                                    callback.onSuccess(result);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    static MLBcrCaptureResult read(Bitmap picture) {
        String text;
        try {
            text = TesseractOcr.read(picture, "chi_sim+eng");
        } catch (Exception e) {
            return null;
        }
        Matcher matcher = NUMBER.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String number = matcher.group().replaceAll("[ -]", "");
        String organization = null;
        Matcher bank = Pattern.compile("\\S*银行").matcher(text.replace(" ", ""));
        if (bank.find()) {
            organization = bank.group();
        }
        String issuer = null;
        if (number.startsWith("62")) {
            issuer = "UnionPay";
        } else if (number.startsWith("4")) {
            issuer = "VISA";
        } else if (number.startsWith("5")) {
            issuer = "MasterCard";
        }
        return new MLBcrCaptureResult(picture, number, organization, issuer);
    }
}
