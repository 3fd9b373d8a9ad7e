/*
 * Lets the user pick a gallery photo, scales it to a target size, runs HMS ML Kit image
 * segmentation on it, and lays the returned foreground over one of three background resources to
 * make an ID-style photo that can be saved to the album. The photo URI and the target sizes are
 * fields that survive recreation through the saved-instance bundle. A colour click stores a
 * background index and starts segmentation of originBitmap. The success callback then calls
 * changeBackground, which composites inside the preview view and snapshots the result into
 * processedImage. Saving reads only processedImage, so it works only after at least one
 * composition has finished.
 */
package com.welteno.mgnotebook.ui.photo;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.photo.model.PhotoType;
import com.welteno.mgnotebook.util.BitmapUtils;
import com.welteno.mgnotebook.util.ImageUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.io.IOException;

/**
 * The navigation bar, progress dialog, toast and permission helpers used below are inherited from
 * BaseMainActivity.
 */
public class StillCutPhotoActivity extends BaseMainActivity {
    /**
     * Bundle keys for the target sizes; onCreate restores a size only when its key is present.
     */
    private static final String KEY_IMAGE_MAX_WIDTH = "KEY_IMAGE_MAX_WIDTH";
    private static final String KEY_IMAGE_MAX_HEIGHT = "KEY_IMAGE_MAX_HEIGHT";
    private static final String KEY_IMAGE_URI = "KEY_IMAGE_URI";

    /**
     * Background resources chosen by index: the white, blue and red handlers set index to 0, 1 and
     * 2.
     */
    private static final int[] IMAGES = new int[]{R.mipmap.img_001, R.mipmap.img_002, R.mipmap.img_003};
    private MLImageSegmentationAnalyzer analyzer;
    private static String TAG = "CaptureImageFragment";
    /**
     * The scaled source photo; segmentation and the colour buttons require it to be non-null.
     */
    private Bitmap originBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap foreground;
    /**
     * Result offered for saving: the bare foreground right after segmentation, then the composed
     * snapshot.
     */
    private Bitmap processedImage;
    private ImageView preview;
    private Uri imageUri;
    /**
     * Nullable on purpose, since null means the size has not been computed yet; see the lazy
     * getters.
     */
    private Integer maxWidthOfImage;
    private Integer maxHeightOfImage;
    /**
     * Read once in onCreate; every width/height swap in this class depends on it.
     */
    boolean isLandScape;
    private PhotoType photoTypeModel;
    private TextView photoName;
    private TextView photoType;
    private ImageButton whiteButton;
    private ImageButton blueButton;
    private ImageButton redButton;
    /**
     * Request code for the gallery picker; 998 and 999 are the permission codes for picking and
     * saving.
     */
    private int REQUEST_CHOOSE_ORIGINPIC = 2001;
    /**
     * Selected background; onDestroy sets it to -1, which changeBackground treats as no choice.
     */
    private int index = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_still_cut);
        preview = findViewById(R.id.previewPane);

        isLandScape = (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
        // initView must run before the photoTypeModel check below, because it is what reads the
        // photo type from the intent.
        initView();
        initAction();
        // A recreated screen gets back the picked photo and its sizes.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(KEY_IMAGE_URI);
            if (savedInstanceState.containsKey(KEY_IMAGE_MAX_WIDTH)) {
                maxWidthOfImage = savedInstanceState.getInt(KEY_IMAGE_MAX_WIDTH);
            }
            if (savedInstanceState.containsKey(KEY_IMAGE_MAX_HEIGHT)) {
                maxHeightOfImage = savedInstanceState.getInt(KEY_IMAGE_MAX_HEIGHT);
            }
        }
        if (photoTypeModel != null) {
            // Doubled photo-type size, e.g. 25x35 becomes 50x70. Because the getters compute a
            // size only while the field is null, this replaces the preview-based size. The fields
            // are swapped in landscape, as the getters' are, so the target keeps the type's shape.
            maxWidthOfImage = (isLandScape ? photoTypeModel.getHeight() : photoTypeModel.getWidth()) * 2;
            maxHeightOfImage = (isLandScape ? photoTypeModel.getWidth() : photoTypeModel.getHeight()) * 2;
        }
        // Does nothing on a fresh start without a URI; after recreation it reloads and rescales
        // the restored photo.
        loadOriginImage(true);
    }

    private void savePhoto() {
        // Writes processedImage to the album; the success toast follows the saveToAlbum call.
        ImageUtils imageUtils = new ImageUtils(getApplicationContext());
        imageUtils.saveToAlbum(processedImage);
        Toast.makeText(getApplicationContext(), R.string.save_success, Toast.LENGTH_SHORT).show();

    }

    private void initView() {
        naviBar = findViewById(R.id.navi_view);
        photoName = findViewById(R.id.photoName);
        photoType = findViewById(R.id.photoUnit);
        naviBar.titleText.setText("DIY证件照");
        // Null when the caller passed no photo type; the preview-based target size is then used.
        photoTypeModel = (PhotoType) getIntent().getSerializableExtra("photoType");
        if (photoTypeModel != null) {
            photoName.setText(photoTypeModel.getTitle());
            photoType.setText(photoTypeModel.getWidth() + "x" + photoTypeModel.getHeight() + photoTypeModel.getUnit());
        } else {
            photoName.setVisibility(View.GONE);
            photoType.setVisibility(View.GONE);
        }
        whiteButton = findViewById(R.id.whiteButton);
        blueButton = findViewById(R.id.blueButton);
        redButton = findViewById(R.id.redButton);
    }

    /**
     * Nothing is done unless a photo has loaded. The tints show the selection: the chosen button
     * turns black and the other two go back to their unselected colours.
     */
    public void whiteClick(View view) {
        if (originBitmap == null) {
            Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        index = 0;
        redButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
        blueButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
        whiteButton.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        // Like blue and red, white composes through the changeBackground call in the
        // segmentation success callback.
        cutImage();
    }

    public void blueClick(View view) {
        if (originBitmap == null) {
            Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        index = 1;
        blueButton.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        redButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
        whiteButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        cutImage();
    }

    public void redClick(View view) {
        if (originBitmap == null) {
            Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        index = 2;
        redButton.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        blueButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
        whiteButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        cutImage();
    }

    /**
     * Entry point shared by the three colour buttons; createImageTransactor adds the originBitmap
     * check.
     */
    private void cutImage() {
        if (imageUri == null) {
            Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        createImageTransactor();
    }


    private void initAction() {
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The album icon is decoded at 200x200 for the right-hand bar button, which opens the
        // picker.
        Bitmap bitmap = BitmapUtils.loadFromPath(this, R.mipmap.album_black, 200, 200);
        naviBar.right2.setImageBitmap(bitmap);
        naviBar.right2.setVisibility(View.VISIBLE);
        naviBar.right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 998 lets onActivityResult reopen the picker when a result with that code
                // comes back as OK.
                if (checkReadPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 998)) {
                    selectLocalImage(REQUEST_CHOOSE_ORIGINPIC);
                } else {
                    showToast("需要访问相册的权限");
                }

            }
        });
    }

    /**
     * A null view is allowed, as onActivityResult calls this with null after a permission result.
     */
    public void onClickSave(View view) {
        if (processedImage == null) {

            Log.e(TAG, "null processed image");
            Toast.makeText(getApplicationContext(), R.string.no_pic_neededSave, Toast.LENGTH_SHORT).show();
            return;
        }

        if (checkReadPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 999)) {
            savePhoto();
        } else {
            showToast("需要权限才能保存到相册");
        }

    }

    private void selectLocalImage(int code) {
        // ACTION_PICK over external image content; the chosen item's URI comes back in
        // onActivityResult under the given request code.
        Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getAlbum, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing. An OK result with no data keeps the old URI but still
        // resets the tints and reloads the photo.
        if (requestCode == REQUEST_CHOOSE_ORIGINPIC && resultCode == RESULT_OK) {
            if (data != null) {
                imageUri = data.getData();
            }
            // All three buttons return to their unselected tints, since no background has been
            // applied to the new photo yet.
            redButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            blueButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
            whiteButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            loadOriginImage(true);
        }

        // Re-runs the save or the pick when the matching permission request code comes back OK.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            onClickSave(null);
        }

        if (requestCode == 998 && resultCode == RESULT_OK) {
            selectLocalImage(REQUEST_CHOOSE_ORIGINPIC);
        }


    }


    /**
     * Rebuilds the composite from scratch. The synchronous reload puts the unsegmented photo back
     * into originBitmap and the preview. The background is then decoded at the same target size,
     * the preview's background is set to it with the foreground drawn on top, and the view's
     * drawing cache is captured as processedImage.
     */
    private void changeBackground() {
        if (index < 0) {
            Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
        } else {
            int resourceId = IMAGES[index];
            loadOriginImage(false);
            Pair<Integer, Integer> targetedSize = getTargetSize();
            backgroundBitmap = BitmapUtils.loadFromPath(this, resourceId, targetedSize.first, targetedSize.second);
        }
        // Stops without composing if segmentation has produced no foreground or no background
        // bitmap is available.
        if (!isChosen(foreground) || !isChosen(backgroundBitmap)) {
            Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        BitmapDrawable background = new BitmapDrawable(backgroundBitmap);
        // The cache has to be enabled before getDrawingCache can return the rendered view, and it
        // is read before being turned off again.
        preview.setDrawingCacheEnabled(true);
        preview.setBackground(background);
        preview.setImageBitmap(foreground);
        processedImage = Bitmap.createBitmap(preview.getDrawingCache());
        preview.setDrawingCacheEnabled(false);
    }

    /**
     * Runs segmentation on originBitmap. The settings are built on every call but only take effect
     * when the analyzer is first created.
     */
    private void createImageTransactor() {

        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(0)
                .setScene(2)
                .setExact(true)
                .create();
        // The analyzer is built on the first call and reused, so the one onDestroy stops is the
        // only one.
        if (analyzer == null) {
            analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        }
        // The progress dialog is only shown after this check, so an early return never leaves a
        // dialog open.
        if (!isChosen(originBitmap)) {
            Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        buildProgressDialog("正在处理，请稍后");
        MLFrame frame = new MLFrame.Creator().setBitmap(originBitmap).create();
        // Analysis is asynchronous; both listeners dismiss the progress dialog before handling the
        // result.
        com.huawei.hmf.tasks.Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation MLImageSegmentation) {
                cancelProgressDialog();
                if (MLImageSegmentation != null) {
                    // Shows the foreground and stores it as processedImage before compositing, so
                    // a save still has the cut-out if changeBackground returns early.
                    foreground = MLImageSegmentation.getForeground();
                    preview.setImageBitmap(foreground);
                    BitmapDrawable drawable = (BitmapDrawable) preview.getDrawable();
                    processedImage = drawable.getBitmap();
                    changeBackground();
                } else {
                    displayFailure();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                cancelProgressDialog();
                displayFailure();
            }
        });
    }

    private void displayFailure() {
        Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
    }

    /**
     * Scales the picked photo to getTargetSize and shows it. The async path is used after picking
     * and on create; changeBackground uses the sync path.
     */
    private void loadOriginImage(boolean async) {
        if (imageUri == null) {
            return;
        }

        // The size is read here on the UI thread, before the worker starts, because it may read
        // view dimensions.
        Pair<Integer, Integer> targetedSize = getTargetSize();
        final int targetWidth = targetedSize.first;
        final int maxHeight = targetedSize.second;

        if (async) {
            buildProgressDialog("正在处理");
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    // Decoding the URI runs off the UI thread. Scaling, the field assignment and
                    // the preview update are posted back to it.
                    final Bitmap bitmap = BitmapUtils.getImageByUri(StillCutPhotoActivity.this, imageUri);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            cancelProgressDialog();
                            if (bitmap == null) {
                                showToast("加载失败，请重试");
                            }
                            originBitmap = BitmapUtils.zoomImage(bitmap, targetWidth, maxHeight);
                            preview.setImageBitmap(originBitmap);
                        }
                    });
                }
            });
            thread.start();
        } else {
            Bitmap bitmap = BitmapUtils.getImageByUri(this, imageUri);
            if (bitmap == null) {
                showToast("加载失败，请重试");
            }
            originBitmap = BitmapUtils.zoomImage(bitmap, targetWidth, maxHeight);
            preview.setImageBitmap(originBitmap);
        }
    }

    /**
     * Lazy: computes the size from the preview's parent only while the field is null, then returns
     * the cached or preset value. In landscape it takes the parent's height, and getTargetSize
     * swaps it back.
     */
    private Integer getMaxWidthOfImage() {
        if (maxWidthOfImage == null) {
            if (isLandScape) {
                maxWidthOfImage = ((View) preview.getParent()).getHeight();
            } else {
                maxWidthOfImage = ((View) preview.getParent()).getWidth();
            }
        }
        return maxWidthOfImage;
    }

    private Integer getMaxHeightOfImage() {
        if (maxHeightOfImage == null) {
            if (isLandScape) {
                maxHeightOfImage = ((View) preview.getParent()).getWidth();
            } else {
                maxHeightOfImage = ((View) preview.getParent()).getHeight();
            }
        }
        return maxHeightOfImage;
    }


    /**
     * The two swaps cancel out. In landscape with a 1080x720 parent, max width is 720 and max
     * height is 1080, so the target is (1080, 720), the same order as in portrait. With a photo
     * type of 25x35 in landscape, the target is (50, 70).
     */
    private Pair<Integer, Integer> getTargetSize() {
        Integer width = getMaxWidthOfImage();
        Integer height = getMaxHeightOfImage();
        Integer targetWidth = isLandScape ? height : width;
        Integer targetHeight = isLandScape ? width : height;
        Log.i(TAG, "height:" + targetHeight + ",width:" + targetWidth);
        return new Pair<>(targetWidth, targetHeight);
    }

    /**
     * Stops the analyzer if one was created; a stop failure is only logged. It then clears the
     * URI, marks the index as unset and recycles the four bitmaps.
     */
    public void onDestroy() {
        super.onDestroy();
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException e) {
                Log.e(TAG, "Stop analyzer failed: " + e.getMessage());
            }
        }
        this.imageUri = null;
        this.index = -1;
        BitmapUtils.recycleBitmap(originBitmap, backgroundBitmap, foreground, processedImage);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The URI is always written, and the sizes only once computed, matching the containsKey
        // checks in onCreate.
        savedInstanceState.putParcelable(KEY_IMAGE_URI, imageUri);
        if (maxWidthOfImage != null) {
            savedInstanceState.putInt(KEY_IMAGE_MAX_WIDTH, maxWidthOfImage);
        }
        if (maxHeightOfImage != null) {
            savedInstanceState.putInt(KEY_IMAGE_MAX_HEIGHT, maxHeightOfImage);
        }
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * A bitmap counts as present when it is non-null; it is used for the source, foreground and
     * background checks.
     */
    private boolean isChosen(Bitmap image) {
        return image != null;
    }
}
