/*
 * Shows the app's name, icon and version on an about screen and lets the user ask for a version
 * check. onCreate inflates the layout, then initViews wires the back button and reads the name,
 * version name, version code and icon bitmap through AppUtils. It sets each view only when its
 * value is non-null, so otherwise the layout's own content stays. checkUpdate hands the check to
 * VersionUtils and reacts only to the no-update result.
 */
package com.welteno.mgnotebook.ui.about;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.AppUtils;
import com.welteno.mgnotebook.common.VersionUtils;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

public class AboutActivity extends BaseMainActivity {

    private TextView versionCode;
    private TextView appName;
    private ImageView appImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    private void initViews() {
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        naviBar.titleText.setText("关于");
        versionCode = findViewById(R.id.versionCode);
        appName = findViewById(R.id.appName);
        appImage = findViewById(R.id.appIcon);
        String name = AppUtils.getAppName(this);
        int code = AppUtils.getVersionCode(this);
        String versionName = AppUtils.getVersionName(this);
        Bitmap bitmap = AppUtils.getBitmap(this);
        if (name != null) {
            appName.setText(name);
        }
        if (versionName != null) {
            // The code is shown only next to the version name, e.g. "1.2,12" after the label; when
            // versionName is null the code is read but never shown.
            versionCode.setText("当前版本号：" + versionName + "," + code);
        }
        if (bitmap != null) {
            appImage.setImageBitmap(bitmap);
        }


    }

    public void checkUpdate(View view) {
        VersionUtils.checkVersion(this, new VersionUtils.VersionResult() {
            @Override
            public void onResult(boolean isUpdate) {
                // Only a false result is answered here, with a toast; the update case is left to
                // VersionUtils.
                if(!isUpdate){
                    showToast("未发现新版本");
                }
            }
        });
    }
}
