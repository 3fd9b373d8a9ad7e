/*
 * Stand-in (stubs/) for HMS ML Kit's Chinese ID card capture, which the registry does not serve.
 * Debian's tesseract-ocr (chi_sim and eng) reads the card: name, sex and the 18-character number on
 * the front, the validity dates on the back. This machine has no camera, so capture() takes the
 * picture from the system picker.
 */
package com.huawei.hms.mlplugin.card.icr.cn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.mlplugin.card.PickPictureActivity;
import com.huawei.hms.mlsdk.common.TesseractOcr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MLCnIcrCapture {
    /** Failure code when the side's fields are not read. */
    public static final int NO_FIELDS = 1;
    private static final Pattern NAME = Pattern.compile("姓名[:：]?(\\S+?)(?:性别|$)", Pattern.MULTILINE);
    private static final Pattern SEX = Pattern.compile("性别[:：]?([男女])");
    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern VALID = Pattern.compile("(\\d{4}[.\\-]\\d{2}[.\\-]\\d{2}-(?:\\d{4}[.\\-]\\d{2}[.\\-]\\d{2}|长期))");

    private final MLCnIcrCaptureConfig config;

    public interface CallBack {
        void onSuccess(MLCnIcrCaptureResult result);

        void onCanceled();

        void onFailure(int retCode, Bitmap bitmap);

        /**
         * This stub never calls onDenied, because it asks for no camera permission; HMS ML Kit
         * calls it when that permission is refused.
         */
        void onDenied();
    }

    MLCnIcrCapture(MLCnIcrCaptureConfig config) {
        this.config = config;
    }

    public void capture(final CallBack callBack, Activity activity) {
        PickPictureActivity.pick(activity, new PickPictureActivity.Listener() {
            @Override
            public void onPicked(Bitmap picture) {
                if (picture == null) {
                    callBack.onCanceled();
                } else {
                    captureImage(picture, callBack);
                }
            }
        });
    }

    public void captureImage(final Bitmap bitmap, final CallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MLCnIcrCaptureResult result = read(bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callBack.onFailure(NO_FIELDS, bitmap);
                        } else {
                            callBack.onSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    private MLCnIcrCaptureResult read(Bitmap bitmap) {
        String text;
        try {
            text = TesseractOcr.read(bitmap, "chi_sim+eng").replace(" ", "");
        } catch (Exception e) {
            return null;
        }
        MLCnIcrCaptureResult result = new MLCnIcrCaptureResult();
        result.cardBitmap = bitmap;
        if (config.front) {
            Matcher name = NAME.matcher(text);
            Matcher sex = SEX.matcher(text);
            Matcher number = ID_NUMBER.matcher(text);
            if (!name.find() || !number.find()) {
                return null;
            }
            result.sideType = 1;
            result.name = name.group(1);
            result.sex = sex.find() ? sex.group(1) : null;
            result.idNum = number.group().toUpperCase();
        } else {
            Matcher valid = VALID.matcher(text);
            if (!valid.find()) {
                return null;
            }
            result.sideType = 0;
            result.validDate = valid.group(1);
        }
        return result;
    }
}
