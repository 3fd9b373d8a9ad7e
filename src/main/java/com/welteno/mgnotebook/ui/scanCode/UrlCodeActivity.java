/*
 * URL form that uses the same generate flow as the text form, with the same 500-character limit
 * and the same password substitution. It adds buttons that rewrite the scheme, copy the text to
 * the clipboard, or clear it. The scheme buttons change only the text field, and clickGen reads
 * whatever the field holds when it runs.
 */
package com.welteno.mgnotebook.ui.scanCode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.StringDecodeUtils;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

public class UrlCodeActivity extends BaseMainActivity {
    private EditText text_ed;
    private EditText password_ed;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_code);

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

        if(text_ed.getText().toString().length() == 0) {
            showToast("请输入文本");
            return;
        }
        if(text_ed.getText().toString().length() > 500) {
            showToast("超字数限制");
            return;
        }

        boolean encodePwd = checkBox.isChecked();
        String originText = text_ed.getText().toString();
        // A checked box with a non-empty password sends the encrypted password in place of the
        // URL. A checked box with an empty password sends the URL as typed.
        if( encodePwd && password_ed.getText().length() > 0 ) {
            originText = StringDecodeUtils.encryptPassword(password_ed.getText().toString());
        }

        Intent i = new Intent(this,GenCodeActivity.class);
        i.putExtra("code",originText);
        startActivity(i);

    }

    public void clickHttp(View view) {
        String urlString = text_ed.getText().toString();
        String resultUrl = "";
        // Only a leading "https" is the scheme; one later in the path or query stays as it is.
        if( urlString.contains("https") ) {
            resultUrl = urlString.replaceFirst("^https","http");
        } else if (! urlString.contains("http") ) {
            resultUrl = "http://"+urlString;
        } else {
            resultUrl = urlString.replaceFirst("https","http");
        }
        text_ed.setText(resultUrl);
    }

    public void clickHttps(View view) {
        String urlString = text_ed.getText().toString();
        String resultUrl = "";
        // Text that already starts with "https" is left untouched, and setText is skipped.
        if( urlString.startsWith("https") ) {
            return;
        } else if (! urlString.contains("http") ) {
            resultUrl = "https://"+urlString;
        } else {
            resultUrl = urlString.replaceFirst("^http","https");
        }
        text_ed.setText(resultUrl);
    }

    public void clickCopy(View view){
        // An empty field copies nothing and shows no toast.
        copySuccess(text_ed.getText().toString());
    }

    public void clickClear(View view){
        text_ed.setText("");
    }

    private void copySuccess(String text){
        if (!TextUtils.isEmpty(text)){
            ClipboardManager cmb = (ClipboardManager) UrlCodeActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description; the copied content is the text itself.
            ClipData mClipData = ClipData.newPlainText("Label", text);
            cmb.setPrimaryClip(mClipData);
            Toast.makeText(UrlCodeActivity.this, "已经复制到剪切板", Toast.LENGTH_SHORT).show();
        }
    }

}
