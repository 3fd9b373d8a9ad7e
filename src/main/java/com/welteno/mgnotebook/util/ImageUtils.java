/*
 * Saves a bitmap as a full-quality JPEG under an image folder named after the app's package on
 * external storage, then asks the system to index it so it shows in the gallery. saveToAlbum names
 * the file from the current time, writes it, and on KitKat and later scans the file path, while
 * older versions get a media-mounted broadcast for its folder.
 */
package com.welteno.mgnotebook.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Supplies the package name that forms the folder, and is used for the scan and the
     * broadcasts, including inside the asynchronous scan callback.
     */
    private Context context;
    private static final String TAG = "ImageUtils";

    public ImageUtils(Context context) {
        this.context = context;
    }

    public void saveToAlbum(Bitmap bitmap) {
        //获取手机系统时间作为文件名
        String imageName = System.currentTimeMillis() + ".jpg";
        // -----------在SD卡中创建文件夹------------
        File destDir = null;
        File image = null;

        destDir = new File(Environment.getExternalStorageDirectory()
                .getAbsoluteFile(), context.getPackageName());
        destDir = new File(destDir, "image");
        // mkdirs returns false when the folder already exists, so isDirectory keeps that case
        // working; if both fail, image stays null and nothing is written.
        if (destDir.mkdirs() || destDir.isDirectory()) {
            image = new File(destDir, imageName);
        }
        //图片保存文件
        FileOutputStream outputStream = null;
        try {
            // Returning here still runs the finally block, which then has no stream to close.
            if (image == null) {
                return;
            }
            outputStream = new FileOutputStream(image);
            // Quality 100 is the highest JPEG setting; write errors are only logged, and the scan
            // below still runs for the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        if (image == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String path = null;
            try {
                path = image.getCanonicalPath();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
            //调用系统扫描相册
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // Once the scanner reports the file's content URI, it is also
                            // announced with a scan-file broadcast.
                            Intent mediaScanIntent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            context.sendBroadcast(mediaScanIntent);
                        }
                    }
            );
        }else {
            // Before KitKat the whole image folder, not just the new file, is announced as mounted
            // media.
            String relationDir = image.getParent();
            File file = new File(relationDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(file.getAbsoluteFile())));
        }
    }
}
