/*
 * Text form that checks the entered text is not empty and is at most 500 characters. It then sends
 * that text, or an encrypted password value in its place, as the "code" extra to GenCodeActivity.
 */
package com.welteno.mgnotebook.ui.scanCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.StringDecodeUtils;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

public class TextCodeActivity extends BaseMainActivity {
    private EditText text_ed;
    private EditText password_ed;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_code);

        initViews();
    }

    private void initViews(){

        checkBox = findViewById(R.id.checkbox);
        text_ed = findViewById(R.id.text_ed);
        password_ed = findViewById(R.id.password_et);

        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void clickGen(View view) {

        // The checks always apply to the text field, even when the password value replaces it.
        if(text_ed.getText().toString().length() == 0) {
            showToast("请输入文本");
            return;
        }
        // String length counts UTF-16 units, so a character outside the basic plane, such as an
        // emoji, counts as two toward the 500.
        if(text_ed.getText().toString().length() > 500) {
            showToast("超字数限制");
            return;
        }

        boolean encodePwd = checkBox.isChecked();
        String originText = text_ed.getText().toString();
        // When checked with a password, the code carries encryptPassword of the password field,
        // and the entered text is not included. An empty password field keeps the plain text.
        if( encodePwd && password_ed.getText().length() > 0 ) {
            originText = StringDecodeUtils.encryptPassword(password_ed.getText().toString());
        }

        Intent i = new Intent(this,GenCodeActivity.class);
        i.putExtra("code",originText);
        startActivity(i);

    }


}
