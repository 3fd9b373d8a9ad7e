/*
 * Part of the stand-ins (stubs/) for HMS ML Kit's card plugins: this machine has no camera, so the
 * card's picture comes from the system picker. The picked picture, or null when the pick is
 * cancelled or unreadable, goes to the listener that started the pick.
 */
package com.huawei.hms.mlplugin.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;

public class PickPictureActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static Listener pending;

    public interface Listener {
        void onPicked(Bitmap picture);
    }

    public static void pick(Activity activity, Listener listener) {
        pending = listener;
        activity.startActivity(new Intent(activity, PickPictureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picture = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picture = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                picture = null;
            }
        }
        Listener listener = pending;
        pending = null;
        finish();
        if (listener != null) {
            listener.onPicked(picture);
        }
    }
}
