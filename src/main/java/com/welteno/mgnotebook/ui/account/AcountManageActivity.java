/*
 * Shows a two-column grid of account categories read from the asset account_type.json. Tapping a
 * category starts AccountAddActivity with that category's id as its "type" extra. onCreate calls
 * initViews before initDatas because the grid's adapter must exist before the parsed entries are
 * handed to it. Tapping the search field opens AccountListActivity rather than searching on this
 * screen.
 */
package com.welteno.mgnotebook.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.AndroidUtils;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.home.adapter.MenuAdapter;
import com.welteno.mgnotebook.ui.home.model.MenuBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AcountManageActivity extends BaseMainActivity {
    private RecyclerView menuView;
    private MenuAdapter menuAdapter;
    private TextView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_manage);
        initViews();
        initDatas();
    }

    private void initViews() {
        searchView = findViewById(R.id.search_view);
        naviBar = findViewById(R.id.navi_view);
        naviBar.titleText.setText("账号管家");
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menuView = findViewById(R.id.menu_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        menuView.setLayoutManager(layoutManager);
        menuAdapter = new MenuAdapter(this);
        menuView.setAdapter(menuAdapter);

        menuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MenuBean appInfoBean) {
                try {
                    Intent intent = new Intent(AcountManageActivity.this, AccountAddActivity.class);
                    // The category id becomes the "type" extra, and "6" enables the scan button in
                    // AccountAddActivity. Any exception while starting the activity is caught and
                    // ignored, so a failed start does nothing visible.
                    intent.putExtra("type", appInfoBean.id);
                    startActivity(intent);
                }catch (Exception e){

                }
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AcountManageActivity.this, AccountListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        String json = AndroidUtils.getAssetJson(this, "account_type.json");
        Gson gson = new Gson();
        // With the raw List type, Gson yields each JSON object as a map from field name to value;
        // a field missing from an entry reads as null below.
        List<Map<String, String>> mapList = gson.fromJson(json, List.class);
        List<MenuBean> menus = new ArrayList<>();
        for(Map<String, String> item: mapList){
            // Entries whose status is "1" are skipped and never appear in the grid; any other
            // status, or none, is shown.
            if("1".equals(item.get("status"))){
                continue;
            }
            MenuBean bean = new MenuBean();
            bean.image = item.get("image");
            bean.id = item.get("id");
            bean.title = item.get("title");
            bean.subTitle = item.get("subTitle");
            bean.packageName = item.get("packageName");
            bean.color = item.get("color");
            menus.add(bean);
        }
        menuAdapter.setDatas(menus);
        // The explicit notify after setDatas is what makes the grid redraw with the parsed
        // entries.
        menuAdapter.notifyDataSetChanged();
    }
}
