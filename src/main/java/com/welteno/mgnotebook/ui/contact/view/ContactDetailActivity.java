/*
 * Shows one contact built entirely from the launching intent's name and mobile extras, with an
 * avatar and a QR code. The QR code encodes the contact serialised with Gson and passed through
 * StringDecodeUtils.encryptPassword. The share extra decides the right toolbar button: 1 makes it
 * a save action that inserts the contact after confirmation, and any other value makes it a delete
 * action. The call button needs CALL_PHONE, so call() runs either straight from the click or from
 * onRequestPermissionsResult once the request returns.
 */
package com.welteno.mgnotebook.ui.contact.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.QRCodeUtils;
import com.welteno.mgnotebook.common.StringDecodeUtils;
import com.welteno.mgnotebook.db.contact.Contact;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.google.gson.Gson;

public class ContactDetailActivity extends BaseMainActivity {

    private CharAvatarView charAvatarView;
    private TextView name_tv;
    private TextView mobile_tv;
    private ImageButton imageButton;
    private ImageView scanCodeIm;
    private Contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);

        initViews();
        initDatas();
    }

    /**
     * Views must be bound before initDatas, which writes into them. naviBar is a field inherited
     * from BaseMainActivity.
     */
    private void initViews() {
        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        charAvatarView = (CharAvatarView) findViewById(R.id.header_image);
        name_tv = (TextView) findViewById(R.id.name_tv);
        mobile_tv = (TextView) findViewById(R.id.mobile_tv);
        imageButton = (ImageButton) findViewById(R.id.btn_mobile);
        scanCodeIm = (ImageView) findViewById(R.id.code);
    }

    private void initDatas() {
        String name = getIntent().getStringExtra("name");
        String mobile = getIntent().getStringExtra("mobile");
        // A missing extra defaults to 0, which selects delete mode below.
        int share = getIntent().getIntExtra("share", 0);

        // The contact is rebuilt from the extras, not loaded. Its id is fixed at 1, so the QR
        // payload carries that id and insert and delete act on an object whose id is 1.
        contact = new Contact();
        contact.setName(name);
        contact.setId(1L);
        contact.setMobile(mobile);
        charAvatarView.setText(name);
        name_tv.setText(name);
        mobile_tv.setText(mobile);

        naviBar.titleText.setText(name);
        naviBar.titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        // The payload is the JSON of the name, id and mobile fields, transformed by
        // encryptPassword. It is drawn at 180x180 with charset "UTF-8", arguments "H" and "1", and
        // black on white.
        Bitmap bitmap = QRCodeUtils.createQRCodeBitmap(StringDecodeUtils.encryptPassword(new Gson().toJson(contact)), 180, 180, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        scanCodeIm.setImageBitmap(bitmap);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REQUEST_CALL_PERMISSION is the request code that onRequestPermissionsResult
                // matches. call() runs here only when checkReadPermission returns true; otherwise
                // it runs from that callback.
                if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                    call();
                }
            }
        });
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right button is shown in both modes; only its icon and click action differ.
        naviBar.right1.setVisibility(View.VISIBLE);
        if (share == 1) {
            naviBar.right1.setImageDrawable(getResources().getDrawable(R.drawable.btn_save));
            naviBar.right1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(ContactDetailActivity.this)
                            .setTitle("提示")
                            .setMessage("确定要保存该通讯录吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The insert's outcome is not checked; the toast and finish
                                    // always follow.
                                    contact.insert(ContactDetailActivity.this);
                                    Toast.makeText(ContactDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            });
        } else {
            naviBar.right1.setImageDrawable(getResources().getDrawable(R.drawable.btn_delete));
            naviBar.right1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(ContactDetailActivity.this)
                            .setTitle("提示")
                            .setMessage("确定要删除该通讯录吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The screen closes only when delete reports success;
                                    // otherwise it stays open with no message.
                                    if (contact.delete(ContactDetailActivity.this)) {
                                        finish();
                                    }
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // A denied first result shows a hint. A grant goes on to call(), and so does an empty
            // permissions array, such as when the request is interrupted.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                call();
            }
        }
    }

    private void call() {
        // A null mobile gets a toast instead of an intent. Any other string, including an empty
        // one, is dialled as "tel:" plus the number.
        if (contact.getMobile() == null) {
            Toast.makeText(this, "手机号不存在", Toast.LENGTH_SHORT).show();
        } else {
            // ACTION_CALL places the call directly and needs CALL_PHONE. Any exception from
            // startActivity, such as a SecurityException when that permission is missing, becomes
            // a permission hint.
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + contact.getMobile());
                intent.setData(data);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "请检查是否提供权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
