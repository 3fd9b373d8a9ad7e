/*
 * Checks the home menu, the share screen and the rewarded screen under Robolectric. entry() reads
 * a menu item's view by adapter position, so the menu must already be laid out once start returns.
 * The scan test follows the path home, then ScanKitActivity, then the result delivered back to
 * MainActivity, then DealScanActivity, then AgentWebActivity, and checks that the URL is unchanged
 * at the end.
 */
package com.welteno.mgnotebook;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.welteno.mgnotebook.common.QRCodeUtils;
import com.welteno.mgnotebook.ui.account.AcountManageActivity;
import com.welteno.mgnotebook.ui.ad.RewardedVideoActivity;
import com.welteno.mgnotebook.ui.baseActivity.DealScanActivity;
import com.welteno.mgnotebook.ui.contact.ContactActivity;
import com.welteno.mgnotebook.ui.photo.PhotoMainActivity;
import com.welteno.mgnotebook.ui.scanCode.CodeMainActivity;
import com.welteno.mgnotebook.ui.share.ShareFileMainActivity;
import com.welteno.mgnotebook.webView.AgentWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeMenuTest extends AppTestBase {

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and that
     * would fail here with a NullPointerException.
     */
    private static View entry(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.menu_view);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachMenuEntryStartsItsScreen() {
        // The camera grant comes before start. The first entry is then expected to open
        // ScanKitActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class);
        // The order must match the menu: entry i is expected to start screens[i], so reordering
        // the menu means reordering this array.
        Class<?>[] screens = {ScanKitActivity.class, AcountManageActivity.class, ContactActivity.class,
                CodeMainActivity.class, PhotoMainActivity.class, ShareFileMainActivity.class};
        for (int i = 0; i < screens.length; i++) {
            entry(main, i).performClick();
            idle();
            // getNextStartedActivity consumes the intent, so each pass sees only the intent its
            // own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void scanFromHomeGoesThroughMainToDealScan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class);
        entry(main, 0).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The scan entry is started for a result with request code 1. The same request intent is
        // handed back later to receiveResult.
        assertEquals(1, request.requestCode);
        ScanKitActivity scanner = start(ScanKitActivity.class, request.intent);
        // A 400x400 black-on-white QR image of the URL is saved as a picture. The scanner is
        // answered with that picture.
        android.net.Uri picture = pictureFile(QRCodeUtils.createQRCodeBitmap("https://example.org/a", 400, 400,
                "UTF-8", "M", "2", Color.BLACK, Color.WHITE), "url.png");
        answer(scanner, android.app.Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(scanner.isFinishing());
        // Delivers the scanner's result code and intent to MainActivity, which is expected to go
        // on to DealScanActivity.
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        DealScanActivity deal = follow(main, DealScanActivity.class);
        Intent web = shadowOf(deal).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        // The scanned URL must arrive unchanged in the url extra.
        assertEquals("https://example.org/a", web.getStringExtra("url"));
    }

    @Test
    public void shareScreenAnimatesAndBackCloses() {
        ShareFileMainActivity share = start(ShareFileMainActivity.class);
        assertEquals(View.VISIBLE, share.findViewById(R.id.metabllView).getVisibility());
        // titleText and backBtn are fields of NaviLinearLayout and are read directly.
        assertEquals("近距离传文件", ((com.welteno.mgnotebook.common.NaviLinearLayout) share.findViewById(R.id.menu_view)).titleText.getText().toString());
        ((com.welteno.mgnotebook.common.NaviLinearLayout) share.findViewById(R.id.menu_view)).backBtn.performClick();
        assertTrue(share.isFinishing());
        RewardedVideoActivity rewarded = start(RewardedVideoActivity.class);
        assertTrue(rewarded.findViewById(R.id.rewarded_text).isShown());
    }
}
