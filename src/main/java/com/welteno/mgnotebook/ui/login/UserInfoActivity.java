/*
 * Shows the current user's mobile, nickname and motto, read from UserManager, and lets the
 * nickname and motto be edited through input dialogs. Each confirmed edit updates the TextView,
 * sets the field on the User held here and calls update on it, so changes are saved as they are
 * made rather than on exit. The back button finishes with RESULT_OK in every case. The mobile
 * button has an empty handler.
 */
package com.welteno.mgnotebook.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.contact.User;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

public class UserInfoActivity extends BaseMainActivity{
    private TextView userName,mark,mobile;
    private NaviLinearLayout naviLinearLayout;
    /**
     * Set once in initDatas from UserManager; both edit dialogs write into this same object before
     * calling update.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        initViews();
        // initDatas must run after initViews because it fills the TextViews bound there. It also
        // needs UserManager to hold a user, since the result of getUser is used without a null
        // check.
        initDatas();
    }

    private void initViews() {
        mobile = (TextView)findViewById(R.id.mobile);
        userName = (TextView)findViewById(R.id.userName);
        mark = (TextView)findViewById(R.id.mark);

        naviLinearLayout = (NaviLinearLayout)findViewById(R.id.navi_view);
        naviLinearLayout.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries an empty intent and is sent even when nothing was edited.
                Intent intent=new Intent();
                // RESULT_OK lets 我的 show the edited name and mark.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        naviLinearLayout.titleText.setText("个人信息");
    }


    private void initDatas() {
        user = UserManager.getInstance().getUser() ;
        mobile.setText(user.getMobile());
        mark.setText(user.getMark());
        userName.setText(user.getUserName());
    }

    public void changeMobile(View view){

    }

    public void changeUserName(View view){
        final EditText inputServer = new EditText(this);
        // The current name is only a hint, so the field starts empty and the name must be typed
        // again in full.
        inputServer.setHint(user.getUserName());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入昵称").setIcon(
                android.R.drawable.ic_dialog_info).setView(
                inputServer).setNegativeButton("取消", null);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String serverUrl = inputServer.getText().toString();
                        // Up to 20 characters are accepted and 21 are rejected; an empty entry
                        // passes and clears the name. The positive button closes the dialog even
                        // on rejection, so only the toast remains and the input is lost.
                        if(serverUrl.length()>20){
                            showToast("昵称不能超过20个字符");
                            return;
                        }
                        // The view, the User object and the stored record are all updated from the
                        // same string, so they stay the same after a confirmed edit.
                        userName.setText(serverUrl);
                        user.setUserName(serverUrl);
                        user.update(UserInfoActivity.this);
                    }
                });
        builder.show();
    }

    public void changeMark(View view){
        final EditText inputServer = new EditText(this);
        // The current motto is shown only as a hint, like the nickname, so the field opens empty.
        inputServer.setHint(user.getMark());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入您的座右铭").setIcon(
                android.R.drawable.ic_dialog_info).setView(
                inputServer).setNegativeButton("取消", null);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String serverUrl = inputServer.getText().toString();
                        // This follows the nickname pattern with a 50-character limit: 50
                        // characters pass, 51 are rejected, and an empty entry clears the motto.
                        if(serverUrl.length()>50){
                            showToast("座右铭不能超过50个字符");
                            return;
                        }
                        mark.setText(serverUrl);
                        user.setMark(serverUrl);
                        user.update(UserInfoActivity.this);
                    }
                });
        builder.show();
    }
}
