/*
 * Lists the stored ContactRecord entries, each with its mark and creation time, and lets the user
 * delete them all. onCreate sets up the list and adapter first. getDatas then loads the records on
 * a worker thread and swaps them in on the UI thread. The adapter reads the datas field on every
 * call, so replacing or clearing that field and then calling notifyDataSetChanged is how the list
 * refreshes.
 */
package com.welteno.mgnotebook.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.db.contact.ContactRecord;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ContactHistoryMainActivity extends BaseMainActivity {
    private ListView listView;

    /**
     * Starts empty so the adapter can report zero rows before loading finishes.
     */
    private List<ContactRecord> datas = new ArrayList<ContactRecord>();
    private BaseAdapter settinglistAdapter;
    /**
     * Formats createTime year first with a 24-hour clock.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_history_main);

        initViews();
        initDatas();
    }

    private void initViews() {
        listView = findViewById(R.id.list_view);
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settinglistAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public Object getItem(int position) {
                return datas.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position serves as the id, since records are shown in list order.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given and inflates one otherwise; both text
                // views are set every time so a reused row never keeps old text.
                if(convertView == null){
                    convertView = View.inflate(ContactHistoryMainActivity.this,R.layout.item_list_contact_history,null);
                }
                TextView textTv = convertView.findViewById(R.id.text_tv);
                TextView sub_title = convertView.findViewById(R.id.sub_title);
                ContactRecord simpleTextModel = datas.get(position);
                textTv.setText(simpleTextModel.getMark());
                // A record without createTime shows no date.
                if(simpleTextModel.getCreateTime()!=null){
                    sub_title.setText(simpleDateFormat.format(simpleTextModel.getCreateTime()));
                }else{
                    sub_title.setText("");
                }

                return convertView;
            }

        };

        listView.setAdapter(settinglistAdapter);

    }

    private void initDatas() {
        getDatas();
    }

    private void getDatas() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The adapter reads datas on every call, so the new list is swapped in on the UI
                // thread together with the notify.
                final List<ContactRecord> records = ContactRecord.queryList(ContactHistoryMainActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        datas = records;
                        settinglistAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();

    }

    /**
     * Takes a View so it can act as a click handler. It deletes from the database on the UI
     * thread, then empties the shown list and refreshes it.
     */
    public void deleteAll(View view){
        ContactRecord.deleteAll(this);
        datas.clear();
        settinglistAdapter.notifyDataSetChanged();
        showToast("清理成功");
    }

}
