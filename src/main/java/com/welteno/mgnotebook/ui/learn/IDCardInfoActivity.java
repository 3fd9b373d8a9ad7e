/*
 * Shows identity card details passed in as intent extras and lets the user store them as an IDCard
 * record. initViews fills the name, sex, number and time fields and decodes the optional
 * "headerImage" byte array into the card image. onClickSave reads the same extras again instead of
 * the text views, so the stored record matches what the screen was started with. A successful
 * insert closes the screen, and any exception keeps it open with a failure toast.
 */
package com.welteno.mgnotebook.ui.learn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.BitmapUtils;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.contact.IDCard;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

public class IDCardInfoActivity extends BaseMainActivity {
    private static String TAG = "IDCardInfoActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_d_card_info);
        initViews();
    }

    private void initViews() {
        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_name = findViewById(R.id.name_tv);
        TextView tv_sex = findViewById(R.id.sex);
        TextView tv_id_card = findViewById(R.id.id_card_tv);
        TextView tv_time = findViewById(R.id.time_tv);
        ImageView imv_headerImage = findViewById(R.id.card_iv);
        // A missing extra comes back as null, and setText with null shows an empty field.
        String name = getIntent().getStringExtra("name");
        String sex = getIntent().getStringExtra("sex");
        String card = getIntent().getStringExtra("cardNumber");
        String time = getIntent().getStringExtra("time");
        tv_name.setText(name);
        tv_sex.setText(sex);
        tv_id_card.setText(card);
        tv_time.setText(time);
        byte[] bytes = getIntent().getByteArrayExtra("headerImage");
        if(bytes !=null) {
            // decodeByteArray returns null for bytes it cannot decode, so bad image data leaves
            // the image view as the layout defines it.
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if(bmp !=null) {
                imv_headerImage.setImageBitmap(bmp);
            }
        }


    }

    /**
     * Every step, including reading the current user and the insert, runs inside the try, so any
     * exception ends in the failure toast and leaves the screen open for another attempt.
     */
    public void onClickSave(View view) {
        try {
            IDCard idCard = new IDCard();
            String name = getIntent().getStringExtra("name");
            String sex = getIntent().getStringExtra("sex");
            String card = getIntent().getStringExtra("cardNumber");
            String time = getIntent().getStringExtra("time");
            idCard.setIdNumber(card);
            idCard.setValueTime(time);
            idCard.setName(name);
            idCard.setSex(sex);
            // The user id is stored in its string form, so a userId of 42 becomes "42".
            idCard.setUserId(""+UserManager.getInstance().getUser().getUserId());
            byte[] bytes = getIntent().getByteArrayExtra("headerImage");
            if(bytes !=null) {
                // The image is decoded and then encoded again through BitmapUtils.Bitmap2Bytes
                // rather than stored as received; bytes that cannot be decoded leave the record
                // without an image.
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if(bmp !=null) {
                    idCard.setCardImage(BitmapUtils.Bitmap2Bytes(bmp));
                }
            }

            idCard.insert(this);

            // Reached only when insert returns without throwing.
            showToast("保存成功");
            finish();
        }catch (Exception ex){
            Log.e(TAG, "save failed", ex);
            showToast("保存失败");
        }
    }
}
