/*
 * Lists browsed web addresses behind an optional password. onCreate reads the stored password, and
 * initDatas then either shows an entry dialog, when the stored password has six or more
 * characters, or loads the real history at once through getDatas. A wrong password of valid length
 * fills the list with a time-dependent pick of fixed addresses instead and leaves isPassord false,
 * so deleteAll then only clears the screen. The navigation bar's second right button sets or
 * clears the stored password, and tapping a row opens WebSiteMainActivity.
 */
package com.welteno.mgnotebook.ui.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.db.contact.WebHistory;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.home.model.MenuBean;
import com.welteno.mgnotebook.ui.my.adapter.SettinglistAdapter;
import com.welteno.mgnotebook.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 浏览历史
 */

public class WebViewHistoryActivity extends BaseMainActivity{



    /**
     * Copy of the stored password, read once in onCreate; a value changed through the set-password
     * dialog only takes effect the next time the activity is created.
     */
    private String password = "";
    /**
     * SharedPreferences key shared by the read in onCreate and the writes in the set-password
     * dialog.
     */
    private static final String passwordKey = "passwordKey";
    /**
     * Becomes true only when getDatas loads the real history; deleteAll checks it before erasing
     * stored records.
     */
    private boolean isPassord = false;

    /** 浏览历史 */
    private ListView listView;
    private SettinglistAdapter settinglistAdapter;
    private List<WebHistory> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_history);
        password = SharedPreferencesUtil.getInstance(this).getStringValue(passwordKey);
        initViews();
        initDatas();
    }

    private void initViews(){

        // 历史列表
        listView = findViewById(R.id.list_view);

        // 返回
        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewHistoryActivity.this.finish();
            }
        });

        // Set-password dialog: an empty entry stores the empty string, which initDatas treats as
        // no password; one to five characters only show a toast and keep the old value; six or
        // more are stored as the new password.
        naviBar.right2.setImageDrawable(getDrawable(R.drawable.web_password));
        naviBar.right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText inputServer = new EditText(WebViewHistoryActivity.this);
                // The password variation masks the typed characters.
                inputServer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewHistoryActivity.this);
                builder.setTitle("请设置进入密码，只有密码正确时才显示正确的数据")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(inputServer)
                        .setNegativeButton("取消", null);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (inputServer.getText().toString().length() == 0){
                            SharedPreferencesUtil.getInstance(WebViewHistoryActivity.this).putStringValue(passwordKey, "");

                        }else if (inputServer.getText().toString().length() < 6){
                            showToast("请输入6位以上密码");

                        }else {
                            // 存入本地
                            SharedPreferencesUtil.getInstance(WebViewHistoryActivity.this).putStringValue(passwordKey, inputServer.getText().toString());
                        }
                    }

                });
                builder.show();
            }
        });

        // 历史列表
        settinglistAdapter = new SettinglistAdapter();
        listView.setAdapter(settinglistAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each row opens its page, with its title passed as the "url" extra.
                MenuBean menuBean = settinglistAdapter.getMenuBeanList().get(position);
                Intent intent = new Intent(WebViewHistoryActivity.this, WebSiteMainActivity.class);
                intent.putExtra("url",menuBean.title );
                startActivity(intent);
            }
        });
    }

    /**
     * 密码是否设置
     */
    private void initDatas() {
        // Null, empty or shorter-than-six values count as no password and load the history without
        // asking; cancelling the prompt loads nothing.
        if (password != null && password.length() >= 6){
            final EditText inputServer = new EditText(WebViewHistoryActivity.this);
            inputServer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewHistoryActivity.this);
            builder.setTitle("请输入进入密码")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(inputServer)
                    .setNegativeButton("取消", null);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String pass = inputServer.getText().toString();
                    // Under six characters cannot match, because this prompt only appears when the
                    // stored password has at least six; nothing is loaded.
                    if (pass.length() < 6){
                        showToast("密码错误");

                    }else {
                        if (pass.equals(password)){
                            getDatas();

                        }else {
                            // Wrong password: each fixed address is kept only when the current
                            // time in milliseconds divides evenly by its number, so the list
                            // changes from call to call; a time value of 360 keeps all five, while
                            // 1001 keeps none.
                            Date date = new Date();
                            List<MenuBean> menuBeanList = new ArrayList<>();
                            MenuBean menuBean1 = new MenuBean();
                            menuBean1.title = "https://www.baidu.com";
                            if (date.getTime() % 8 == 0){
                                menuBeanList.add(menuBean1);
                            }
                            MenuBean menuBean2 = new MenuBean();
                            menuBean2.title = "https://www.youku.com";
                            if (date.getTime() % 6 == 0){
                                menuBeanList.add(menuBean2);
                            }
                            MenuBean menuBean3 = new MenuBean();
                            menuBean3.title = "https://www.qq.com";
                            if (date.getTime() % 5 == 0){
                                menuBeanList.add(menuBean3);
                            }
                            MenuBean menuBean4 = new MenuBean();
                            menuBean4.title = "https://www.aiqiyi.com";
                            if (date.getTime() % 4 == 0){
                                menuBeanList.add(menuBean4);
                            }
                            MenuBean menuBean5 = new MenuBean();
                            menuBean5.title = "https://www.taobao.com";
                            if (date.getTime() % 3 == 0){
                                menuBeanList.add(menuBean5);
                            }
                            // These entries never come from the database and isPassord stays
                            // false, so deleteAll leaves the stored history alone.
                            settinglistAdapter.setMenuBeanList(menuBeanList);

                        }
                    }
                }
            });
            builder.show();

        }else {
            getDatas();
        }
    }

    /**
     * 获取历史
     */
    private void getDatas(){
        // The password button is made visible only on this real-history path.
        naviBar.right2.setVisibility(View.VISIBLE);
        // 查询历史
        datas = WebHistory.queryList(this);
        List<MenuBean> menuBeans = new ArrayList<>();
        for (WebHistory webCollection: datas) {
            MenuBean menuBean = new MenuBean();
            menuBean.title = webCollection.getUrl();
            menuBeans.add(menuBean);
        }
        isPassord = true;
        settinglistAdapter.setMenuBeanList(menuBeans);
    }

    public void deleteAll(View v){

        // Stored history is deleted only after getDatas has run; in every case the adapter's list
        // is cleared in place and the view refreshed, so the toast appears even when nothing was
        // stored.
        if (isPassord){
            WebHistory.deleteAll(this);
        }
        settinglistAdapter.getMenuBeanList().clear();
        settinglistAdapter.notifyDataSetChanged();
        showToast("清理成功");
    }
}
