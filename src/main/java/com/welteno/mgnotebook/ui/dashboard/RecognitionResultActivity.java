/*
 * Shows recognized text in an editable box, along with an image looked up in BitmapCacheUtil under
 * the "key" extra. The user can copy or share the text, strip its line breaks, and show or hide
 * the image. The text comes from the "text" extra and is kept in currentText, so toggling the
 * format always rebuilds from that original and not from the user's edits. editClick and
 * checkClick cast the tapped view to TextView to recolor it as a state marker.
 */
package com.welteno.mgnotebook.ui.dashboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.BitmapCacheUtil;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

public class RecognitionResultActivity extends BaseMainActivity {

    private EditText editText;
    private ImageView checkImage;
    private TextView chect_tv;
    /**
     * 1 means the text is shown with its line breaks, and 0 means they are removed. It starts at 1
     * to match the text set in initDatas.
     */
    private int formmat = 1;
    private String currentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition_result);

        initDatas();
    }

    private void initDatas() {
        naviBar = (NaviLinearLayout)findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editText = (EditText)findViewById(R.id.inputText);
        checkImage = (ImageView)findViewById(R.id.checkImage);
        chect_tv = (TextView)findViewById(R.id.chect_tv);


        currentText = getIntent().getStringExtra("text");
        // History rows send only "text", so from there the key is null.
        String imageKey = getIntent().getStringExtra("key");
        Bitmap imageBitmap = BitmapCacheUtil.getInstance(RecognitionResultActivity.this).getBitmap(imageKey);
        // The label chect_tv is shown only when a cached image was found.
        if (imageBitmap != null) {
            chect_tv.setVisibility(View.VISIBLE);
            checkImage.setImageBitmap(imageBitmap);
        } else {
            chect_tv.setVisibility(View.GONE);
        }
        editText.setText(currentText);
    }

    public void copyClick(View view) {
      ClipboardManager cbm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        //创建剪贴数据集
        ClipData clipData = ClipData.newPlainText("Label",editText.getText().toString());
        cbm.setPrimaryClip(clipData);
        showToast("复制成功");
    }

    public void shareClick(View view) {
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(intent, "分享"));
    }

    public void editClick(View view) {
        TextView textView = (TextView)view;
        if (formmat == 1) {
            formmat = 0;
            textView.setTextColor(getColor(R.color.black));
            // replaceAll takes a regex, and "\n" matches a newline, so "ab\ncd" becomes "abcd".
            // Any edits typed into the box are lost on either toggle.
            String newStr = currentText.replaceAll("\n","");
            editText.setText(newStr);
        } else {
            formmat = 1;
            editText.setText(currentText);
            textView.setTextColor(getColor(R.color.red));
        }
    }

    public void checkClick(View view) {
        TextView textView = (TextView)view;
        // The toggle is driven by the image's current visibility. Red marks the image as shown and
        // black marks it as hidden.
        if (checkImage.getVisibility() == View.GONE) {
            checkImage.setVisibility(View.VISIBLE);
            textView.setTextColor(getColor(R.color.red));
        } else {
            checkImage.setVisibility(View.GONE);
            textView.setTextColor(getColor(R.color.black));
        }
    }
}
