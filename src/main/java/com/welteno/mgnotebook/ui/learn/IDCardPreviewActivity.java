/*
 * Shows a card preview built from two bitmaps that BitmapCacheUtil holds under "headerImage" and
 * "bgImage". The user can put a text watermark on it and save the composed view to the photo
 * album. initViews turns on drawing cache for bg_ll. saveToPhoto then relies on that cache to
 * capture what bg_ll shows.
 */
package com.welteno.mgnotebook.ui.learn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.BitmapCacheUtil;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.WatermarkUtil;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.util.ImageUtils;

public class IDCardPreviewActivity extends BaseMainActivity {

    private RelativeLayout bg_ll;
    private View watermark_view;
    /**
     * Holds the latest capture from saveToPhoto, which is bg_ll's own drawing cache bitmap, not a
     * separate copy.
     */
    private Bitmap processedImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_d_card_preview);
        initViews();
    }



    private void initViews() {
        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        bg_ll = findViewById(R.id.bg_ll);
        watermark_view =findViewById(R.id.watermark_ll);
        // Turned on once here so that getDrawingCache in saveToPhoto returns the rendered layout.
        bg_ll.setDrawingCacheEnabled(true);

        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView header_im = findViewById(R.id.header_im);
        ImageView bg_im = findViewById(R.id.bg_im);

        // Either bitmap may be missing from the cache, and a missing one leaves its image view as
        // the layout defines it.
        Bitmap bmp = BitmapCacheUtil.getInstance(this).getBitmap("headerImage");
        Bitmap bmp2 = BitmapCacheUtil.getInstance(this).getBitmap("bgImage");
        if(bmp !=null) {
            header_im.setImageBitmap(bmp);
        }
        if(bmp2 != null) {
            bg_im.setImageBitmap(bmp2);
        }


    }

    public void saveToPhoto(View view) {

        // getDrawingCache can return null, for example when the view has no size yet, and in that
        // case the only result is the failure toast.
        processedImage = bg_ll.getDrawingCache();
        if (processedImage == null) {
            showToast("保存失败");
        }else {
            ImageUtils imgUtils = new ImageUtils(getApplicationContext());
            imgUtils.saveToAlbum(processedImage);
            Toast.makeText(getApplicationContext(), R.string.save_success, Toast.LENGTH_SHORT).show();

        }
    }

    public void setWaterMark(View view){

        final EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入不超过40字").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton("取消", null);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Length counts UTF-16 chars: 41 chars shows the warning and leaves the watermark
                // unchanged, while exactly 40 is applied.
                String wordStr = inputServer.getText().toString();
                if(wordStr.length()>40) {
                    showToast("文字超过40个");
                }else if(wordStr.length() ==0) {
                    // An empty entry clears watermark_view's background, which removes whatever
                    // watermark was shown there.
                    watermark_view.setBackground(null);
                }else {
                    WatermarkUtil.setWatermark(watermark_view,wordStr);
                }
            }
        });
        builder.show();

    }
}
