/*
 * Shows a settings list whose entries are built in code and sends each tap to feedback, a web page
 * or account deletion. onCreate must run initViews before initDatas, because initDatas hands its
 * list to the adapter that initViews creates. The click handler reads the tapped entry back from
 * that same adapter list, so the order in which entries are added decides both what is shown and
 * what position 0 means. The deletion entry is added only for a logged-in user; confirming it
 * sends a server request, then logs out locally and closes the page.
 */
package com.welteno.mgnotebook.ui.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.HttpUtils;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.home.model.MenuBean;
import com.welteno.mgnotebook.ui.my.adapter.SettinglistAdapter;
import com.welteno.mgnotebook.webView.AgentWebActivity;

import com.welteno.mgnotebook.http.CommCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置页面
 */
public class SettingActivity extends BaseMainActivity {

    private ListView listView;
    private SettinglistAdapter settinglistAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        initDatas();

    }

    // 初始化界面
    private void initViews() {
        listView = findViewById(R.id.list_view);
        naviBar = findViewById(R.id.navi_view);
        // The navigation bar's back button just closes this page.
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        settinglistAdapter = new SettinglistAdapter();
        listView.setAdapter(settinglistAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry comes from the adapter's list, which is the list initDatas built, so
                // each position matches the row on screen.
                MenuBean menuBean = settinglistAdapter.getMenuBeanList().get(position);
                // Feedback is matched by position, not by title; this holds because initDatas
                // always adds the feedback entry first. The other entries are matched by their
                // title text, so changing a title in initDatas also means changing the matching
                // string here.
                if (position == 0) {
                    // 问题反馈
                    Intent intent = new Intent(SettingActivity.this, AddProblemActivity.class);
                    startActivity(intent);
                } else if ("注销账号".equals(menuBean.title)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setTitle("提示").setMessage("注销账号后，原有数据将被清理，并且无法找回，请您先备份好数据后再进行操作。确认要注销账号吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is sent with an empty parameter map, and both callback
                            // methods are empty, so nothing below depends on the server's answer.
                            HttpUtils.logOff(SettingActivity.this, new HashMap<String, String>(), new CommCallback<Object>() {
                                @Override
                                public void onSucess(Object data) {
                                }

                                @Override
                                public void onFailed(String msg) {
                                }
                            });
                            // This runs right after the request is issued, not from a callback, so
                            // the local session is cleared, the toast shown and the page closed
                            // however the request ends.
                            UserManager.getInstance().logout(SettingActivity.this);
                            Toast.makeText(SettingActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // The cancel button only dismisses the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

                } else if ("隐私政策".equals(menuBean.title)) {
                    // 隐私政策
                    Intent intent = new Intent(SettingActivity.this, AgentWebActivity.class);
                    // Both web entries open the same web activity and pass the page address under
                    // the "url" extra.
                    intent.putExtra("url", HttpUtils.getProblemUrl());
                    startActivity(intent);
                } else if ("给个好评".equals(menuBean.title)) {
                    // 给个好评
                    Intent intent = new Intent(SettingActivity.this, AgentWebActivity.class);
                    intent.putExtra("url", HttpUtils.getGoodUrl());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds three fixed entries, plus the account deletion entry as a fourth when the user is
     * logged in. Each image value is a drawable resource name that the adapter resolves when the
     * row is shown, so it must match a drawable file name.
     */
    private void initDatas() {
        List<MenuBean> menuBeanList = new ArrayList<>();
        MenuBean feadBackMenu = new MenuBean();
        feadBackMenu.title = "问题反馈";
        feadBackMenu.image = "btn_feadback";
        menuBeanList.add(feadBackMenu);
        MenuBean infoMenu = new MenuBean();
        infoMenu.title = "隐私政策";
        infoMenu.image = "btn_info";
        menuBeanList.add(infoMenu);
        MenuBean praiseMenu = new MenuBean();
        praiseMenu.title = "给个好评";
        praiseMenu.image = "btn_good";
        menuBeanList.add(praiseMenu);
        if (UserManager.getInstance().isLogined()) {
            MenuBean logoutMenu = new MenuBean();
            logoutMenu.title = "注销账号";
            logoutMenu.image = "logout";
            menuBeanList.add(logoutMenu);
        }
        settinglistAdapter.setMenuBeanList(menuBeanList);
    }
}
