/*
 * Runs the account and server screens end to end: register, login, profile edits, logout,
 * deregistration, feedback and the version check. register and login fill the form fields by id
 * and press the button. Server replies come back asynchronously, so each outcome is awaited with
 * waitFor on a toast text or on the activity finishing. A mobile that is already registered is
 * refused, so each test registers its own number.
 */
package com.welteno.mgnotebook;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.ui.about.AboutActivity;
import com.welteno.mgnotebook.ui.login.LoginActivity;
import com.welteno.mgnotebook.ui.login.RegisterActivity;
import com.welteno.mgnotebook.ui.login.UserInfoActivity;
import com.welteno.mgnotebook.ui.my.AddProblemActivity;
import com.welteno.mgnotebook.ui.my.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, register, user info, logout, deregister, feedback, about and banners, with the server stand-in. */
public class ServerJobsTest extends AppTestBase {

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills the mobile, password and confirmation fields and presses register. It returns before
     * any server reply, so callers must wait for the outcome themselves.
     */
    private static RegisterActivity register(String mobile, String password, String confirm) {
        RegisterActivity activity = start(RegisterActivity.class);
        type(activity, R.id.mobile_et, mobile);
        type(activity, R.id.pas_et, password);
        type(activity, R.id.pas_comfirm, confirm);
        activity.clickRegister(null);
        return activity;
    }

    /**
     * Same pattern as register; callers wait on the toast or on isFinishing.
     */
    private static LoginActivity login(String mobile, String password) {
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.mobile_et, mobile);
        type(activity, R.id.pas_et, password);
        activity.clickLogin(null);
        return activity;
    }

    @Test
    public void registerRefusesShortMismatchedAndTakenMobiles() {
        // A four-digit mobile is refused locally before the passwords are compared.
        register("1380", "secret1", "secret1");
        assertEquals("手机号码不正确", lastToast());
        register("13800000001", "secret1", "secret2");
        assertEquals("2次输入的密码不一致", lastToast());
        RegisterActivity ok = register("13800000001", "secret1", "secret1");
        // A successful registration finishes the screen and leaves the user signed in.
        waitFor(ok::isFinishing, 10);
        assertTrue(UserManager.getInstance().isLogined());
        // The same mobile is refused on the second try and the screen stays open.
        RegisterActivity taken = register("13800000001", "secret9", "secret9");
        waitFor(() -> "账号已被注册，请换其它账号".equals(lastToast()), 10);
        assertFalse(taken.isFinishing());
    }

    @Test
    public void passwordsWithAmpersandOrSpaceAreSentAsTyped() {
        // In a form body, & starts a new parameter and a space is encoded, so these passwords must
        // reach the server whole. A login with the same prefix but another suffix must fail, and
        // the exact password must succeed.
        RegisterActivity amp = register("13700137003", "ab&cd1234", "ab&cd1234");
        waitFor(amp::isFinishing, 10);
        LoginActivity wrong = login("13700137003", "ab&zz9999");
        waitFor(() -> "账号或者密码错误".equals(lastToast()), 10);
        assertFalse(wrong.isFinishing());
        LoginActivity right = login("13700137003", "ab&cd1234");
        waitFor(right::isFinishing, 10);
        RegisterActivity space = register("13700137004", "pass word1", "pass word1");
        waitFor(space::isFinishing, 10);
        LoginActivity spaced = login("13700137004", "pass word1");
        waitFor(spaced::isFinishing, 10);
    }

    /** Types the text into the dialog that the action opens, and presses 确定. */
    private static void answerDialog(Runnable action, String text) {
        // The action runs first because the dialog exists only once it is opened; the dialog's
        // custom view is taken to be the EditText.
        action.run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        ok(dialog);
    }

    /**
     * Clears the UserManager singleton so the signed-in user has to be loaded again from storage,
     * as after a restart, and then opens the My tab.
     */
    private static MainActivity restart() throws Exception {
        reset(UserManager.class, "mInstance");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        return main;
    }

    @Test
    public void loginThenMyShowsTheUserAndLogoutHidesIt() throws Exception {
        register("13800000002", "secret1", "secret1");
        waitFor(() -> UserManager.getInstance().isLogined(), 10);
        // Signs out directly so that the UI path below starts from a signed-out My tab.
        UserManager.getInstance().logout(org.robolectric.RuntimeEnvironment.getApplication());

        login("13800000002", "badpass");
        waitFor(() -> "账号或者密码错误".equals(lastToast()), 10);

        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        TextView loginText = main.findViewById(R.id.login_tv);
        // While signed out, clicking the name text opens LoginActivity.
        loginText.performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.mobile_et, "13800000002");
        type(login, R.id.pas_et, "secret1");
        login.clickLogin(null);
        waitFor(login::isFinishing, 10);
        // The result is delivered to main by hand with a new request intent for LoginActivity;
        // idle then lets the My tab refresh run.
        android.content.Intent request = new android.content.Intent(main, LoginActivity.class);
        shadowOf(main).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(login).getResultIntent());
        idle();
        assertEquals("13800000002", loginText.getText().toString());
        // Once signed in, the documents entry and the logout button become visible.
        assertTrue(main.findViewById(R.id.doc_view).isShown());
        assertTrue(main.findViewById(R.id.logout).isShown());

        // While signed in, the same text opens UserInfoActivity instead.
        loginText.performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        answerDialog(() -> info.changeUserName(null), "小明");
        answerDialog(() -> info.changeMark(null), "天天向上");
        click(info, R.id.back_btn);
        assertTrue(info.isFinishing());
        // The back button finishes UserInfoActivity with a result, and that result is forwarded so
        // the My tab shows the new name and motto.
        shadowOf(main).receiveResult(new android.content.Intent(main, UserInfoActivity.class), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        idle();
        assertEquals("小明", loginText.getText().toString());
        assertEquals("天天向上", ((TextView) main.findViewById(R.id.user_zuoyou)).getText().toString());

        // After the singleton is cleared, the edited name still shows, which proves the edits were
        // stored and not only held in memory.
        main = restart();
        assertEquals("小明", ((TextView) main.findViewById(R.id.login_tv)).getText().toString());
        // Logout asks for confirmation first; the user is signed out only after OK is pressed.
        main.findViewById(R.id.logout).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        idle();
        assertFalse(UserManager.getInstance().isLogined());
        assertFalse(main.findViewById(R.id.doc_view).isShown());
    }

    @Test
    public void userInfoEditsRefuseOverLongText() {
        logIn(3, "13800000003");
        UserInfoActivity info = start(UserInfoActivity.class);
        // 21 characters for the nickname and 51 for the motto are each one over the limit that the
        // toasts name.
        answerDialog(() -> info.changeUserName(null), "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("昵称不能超过20个字符", lastToast());
        // A valid name updates the field on this screen at once.
        answerDialog(() -> info.changeUserName(null), "小明");
        assertEquals("小明", ((TextView) info.findViewById(R.id.userName)).getText().toString());
        answerDialog(() -> info.changeMark(null), new String(new char[51]).replace('\0', 'a'));
        assertEquals("座右铭不能超过50个字符", lastToast());
    }

    @Test
    public void deregisterFromSettingsRemovesTheAccount() throws Exception {
        register("13800000004", "secret1", "secret1");
        waitFor(() -> UserManager.getInstance().isLogined(), 10);
        // Built through a controller so that main can be paused while settings is open and resumed
        // afterwards; the My tab shows the signed-out state after resume.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tab_my);
        click(main, R.id.setting_ll);
        controller.pause();
        SettingActivity settings = follow(main, SettingActivity.class);
        ListView list = settings.findViewById(R.id.list_view);
        // Signed in, the settings list has four entries, and the fourth (index 3) deregisters
        // after confirmation; signed out, it has three.
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(3);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(UserManager.getInstance().isLogined());
        controller.resume();
        assertEquals("登陆", ((TextView) main.findViewById(R.id.login_tv)).getText().toString());
        assertFalse(main.findViewById(R.id.logout).isShown());
        assertFalse(main.findViewById(R.id.doc_view).isShown());
        restart();
        assertFalse(UserManager.getInstance().isLogined());
        assertEquals(3, ((ListView) start(SettingActivity.class).findViewById(R.id.list_view)).getAdapter().getCount());
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile_et, "13800000004");
        type(login, R.id.pas_et, "secret1");
        waitFor(() -> false, 0.9);
        // The deregistered account is gone on the server, so the old credentials are refused.
        login.clickLogin(null);
        waitFor(() -> "账号或者密码错误".equals(lastToast()), 10);
    }

    @Test
    public void feedbackRefusesShortTitlesAndIsSaved() {
        AddProblemActivity problem = start(AddProblemActivity.class);
        // The checks run in order: an empty title, then a two-character title refused as shorter
        // than six.
        problem.save(null);
        assertEquals("标题不能为空", lastToast());
        type(problem, R.id.title_et, "太短");
        problem.save(null);
        assertEquals("标题字符至少6个字", lastToast());
        type(problem, R.id.title_et, "识别结果不准确的问题");
        type(problem, R.id.content_et, "身份证背面的日期读错了");
        // A valid title sends the feedback; the screen finishes and shows the thank-you toast.
        problem.save(null);
        waitFor(problem::isFinishing, 10);
        assertEquals("提交成功，我们会认真查看您的意见建议", lastToast());
    }

    @Test
    public void aboutSaysThereIsNoNewerVersion() {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("当前版本号：1.0,1", ((TextView) about.findViewById(R.id.versionCode)).getText().toString());
        // checkUpdate asks the server for the current version, and the reply leads to the toast
        // saying no newer version exists.
        about.checkUpdate(null);
        waitFor(() -> "未发现新版本".equals(lastToast()), 10);
    }
}
