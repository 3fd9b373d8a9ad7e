/*
 * Collects a mobile number and password, checks only their lengths locally, and sends them to the
 * login call in HttpUtils while a progress dialog shows. A non-null User in the response is stored
 * through insert and handed to UserManager. The activity then finishes with RESULT_OK and the
 * extra "login" set to "1". A null User shows an error toast and keeps the screen open.
 * Registration is started for result with request code 200, and a successful return from it
 * finishes this screen the same way, so the caller gets the same result from either path.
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

public class LoginActivity extends BaseMainActivity{
    /**
     * Both fields are bound in initViews, so clickLogin relies on onCreate having run first.
     */
    private EditText pas_et,mobile_et;
    private NaviLinearLayout naviLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        initViews();
    }

    private void initViews() {
        naviLinearLayout = (NaviLinearLayout)findViewById(R.id.navi_view);
        // The back button closes the screen without setting a result, so the caller gets the
        // default canceled result.
        naviLinearLayout.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        naviLinearLayout.titleText.setText("登陆");


        pas_et = (EditText)findViewById(R.id.pas_et);
        mobile_et = (EditText) findViewById(R.id.mobile_et);
    }

    public void clickLogin(View view){
        // Only lengths are checked: a 7-character mobile is rejected, and an 8-character one is
        // sent as typed, whatever its characters.
        if(mobile_et.getText().toString().length()<8){
            showToast("手机号码不正确");
            return;
        }
        if(pas_et.getText().toString().length()<6){
            showToast("密码至少要6位");
            return;
        }
        // The keyboard hides only after both checks pass, so a rejected entry leaves it up for
        // correcting.
        hideKeyBoard();
        final Map<String,String>map = new HashMap<>();
        map.put("mobile",mobile_et.getEditableText().toString());
        map.put("password",pas_et.getEditableText().toString());

        // Both callback paths cancel this dialog; onFailed does nothing else, so a failed request
        // shows no message.
        buildProgressDialog("正在登陆");
        HttpUtils.login(this, map, new CommCallback<ObjectResponse<User>>() {
            @Override
            public void onSucess(ObjectResponse<User> response) {
                cancelProgressDialog();
                // A response without a User is reported as a wrong account or password, and the
                // typed values stay in place for another try.
                if(response.getData()!=null){
                    User user1 = response.getData();
                    user1.insert(LoginActivity.this);
                    UserManager.getInstance().setUser(user1);
                    Intent intent = new Intent();
                    intent.putExtra("login","1");
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    showToast("账号或者密码错误");
                }
            }

            @Override
            public void onFailed(String msg) {
                cancelProgressDialog();
            }
        });

    }

    public void clickRegister(View view){
        Intent intent = new Intent(this,RegisterActivity.class);
        startActivityForResult(intent,200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 matches the request code used in clickRegister; any other code or a canceled
        // registration leaves this screen open.
        if(requestCode==200&&resultCode==RESULT_OK){
            Intent intent = new Intent();
            intent.putExtra("login","1");
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
