/*
 * Tests document text recognition and ID card recognition under Robolectric, using pictures drawn
 * by AccountTest.card and saved to storage. The document test picks a folder and an image in the
 * gallery screen and recognises twice. It then checks copy, share, line joining, the check image
 * and the recognition history. The ID card test adds both card sides and checks the parsed fields
 * and the saved IDCard row. It then previews the card with a watermark and saves it, and finally
 * removes the front side. Both tests log in first, and the saved card carries that login's id as
 * text.
 */
package com.welteno.mgnotebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteno.mgnotebook.db.contact.IDCard;
import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.ui.dashboard.RecogitionHistoryActivity;
import com.welteno.mgnotebook.ui.dashboard.RecognitionResultActivity;
import com.welteno.mgnotebook.ui.dashboard.RemoteDetectionActivity;
import com.welteno.mgnotebook.ui.dashboard.ScanTextActivity;
import com.welteno.mgnotebook.ui.learn.IDCardInfoActivity;
import com.welteno.mgnotebook.ui.learn.IDCardPreviewActivity;
import com.welteno.mgnotebook.ui.learn.IDCardRecognitionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text and ID card recognition, read by the tesseract stand-ins from pictures made here. */
public class RecognitionTest extends AppTestBase {

    /**
     * Creates missing parent folders and writes the bitmap as a PNG; for PNG, the quality of 100
     * is ignored.
     */
    private static void save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void documentTextIsReadShownAndKept() throws Exception {
        logIn(11, "13800000011");
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        save(AccountTest.card("HELLO WORLD", "SECOND LINE"), new File(pictures, "doc.png"));
        // A second picture in DCIM makes two folders. DCIM is shown first, so the test must switch
        // to Pictures to reach the document.
        save(AccountTest.card("OTHER"), new File(Environment.getExternalStorageDirectory(), "DCIM/other.png"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");

        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        main.findViewById(R.id.doc_view).performClick();
        RemoteDetectionActivity detection = follow(main, RemoteDetectionActivity.class);
        RecyclerView grid = detection.findViewById(R.id.image_grid);
        assertEquals("DCIM", ((TextView) detection.findViewById(R.id.dir_tv)).getText().toString());
        detection.findViewById(R.id.dir_tv).performClick();
        idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView floders = popup.getContentView().findViewById(R.id.recycl_camera_list);
        floders.measure(0, 0);
        // The popup list is measured and laid out by hand so that its view holders exist for
        // lookup by position.
        floders.layout(0, 0, 1080, 1000);
        floders.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Pictures", ((TextView) detection.findViewById(R.id.dir_tv)).getText().toString());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        View cell = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_iv);
        // Grid cells must be square once laid out at 1080 wide.
        assertEquals(cell.getWidth(), cell.getHeight());
        cell.performClick();

        ScanTextActivity scan = follow(detection, ScanTextActivity.class);
        // load_rl goes GONE once the picture has loaded.
        waitFor(() -> scan.findViewById(R.id.load_rl).getVisibility() == View.GONE, 10);
        scan.findViewById(R.id.orc_ll).performClick();
        // peekNextStartedActivity, unlike getNextStartedActivity, leaves the intent in place for
        // follow to take.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null, 60);
        RecognitionResultActivity result = follow(scan, RecognitionResultActivity.class);
        // Recognising a second time checks that the first run's bitmaps stay usable: neither the
        // new checkImage nor scan's background may be recycled.
        scan.findViewById(R.id.orc_ll).performClick();
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null, 60);
        RecognitionResultActivity again = follow(scan, RecognitionResultActivity.class);
        assertFalse(shown(again.findViewById(R.id.checkImage)).isRecycled());
        assertFalse(shown(scan.findViewById(R.id.bg_im)).isRecycled());
        EditText text = result.findViewById(R.id.inputText);
        // The message argument prints the recognised text if the check fails.
        assertTrue(text.getText().toString(), text.getText().toString().contains("HELLO WORLD"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.chect_tv).getVisibility());
        result.copyClick(null);
        assertEquals("复制成功", lastToast());
        result.shareClick(null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(result).getNextStartedActivity().getAction());
        String read = text.getText().toString();
        // The text must span lines so that editClick's joining can be seen.
        assertTrue(read, read.contains("\n"));
        TextView unwrap = new TextView(result);
        // editClick toggles: the first call removes every newline, and the second restores the
        // original text.
        result.editClick(unwrap);
        assertEquals(read.replace("\n", ""), text.getText().toString());
        result.editClick(unwrap);
        assertEquals(read, text.getText().toString());
        result.checkClick(result.findViewById(R.id.chect_tv));
        assertEquals(View.GONE, result.findViewById(R.id.checkImage).getVisibility());

        RecogitionHistoryActivity history = start(RecogitionHistoryActivity.class);
        ListView rows = history.findViewById(R.id.list_view);
        // Two history rows, one for each recognition run above.
        waitFor(() -> rows.getAdapter().getCount() == 2, 10);
        shadowOf(rows).performItemClick(0);
        assertTrue(shadowOf(history).getNextStartedActivity().getStringExtra("text").contains("HELLO"));
        history.deleteAll(null);
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void idCardSidesAreReadPreviewedAndSaved() throws Exception {
        logIn(12, "13800000012");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        IDCardRecognitionActivity id = start(IDCardRecognitionActivity.class);
        id.saveToPhoto(null);
        // Saving with no front side only toasts.
        assertEquals("请导入证件照", lastToast());

        id.findViewById(R.id.header_add).performClick();
        answer(id, Activity.RESULT_OK, new Intent().setData(pictureFile(
                AccountTest.card("姓名 张三", "性别 男 民族 汉", "公民身份号码 110101199003071234"), "front.png")));
        waitFor(() -> id.findViewById(R.id.scan_header_im).getVisibility() == View.VISIBLE, 60);
        id.saveToPhoto(null);
        // With only the front side added, saving now asks for the emblem side.
        assertEquals("请添加身份证国徽面图片", lastToast());
        id.findViewById(R.id.nationalemblem_add).performClick();
        answer(id, Activity.RESULT_OK, new Intent().setData(pictureFile(
                AccountTest.card("签发机关 北京市公安局", "有效期限 2020.01.01-2040.01.01"), "back.png")));
        waitFor(() -> id.findViewById(R.id.nationalemblem_bg).getVisibility() == View.VISIBLE, 60);

        id.gotoInfo(null);
        IDCardInfoActivity info = follow(id, IDCardInfoActivity.class);
        assertEquals("张三", ((TextView) info.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("男", ((TextView) info.findViewById(R.id.sex)).getText().toString());
        assertEquals("110101199003071234", ((TextView) info.findViewById(R.id.id_card_tv)).getText().toString());
        assertEquals("2020.01.01-2040.01.01", ((TextView) info.findViewById(R.id.time_tv)).getText().toString());
        info.onClickSave(null);
        IDCard saved = DBManager.getInstance(info).getReadDaoSession().getIDCardDao().loadAll().get(0);
        // The user id is stored as the text of the id given to logIn, here 12.
        assertEquals("12", saved.getUserId());

        id.saveToPhoto(null);
        // The first preview is closed with its back button before a second one opens, so the
        // images must survive leaving a preview.
        click(follow(id, IDCardPreviewActivity.class), R.id.back_btn);
        id.saveToPhoto(null);
        IDCardPreviewActivity preview = follow(id, IDCardPreviewActivity.class);
        assertFalse(shown(preview.findViewById(R.id.header_im)).isRecycled());
        assertFalse(shown(id.findViewById(R.id.scan_header_im)).isRecycled());
        preview.setWaterMark(null);
        android.app.AlertDialog mark = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(mark).getView()).setText(new String(new char[41]).replace('\0', '字'));
        ok(mark);
        assertEquals("文字超过40个", lastToast());
        preview.setWaterMark(null);
        mark = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(mark).getView()).setText("仅供办理业务使用");
        ok(mark);
        assertTrue(preview.findViewById(R.id.watermark_ll).getBackground() != null);
        preview.setWaterMark(null);
        // Confirming without typing removes the watermark background. The watermark is set again
        // before saving.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, preview.findViewById(R.id.watermark_ll).getBackground());
        preview.setWaterMark(null);
        mark = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(mark).getView()).setText("仅供办理业务使用");
        ok(mark);
        preview.saveToPhoto(null);
        File album = new File(Environment.getExternalStorageDirectory(), preview.getPackageName() + "/image");
        // Saving the preview must leave exactly one file in the album.
        assertEquals(1, album.listFiles().length);

        // Deleting the front side brings back its add button and hides the scanned image. Both
        // save and gotoInfo then ask for the front side.
        id.findViewById(R.id.avatar_delete).performClick();
        assertEquals(View.VISIBLE, id.findViewById(R.id.header_add).getVisibility());
        assertEquals(View.GONE, id.findViewById(R.id.scan_header_im).getVisibility());
        id.saveToPhoto(null);
        assertEquals("请添加身份证头像面图片", lastToast());
        // Toasts are reset so that the last assertion checks the toast from gotoInfo, not the
        // earlier one.
        org.robolectric.shadows.ShadowToast.reset();
        id.gotoInfo(null);
        assertEquals("请添加身份证头像面图片", lastToast());
    }

    /**
     * Assumes the view is an ImageView holding a BitmapDrawable; otherwise the casts fail.
     */
    private static Bitmap shown(View image) {
        return ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) image).getDrawable()).getBitmap();
    }
}
