/*
 * Shows the close-range file transfer screen: onCreate inflates the layout before initViews looks
 * up its views, then the loading animation gets its paint mode and the navigation bar gets its
 * title and a back button that simply finishes the activity.
 */
package com.welteno.mgnotebook.ui.share;

import android.os.Bundle;
import android.view.View;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.loading.MetaballView;

/**
 * 文件分享
 */

public class ShareFileMainActivity extends BaseMainActivity {


    /**
     * 加载动画
     */
    private MetaballView metaballView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_file_main);
        // Must follow setContentView, since every findViewById inside initViews needs the inflated
        // layout.
        initViews();
    }

    private void initViews(){

        /**
         * 加载动画
         */
        metaballView = findViewById(R.id.metabllView);
        metaballView.setPaintMode(2);

        // 标题
        naviBar = (NaviLinearLayout) findViewById(R.id.menu_view);
        naviBar.titleText.setText("近距离传文件");

        // 返回
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareFileMainActivity.this.finish();
            }
        });
    }
}
