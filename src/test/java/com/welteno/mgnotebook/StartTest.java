package com.welteno.mgnotebook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welteno.mgnotebook.ui.ad.SplashActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the application, SplashActivity, then MainActivity. The README's start command runs
 * this test; it leaves a screenshot of the home tab in target/.
 */
public class StartTest extends AppTestBase {

    @Test
    public void startsAtTheHomeTabAndOpensBothTabs() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(splash.isFinishing());
        MainActivity main = follow(splash, MainActivity.class);
        idle();

        RecyclerView menu = main.findViewById(R.id.menu_view);
        assertEquals(6, menu.getAdapter().getItemCount());
        assertNotNull(main.findViewById(R.id.banner));
        screenshot(main, "screenshot-home.png");

        click(main, R.id.tab_my);
        assertNotNull(main.findViewById(R.id.login_tv));
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());
        screenshot(main, "screenshot-my.png");

        click(main, R.id.tab_home);
        assertNotNull(main.findViewById(R.id.menu_view));
    }

    private static void screenshot(MainActivity main, String name) throws Exception {
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
