/*
 * Exercises the photo-size screens and the in-app browser under Robolectric. The photo tests go
 * from the size menu and the search list to the cut screen and feed it generated pictures. They
 * read the cut screen's private processedImage by reflection to see which background colour was
 * applied, and check that the scaled preview survives landscape recreation. The browser test
 * records visits through the WebViewClient, reaches the history through settings, and sets a
 * history password that later visits must enter. It then clears cookies and opens the settings
 * pages.
 */
package com.welteno.mgnotebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.mgnotebook.ui.comonUI.PasswordAlertView;
import com.welteno.mgnotebook.ui.my.SettingActivity;
import com.welteno.mgnotebook.ui.photo.PhotoMainActivity;
import com.welteno.mgnotebook.ui.photo.PhotoTypeListActivity;
import com.welteno.mgnotebook.ui.photo.StillCutPhotoActivity;
import com.welteno.mgnotebook.ui.photo.model.PhotoType;
import com.welteno.mgnotebook.ui.web.WebSiteMainActivity;
import com.welteno.mgnotebook.ui.web.WebViewHistoryActivity;
import com.welteno.mgnotebook.ui.web.WebViewSettingActivity;
import com.welteno.mgnotebook.webView.AgentWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoAndWebTest extends AppTestBase {

    @Test
    public void sizesOpenTheCutScreenAndSearch() {
        PhotoMainActivity main = start(PhotoMainActivity.class);
        RecyclerView hot = main.findViewById(R.id.menu_view);
        assertEquals(5, hot.getAdapter().getItemCount());
        main.twoSize(null);
        // twoSize passes the chosen size as a Serializable PhotoType under the photoType extra.
        PhotoType type = (PhotoType) shadowOf(main).getNextStartedActivity().getSerializableExtra("photoType");
        assertEquals("二寸", type.getTitle());

        PhotoTypeListActivity list = start(PhotoTypeListActivity.class);
        ((SearchView) list.findViewById(R.id.search_view)).setQuery("护照", false);
        ListView rows = list.findViewById(R.id.contact_list_view);
        assertEquals(1, rows.getAdapter().getCount());
        ((SearchView) list.findViewById(R.id.search_view)).setQuery("没有这种", false);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tips_text).getVisibility());
    }

    @Test
    public void backgroundsReplaceTheBorderAndSave() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StillCutPhotoActivity.class);
        StillCutPhotoActivity cut = start(StillCutPhotoActivity.class, intent);
        cut.blueClick(null);
        // Before any picture is picked, the colour and save actions only toast.
        assertEquals("请先选择照片", lastToast());
        cut.onClickSave(null);
        assertEquals("没有需要保存的图片", lastToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Bitmap person = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        person.eraseColor(Color.rgb(0, 200, 0));
        // The picture is a green field with a brown disc in the centre. Pixel (2, 2) is
        // background, so corner() shows the colour that replaced it.
        new Canvas(person).drawCircle(100, 100, 50, paint(Color.rgb(120, 60, 20)));
        cut.findViewById(R.id.right_2).performClick();
        answer(cut, Activity.RESULT_OK, new Intent().setData(pictureFile(person, "person.png")));
        waitFor(() -> ((android.widget.ImageView) cut.findViewById(R.id.previewPane)).getDrawable() != null, 10);
        // Toasts are reset so that assertNull proves the white change raised none.
        org.robolectric.shadows.ShadowToast.reset();
        cut.whiteClick(null);
        waitFor(() -> corner(cut) == Color.WHITE, 10);
        assertNull(lastToast());
        // Each pair is a button and the corner colour expected afterwards: 1 picks blue (67, 142,
        // 219) and 2 picks red (229, 57, 53).
        for (int[] choice : new int[][]{{1, Color.rgb(67, 142, 219)}, {2, Color.rgb(229, 57, 53)}}) {
            if (choice[0] == 1) {
                cut.blueClick(null);
            } else {
                cut.redClick(null);
            }
            // The colour is copied into a final local so the lambda can capture it.
            final int colour = choice[1];
            waitFor(() -> corner(cut) == colour, 10);
        }
        cut.onClickSave(null);
        File album = new File(android.os.Environment.getExternalStorageDirectory(), cut.getPackageName() + "/image");
        // Saving is expected to write exactly one file under the package's image folder on
        // external storage.
        assertEquals(1, album.listFiles().length);
    }

    @Test
    public void landscapeKeepsThePhotoTypeAndRecreationKeepsThePhoto() throws Exception {
        // The landscape qualifier is set before the activity is built, so the first layout is
        // already landscape.
        RuntimeEnvironment.setQualifiers("+land");
        PhotoMainActivity main = start(PhotoMainActivity.class);
        main.twoSize(null);
        // The cut screen is built through an ActivityController from the intent twoSize started,
        // so the photo type travels with it and recreate() can be called later.
        ActivityController<StillCutPhotoActivity> cut = Robolectric.buildActivity(StillCutPhotoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        cut.get().findViewById(R.id.right_2).performClick();
        Bitmap tall = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.GRAY);
        answer(cut.get(), Activity.RESULT_OK, new Intent().setData(pictureFile(tall, "tall.png")));
        // 二寸 is 35x49, doubled to 70x98, which the 300x400 picture fits as 70x93
        waitFor(() -> preview(cut.get()) != null, 10);
        assertEquals(70, preview(cut.get()).getWidth());
        cut.recreate();
        waitFor(() -> preview(cut.get()) != null, 10);
        // The same width after recreate shows that the size and the picture are kept across the
        // configuration change.
        assertEquals(70, preview(cut.get()).getWidth());
    }

    /**
     * Returns null until the pane has a drawable, which lets waitFor poll on it.
     */
    private static Bitmap preview(StillCutPhotoActivity cut) {
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) cut.findViewById(R.id.previewPane)).getDrawable();
        return shown == null ? null : ((android.graphics.drawable.BitmapDrawable) shown).getBitmap();
    }

    /**
     * A null image gives 0. No waited colour is 0, so waitFor keeps polling until processing
     * finishes.
     */
    private static int corner(StillCutPhotoActivity cut) {
        try {
            // Renaming the field breaks this lookup with NoSuchFieldException, which is rethrown
            // as an AssertionError.
            java.lang.reflect.Field f = StillCutPhotoActivity.class.getDeclaredField("processedImage");
            f.setAccessible(true);
            Bitmap image = (Bitmap) f.get(cut);
            return image == null ? 0 : image.getPixel(2, 2);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Paint paint(int colour) {
        Paint paint = new Paint();
        paint.setColor(colour);
        return paint;
    }

    @Test
    public void browsingIsRecordedAndTheHistoryIsGuarded() {
        MainActivity main = start(MainActivity.class);
        // The browser entry lives on the my tab, which has to be selected first.
        click(main, R.id.tab_my);
        main.findViewById(R.id.web_view).performClick();
        WebSiteMainActivity site = follow(main, WebSiteMainActivity.class);
        WebView web = site.findViewById(R.id.webView);
        assertEquals("https://www.baidu.com", shadowOf(web).getLastLoadedUrl());
        for (String page : new String[]{"https://www.baidu.com/", "https://example.org/a", "https://example.org/b"}) {
            // Three onPageFinished calls are what yield the three history rows asserted below.
            shadowOf(web).getWebViewClient().onPageFinished(web, page);
        }

        site.findViewById(R.id.right_2).performClick();
        WebViewSettingActivity settings = follow(site, WebViewSettingActivity.class);
        // Position 0 of the settings list opens the history. Position 1, used at the end of the
        // test, clears cookies.
        shadowOf((ListView) settings.findViewById(R.id.list_view)).performItemClick(0);
        WebViewHistoryActivity history = follow(settings, WebViewHistoryActivity.class);
        ListView rows = history.findViewById(R.id.list_view);
        assertEquals(3, rows.getAdapter().getCount());
        // Rows are MenuBean items whose title holds the URL. The third row is reopened, and the
        // web screen must load that URL.
        String third = ((com.welteno.mgnotebook.ui.home.model.MenuBean) rows.getAdapter().getItem(2)).title;
        assertTrue(third.startsWith("https://"));
        shadowOf(rows).performItemClick(2);
        WebSiteMainActivity opened = follow(history, WebSiteMainActivity.class);
        assertEquals(third, shadowOf((WebView) opened.findViewById(R.id.webView)).getLastLoadedUrl());

        history.findViewById(R.id.right_2).performClick();
        AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is itself the EditText, and it masks its input.
        assertTrue(((EditText) shadowOf(set).getView()).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        ((EditText) shadowOf(set).getView()).setText("12345");
        ok(set);
        // A five-character password is refused with a toast. The next dialog accepts abcdef as the
        // history password.
        assertEquals("请输入6位以上密码", lastToast());
        history.findViewById(R.id.right_2).performClick();
        set = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(set).getView()).setText("abcdef");
        ok(set);

        // the password view made in code, with no example text
        assertNotNull(new PasswordAlertView(history));

        // A new history screen now asks for the saved password first. abcdef unlocks the same
        // three rows.
        WebViewHistoryActivity guarded = start(WebViewHistoryActivity.class);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((EditText) shadowOf(ask).getView()).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        ((EditText) shadowOf(ask).getView()).setText("abcdef");
        ok(ask);
        assertEquals(3, ((ListView) guarded.findViewById(R.id.list_view)).getAdapter().getCount());
        // deleteAll clears the stored history, so a fresh history screen lists none.
        guarded.deleteAll(null);
        WebViewHistoryActivity emptied = start(WebViewHistoryActivity.class);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("abcdef");
        ok(ask);
        assertEquals(0, ((ListView) emptied.findViewById(R.id.list_view)).getAdapter().getCount());

        // A cookie is set first so that its removal is visible: getCookie must return null after
        // clearing.
        android.webkit.CookieManager.getInstance().setCookie("https://www.baidu.com", "a=1");
        shadowOf((ListView) settings.findViewById(R.id.list_view)).performItemClick(1);
        assertEquals("清理成功", lastToast());
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://www.baidu.com") == null);
    }

    @Test
    public void settingsPagesOpenInTheWebScreen() {
        SettingActivity settings = start(SettingActivity.class);
        shadowOf((ListView) settings.findViewById(R.id.list_view)).performItemClick(1);
        AgentWebActivity page = follow(settings, AgentWebActivity.class);
        // Position 1 opens the web screen on a URL ending in the problem/add path with the app
        // query parameter.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/api/problem/add?app=YOUR_APP_CHECK_KEY"));
        shadowOf((ListView) settings.findViewById(R.id.list_view)).performItemClick(2);
        assertNotNull(follow(settings, AgentWebActivity.class));
    }
}
