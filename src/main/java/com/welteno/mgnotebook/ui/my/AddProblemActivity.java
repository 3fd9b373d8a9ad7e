/*
 * Collects a title and content from two text fields, checks that each is non-empty and at least
 * six characters long, and submits them to the server through HttpUtils.saveProblem. A progress
 * dialog stays up while the request runs. A successful call with a non-null result shows a
 * thank-you toast and closes the screen; any other outcome shows a failure toast and keeps the
 * typed text so the user can retry.
 */
package com.welteno.mgnotebook.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.HttpUtils;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.http.CommCallback;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

import java.util.HashMap;

public class AddProblemActivity extends BaseMainActivity {

    private EditText title_tv;
    private EditText content_tv;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_problem);

        initViews();

    }

    private void initViews() {
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_tv = findViewById(R.id.title_et);
        content_tv = findViewById(R.id.content_et);

    }

    /**
     * The checks run in order and stop at the first one that fails, so an empty title gets the
     * "empty" message rather than the length message. For example, the title "abcde" (5 chars)
     * passes the empty check, fails the length check, and content is never examined.
     */
    public void save(View view) {
        if(title_tv.getText().toString().length() == 0) {
            showToast("标题不能为空");
            return;
        }
        if(title_tv.getText().toString().length() < 6) {
            showToast("标题字符至少6个字");
            return;
        }

        if(content_tv.getText().toString().length() == 0) {
            showToast("内容不能为空");
            return;
        }

        if(content_tv.getText().toString().length() < 6) {
            showToast("内容字符至少6个字");
            return;
        }

        // The content text is sent under the key "mark", not "content".
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title_tv.getText().toString());
        map.put("mark", content_tv.getText().toString());
        buildProgressDialog("正在提交");
        HttpUtils.saveProblem(this, map, new CommCallback<Object>() {
            @Override
            public void onSucess(Object obj) {
                cancelProgressDialog();
                // A successful call that delivers a null result is still treated as a failed save,
                // and the screen stays open.
                if(obj != null) {
                    showToast("提交成功，我们会认真查看您的意见建议");
                    finish();
                }else {
                    showToast("保存失败");
                }
            }

            @Override
            public void onFailed(String message) {
                // The dialog must be cancelled on both paths, or it would stay over the screen
                // after a failed request.
                cancelProgressDialog();
                showToast("保存失败");
            }
        });









    }
}
