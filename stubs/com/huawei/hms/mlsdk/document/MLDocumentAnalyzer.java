/*
 * Stand-in (stubs/) for HMS ML Kit's remote document analyzer, which the registry does not serve. It
 * reads the text with Debian's tesseract-ocr (chi_sim and eng) and fails with an MLException when
 * there is no picture or no text.
 */
package com.huawei.hms.mlsdk.document;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.common.TesseractOcr;

import java.io.IOException;
import java.util.concurrent.Callable;

public class MLDocumentAnalyzer {

    public Task<MLDocument> asyncAnalyseFrame(final MLFrame frame) {
        return Task.call(new Callable<MLDocument>() {
            @Override
            public MLDocument call() throws Exception {
                if (frame == null || frame.readBitmap() == null) {
                    throw new MLException("没有图片", MLException.FAILED);
                }
                String text;
                try {
                    text = TesseractOcr.read(frame.readBitmap(), "chi_sim+eng");
                } catch (IOException e) {
                    throw new MLException("识别失败", MLException.FAILED);
                }
                if (text.isEmpty()) {
                    throw new MLException("未识别到文字", MLException.NO_FOUND);
                }
                return new MLDocument(text);
            }
        });
    }

    /**
     * This stop does nothing, while the HMS analyzer's stop releases the analyzer's resources;
     * here each call to asyncAnalyseFrame keeps no state after it returns.
     */
    public void stop() throws IOException {
    }
}
