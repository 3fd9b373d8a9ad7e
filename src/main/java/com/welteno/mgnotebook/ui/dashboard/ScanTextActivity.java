/*
 * Shows an image named in the launching intent and, when one control is tapped, sends it to the
 * HMS ML Kit remote document analyzer. The bitmap is decoded on a worker thread and posted back to
 * the UI thread, which then hides the loading overlay. On a successful analysis, the recognized
 * text and image path are saved as a TextScanRecord and the bitmap is cached under that path. The
 * text and path are then passed to RecognitionResultActivity. The analyzer is created on the first
 * tap, reused after that, and stopped in onDestroy.
 */
package com.welteno.mgnotebook.ui.dashboard;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.BitmapCacheUtil;
import com.welteno.mgnotebook.common.BitmapUtils;
import com.welteno.mgnotebook.db.contact.TextScanRecord;
import com.welteno.mgnotebook.transactor.LocalTextTransactor;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.document.MLDocument;
import com.huawei.hms.mlsdk.document.MLDocumentAnalyzer;

import java.io.IOException;
import java.util.HashMap;

public class ScanTextActivity extends BaseMainActivity implements View.OnClickListener {

    private LinearLayout orc_ll;
    private LinearLayout see_ll;
    private ImageView imageView;

    /**
     * Created on the first recognition tap and reused after that; it is stopped only if it exists
     * when the activity is destroyed.
     */
    private MLDocumentAnalyzer analyzer;
    private RelativeLayout load_rl;
    /**
     * Written by the worker thread in initView and read on the UI thread in onClick, so
     * recognition uses whatever bitmap has been assigned at tap time.
     */
    private Bitmap bitmap;
    private LocalTextTransactor localTextTransactor;
    /**
     * Image path from the intent's record, used as the decode source, the saved record's image,
     * the cache key and the "key" extra.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_text);
        initView();
    }

    private void initView() {
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orc_ll = findViewById(R.id.orc_ll);
        see_ll = findViewById(R.id.see_ll);
        orc_ll.setOnClickListener(this);
        see_ll.setOnClickListener(this);

        ((ImageView) naviBar.findViewById(R.id.back_iv)).setImageTintList(ColorStateList.valueOf(Color.WHITE));

        imageView = findViewById(R.id.bg_im);
        load_rl = findViewById(R.id.load_rl);

        // The launching intent must carry a serializable HashMap under "data" with a
        // "thumbnail_path" entry, because the cast and lookup rely on both.
        HashMap<String, String> recordItem = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        url = recordItem.get("thumbnail_path");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The requested size is at least 600 by 1000, because the view may not be laid out
                // yet and report 0; a width of 0, for example, becomes 600.
                bitmap = BitmapUtils.getImageThumbnail(url,
                        Math.max(imageView.getWidth(), 600),
                        Math.max(imageView.getHeight(), 1000));
                // View changes must run on the UI thread, so the result is posted back, and the
                // loading overlay stays visible until then.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                        load_rl.setVisibility(View.GONE);
                    }
                });
            }
        }).start();

        // The Handler binds to the looper of the thread running onCreate, which is the main
        // thread.
        localTextTransactor = new LocalTextTransactor(new Handler(), this);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.orc_ll) {
            if (null == analyzer) {
                // Create a remote document analyzer.
                analyzer = MLAnalyzerFactory.getInstance().getRemoteDocumentAnalyzer();
            }
            // Analysis runs asynchronously, and the listeners below are called when the task
            // completes.
            MLFrame frame = MLFrame.fromBitmap(bitmap);
            Task<MLDocument> task = analyzer.asyncAnalyseFrame(frame);
            task.addOnSuccessListener(new OnSuccessListener<MLDocument>() {
                @Override
                public void onSuccess(MLDocument Document) {
                    showToast("识别成功");
                    // The record is inserted and the bitmap cached before the result screen
                    // starts; that screen gets the same path under "key" as the cache uses.
                    TextScanRecord record = new TextScanRecord();
                    record.setText(Document.getStringValue());
                    record.setImage(url);
                    record.insert(ScanTextActivity.this);
                    BitmapCacheUtil.getInstance(ScanTextActivity.this).addBitmap(url, bitmap);
                    Intent intent = new Intent(ScanTextActivity.this, RecognitionResultActivity.class);
                    intent.putExtra("text", Document.getStringValue());
                    intent.putExtra("key", url);
                    startActivity(intent);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Operation failure.
                    try {
                        // If the failure is not an MLException, this cast throws and the catch
                        // below shows a plain failure toast.
                        MLException mlException = (MLException) e;
                        // Obtain the result code.
                        int errorCode = mlException.getErrCode();
                        // Obtain the error information.
                        String errorInfo = mlException.getMessage();
                        showToast(errorInfo);
                    } catch (Exception error) {
                        showToast("识别失败");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an analyzer that was actually created is stopped, and an IOException from stop is
        // ignored so destruction still finishes.
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException e) {
            }
        }
    }
}
