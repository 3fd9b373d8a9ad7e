/*
 * Lists every photo size from the photo_type.json asset, with a search box that filters by title
 * as the user types, and opens the photo screen for the tapped size. initViews must run before
 * initDatas, because it creates the adapter and registers the query listener that initDatas relies
 * on. initDatas then fills the list and applies an optional "keyword" extra. Filtering copies
 * matches into a reused searchDatas list and hands either that list or the full list to the
 * adapter, and clicks read the item from whichever list the adapter holds. When the shown list is
 * empty, a tip text replaces it.
 */
package com.welteno.mgnotebook.ui.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.AndroidUtils;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.photo.adapter.PhtotoTypeListAdapter;
import com.welteno.mgnotebook.ui.photo.model.PhotoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PhotoTypeListActivity extends BaseMainActivity {
    private ListView listView;
    private PhtotoTypeListAdapter adapter;
    private SearchView searchView;
    private TextView tips_text;
    private List<PhotoType> typeList = new ArrayList<>();
    private List<PhotoType> searchDatas = new ArrayList<PhotoType>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photot_type_list);
        initViews();
        initDatas();
    }

    // 初始化界面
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
        // Keeps the search field expanded and hides the submit button; results update as the text
        // changes.
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("请输入规格关键字");
        adapter = new PhtotoTypeListAdapter();
        listView.setAdapter(adapter);
        // The ListView's own text filter stays off because queryDatas does the filtering.
        listView.setTextFilterEnabled(false);
        naviBar.titleText.setText("全部规格");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                queryDatas(query);
                // Returning false lets the SearchView carry out its default submit action after
                // the list has been filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                queryDatas(newText);
                // Filters on every keystroke and reports the change as handled.
                return true;
            }
        });
    }


    /**
     * Filters by a case-sensitive substring match on the title. An empty query or a single space
     * shows the whole list; any other text, including two spaces, is matched as typed, so a query
     * of two spaces keeps only titles that contain two spaces. searchDatas is cleared and refilled
     * on each call, so the adapter can hold the same list object from one search to the next.
     */
    private void queryDatas(String query) {
        if (TextUtils.isEmpty(query) || "".equals(query) || " ".equals(query)) {
            adapter.setDatas(typeList);
        } else {
            searchDatas.clear();
            for (PhotoType photoType : typeList) {
                if (photoType.getTitle().contains(query)) {
                    searchDatas.add(photoType);
                }
            }
            adapter.setDatas(searchDatas);
        }
        // Shows the tip text in place of the list whenever the shown list has no entries, such as
        // when no title contains the query.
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
    }


    private void initDatas() {
        String json = AndroidUtils.getAssetJson(this, "photo_type.json");
        Gson gson = new Gson();
        // Replaces the initial empty list, so any query made before this line would have filtered
        // nothing.
        typeList = gson.fromJson(json, new TypeToken<List<PhotoType>>() {
        }.getType());

        adapter.setDatas(typeList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 取当前显示列表中的项，搜索过滤后与全部列表不同
                PhotoType bean = adapter.getDatas().get(position);
                Intent intent = new Intent(PhotoTypeListActivity.this, StillCutPhotoActivity.class);
                intent.putExtra("photoType", bean);
                startActivity(intent);
            }
        });
        // The optional keyword extra pre-fills the search. setQuery with submit set to true runs
        // the listener set in initViews, so the list opens already filtered.
        String keyword = getIntent().getStringExtra("keyword");
        if (keyword != null && keyword.length() > 0) {
            searchView.setQuery(keyword, true);
        }
    }
}
