/*
 * Shows the result of a barcode scan passed in the SCAN_RESULT extra and acts on it according to
 * its scan type and QR form. The raw text is shown and can be copied by tapping it. Most forms
 * then hand off to another activity through intents built by small helper classes and close this
 * screen. Pure-text QR codes are first run through StringDecodeUtils and routed either to device
 * sharing or to a contact detail view. WiFi codes take two steps: the connection info is kept in a
 * field, permissions are requested, and the connection is made in the permission callback.
 */
package com.welteno.mgnotebook.ui.baseActivity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.StringDecodeUtils;
import com.welteno.mgnotebook.db.contact.Contact;
import com.welteno.mgnotebook.ui.contact.ContactShareActivity;
import com.welteno.mgnotebook.ui.contact.view.ContactDetailActivity;
import com.welteno.mgnotebook.webView.AgentWebActivity;
import com.google.gson.Gson;
import com.huawei.hms.ml.scan.HmsScan;

public class DealScanActivity extends BaseMainActivity {

    /**
     * Tags the WiFi permission request so onRequestPermissionsResult can tell its own result from
     * others.
     */
    final int requestCode = 13056;
    private WebView webView;
    private TextView resultText;
    /**
     * Set only by the WiFi form branch and read later in the permission callback; it stays null
     * until a WiFi QR code is scanned, and the callback then does nothing.
     */
    private HmsScan.WiFiConnectionInfo wiFiConnectionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_scan);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        naviBar.titleText.setText("扫码结果");


        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resultText = (TextView) findViewById(R.id.result_text);
        webView = (WebView) findViewById(R.id.webView);

        //获取扫描结果
        HmsScan obj = (HmsScan) getIntent().getParcelableExtra("SCAN_RESULT");
        // Any exception from handling the result, including a missing SCAN_RESULT extra, ends
        // here with a message, and the screen keeps whatever was filled in so far.
        try {
            valueFillIn(obj);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("无法处理此二维码");
        }
    }

    private void valueFillIn(HmsScan scanResult) {

        //输出扫描结果
        String scanResults = scanResult.getOriginalValue();
        // The raw value is displayed before any routing, so it stays visible whenever a branch
        // below leaves the activity open.
        resultText.setText(scanResults);
        resultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copySuccess(scanResults);
            }
        });

        //获取扫描类型
        int scanType = scanResult.getScanType();
        // Routes first on the scan type, then on the QR form. Barcode types with empty branches
        // only display the text.
        if (scanType == HmsScan.QRCODE_SCAN_TYPE) {
            if (scanResult.getScanTypeForm() == HmsScan.PURE_TEXT_FORM) {
                //纯文本
                String content =StringDecodeUtils.decryptPassword(scanResults);
                if (TextUtils.isEmpty(content)) {
                    copySuccess(scanResults);
                } else {
                    if (content.contains(",WIFI")) {
                        // The device name is everything before the first comma; for example,
                        // "desk,WIFI" gives "desk", while ",WIFI" gives an empty name and the
                        // invalid-code message.
                        String diviceName = content.split(",")[0];
                        if (diviceName == null || diviceName.length() == 0) {
                            showToast("无效的二维码");
                            return;
                        }
                        Intent intent = new Intent(this, ContactShareActivity.class);
                        intent.putExtra("diviceName",diviceName);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other decoded text is parsed as a JSON Contact. A null parse result
                        // ends handling, and only id 1 opens the detail screen in share mode;
                        // other ids leave this screen open.
                        Contact contact = new Gson().fromJson(content,Contact.class);
                        if (contact == null) {
                            return;
                        }
                        Long id = contact.getId();
                        if (id == 1) {
                            Intent intent = new Intent(this, ContactDetailActivity.class);
                            intent.putExtra("name", contact.getName());
                            intent.putExtra("share", 1);
                            intent.putExtra("mobile", contact.getMobile());
                            startActivity(intent);
                            finish();
                        }


                    }
                }

            } else if (scanResult.getScanTypeForm() == HmsScan.EVENT_INFO_FORM) {
                //日程事件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The calendar intent is only built on API 24 and above, but the activity
                    // finishes on every version.
                    Intent intent = CalendarEventAction.getCalendarEventIntent(scanResult.getEventInfo());
                    startActivity(intent);
                }
                finish();

            } else if (scanResult.getScanTypeForm() == HmsScan.CONTACT_DETAIL_FORM) {
                //联系人信息
                Intent intent = ContactInfoAction.getContactInfoIntent(scanResult.getContactDetail());
                startActivity(intent);
                finish();
            } else if (scanResult.getScanTypeForm() == HmsScan.DRIVER_INFO_FORM) {
                //驾驶证信息
                copySuccess(scanResults);
            } else if (scanResult.getScanTypeForm() == HmsScan.EMAIL_CONTENT_FORM) {
                //邮箱地址
                Intent intent = EmailAction.getEmailInfo(scanResult.getEmailContent());
                // A chooser is shown so the user picks the mail app.
                startActivity(Intent.createChooser(intent, "Select email application."));
                finish();
            } else if (scanResult.getScanTypeForm() == HmsScan.LOCATION_COORDINATE_FORM) {
                //地理位置

                Context context = getApplicationContext();
                // With no map app installed, or if launching it throws, the activity stays open
                // showing the raw text.
                boolean hasInstallMap = LocationAction.checkMapAppExist(context);
                if (hasInstallMap) {
                    try {
                        startActivity(LocationAction.getLoactionInfo(scanResult.getLocationCoordinate()));
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (scanResult.getScanTypeForm() == HmsScan.TEL_PHONE_NUMBER_FORM) {
                //拨打电话
                try {
                    // A launch failure is only logged, so the screen stays open instead of the
                    // exception reaching the outer handler.
                    startActivity(DialAction.getDialIntent(scanResult.getTelPhoneNumber()));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (scanResult.getScanTypeForm() == HmsScan.SMS_FORM) {
                startActivity(SMSAction.getSMSInfo(scanResult.getSmsContent()));
                finish();
            } else if (scanResult.getScanTypeForm() == HmsScan.WIFI_CONNECT_INFO_FORM) {
                //WiFi信息
                wiFiConnectionInfo = scanResult.wifiConnectionInfo;
                //链接wifi
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE}, requestCode);
            } else if (scanResult.getScanTypeForm() == HmsScan.URL_FORM) {
                //网址
                Intent intent = new Intent(this, AgentWebActivity.class);
                intent.putExtra("url", scanResult.getOriginalValue());
                startActivity(intent);
                finish();
            } else {
                //Unknown type处理方式
                copySuccess(scanResults);
            }
        } else if (scanType == HmsScan.EAN13_SCAN_TYPE) {
            //EAN-13

        } else if (scanType == 99) {
            //自定义类型
            String ssid = scanResult.getOriginalValue();
            if (ssid == null || ssid.length() == 0) {
                showToast("无效的二维码");
                return;
            }
            Intent intent = new Intent(this, ContactShareActivity.class);
            intent.putExtra("diviceName",scanResult.getOriginalValue());
            startActivity(intent);

        } else if (scanType == HmsScan.EAN8_SCAN_TYPE) {
            //EAN-8
        } else if (scanType == HmsScan.UPCCODE_A_SCAN_TYPE) {
            //UPC-A
        } else if (scanResult.getScanType() == HmsScan.UPCCODE_E_SCAN_TYPE) {
            //UPC-E
        }
    }


    /**
     * 复制粘贴板
     *
     * @param showTxt 要复制的文本
     */
    private void copySuccess(String showTxt) {
        // Null or empty text copies nothing and shows no toast.
        if (!TextUtils.isEmpty(showTxt)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", showTxt);
            cmb.setPrimaryClip(mClipData);
            // The toast only confirms the copy; no other state changes.
            Toast.makeText(DealScanActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode) {
            // Both permissions must be granted, and indexes 0 and 1 follow the order of the
            // request array. A denial leaves the screen open.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (wiFiConnectionInfo != null) {
                    WifiAdmin wa = new WifiAdmin(this);
                    // After the connection attempt, the system WiFi settings are opened so the
                    // user can see the result, and this screen closes.
                    wa.Connect(wiFiConnectionInfo.getSsidNumber(), wiFiConnectionInfo.getPassword(), wiFiConnectionInfo.getCipherMode());
                    Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                    startActivity(wifiSettingsIntent);
                    finish();
                }
            }
        }
        // Other request codes and every outcome still reach the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
