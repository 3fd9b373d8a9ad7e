/*
 * Validates a mobile number, a password and its confirmation, then sends the mobile and password
 * to the register call in HttpUtils behind a progress dialog. When the response carries a User, it
 * is stored through insert and given to UserManager. The activity then finishes with RESULT_OK and
 * the extra "resiter" set to "1". LoginActivity, which starts this screen for result, only checks
 * the result code, so a new account counts as signed in there too. A null User is reported as the
 * account already being taken.
 */
package com.welteno.mgnotebook.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.HttpUtils;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.contact.User;
import com.welteno.mgnotebook.http.CommCallback;
import com.welteno.mgnotebook.http.ObjectResponse;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseMainActivity{

    private NaviLinearLayout naviLinearLayout;
    /**
     * pas_comfirm_et holds the repeated password, which must match pas_et exactly.
     */
    private EditText pas_et,mobile_et,pas_comfirm_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initViews();
    }

    private void initViews() {
        // The back button finishes without a result, so the starting screen sees a canceled result
        // and stays open.
        naviLinearLayout = (NaviLinearLayout)findViewById(R.id.navi_view);
        naviLinearLayout.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        naviLinearLayout.titleText.setText("注册");


        pas_et = (EditText)findViewById(R.id.pas_et);
        mobile_et = (EditText) findViewById(R.id.mobile_et);
        pas_comfirm_et = (EditText) findViewById(R.id.pas_comfirm);
    }

    public void clickRegister(View view){
        // The keyboard is hidden before validation, unlike login, so it is also gone when a check
        // fails.
        hideKeyBoard();
        // These are the same length rules as login: at least 8 characters for the mobile and 6 for
        // the password, with no check on content.
        if(mobile_et.getText().toString().length()<8){
            showToast("手机号码不正确");
            return;
        }
        if(pas_et.getText().toString().length()<6){
            showToast("密码至少要6位");
            return;
        }

        // The comparison is case-sensitive and runs after the length check, so a 5-character
        // password reports the length error even if the two entries differ.
        if(!pas_et.getText().toString().equals(pas_comfirm_et.getText().toString())){
            showToast("2次输入的密码不一致");
            return;
        }

        // The confirmation is not sent; only the mobile and password go to the server.
        final Map<String,String>map = new HashMap<>();
        map.put("mobile",mobile_et.getEditableText().toString());
        map.put("password",pas_et.getEditableText().toString());

        buildProgressDialog("正在注册");

        HttpUtils.register(this, map, new CommCallback<ObjectResponse<User>>() {
            @Override
            public void onSucess(ObjectResponse<User> response) {
                cancelProgressDialog();
                // A null User is shown as the account already being registered; failures through
                // onFailed only close the dialog.
                if(response.getData()!=null){
                    User user1 = response.getData();
                    user1.insert(RegisterActivity.this);
                    UserManager.getInstance().setUser(user1);
                    Intent intent = new Intent();
                    intent.putExtra("resiter","1");
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    showToast("账号已被注册，请换其它账号");
                }
            }

            @Override
            public void onFailed(String msg) {
                cancelProgressDialog();
            }
        });
    }

}
