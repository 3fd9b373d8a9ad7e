/*
 * Lists saved text-scan records, each showing its text, creation time and image, and opens the
 * result screen with a record's text when a row is tapped. onCreate builds the views and adapter
 * before loading starts, so the adapter already exists when the worker thread's result is swapped
 * into datas. The adapter reads datas directly, so the screen refreshes by replacing or clearing
 * that list and then calling notifyDataSetChanged. deleteAll is a click handler that removes the
 * stored records and empties the list.
 */
package com.welteno.mgnotebook.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.db.contact.TextScanRecord;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecogitionHistoryActivity extends BaseMainActivity {

    /**
     * Formats as four-digit year, month, day and 24-hour time. It is used only from getView on the
     * main thread.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private ListView listView;
    private List<TextScanRecord> datas = new ArrayList<>();
    private BaseAdapter settinglistAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recogition_history);
        initViews();
        initDatas();
    }

    private void initViews() {
        listView = (ListView)findViewById(R.id.list_view);
        // naviBar is not declared in this class, so it is the field inherited from
        // BaseMainActivity.
        naviBar = (NaviLinearLayout)findViewById(R.id.navi_view);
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
                // The row position doubles as its id, since records carry no id used here.
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Recycled row views are reused, and a new one is inflated only when none is
                // handed in.
                if (convertView == null) {
                    convertView = View.inflate(RecogitionHistoryActivity.this, R.layout.item_list_text_scan, null);
                }
                TextView textTV = (TextView)convertView.findViewById(R.id.text_tv);
                TextView subTV = (TextView)convertView.findViewById(R.id.sub_title);
                ImageView imageView = (ImageView)convertView.findViewById(R.id.leftImage);

                TextScanRecord record = datas.get(position);
                textTV.setText(record.getText());
                // A null date shows no date.
                if (record.getCreateDate() != null) {
                    subTV.setText(simpleDateFormat.format(record.getCreateDate()));
                } else {
                    subTV.setText("");
                }

                Glide.with(RecogitionHistoryActivity.this).load(record.getImage()).into(imageView);
                return convertView;
            }
        };

        listView.setAdapter(settinglistAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the current datas, which is the same list the adapter drew.
                TextScanRecord record = datas.get(position);
                Intent intent = new Intent(RecogitionHistoryActivity.this, RecognitionResultActivity.class);
                intent.putExtra("text",record.getText());
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        getDatas();
    }

    private void getDatas() {
        // The query runs on a worker thread; the new list is swapped in and refreshed back on the
        // main thread, because adapter changes must happen there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // queryList runs off the main thread, so a slow database read does not block the
                // UI.
                final List<TextScanRecord> records = TextScanRecord.queryList(RecogitionHistoryActivity.this);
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

    public void deleteAll(View view) {
        // Unlike the load, this delete runs on the main thread, and it finishes before the list is
        // emptied.
        TextScanRecord.deleteAll(RecogitionHistoryActivity.this);
        // Clearing the list the adapter reads and then notifying redraws the list as empty without
        // a new query.
        datas.clear();
        settinglistAdapter.notifyDataSetChanged();
        showToast("清理成功");
    }
}
