/*
 * Lists the stored accounts with a live search box and opens a chosen one for editing in
 * AccountAddActivity. Each onResume runs initDatas, which loads all accounts on a background
 * thread, then on the UI thread replaces contactList and reapplies the current query. Returning
 * from an edit therefore shows fresh data with the filter kept. queryDatas is where the shown
 * list, full or filtered, is chosen and where the list and the empty-state tip are toggled. Items
 * whose unlock password is longer than five characters ask for it before opening.
 */
package com.welteno.mgnotebook.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.db.contact.Account;
import com.welteno.mgnotebook.ui.account.adapter.AccountListAdapter;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

import java.util.ArrayList;
import java.util.List;

public class AccountListActivity extends BaseMainActivity {
    private SearchView searchView;
    private ListView listView;
    private AccountListAdapter adapter;
    /**
     * contactList holds the full loaded set, and searchDatas is a separate list reused for filter
     * results. They must stay distinct objects because queryDatas clears searchDatas before
     * filling it from contactList.
     */
    private List<Account> contactList = new ArrayList<>();
    private List<Account> searchDatas = new ArrayList<>();
    private TextView tips_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        initViews();
    }

    private void initViews() {
        searchView = findViewById(R.id.search_view);
        listView = findViewById(R.id.contact_list_view);
        naviBar = findViewById(R.id.navi_view);
        tips_text = findViewById(R.id.tips_text);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("请输入账号关键字");
        adapter = new AccountListAdapter();
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(false);
        naviBar.titleText.setText("我的账号");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                queryDatas(query);
                // Returning false leaves the SearchView free to do its default submit action after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                queryDatas(newText);
                return true;
            }
        });

    }
    /**
     * Matching is a case-sensitive substring test on the account or the name: "ab" matches "tab"
     * but not "TAB".
     */
    private void queryDatas(String newText) {
        // TextUtils.isEmpty covers null and "", and a single space also counts as no query; longer
        // blank strings such as two spaces still filter.
        if (TextUtils.isEmpty(newText) || newText == "" || " ".equals(newText)) {
            adapter.setDatas(contactList);
        } else {
            searchDatas.clear();
            for (Account contact : contactList) {
                if (contact.getAccount().contains(newText) || contact.getName().contains(newText)) {
                    searchDatas.add(contact);
                }
            }
            adapter.setDatas(searchDatas);
        }
        // Decided from whatever list the adapter now holds, so both an empty search result and an
        // empty store show the tip.
        if (adapter.getDatas().size() == 0) {
            listView.setVisibility(View.GONE);
            tips_text.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tips_text.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes records saved in AccountAddActivity appear when the user
        // comes back.
        initDatas();
    }

    private void initDatas() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loading runs off the UI thread. contactList is replaced by the queried list, and
                // the adapter updated with the search still typed, only in the runOnUiThread block.
                final List<Account> accounts = Account.queryList(AccountListActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contactList.clear();
                        contactList = accounts;
                        queryDatas(searchView.getQuery().toString());
                        // This repeats the toggle queryDatas has just applied to the same adapter
                        // data, so it gives the same result.
                        if (adapter.getDatas().size() == 0) {
                            listView.setVisibility(View.GONE);
                            tips_text.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            tips_text.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();

        // Set again on every resume; each call replaces the previous listener rather than adding
        // one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list may be showing filtered search results, so read the shown data
                Account contact = (Account) adapter.getDatas().get(position);
                // More than five characters means six or more, matching the minimum
                // AccountAddActivity's save enforces. Records with shorter or empty unlock
                // passwords open directly.
                if(contact.getOpenPassword().length() > 5){
                    final EditText inputServer = new EditText(AccountListActivity.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountListActivity.this);
                    builder.setTitle("请输入解锁密码").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton("取消", null);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String password = inputServer.getText().toString();
                            if(password.equals(contact.getOpenPassword())){
                                Intent intent = new Intent(AccountListActivity.this, AccountAddActivity.class);
                                // The id goes as a string because AccountAddActivity reads it with
                                // getStringExtra. The type is passed too, so type "6" records get
                                // the scan button there.
                                intent.putExtra("id", contact.getId() + "");
                                intent.putExtra("type", contact.getType());
                                startActivity(intent);
                            }else{
                                showToast("密码错误");
                            }
                        }
                    });
                    builder.show();
                }else{
                    Intent intent = new Intent(AccountListActivity.this, AccountAddActivity.class);
                    intent.putExtra("id", contact.getId() + "");
                    intent.putExtra("type", contact.getType());
                    startActivity(intent);
                }

            }
        });
        // A "keyword" extra pre-fills and submits the search. This runs before the background load
        // posts its result, so the runOnUiThread block filters again with the same query once the
        // data arrives.
        String keyword = getIntent().getStringExtra("keyword");
        if (keyword != null && keyword.length() > 0) {
            searchView.setQuery(keyword, true);
        }
    }
}
