/*
 * Lets the user supply the front (portrait) and back (emblem) sides of a Chinese ID card, runs
 * each picture through the ML Kit ID card recognizer, and shows the recognized card image in that
 * side's slot. Tapping an add button stores the side in lastType, checks the camera permission and
 * opens the system album. The picked image is decoded off the UI thread and then handed to the
 * recognizer for that side. idCallBack stores the recognized text and card bitmap in fields, which
 * the delete handlers clear and which saveToPhoto and gotoInfo read to open the preview or info
 * screens. If the permission has to be requested first, the grant launches live camera capture for
 * the remembered side instead.
 */
package com.welteno.mgnotebook.ui.learn;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.BitmapCacheUtil;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.util.BitmapUtils;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureConfig;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureFactory;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureResult;

import java.util.ArrayList;

public class IDCardRecognitionActivity extends BaseMainActivity implements View.OnClickListener {
    private static final String TAG = "IDCardRecognition";

    // Define the permission code.
    private static final int REQUEST_CODE = 10;

    // Define the permissions.
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET};

    // 获取系统相册上原图的Request Code
    private int REQUEST_CHOOSE_ORIGINPIC = 2001;

    /**
     * Set by the last album pick. saveToPhoto treats null as no image imported yet, and onDestroy
     * clears it.
     */
    private Uri imageUri;

    // 记录当前点击的按钮类型（true: 身份证正面，false: 身份证反面）
    private boolean lastType = false;

    // LinearLayout
    private LinearLayout save_ll;

    // View
    private ImageView header_bg;
    private ImageView scan_header_im;
    private ImageView header_add;
    private ImageView avatar_delete;
    private ImageView nationalemblem_bg;
    private ImageView nationalemblem;
    private ImageView nationalemblem_add;
    private ImageView nationalemblem_delete;

    // Data
    private String name;
    private String sex;
    private String cardNumber;
    // 有效期限
    private String time;
    // 身份证正面 && 背面图像
    private Bitmap headerImage;
    private Bitmap bgImage;
    private Bitmap processedImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_recongnition);
        initComponent();
    }

    private void initComponent() {
        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        header_bg = (ImageView) findViewById(R.id.header_add);
        scan_header_im = (ImageView) findViewById(R.id.scan_header_im);
        header_add = (ImageView) findViewById(R.id.header_add);
        avatar_delete = (ImageView) findViewById(R.id.avatar_delete);
        nationalemblem = (ImageView) findViewById(R.id.nationalemblem);
        nationalemblem_add = (ImageView) findViewById(R.id.nationalemblem_add);
        nationalemblem_bg = (ImageView) findViewById(R.id.nationalemblem_bg);
        nationalemblem_delete = (ImageView) findViewById(R.id.nationalemblem_delete);
        save_ll = (LinearLayout) findViewById(R.id.save_ll);
        header_add.setOnClickListener(this);
        avatar_delete.setOnClickListener(this);
        nationalemblem_add.setOnClickListener(this);
        nationalemblem_delete.setOnClickListener(this);

        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The add cases set lastType first and return early when the camera permission is missing;
        // the flow then continues in onRequestPermissionsResult, not here.
        switch (v.getId()) {
            case R.id.header_add:     // 选择身份证正面
                lastType = true;
                if (!isGranted(Manifest.permission.CAMERA)) {
                    requestPermission(PERMISSIONS, REQUEST_CODE);
                    return;
                }
                selectLocalImage(REQUEST_CHOOSE_ORIGINPIC);
                break;
            case R.id.nationalemblem_add:     // 选择身份证反面
                lastType = false;
                if (!isGranted(Manifest.permission.CAMERA)) {
                    requestPermission(PERMISSIONS, REQUEST_CODE);
                    return;
                }
                selectLocalImage(REQUEST_CHOOSE_ORIGINPIC);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.avatar_delete:      // 删除身份证正面
                showFrontDeleteImage();
                break;
            case R.id.nationalemblem_delete:      // 删除身份证背面
                showBackDeleteImage();
                break;
        }
    }

    // 身份证图像识别的回调接口
    private MLCnIcrCapture.CallBack idCallBack = new MLCnIcrCapture.CallBack() {
        public void onSuccess(MLCnIcrCaptureResult result) {
            if (result == null) {
                return;
            }
            // The recognizer's card bitmap, not the picked photo, becomes the stored image for the
            // side. A null result is ignored with no message, and any sideType other than 1 is
            // handled as the back side.
            Bitmap cardBitmap = result.cardBitmap;

            // 1 为身份证正面
            if (result.sideType == 1) {
                name = result.name;
                sex = result.sex;
                cardNumber = result.idNum;
                headerImage = cardBitmap;
                showFrontImage(cardBitmap);
            } else {             // 身份证反面
                // Only the validity period is taken from the back side, and the front-side fields
                // are left as they were.
                time = result.validDate;
                bgImage = cardBitmap;
                showBackImage(cardBitmap);
            }
        }

        // Each of the non-success callbacks only shows a toast; the stored fields and views keep
        // their previous state.
        public void onCanceled() {
            showToast("取消识别");
        }

        public void onFailure(int retCode, Bitmap bitmap) {
            showToast("识别失败");
        }

        public void onDenied() {
            showToast("相机不支持。");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Only the first result, which is for CAMERA, is checked. On grant, the recognizer opens
        // its own camera capture for the side in lastType instead of going back to the album
        // picker; a denial does nothing.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCaptureActivity(idCallBack, lastType);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 启动相机拍摄的身份证识别SDK
    private void startCaptureActivity(MLCnIcrCapture.CallBack callBack, boolean isFront) {
        // setFront tells the recognizer which side to expect, and a new capture object is built
        // from the factory on each call.
        MLCnIcrCaptureConfig config = new MLCnIcrCaptureConfig.Factory().setFront(isFront).create();
        MLCnIcrCapture mCnIcrCapture = MLCnIcrCaptureFactory.getInstance().getIcrCapture(config);
        mCnIcrCapture.capture(callBack, this);
    }

    // 从相册中选择原图启动身份证识别SDK
    private void startCaptureActivity(MLCnIcrCapture.CallBack callBack, boolean isFront, Bitmap bitmap) {
        MLCnIcrCaptureConfig config = new MLCnIcrCaptureConfig.Factory().setFront(isFront).create();
        MLCnIcrCapture mCnIcrCapture = MLCnIcrCaptureFactory.getInstance().getIcrCapture(config);
        // captureImage analyses the given bitmap instead of opening the camera, and its results
        // arrive through the same callback.
        mCnIcrCapture.captureImage(bitmap, callBack);
    }

    // Check permission.
    private boolean isGranted(String permission) {
        // Before Android 6.0 (API 23), permissions are granted at install time, so the runtime
        // check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    // Request permission.
    private boolean requestPermission(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Only permissions[0] is tested; if it is missing, the whole array is requested. The
        // method returns true on every path.
        if (!isGranted(permissions[0])) {
            requestPermissions(permissions, requestCode);
        }
        return true;
    }

    private void showFrontImage(Bitmap bitmap) {
        // Swaps the placeholder and add button for the recognized image and its delete button.
        save_ll.setDrawingCacheEnabled(true);
        header_bg.setVisibility(View.GONE);
        header_add.setVisibility(View.GONE);

        scan_header_im.setVisibility(View.VISIBLE);
        avatar_delete.setVisibility(View.VISIBLE);

        scan_header_im.setImageBitmap(bitmap);
    }



    private void showBackImage(Bitmap bitmap) {
        // Here nationalemblem is hidden as the placeholder and nationalemblem_bg receives the
        // recognized image.
        save_ll.setDrawingCacheEnabled(true);
        nationalemblem.setVisibility(View.GONE);
        nationalemblem_add.setVisibility(View.GONE);

        nationalemblem_bg.setVisibility(View.VISIBLE);
        nationalemblem_delete.setVisibility(View.VISIBLE);
        nationalemblem_bg.setImageBitmap(bitmap);
    }

    /**
     * The views go back to the placeholder state and the side's image and text fields are cleared,
     * so save and info ask for that side again.
     */
    private void showFrontDeleteImage() {
        headerImage = null;
        name = sex = cardNumber = null;
        header_bg.setVisibility(View.VISIBLE);
        header_add.setVisibility(View.VISIBLE);
        scan_header_im.setVisibility(View.GONE);
        avatar_delete.setVisibility(View.GONE);
    }

    private void showBackDeleteImage() {
        // Clearing bgImage makes saveToPhoto ask for the emblem side again, and gotoInfo then
        // sends a null time.
        bgImage = null;
        time = null;
        nationalemblem.setVisibility(View.VISIBLE);
        nationalemblem_add.setVisibility(View.VISIBLE);
        nationalemblem_bg.setVisibility(View.GONE);
        nationalemblem_delete.setVisibility(View.GONE);
    }




    /**
     * Intent调用系统相册页面，选择原图
     *
     * @param requestCode 请求码
     */
    private void selectLocalImage(int requestCode) {
        // ACTION_PICK on the external images collection returns the chosen content URI through
        // onActivityResult.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, requestCode);
    }

    /**
     * 设置删除按钮的显示状态
     *
     * @param visibility 可见性
     */
    private void setHiddenForImage(int visibility) {
        // Sets the visibility of both delete buttons at once.
        nationalemblem_delete.setVisibility(visibility);
        avatar_delete.setVisibility(visibility);
    }


    /**
     * 接收相册选择图片的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是相册选择图片回来的
        if (requestCode == REQUEST_CHOOSE_ORIGINPIC && resultCode == RESULT_OK && null != data) {
            imageUri = data.getData();
            buildProgressDialog("正在处理");
            // Decoding from the URI runs on a worker thread so the UI thread is not blocked. The
            // progress dialog stays up until the result is posted back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtils.getImageByUri(IDCardRecognitionActivity.this, imageUri);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelProgressDialog();
                            if (bitmap == null) {
                                showToast("加载失败，请重试");
                                return;
                            }
                            // lastType is read here, when the result is delivered, so the side is
                            // whichever add button was tapped last.
                            startCaptureActivity(idCallBack, lastType, bitmap);
                        }
                    });
                }
            }).start();
        }

    }

    /**
     * 保存到相册按钮点击事件
     *
     * @param v
     */
    public void saveToPhoto(View v) {
        // All three checks must pass: an album image must have been picked at least once, and both
        // sides must be recognized. A card captured only through the camera leaves imageUri null
        // and is stopped here.
        if (imageUri == null) {
            showToast("请导入证件照");
            return;
        }
        if (headerImage == null) {
            showToast("请添加身份证头像面图片");
            return;
        }
        if (bgImage == null) {
            showToast("请添加身份证国徽面图片");
            return;
        }

        ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
        Intent intent = new Intent(this, IDCardPreviewActivity.class);

        // Both bitmaps are passed through the shared BitmapCacheUtil under fixed keys instead of
        // as intent extras, and onDestroy clears that cache.
        BitmapCacheUtil.getInstance(this).addBitmap("headerImage", headerImage);
        BitmapCacheUtil.getInstance(this).addBitmap("bgImage", bgImage);
        startActivity(intent);
    }

    /**
     * 保存到信息 按钮点击事件
     */
    public void gotoInfo(View v) {
        // Only the front side is required here, so time may still be null in the extras.
        if (headerImage == null) {
            showToast("请添加身份证头像面图片");
            return;
        }

        Intent intent = new Intent(this, IDCardInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("sex", sex);
        intent.putExtra("cardNumber", cardNumber);
        intent.putExtra("time", time);
        // The front image travels as a byte-array extra converted by the common BitmapUtils,
        // unlike saveToPhoto, which uses the cache.
        intent.putExtra("headerImage", com.welteno.mgnotebook.common.BitmapUtils.Bitmap2Bytes(headerImage));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageUri = null;
        // 回收Bitmap
        BitmapUtils.recycleBitmap(processedImage, bgImage, headerImage);
        // The stored bitmaps are recycled and the shared cache is emptied when this screen is
        // destroyed, so the cached keys are invalid afterwards.
        BitmapCacheUtil.getInstance(this).clearBitmaps();
    }
}
