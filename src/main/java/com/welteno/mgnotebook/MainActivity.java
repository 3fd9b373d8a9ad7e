/*
 * Hosts two tabs in one fragment container and restores the stored login before any tab is shown.
 * onCreate wires the tab clicks to showTab, copies the stored user rows into UserManager, then
 * opens tab 0. A scan result that comes back with request code 1 and RESULT_OK is passed on to
 * DealScanActivity under the same extra key.
 */
package com.welteno.mgnotebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.db.contact.User;
import com.welteno.mgnotebook.ui.baseActivity.DealScanActivity;
import com.welteno.mgnotebook.ui.home.HomeFragment;
import com.welteno.mgnotebook.ui.my.MyInfoFragment;

/**
 * The main screen: the tabs 首页 and 我的. A scan the tabs start (request code 1) comes back here
 * and goes on to DealScanActivity.
 */
public class MainActivity extends FragmentActivity {
    /**
     * onActivityResult forwards only results carrying this code; anything else is left to the
     * superclass.
     */
    private static final int REQUEST_SCAN = 1;
    private TextView tabHome;
    private TextView tabMy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabHome = findViewById(R.id.tab_home);
        tabMy = findViewById(R.id.tab_my);
        tabHome.setOnClickListener(v -> showTab(0));
        tabMy.setOnClickListener(v -> showTab(1));
        // The stored login lasts until 退出登陆 or 注销账号 deletes it.
        for (User user : DBManager.getInstance(this).getReadDaoSession().getUserDao().loadAll()) {
            // Each row replaces the one before, so the last row loaded becomes the current user;
            // with no rows UserManager keeps its guest.
            UserManager.getInstance().setUser(user);
        }
        // Comes after the user is set, so the first fragment is created with the login state
        // already in UserManager.
        showTab(0);
    }

    /**
     * A new fragment is built on every switch, so a tab keeps no state when you leave it; 0 is
     * home and any other index is the my tab. commitNow applies the swap at once instead of
     * queueing it.
     */
    private void showTab(int index) {
        Fragment fragment = index == 0 ? new HomeFragment() : new MyInfoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        tabHome.setTextColor(getColor(index == 0 ? R.color.navi_color : R.color.gray));
        tabMy.setTextColor(getColor(index == 1 ? R.color.navi_color : R.color.gray));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            Intent intent = new Intent(this, DealScanActivity.class);
            // The cast selects the putExtra(String, Parcelable) overload; the data != null check
            // above keeps getParcelableExtra from running on a missing intent.
            intent.putExtra("SCAN_RESULT", (Parcelable) data.getParcelableExtra("SCAN_RESULT"));
            startActivity(intent);
        }
    }
}
