/*
 * Menu screen of the code feature: one handler starts the HMS scanner, and three others open the
 * contact, text and URL code forms. A scan that returns under request code 1 is passed on as the
 * "code" extra to GenCodeActivity, which draws it again as a QR code. The handlers take a View
 * argument, which is the signature that layout onClick bindings call.
 */
package com.welteno.mgnotebook.ui.scanCode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class CodeMainActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_main);

        initViews();

    }

    private void initViews(){
        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void gotoScan(View view) {
        // 通过Intent发起扫码
        ScanUtil.startScan(CodeMainActivity.this, 1, new HmsScanAnalyzerOptions.Creator().create());
    }

    public void gotoOrgCode(View view) {
        Intent i = new Intent(this,OrgCodeActivity.class);
        startActivity(i);
    }

    public void gotoTextCode(View view) {
        Intent i = new Intent(this,TextCodeActivity.class);
        startActivity(i);
    }

    public void gotoUrlCode(View view) {
        Intent i = new Intent(this,UrlCodeActivity.class);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫码结果
        if(resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // Results for any other request code are ignored by this screen.
        if(requestCode != 1) {
            return;
        }
        HmsScan result = data.getParcelableExtra("SCAN_RESULT");
        if(result != null) {
            Intent i = new Intent(this,GenCodeActivity.class);
            // The raw decoded text is forwarded unchanged, so the next screen encodes exactly what
            // was scanned.
            i.putExtra("code",result.getOriginalValue());
            startActivity(i);
        } else {
            showToast("扫码失败");
        }
    }

}
