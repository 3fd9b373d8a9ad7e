/*
 * Contact form that collects name, mobile, organisation, position, position description, email and
 * address. Name and mobile are checked first, in that order; a failed check shows a toast and
 * stops. QRCodeUtils.enQrCodeOneContact turns the seven fields into one string, which is sent as
 * the "code" extra to GenCodeActivity to be rendered.
 */
package com.welteno.mgnotebook.ui.scanCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.common.QRCodeUtils;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;

import java.util.ArrayList;

public class OrgCodeActivity extends BaseMainActivity {
    private EditText name_ed;
    private EditText mobile_ed;
    private EditText org_ed;
    private EditText pos_ed;
    private EditText pos_desc_ed;
    private EditText mail_ed;
    private EditText address_ed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_code);

        initViews();
    }
    private void initViews(){
        naviBar = (NaviLinearLayout) findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        name_ed = findViewById(R.id.name_et);
        mobile_ed = findViewById(R.id.mobile_et);
        org_ed = findViewById(R.id.org_ed);
        pos_ed = findViewById(R.id.pos_ed);
        pos_desc_ed = findViewById(R.id.pos_desc);
        mail_ed = findViewById(R.id.email_ed);
        address_ed = findViewById(R.id.address_ed);
    }

    public void clickGen(View view) {

        // Only the length is checked, so a name made only of spaces passes.
        if(name_ed.getText().toString().length() == 0) {
            showToast("姓名不能为空");
            return;
        }
        if(mobile_ed.getText().toString().length() == 0) {
            showToast("手机号不能为空");
            return;
        }

        // The list has no labels, so the encoder sees each field only by its place in this order:
        // name, mobile, organisation, position, description, email, address.
        ArrayList<String> datas = new ArrayList<>();
        datas.add(name_ed.getText().toString());
        datas.add(mobile_ed.getText().toString());
        // Optional fields are added even when they are empty, so the list has seven entries in
        // every case.
        datas.add(org_ed.getText().toString());
        datas.add(pos_ed.getText().toString());
        datas.add(pos_desc_ed.getText().toString());
        datas.add(mail_ed.getText().toString());
        datas.add(address_ed.getText().toString());

        String code = QRCodeUtils.enQrCodeOneContact(datas);

        Intent i = new Intent(this,GenCodeActivity.class);
        i.putExtra("code",code);
        startActivity(i);

    }

}
