/*
 * Starts a bank card capture as soon as it is created and returns what was read to the activity
 * that started it. The outcome comes back through callback. A read card is turned into result
 * extras by showSuccessResult. A null result, a cancel, a failure or a denial just closes the
 * screen, with a toast for cancel and failure. The activity sets no layout of its own.
 */
package com.welteno.mgnotebook.ui.learn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.huawei.hms.mlplugin.card.bcr.MLBcrCapture;
import com.huawei.hms.mlplugin.card.bcr.MLBcrCaptureConfig;
import com.huawei.hms.mlplugin.card.bcr.MLBcrCaptureFactory;
import com.huawei.hms.mlplugin.card.bcr.MLBcrCaptureResult;

public class BankCardRecognitionActivity extends BaseMainActivity {
    private String number;
    private String bankName;
    /**
     * Every callback path ends in finish(), and only onSuccess with a non-null result sets
     * RESULT_OK, so every other path leaves the starter with the default RESULT_CANCELED.
     */
    private MLBcrCapture.Callback callback = new MLBcrCapture.Callback() {
        @Override
        public void onSuccess(MLBcrCaptureResult bcrResult) {
            // A null result closes the screen without a result.
            if (bcrResult == null) {
                finish();
                return;
            }
            Bitmap bankCard = bcrResult.getOriginalBitmap();
            showSuccessResult(bankCard, bcrResult);
        }

        @Override
        public void onCanceled() {
            showToast("扫描取消");
            finish();
        }

        @Override
        public void onFailure(int retCode, Bitmap bitmap) {

            showToast("扫描失败");
            finish();
        }

        @Override
        public void onDenied() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {

        startCaptureActivity();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**************************start bankcard recognition******************************/
    private void startCaptureActivity() {
        MLBcrCaptureConfig config = new MLBcrCaptureConfig.Factory()
                .setOrientation(0)
                .create();
        // The factory builds a capture object from config, and captureFrame opens the capture
        // screen with this activity as host and delivers the outcome to callback.
        MLBcrCapture bcrCapture = MLBcrCaptureFactory.getInstance().getBcrCapture(config);
        bcrCapture.captureFrame(this, callback);
    }
    /**************************stop bankcard recognition********************************/

    private String formatIdCardResult(MLBcrCaptureResult bankCard) {
        StringBuilder mlBankCardResult = new StringBuilder();
        mlBankCardResult.append("Number：").append(bankCard.getNumber()).append("\r\n");

        return mlBankCardResult.toString();
    }

    /**
     * Each extra is added only when its value is non-null, so the caller must allow for "number",
     * "bank" or "issue" to be missing; RESULT_OK is set even when all three are absent.
     */
    private void showSuccessResult(final Bitmap bankCard, final MLBcrCaptureResult mlBankCard) {
        number = mlBankCard.getNumber();
        bankName = mlBankCard.getOrganization();
        Intent intent = new Intent();
        if (number != null) {
            intent.putExtra("number", number);
        }
        if (bankName != null) {
            intent.putExtra("bank", bankName);
        }
        if(mlBankCard.getIssuer() !=null) {
            intent.putExtra("issue", mlBankCard.getIssuer());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
