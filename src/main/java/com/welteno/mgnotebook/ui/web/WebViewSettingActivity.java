/*
 * Shows two web settings rows, browsing history and cookie clearing. onCreate builds the views
 * before initDatas fills the adapter, and the item click reacts by position and title: row 0 opens
 * WebViewHistoryActivity, and any other row removes all cookies through AgentWebConfig only when
 * its title equals the cookie entry's title.
 */
package com.welteno.mgnotebook.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.home.model.MenuBean;
import com.welteno.mgnotebook.ui.my.adapter.SettinglistAdapter;
import com.just.agentweb.AgentWebConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页设置
 */

public class WebViewSettingActivity extends BaseMainActivity{


    /** 设置列表 */
    private ListView listView;
    private SettinglistAdapter settinglistAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_setting);
        initViews();
        initDatas();
    }

    private void initViews(){

        // 设置列表
        listView = findViewById(R.id.list_view);

        // 返回
        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewSettingActivity.this.finish();
            }
        });

        // 设置列表
        settinglistAdapter = new SettinglistAdapter();
        listView.setAdapter(settinglistAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Looked up on every click but only read in the non-zero branch.
                MenuBean menuBean = settinglistAdapter.getMenuBeanList().get(position);
                // Position 0 is bound to history, so the history entry must stay first in
                // initDatas; other rows are matched by exact title text, so renaming that title in
                // initDatas without changing it here would leave the row doing nothing.
                if (position == 0){
                    Intent intent = new Intent(WebViewSettingActivity.this, WebViewHistoryActivity.class);
                    startActivity(intent);

                }else {
                    if ("清除Cookies".equals(menuBean.title)){
                        AgentWebConfig.removeAllCookies();
                        showToast("清理成功");
                    }
                }
            }
        });
    }

    private  void initDatas(){
        // Order here sets the positions the click listener depends on: history at 0, cookies at 1.
        List<MenuBean> menuBeanList = new ArrayList<>();
        MenuBean menuBean = new MenuBean();
        menuBean.title = "浏览历史";
        menuBean.image = "btn_info";
        menuBeanList.add(menuBean);

        MenuBean menuBeanCache = new MenuBean();
        menuBeanCache.title = "清除Cookies";
        menuBeanCache.image = "web_cache";
        menuBeanList.add(menuBeanCache);

        UserManager.getInstance().getUser();
        // 适配
        settinglistAdapter.setMenuBeanList(menuBeanList);
    }
}
