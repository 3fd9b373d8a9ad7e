/*
 * Screen that moves data to a nearby device through NearbyAgent and shows status text in an
 * EditText handed to the agent. Location permission is requested first if it is missing. dealData
 * then chooses the role from the intent: with a diviceName extra it connects to that device,
 * otherwise it sends the tranfString extra. onActivityResult copies a picked file into the cache
 * before handing it to the agent, and passes results for REQUEST_CODE_REQUIRED_PERMISSIONS to
 * onScanResult.
 */
package com.welteno.mgnotebook.ui.contact;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.util.NearbyAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * @Description: 联系人分享页面
 */
public class ContactShareActivity extends BaseMainActivity {
    /**
     * Request code for the file chooser result handled in onActivityResult.
     */
    private static final int FILE_SELECT_CODE = 0;
    private String showText;
    private String connnectName;
    /**
     * Used both for the location permission request and for the scan result handled in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_REQUIRED_PERMISSIONS = 1;
    private EditText showText_tv;

    private NearbyAgent nearbyAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so the layout and dealData run before the user answers.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        }
        setContentView(R.layout.activity_contact_share);
        initViews();
        dealData();
    }

    private void requestLocationPermission(){
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // After an earlier refusal the reason is shown first, and the permission is asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showToast("发现附近设备需要位置权限");
        }
        ActivityCompat.requestPermissions(this,permissions,REQUEST_CODE_REQUIRED_PERMISSIONS);
    }

    private void initViews(){
        showText_tv = findViewById(R.id.show_deal_desc);
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void dealData(){
        nearbyAgent = new NearbyAgent(this);
        connnectName = getIntent().getStringExtra("diviceName");
        String tranfString = getIntent().getStringExtra("tranfString");

        if(nearbyAgent == null){
            showText = "设备不支持文件传输";
            showText_tv.setText("设备不支持文件传输");
            showText_tv.setTextColor(Color.RED);
        }else{
            // A non-empty device name makes this side connect; a missing or empty one makes it the
            // sender of tranfString.
            if(connnectName!=null&&connnectName.length()>0){
                showText = "发现设备...";
                showText_tv.setText("发现设备...");
                // The status view is given to the agent before the call that starts its work.
                nearbyAgent.setComondTextView(showText_tv);
                nearbyAgent.connectWifi(connnectName);
            }else{
                showText = "数据准备中...";
                showText_tv.setText("数据准备中...");

                nearbyAgent.setComondTextView(showText_tv);
                nearbyAgent.sendDatas(tranfString);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (resultCode ==  RESULT_OK) {
                    // The chooser gives a content URI, which has no file path: the chosen file is
                    // copied into the cache under the URI's last name and sent from there.
                    Uri uri = data.getData();
                    String path = uri.getPath();
                    File file = new File(getCacheDir(), new File(path).getName());
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        // REPLACE_EXISTING overwrites a cached file of the same name from an
                        // earlier pick. If the copy throws, the stack trace is printed and the
                        // file is still passed to sendFile.
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    nearbyAgent.sendFile(file);
                }
                break;
            case REQUEST_CODE_REQUIRED_PERMISSIONS: {
                // Results under this code go to the agent's scan handler whatever resultCode is.
                nearbyAgent.onScanResult(data);
                break;
            }
        }
        // The base class still receives every result after the switch.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
