/*
 * Screen that shows how many contacts the app stores and offers two background syncs: reading the
 * phone's contacts into the app, or writing the stored list back to the phone. Both buttons set
 * flag and go through requestPermiss, and haveContactPermiss then picks the sync from flag. isSync
 * is true while a sync thread works, and both buttons refuse with a toast while it is set.
 * arrayList starts as the stored list from Contact.queryList and is replaced by the phone's
 * contacts after a sync into the app.
 */
package com.welteno.mgnotebook.ui.contact;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.ContactUtils;
import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.contact.Contact;
import com.welteno.mgnotebook.db.contact.ContactRecord;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

import java.util.List;

public class ContactActivity extends BaseMainActivity {
    /**
     * Request code under which the contact permission group is asked for.
     */
    private static final int PERMISS_CONTACT = 1;
    private boolean contactPermiss = false;

    private TextView tips_text;
    private TextView contact_count;
    private TextView sync_to_phone;
    private ImageView sync_btn;

    /**
     * Contacts behind the count and the list written to the phone by syncToMobile.
     */
    private List<Contact> arrayList;
    /**
     * Which sync the pending permission request is for: 1 for phone to app, 2 for app to phone.
     */
    private int flag;
    /**
     * Set when a sync thread starts and cleared when its work ends; checked by both buttons.
     */
    private boolean isSync = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        arrayList = Contact.queryList(this);
        initViews();
    }

    @Override
    public void childOnCreate(Bundle savedInstanceState) {
        super.childOnCreate(savedInstanceState);

    }

    private void initViews() {
        sync_btn = findViewById(R.id.sync_btn);
        tips_text = findViewById(R.id.tips_text);
        contact_count = findViewById(R.id.contact_count);
        sync_to_phone = findViewById(R.id.sync_to_phone);
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        naviBar.titleText.setText("通讯录");
        sync_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSync){
                    Toast.makeText(ContactActivity.this, "正在同步，请稍后..", Toast.LENGTH_LONG).show();
                    return;
                }

                flag = 1;
                requestPermiss();

            }
        });
        // Count from the list loaded in onCreate; it changes only after a sync into the app.
        contact_count.setText(arrayList.size()+"");
        contact_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactActivity.this,ContactListActivity.class);
                startActivity(intent);
            }
        });
        sync_to_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSync){
                    Toast.makeText(ContactActivity.this, "正在同步，请稍后..", Toast.LENGTH_LONG).show();
                    return;
                }

                // With nothing stored there is nothing to write, so no permission is requested.
                if (arrayList.size()==0){
                    Toast.makeText(ContactActivity.this, "没有同步的数据", Toast.LENGTH_LONG).show();
                    return;
                }


                flag = 2;
                requestPermiss();


            }
        });
    }

    /**
     * Reached once contact permission is available: flag 1 runs syncToApp, and any other value (2
     * here) runs syncToMobile.
     */
    @Override
    public void haveContactPermiss() {
        super.haveContactPermiss();
        contactPermiss = true;
        if(flag == 1){
            syncToApp();
        }else{
            syncToMobile();
        }
    }


    private void syncToApp(){
        tips_text.setText("正在同步联系人,请勿离开");
        isSync = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads every phone contact on a worker thread. isSync is cleared before the UI
                // update is posted, so a new sync can start before the new count appears.
                arrayList = ContactUtils.getAllContacts(ContactActivity.this);
                isSync = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, 12 contacts read gives a message naming 12. It is shown,
                        // used as the count and, when a user is logged in, stored as a
                        // ContactRecord mark.
                        String msgStr =  "同步成功,本次同步："+arrayList.size()+"条数据";
                        tips_text.setText(msgStr);
                        contact_count.setText(arrayList.size()+"");

                        if(UserManager.getInstance().isLogined()){
                            // If storing the record throws, the exception is swallowed and the
                            // success message stays on screen.
                            try{
                                //如果登录了，则本地保留此条记录
                                ContactRecord contactRecord = new ContactRecord();
                                contactRecord.setMark(msgStr);
                                contactRecord.insert(ContactActivity.this);
                            }catch(Exception e){
                            }
                        }

                    }
                });
            }
        }).start();
    }

    private void syncToMobile(){
        isSync =true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Adds each stored contact by name and mobile, one at a time, on the worker
                // thread; a single toast follows after the loop ends.
                for (Contact contact : arrayList){
                    ContactUtils.addContact(ContactActivity.this,contact.getName(),contact.getMobile());
                }
                isSync = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ContactActivity.this, "同步到手机成功。", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

    private void requestPermiss(){
        // The permissions are requested together under PERMISS_CONTACT.
        String [] permissions = {Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS,Manifest.permission.READ_PHONE_STATE};
        addPermissByPermissionList(this,permissions,PERMISS_CONTACT);

    }
}
