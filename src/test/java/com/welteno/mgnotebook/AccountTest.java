/*
 * Drives the account screens through their real views and dialogs. It covers choosing a type, the
 * save checks, editing, revealing a saved password, searching the list and unlocking an entry. It
 * also covers a bank card scan that fills the account number from a drawn card picture. Results
 * are read back from the Account table and from the latest toast.
 */
package com.welteno.mgnotebook;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.mlplugin.card.PickPictureActivity;
import com.welteno.mgnotebook.db.contact.Account;
import com.welteno.mgnotebook.ui.account.AccountAddActivity;
import com.welteno.mgnotebook.ui.account.AccountListActivity;
import com.welteno.mgnotebook.ui.account.AcountManageActivity;
import com.welteno.mgnotebook.ui.learn.BankCardRecognitionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * The password is fixed, so each call changes only the name, account and unlock code,
     * overwriting what an earlier call set.
     */
    private static void fill(AccountAddActivity add, String name, String account, String unlock) {
        ((EditText) add.findViewById(R.id.name_tv)).setText(name);
        ((EditText) add.findViewById(R.id.account_tv)).setText(account);
        ((EditText) add.findViewById(R.id.password_tv)).setText("pw123456");
        ((EditText) add.findViewById(R.id.open_password_tv)).setText(unlock);
    }

    @Test
    public void pickATypeSaveEditListAndUnlock() {
        AcountManageActivity manage = start(AcountManageActivity.class);
        RecyclerView types = manage.findViewById(R.id.menu_view);
        // Eight types are offered. Clicking the first opens the add screen, and the account saved
        // from it has type "1".
        assertEquals(8, types.getAdapter().getItemCount());
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        AccountAddActivity add = follow(manage, AccountAddActivity.class);
        // Save is tried with one rule broken at a time, in the order the screen checks them. With
        // everything empty the account is reported first, then the empty name, then an unlock code
        // shorter than six characters ("12345" has five).
        add.save(null);
        assertEquals("账号不能为空", lastToast());
        fill(add, "", "weixin_01", "");
        add.save(null);
        assertEquals("应用名称不能为空", lastToast());
        fill(add, "微信", "weixin_01", "12345");
        add.save(null);
        assertEquals("解锁密码不能少于6位", lastToast());
        fill(add, "微信", "weixin_01", "123456");
        add.save(null);
        assertTrue(add.isFinishing());
        List<Account> saved = Account.queryList(RuntimeEnvironment.getApplication());
        assertEquals("1", saved.get(0).getType());

        // Passing "id" together with "type" opens the same screen in edit mode, filled from the
        // stored row.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AccountAddActivity.class)
                .putExtra("id", saved.get(0).getId() + "").putExtra("type", "1");
        AccountAddActivity again = start(AccountAddActivity.class, edit);
        assertEquals("weixin_01", ((EditText) again.findViewById(R.id.account_tv)).getText().toString());
        ((EditText) again.findViewById(R.id.account_tv)).setText("weixin_02");
        again.save(null);
        // The row under the same id now holds the edited account.
        assertEquals("weixin_02", Account.get(RuntimeEnvironment.getApplication(), saved.get(0).getId() + "").getAccount());
        // The eye icon asks for the unlock code; "000000" is not the "123456" saved above, so it
        // is refused.
        again.findViewById(R.id.icon_eye_show).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("000000");
        ok(ask);
        assertEquals("密码错误", lastToast());

        AccountListActivity list = start(AccountListActivity.class);
        // The list loads off the main thread, so the test waits up to ten seconds for the single
        // account.
        waitFor(() -> ((ListView) list.findViewById(R.id.contact_list_view)).getAdapter().getCount() == 1, 10);
        ((SearchView) list.findViewById(R.id.search_view)).setQuery("qq", false);
        // A query that matches nothing shows the tips text, and a query matching the account name
        // brings the rows back.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tips_text).getVisibility());
        ((SearchView) list.findViewById(R.id.search_view)).setQuery("微", false);
        ListView rows = list.findViewById(R.id.contact_list_view);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // Opening a row asks for its unlock code. A wrong code is refused and the row must be
        // opened again, while the right code starts AccountAddActivity.
        shadowOf(rows).performItemClick(0);
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(unlock).getView()).setText("654321");
        ok(unlock);
        assertEquals("密码错误", lastToast());
        shadowOf(rows).performItemClick(0);
        unlock = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(unlock).getView()).setText("123456");
        ok(unlock);
        assertEquals(AccountAddActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // a keyword extra still filters once the list has loaded
        new Account(null, "2", "qq_01", "pw123456", null, null, "", "QQ").insert(RuntimeEnvironment.getApplication());
        // The new type "2" account does not match the "keyword" extra. Waiting only for a
        // non-empty list and then expecting exactly one row checks that the filter is applied once
        // loading ends.
        AccountListActivity found = start(AccountListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountListActivity.class).putExtra("keyword", "微"));
        ListView foundRows = found.findViewById(R.id.contact_list_view);
        waitFor(() -> foundRows.getAdapter().getCount() > 0, 10);
        assertEquals(1, foundRows.getAdapter().getCount());
    }

    @Test
    public void bankScanFillsTheAccountField() throws Exception {
        // Type "6" is the one that shows the scan icon.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountAddActivity.class).putExtra("type", "6");
        AccountAddActivity add = start(AccountAddActivity.class, intent);
        assertEquals(View.VISIBLE, add.findViewById(R.id.icon_scan).getVisibility());
        add.findViewById(R.id.icon_scan).performClick();
        // The add screen's pending request is replayed by hand to build the recognition screen,
        // which in turn asks the picture picker for an image.
        BankCardRecognitionActivity bank = start(BankCardRecognitionActivity.class, shadowOf(add).getNextStartedActivityForResult().intent);
        PickPictureActivity picker = follow(bank, PickPictureActivity.class);
        // The picker answers with a PNG file of a card drawn by card(), with one line of digits
        // separated by spaces.
        answer(picker, android.app.Activity.RESULT_OK, new Intent().setData(pictureFile(card("6222 0212 3456 7890"), "card.png")));
        // Recognition finishes off the main thread, so up to 60 seconds is allowed for the screen
        // to close.
        waitFor(bank::isFinishing, 60);
        // The recognition result is handed back to the add screen by hand, together with the
        // result code.
        shadowOf(add).receiveResult(new Intent(add, BankCardRecognitionActivity.class), shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        // The spaces on the card are dropped, so "6222 0212 3456 7890" fills the field as sixteen
        // digits.
        assertEquals("6222021234567890", ((EditText) add.findViewById(R.id.account_tv)).getText().toString());

        add.findViewById(R.id.icon_scan).performClick();
        bank = start(BankCardRecognitionActivity.class, shadowOf(add).getNextStartedActivityForResult().intent);
        // Cancelling the picker ends the recognition screen at once with a cancel toast, with no
        // wait needed.
        answer(follow(bank, PickPictureActivity.class), android.app.Activity.RESULT_CANCELED, null);
        assertEquals("扫描取消", lastToast());
        assertTrue(bank.isFinishing());
    }

    static Bitmap card(String... lines) {
        // Height is 120 px of margin plus 90 px per line, so one line gives a 1400x210 white
        // image.
        Bitmap bitmap = Bitmap.createBitmap(1400, 120 + 90 * lines.length, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // Baselines start at y = 100 and step 90 px per line, 40 px in from the left, in black
            // 56 px text.
            canvas.drawText(lines[i], 40, 100 + 90 * i, paint);
        }
        return bitmap;
    }
}
