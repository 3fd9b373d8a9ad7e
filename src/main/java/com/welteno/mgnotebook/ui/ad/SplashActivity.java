/*
 * Acts as a pass-through screen: onCreate shows the splash layout and at once calls jump, which
 * starts MainActivity and finishes this activity.
 */
package com.welteno.mgnotebook.ui.ad;

import android.content.Intent;
import android.os.Bundle;

import com.welteno.mgnotebook.MainActivity;
import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

public class SplashActivity extends BaseMainActivity {
    private static final int AD_TIMEOUT = 10 * 1000;
    private static final int MSG_AD_TIMEOUT = 1001;
    private boolean hasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        jump();
    }

    /**
     * The flag is set on the first call and never cleared, so MainActivity is started at most once
     * per instance, even when onRestart calls this again.
     */
    private void jump() {
        if (!this.hasPaused) {
            this.hasPaused = true;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onStop() {
        this.hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        jump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
