/*
 * Shows the stored contacts in a searchable list, opens a detail screen for a tapped contact, and
 * shares the whole list. onResume reloads the contacts on a worker thread each time the screen
 * returns, then reapplies the current query so the filter survives the reload. queryDatas gives
 * the adapter either the full contactList or the searchDatas subset. Sharing needs a logged-in
 * user; without one, LoginActivity is started and onActivityResult continues the share once login
 * succeeds.
 */
package com.welteno.mgnotebook.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.SideBar;
import com.welteno.mgnotebook.common.StringDecodeUtils;
import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.contact.Contact;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.contact.adapter.ContactListAdapter;
import com.welteno.mgnotebook.ui.contact.view.ContactDetailActivity;
import com.welteno.mgnotebook.ui.login.LoginActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends BaseMainActivity {
    /**
     * Lets onActivityResult recognise the return from the login screen.
     */
    private static final int REQUEST_CODE_LOGIN = 999;

    private ListView listView;
    private ContactListAdapter adapter;
    private SideBar sideBar;
    private SearchView searchView;

    private List<Contact> contactList = new ArrayList<>();
    /**
     * Reused buffer of search hits, cleared at the start of each filtered query.
     */
    private List<Contact> searchDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDatas();
    }

    private void initViews(){
        sideBar = findViewById(R.id.sideBar);
        // The side index bar is hidden on this screen.
        sideBar.setVisibility(View.GONE);
        searchView = findViewById(R.id.search_view);
        listView = findViewById(R.id.contact_list_view);
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("输入您想查找的人名");
        adapter = new ContactListAdapter();
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(false);
        naviBar.titleText.setText("通讯录");

        // Filtering runs on every text change as well as on submit, so the list follows each
        // keystroke.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                queryDatas(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                queryDatas(newText);
                return true;
            }
        });
    }

    private void queryDatas(String query){
        // A null, empty or single-space query shows every contact.
        if(TextUtils.isEmpty(query)||"".equals(query) || " ".equals(query)){
            adapter.setDatas(contactList);
            return;
        }
        searchDatas.clear();

        for(Contact contactModel : contactList){
            // Case-sensitive substring match on the name, and contacts without a name never match.
            // For example, query "An" keeps "Anna" but not "anna".
            if(!TextUtils.isEmpty(contactModel.getName())&&contactModel.getName().contains(query)){
                searchDatas.add(contactModel);
            }

        }

        adapter.setDatas(searchDatas);

    }

    private void initDatas(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loaded off the main thread and handed to the adapter on the UI thread, with the
                // search still typed.
                final List<Contact> contacts = Contact.queryList(ContactListActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contactList = contacts;
                        queryDatas(searchView.getQuery().toString());
                    }
                });
            }
        }).start();

        // The item is read from the adapter, so a tap maps into the filtered list while a search
        // is active.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Contact contactModel = (Contact) adapter.getItem(position);
                Intent intent = new Intent(ContactListActivity.this,
                        ContactDetailActivity.class);
                intent.putExtra("name",contactModel.getName());
                intent.putExtra("mobile",contactModel.getMobile());
                startActivity(intent);
            }
        });
    }

    public void shareContact(View view){
        if(!UserManager.getInstance().isLogined()){
            Intent intent = new Intent(ContactListActivity.this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
            return;
        }
        gotoShareContactPage();
    }

    private void gotoShareContactPage(){
        Intent intent = new Intent(ContactListActivity.this, ContactShareActivity.class);
        // The payload is the word contacts, a comma, then the JSON array of contactList. It is
        // passed through StringDecodeUtils.encryptPassword and sent as the tranfString extra that
        // ContactShareActivity reads.
        String contentJsonStr = "contacts,"+ new Gson().toJson(contactList);
        intent.putExtra("tranfString", StringDecodeUtils.encryptPassword(contentJsonStr));
        startActivity(intent);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shares only when login returned RESULT_OK and a user is now logged in; any other result
        // leaves the screen as it is.
        if(requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK){
            if(UserManager.getInstance().isLogined()){
                gotoShareContactPage();
            }

        }
    }
}
