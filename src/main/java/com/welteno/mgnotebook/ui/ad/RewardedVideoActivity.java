/*
 * Shows the activity_rewared layout on top of the full-screen, light-status-bar setup that
 * BaseMainActivity applies in onCreate.
 */
package com.welteno.mgnotebook.ui.ad;

import android.os.Bundle;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

public class RewardedVideoActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewared);
    }
}
