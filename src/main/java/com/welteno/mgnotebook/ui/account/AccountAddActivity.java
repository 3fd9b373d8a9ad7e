/*
 * Edits one account record, or creates one, and can reveal its stored password behind an optional
 * unlock password. When the "id" extra resolves through Account.get, the form is filled from that
 * record; otherwise a fresh Account is prepared, and save later validates the inputs and writes
 * them through insert. initViews must run before onCreate attaches the click listeners, because it
 * assigns the views they use and creates accountModel, which onClick, save and the unlock dialog
 * all share. The scan icon starts card recognition, and onActivityResult copies the recognized
 * number into the account field.
 */
package com.welteno.mgnotebook.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.AndroidUtils;
import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.contact.Account;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.home.ImageBannerBean;
import com.welteno.mgnotebook.ui.learn.BankCardRecognitionActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.List;

public class AccountAddActivity extends BaseMainActivity implements View.OnClickListener {
    private ImageView icon_eye_hide, icon_eye_show, icon_scan;
    /**
     * passowrd_tv holds the account's password; open_password_tv holds the unlock password that
     * can gate revealing it.
     */
    private EditText name_tv, account_tv, passowrd_tv, open_password_tv, mark_tv;
    /**
     * Never null once initViews has run; onClick treats a non-null id as a record that was loaded
     * rather than newly created.
     */
    private Account accountModel;
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_add);
        initViews();
        // Attached after initViews because these fields are null until it has looked up the views.
        icon_scan.setOnClickListener(this);
        icon_eye_hide.setOnClickListener(this);
        icon_eye_show.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_scan:
                Intent intent = new Intent(this, BankCardRecognitionActivity.class);
                // Request code 200 is what onActivityResult checks before taking the recognized
                // card number.
                startActivityForResult(intent, 200);
                break;
            case R.id.icon_eye_hide:
                PwdHide(passowrd_tv, icon_eye_hide, icon_eye_show);
                break;
            case R.id.icon_eye_show:
                // The prompt appears only for a loaded record whose stored unlock password has six
                // or more characters, the same minimum save enforces. It reads the stored value,
                // not the text now in open_password_tv, so an edited but unsaved unlock password
                // has no effect here.
                if (accountModel.getId() != null && accountModel.getOpenPassword() != null && accountModel.getOpenPassword().length() >= 6) {
                    final EditText inputServer = new EditText(this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("请输入解锁密码").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton("取消", null);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String password = inputServer.getText().toString();
                            // Exact string comparison; a wrong entry leaves the password masked
                            // and only shows a toast.
                            if (password.equals(accountModel.getOpenPassword())) {
                                PwdShow(passowrd_tv, icon_eye_hide, icon_eye_show);
                            } else {
                                showToast("密码错误");
                            }
                        }
                    });
                    builder.show();
                } else {
                    // New records, and records with no unlock password of six or more characters,
                    // reveal the password at once.
                    PwdShow(passowrd_tv, icon_eye_hide, icon_eye_show);
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {
        icon_eye_hide = findViewById(R.id.icon_eye_hide);
        icon_eye_show = findViewById(R.id.icon_eye_show);
        icon_scan = findViewById(R.id.icon_scan);
        name_tv = findViewById(R.id.name_tv);
        account_tv = findViewById(R.id.account_tv);
        passowrd_tv = findViewById(R.id.password_tv);
        open_password_tv = findViewById(R.id.open_password_tv);
        mark_tv = findViewById(R.id.mark_tv);
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        naviBar.titleText.setText("账号信息");


        banner = findViewById(R.id.banner);
        banner.setIndicatorNormalColor(getResources().getColor(R.color.navi_color));
        banner.setIndicatorNormalWidth(100);
        banner.setIndicatorHeight(60);
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        List<ImageBannerBean> images = new ArrayList<>();

        ImageBannerBean bannerBean = new ImageBannerBean();
        // The banner has a single entry, an image looked up by resource name through AndroidUtils.
        bannerBean.res = AndroidUtils.getDrawable(this, "account_tip");
        images.add(bannerBean);

        banner.setAdapter(new BannerImageAdapter<ImageBannerBean>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, ImageBannerBean data, int position, int size) {
                if (holder instanceof BannerImageHolder) {
                    BannerImageHolder bannerHolder = (BannerImageHolder) holder;
                    bannerHolder.imageView.setImageResource(data.res);
                }
            }
        });
        // "id" selects an existing record to edit and "type" the account category; either extra
        // may be absent.
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        // Only type "6" turns the scan button visible; for other types it keeps the visibility the
        // layout gives it.
        if ("6".equals(type)) {
            icon_scan.setVisibility(View.VISIBLE);
        }
        // When no record is found, a fresh Account is used and the form stays empty, so save
        // stores a new entry.
        accountModel = Account.get(this, id);
        if (accountModel == null) {
            accountModel = new Account();
        } else {
            name_tv.setText(accountModel.getName());
            account_tv.setText(accountModel.getAccount());
            passowrd_tv.setText(accountModel.getPassword());
            open_password_tv.setText(accountModel.getOpenPassword());
            mark_tv.setText(accountModel.getMark());
        }
        // Set after loading, so an incoming type overrides the stored one; when the extra is
        // absent, a loaded record keeps its own type.
        if (type != null) {
            accountModel.setType(type);
        }
    }

    /**
     * Checks run in order: account, then name, then unlock password length. The first failure
     * shows a toast and stores nothing. An empty unlock password is allowed and is saved as empty.
     */
    public void save(View view) {
        String name = name_tv.getText().toString();
        String account = account_tv.getText().toString();
        String password = passowrd_tv.getText().toString();
        String open_password = open_password_tv.getText().toString();
        String mark = mark_tv.getText().toString();
        if (account == null || "".equals(account)) {
            showToast("账号不能为空");
        } else if (name == null || "".equals(name)) {
            showToast("应用名称不能为空");
        } else {
            // Example: "12345" has length 5 and returns early with a toast, while "123456" passes
            // on to saving.
            if(open_password != null && open_password.length() > 0){
                if(open_password.length()<6){
                    showToast("解锁密码不能少于6位");
                    return;
                }
            }
            // The user id is attached only when someone is logged in; otherwise that field of the
            // model is left as it was.
            if (UserManager.getInstance().isLogined()) {
                accountModel.setUserId(UserManager.getInstance().getUser().getUserId() + "");
            }
            accountModel.setName(name);
            accountModel.setAccount(account);
            accountModel.setPassword(password);
            accountModel.setOpenPassword(open_password);
            accountModel.setMark(mark);
            // insert is called for both new and loaded records; the screen then closes right after
            // the toast.
            accountModel.insert(this);
            showToast("保存成功");
            finish();
        }
    }

    /**
     * Static helper that masks the text and swaps which eye icon is visible. It then moves the
     * caret to the end of the text, so after the change it stays after the last character.
     */
    public static void PwdHide(EditText edittext, ImageView hide, ImageView show) {
        hide.setVisibility(View.INVISIBLE);
        show.setVisibility(View.VISIBLE);
        edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
        Editable etable = edittext.getText();
        if (etable instanceof Spannable) {
            Selection.setSelection((Spannable) etable, etable.length());
        }
    }

    /**
     * Mirror of PwdHide: shows the text plainly and makes the hide icon the visible one.
     */
    public static void PwdShow(EditText edittext, ImageView hide, ImageView show) {
        show.setVisibility(View.INVISIBLE);
        hide.setVisibility(View.VISIBLE);
        edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        Editable etable = edittext.getText();
        if (etable instanceof Spannable) {
            Selection.setSelection((Spannable) etable, etable.length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // All three conditions must hold, so a cancelled scan or an unrelated request leaves the
        // account field untouched.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            String number = data.getStringExtra("number");
            account_tv.setText(number);
        }
    }
}
