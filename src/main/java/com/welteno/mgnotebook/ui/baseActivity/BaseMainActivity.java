/*
 * Base activity for the app's screens. onCreate applies a full-screen layout and a light status
 * bar, then calls the childOnCreate hook. It also bundles helpers for centered toasts, a reusable
 * spinner dialog, hiding the soft keyboard and runtime permissions. Requests made through
 * addPermissByPermissionList or checkReadPermission come back in onRequestPermissionsResult, which
 * calls the haveContactPermiss hook when all requested permissions are granted and otherwise may
 * offer a dialog leading to the app's settings page.
 */
package com.welteno.mgnotebook.ui.baseActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welteno.mgnotebook.common.AndroidUtils;
import com.welteno.mgnotebook.common.NaviLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseMainActivity extends Activity {
    public static final int REQUEST_CALL_PERMISSION = 10111;
    public NaviLinearLayout naviBar;
    /**
     * Built lazily by buildProgressDialog and then reused, so repeated calls update one dialog
     * rather than stacking new ones.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.fullScreen(this);
        AndroidUtils.setLightStatusBar(this, true);
        // Runs after the window setup, so childOnCreate sees the full-screen flags already
        // applied. Subclasses that override onCreate and call super get this hook before their own
        // code runs.
        childOnCreate(savedInstanceState);
    }


    /**
     * Only takes effect on API 21 and up: content is laid out under the status bar, which is made
     * transparent.
     */
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上及以上修改状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    // 显示提示
    public void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        //setGravity方法用于设置位置，此处为居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public void dealwithPermiss(final Activity context, String permission) {
        // This is false once the user has chosen not to be asked again, and also before the
        // permission was ever requested. Only then is the settings dialog shown; when it is true
        // nothing happens.
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
        if (!shouldShowRequestPermissionRationale) {//不在提示的情况即可打开应用详情授权
            new AlertDialog.Builder(context)
                    .setTitle("操作提示")
                    .setMessage("注意：当前缺少必要权限！\n" +
                            "请点击“设置”-“权限”-打开所需权限\n" +
                            "最后点击两次后退按钮，即可返回")
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    })
                    .show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The requestCode is not checked, so the results of every request go through the same
        // handling below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays, which grant nothing.
        boolean isAllGranted = grantResults.length > 0;

        // 判断是否所有的权限都已经授予了
        for (int grant : grantResults) {
            if (grant == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
                break;
            }
        }


        if (isAllGranted) {
            haveContactPermiss();
            Toast.makeText(this, "同意授权", Toast.LENGTH_SHORT).show();

        } else if (permissions.length > 0) {
            dealwithPermiss(this, permissions[0]);
        }
    }

    //权限获取
    public void addPermissByPermissionList(Activity activity, String[] permissionList, int mRequestCode) {
        // Below API 23 nothing happens at all, not even the haveContactPermiss callback.
        if( Build.VERSION.SDK_INT>= 23) {
            List<String> needRequestPermissionList = new ArrayList<String>();
            for (int i = 0; i < permissionList.length; i++) {
                if (ContextCompat.checkSelfPermission(activity,
                        permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissionList.add(permissionList[i]);
                }

            }
            if (needRequestPermissionList.isEmpty()) {// 所有的权限都授予了
                haveContactPermiss();
                Toast.makeText(this, "已授权", Toast.LENGTH_SHORT).show();

            } else {
                // Only the missing permissions are requested, and the outcome arrives later in
                // onRequestPermissionsResult with this request code.
                ActivityCompat.requestPermissions(activity,
                        needRequestPermissionList.toArray(
                                new String[needRequestPermissionList.size()]),
                        mRequestCode);
            }
        }
    }

    //判断是否已拥有指定权限，没有则申请
    public boolean checkReadPermission(String premission, int callBack) {
        // Returns true at once when the permission is already granted. Otherwise it starts a
        // request and returns false, and the answer arrives in onRequestPermissionsResult with
        // callBack as the request code.
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, premission);
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {  //权限还没有授予，需要在这里写申请权限的代码
            ActivityCompat.requestPermissions(this, new String[]{premission}, callBack);
            return false;
        }
        return true;

    }

    public void childOnCreate(Bundle savedInstanceState) {

    }

    public void haveContactPermiss() {

    }


    public void buildProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // A null message falls back to the default loading text, and the dialog can be dismissed
        // with the back key.
        if (message == null) {
            progressDialog.setMessage("正在加载");
        } else {
            progressDialog.setMessage(message);
        }
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    public void cancelProgressDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 关闭软键盘.
     *
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // Without a focused view there is no window token to pass, so the keyboard is left alone.
        if (imm != null && focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
