/*
 * Renders the text from the "code" extra as a 3000x3000 QR code. The user can restyle it with a
 * picked foreground colour, a background photo and a centre logo, then save it. The code,
 * background and logo images are shown in views inside bgLL, and bgLL's drawing cache is what
 * processImage captures and savePhoto writes to the album. Picked images are decoded on a worker
 * thread, and the result is applied back on the UI thread. Only the background URI is kept in the
 * saved state; onDestroy clears both URIs and recycles the held bitmaps.
 */
package com.welteno.mgnotebook.ui.scanCode;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.QRCodeUtils;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.loading.MetaballDebugView;
import com.welteno.mgnotebook.util.BitmapUtils;
import com.welteno.mgnotebook.util.ImageUtils;

import top.defaults.colorpicker.ColorPickerPopup;

public class GenCodeActivity extends BaseMainActivity {

    /**
     * initDatas replaces this with the extra, which is null when no "code" was sent. The colour
     * picker later passes that value on as it is.
     */
    private String codeString = "";

    private ImageView scanImage;

    private ImageView bgckImage;

    /**
     * Holds the coloured code without a logo. addLogo builds a separate bitmap, so a new colour
     * can be applied and the logo laid over it again.
     */
    private Bitmap scanCode;

    private  RelativeLayout bgLL;

    private Bitmap logoImage;

    /**
     * Refreshed from bgLL's drawing cache after every visual change, and taken again just before
     * saving.
     */
    private Bitmap processImage; //包含背景和二维码

    private Bitmap codeBgImage;

    /**
     * The picker request codes are 2001 and 2002. onActivityResult also handles 999, the code
     * given to the permission check, and 998, which reopens the background picker.
     */
    private int REQUEST_CHOOSE_ORIGINPIC = 2001;
    private int REQUEST_CHOOSE_LOGO = 2002;
    private static final String KEY_IMAGE_URI = "KEY_IMAGE_URI";
    private Uri imageUri;
    private Uri logoUri;
    /**
     * Passed to QRCodeUtils.addLogo with every logo overlay.
     */
    private float scale = 0.3f;
    /**
     * Used as the code's width and height in pixels, and as the size the logo is zoomed to.
     */
    private int codeSize = 3000;
    /**
     * Every regeneration passes the same level and margin, so a colour change keeps the code's
     * layout and only changes its colour.
     */
    private String error_correction_level = "M";
    private String margin = "5";

    private MetaballDebugView loadingView;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gen_code);
        initViews();
        initDatas();
        // A recreated screen loads the background it had chosen.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(KEY_IMAGE_URI);
            loadOriginImage(true);
        }
    }

    public void initViews(){
        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        naviBar.right2.setVisibility(View.VISIBLE);
        naviBar.right2.setImageDrawable(getResources().getDrawable(R.drawable.btn_save));
        naviBar.right2.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        naviBar.right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave();
            }
        });

        bgLL = (RelativeLayout)findViewById(R.id.bg_ll);
        // Drawing cache must be on for bgLL.getDrawingCache to return the combined picture that is
        // saved. The result handlers enable it again before each capture.
        bgLL.setDrawingCacheEnabled(true);
        scanImage = (ImageView)findViewById(R.id.gen_code);
        bgckImage = (ImageView)findViewById(R.id.bgckImage);
        loadingView = findViewById(R.id.loading_view);
    }

    private void initDatas() {
        codeString = getIntent().getStringExtra("code");
        // The code is generated synchronously on the UI thread between showing and hiding the
        // loading view.
        loadingView.setVisibility(View.VISIBLE);
        // Without the extra, scanImage stays empty and scanCode stays null.
        if( codeString != null ) {
            scanCode = QRCodeUtils.createQRCodeBitmap(codeString, codeSize, codeSize, "utf-8",
                    error_correction_level, margin, Color.BLACK, Color.WHITE);
            scanImage.setImageBitmap(scanCode);
        }
        loadingView.setVisibility(View.GONE);
    }

    public void selectColor(View view) {
        new ColorPickerPopup.Builder(this)
                .initialColor(Color.RED) // Set initial color
                .enableAlpha(false) // Enable alpha slider or not
                .okTitle("确定")
                .cancelTitle("取消")
                .showIndicator(false)
                .showValue(true)
                .build()
                .show(view, new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                        // Each pick regenerates the whole code in the chosen colour on white. An
                        // existing logo is laid over the new code so it is not lost.
                        scanCode = QRCodeUtils.createQRCodeBitmap(codeString,codeSize,codeSize,"utf-8",
                                error_correction_level,margin,color,Color.WHITE);
                        if( logoImage != null ) {
                            Bitmap codeBitmap = QRCodeUtils.addLogo(scanCode,logoImage,scale);
                            scanImage.setImageBitmap(codeBitmap);
                            processImage = bgLL.getDrawingCache();
                        } else {
                            scanImage.setImageBitmap(scanCode);
                            processImage = bgLL.getDrawingCache();
                        }

                    }
                });
    }

    public void selectBgGround(View view) {
        selectLocalImage(REQUEST_CHOOSE_ORIGINPIC);
    }

    public void selectLogo(View view) {
        selectLocalImage(REQUEST_CHOOSE_LOGO);
    }

    private void selectLocalImage(int requstCode) {
        // ACTION_PICK over external images returns the chosen URI to onActivityResult under the
        // request code given here.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requstCode);
    }

    private void savePhoto() {
        ImageUtils imageUtils = new ImageUtils(getApplicationContext());
        imageUtils.saveToAlbum(processImage);
        Toast.makeText(getApplicationContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
    }

    public void onClickSave() {
        // 999 is the request code handed to the permission check. A RESULT_OK under 999 in
        // onActivityResult calls this method again.
        if ((!checkReadPermission("android.permission.WRITE_EXTERNAL_STORAGE",999))) {
            showToast("需要权限才能保存到相册");
            return;
        }
        // What is saved is the code as shown, with any colour, background or logo.
        processImage = bgLL.getDrawingCache();
        // When no cache is available, nothing is saved and no toast is shown.
        if (processImage != null) {
            savePhoto();
        }

    }

    private void displayFailure() {
        Toast.makeText(getApplicationContext(), "选择失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_ORIGINPIC && resultCode == RESULT_OK ) {
            // 选择图片成功:
            if( data != null ) {
                // If data is null, the earlier imageUri, if any, is loaded again.
                imageUri = data.getData();
            }
            bgLL.setDrawingCacheEnabled(true);
            loadOriginImage(true);

        } else if (requestCode == 999 && resultCode == RESULT_OK) {
            onClickSave();
        } else if (requestCode == 998  && resultCode == RESULT_OK) {
            selectLocalImage(REQUEST_CHOOSE_ORIGINPIC);
        } else if (requestCode == REQUEST_CHOOSE_LOGO  && resultCode == RESULT_OK) {
            if( data != null ) {
                logoUri = data.getData();
            }
            bgLL.setDrawingCacheEnabled(true);
            // If the pick returned no URI and no logo was chosen before, processing stops here. An
            // earlier logoUri would be decoded again.
            if (logoUri == null) {
                return;
            }
            buildProgressDialog("正在处理");
            new Thread(new Runnable() {
                @Override public void run() {
                    // Decoding runs off the UI thread. Views and fields are touched only inside
                    // the runOnUiThread block.
                    final Bitmap bitmap = BitmapUtils.getImageByUri(GenCodeActivity.this, logoUri);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            cancelProgressDialog();
                            if (bitmap == null) {
                                showToast("加载失败，请重试");
                            }
                            // The logo is scaled to the codeSize square before it is overlaid onto
                            // the current scanCode.
                            logoImage = BitmapUtils.zoomImage(bitmap,codeSize,codeSize);
                            Bitmap codeBitmap = QRCodeUtils.addLogo(scanCode,logoImage,scale);
                            scanImage.setImageBitmap(codeBitmap);
                            processImage = bgLL.getDrawingCache();
                        }
                    });
                }
            }).start();
        }
    }

    private void loadOriginImage(boolean show) {
        if (imageUri == null) {
            return;
        }
        // The target size is read once from bgckImage's current size, on the calling thread, and
        // is used later when the decoded image is scaled.
        Pair<Integer,Integer> size = new Pair<>(bgckImage.getWidth(),bgckImage.getHeight());
        int maxWidth = size.first;
        int maxHeight = size.second;
        // When show is true, decoding runs on a worker thread behind a progress dialog. When it is
        // false, decoding runs on the calling thread. Both paths end by setting bgckImage and
        // refreshing processImage.
        if (show) {
            buildProgressDialog("正在处理");
            new Thread(new Runnable() {
                @Override public void run() {
                    final Bitmap bitmap = BitmapUtils.getImageByUri(GenCodeActivity.this, imageUri);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            cancelProgressDialog();
                            if (bitmap == null) {
                                showToast("加载失败，请重试");
                            }
                            codeBgImage = BitmapUtils.zoomImage(bitmap,maxWidth,maxHeight);
                            bgckImage.setImageBitmap(codeBgImage);
                            processImage = bgLL.getDrawingCache();
                        }
                    });
                }
            }).start();
        } else {
            final Bitmap bitmap = BitmapUtils.getImageByUri(GenCodeActivity.this, imageUri);
            if (bitmap == null) {
                showToast("加载失败，请重试");
            }
            codeBgImage = BitmapUtils.zoomImage(bitmap,maxWidth,maxHeight);
            bgckImage.setImageBitmap(codeBgImage);
            processImage = bgLL.getDrawingCache();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the background URI is kept. It may be null, and then loadOriginImage returns at
        // once after recreation.
        outState.putParcelable(KEY_IMAGE_URI, imageUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageUri = null;
        logoUri = null;
        // All four cached bitmaps are handed to recycleBitmap once the screen is gone.
        BitmapUtils.recycleBitmap(codeBgImage,processImage,logoImage,scanCode);
    }

}
