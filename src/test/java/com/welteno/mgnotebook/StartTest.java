/*
 * Walks the launch path. SplashActivity finishes at once and hands over to MainActivity, whose
 * home tab shows a six-item menu and a banner filled from the server. The test then opens the My
 * tab and returns home. screenshot draws the window's decor view into a bitmap and writes a PNG
 * under target/, once for each tab.
 */
package com.welteno.mgnotebook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welteno.mgnotebook.ui.ad.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the application, SplashActivity, then MainActivity. The README's start command runs
 * this test; it leaves a screenshot of the home tab in target/.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTestBase {

    @Test
    public void startsAtTheHomeTabAndOpensBothTabs() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(splash.isFinishing());
        MainActivity main = follow(splash, MainActivity.class);
        idle();

        RecyclerView menu = main.findViewById(R.id.menu_view);
        assertEquals(6, menu.getAdapter().getItemCount());
        // the server's two banners replace the local one, and their picture shows
        com.youth.banner.Banner banner = main.findViewById(R.id.banner);
        waitFor(() -> banner.getAdapter().getRealCount() == 2 && bannerShows(banner), 20);
        screenshot(main, "screenshot-home.png");

        click(main, R.id.tab_my);
        assertNotNull(main.findViewById(R.id.login_tv));
        // Signed out, the logout button is GONE rather than just hidden.
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());
        screenshot(main, "screenshot-my.png");

        click(main, R.id.tab_home);
        assertNotNull(main.findViewById(R.id.menu_view));
    }

    /**
     * Walks the view tree depth first and returns true as soon as any ImageView has a drawable; a
     * tree with no loaded image gives false.
     */
    private static boolean bannerShows(View view) {
        if (view instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) view).getDrawable() != null;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (bannerShows(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void screenshot(MainActivity main, String name) throws Exception {
        View decor = main.getWindow().getDecorView();
        // The screen qualifiers on the class give the decor a non-zero size; createBitmap throws
        // on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so target is created in the working directory of the test run.
        File dir = new File("target");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
