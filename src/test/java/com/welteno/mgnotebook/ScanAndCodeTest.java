/*
 * Drives DealScanActivity, which sorts scanned codes, and the screens that make codes, then checks
 * where each scanned text is routed and that each generated QR bitmap decodes back to its text.
 * deal wraps a text as a QR HmsScan in the SCAN_RESULT extra and starts the dispatcher. The tests
 * then inspect what it did: the next started intent, the clipboard, the permission request or the
 * configured Wi-Fi network. The generation tests type into TextCodeActivity, UrlCodeActivity or
 * OrgCodeActivity, follow to GenCodeActivity and read the bitmap in its gen_code ImageView. album
 * and saved read the pictures that onClickSave wrote, so the saves within one test add up.
 */
package com.welteno.mgnotebook;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.huawei.hms.ml.scan.HmsScan;
import com.welteno.mgnotebook.common.QRCodeUtils;
import com.welteno.mgnotebook.common.StringDecodeUtils;
import com.welteno.mgnotebook.ui.baseActivity.DealScanActivity;
import com.welteno.mgnotebook.ui.contact.view.ContactDetailActivity;
import com.welteno.mgnotebook.ui.scanCode.GenCodeActivity;
import com.welteno.mgnotebook.ui.scanCode.OrgCodeActivity;
import com.welteno.mgnotebook.ui.scanCode.TextCodeActivity;
import com.welteno.mgnotebook.ui.scanCode.UrlCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanned codes go where they belong; the code screens make codes that read back. */
public class ScanAndCodeTest extends AppTestBase {

    /**
     * HmsScan.fromResult parses the text into a typed scan, so each payload below reaches
     * DealScanActivity already classified by its content.
     */
    private static DealScanActivity deal(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealScanActivity.class);
        intent.putExtra("SCAN_RESULT", HmsScan.fromResult(text, BarcodeFormat.QR_CODE));
        return start(DealScanActivity.class, intent);
    }

    @Test
    public void scannedCodesGoWhereTheyBelong() {
        // Each routed case starts another activity, so the action of the next started intent shows
        // which branch ran: tel gives a dial intent, vCard and vEvent give an insert, and mailto
        // gives a chooser.
        assertEquals(Intent.ACTION_DIAL, shadowOf(deal("tel:10086")).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_INSERT, shadowOf(deal("BEGIN:VCARD\nN:李四\nTEL:13900000000\nEND:VCARD")).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_INSERT, shadowOf(deal("BEGIN:VEVENT\nSUMMARY:开会\nDTSTART:20261216T090000\nDTEND:20261216T100000\nEND:VEVENT")).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(deal("mailto:a@example.org")).getNextStartedActivity().getAction());

        // Plain text starts nothing; its only visible effect is the clipboard, which is read back
        // below.
        deal("纯文本内容");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("纯文本内容", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Wi-Fi takes two steps. The scan first requests two permissions. Only the permission
        // result, with both granted (0), opens Wi-Fi settings and adds a configured network whose
        // SSID is stored in quotes.
        DealScanActivity wifi = deal("WIFI:S:home;T:WPA;P:secret123;;");
        assertTrue(shadowOf(wifi).getLastRequestedPermission().requestedPermissions.length == 2);
        wifi.onRequestPermissionsResult(13056, new String[]{"a", "b"}, new int[]{0, 0});
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(wifi).getNextStartedActivity().getAction());
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        assertEquals("\"home\"", wifiManager.getConfiguredNetworks().get(0).SSID);

        // Contact JSON passed through StringDecodeUtils.encryptPassword is recognised as a shared
        // contact, which opens ContactDetailActivity with the contact's fields as extras.
        Intent detail = shadowOf(deal(StringDecodeUtils.encryptPassword("{\"id\":1,\"name\":\"王五\",\"mobile\":\"13700000000\"}"))).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("王五", detail.getStringExtra("name"));
    }

    @Test
    public void textCodeWithAndWithoutPasswordReadsBack() throws Exception {
        TextCodeActivity text = start(TextCodeActivity.class);
        // clickGen checks the empty text first and the length second, each with its own toast and
        // no new screen; 501 characters is refused.
        text.clickGen(null);
        assertEquals("请输入文本", lastToast());
        ((EditText) text.findViewById(R.id.text_ed)).setText(new String(new char[501]).replace('\0', '字'));
        text.clickGen(null);
        assertEquals("超字数限制", lastToast());
        ((EditText) text.findViewById(R.id.text_ed)).setText("你好，二维码");
        text.clickGen(null);
        // With valid text and the password box unchecked, clickGen opens GenCodeActivity with the
        // text itself.
        GenCodeActivity gen = follow(text, GenCodeActivity.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) gen.findViewById(R.id.gen_code)).getDrawable()).getBitmap();
        // Scaled to 600x600 with filtering off, so nearest-neighbour sampling keeps the module
        // edges hard before decoding.
        assertEquals("你好，二维码", decode(Bitmap.createScaledBitmap(code, 600, 600, false)));
        // Granted before onClickSave so that the save can write to external storage; saved then
        // expects exactly one picture in the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        gen.onClickSave();
        assertEquals("你好，二维码", saved(gen));

        ((CheckBox) text.findViewById(R.id.checkbox)).setChecked(true);
        // With the box checked but no password typed, the code extra is still the plain text.
        text.clickGen(null);
        assertEquals("你好，二维码", shadowOf(text).getNextStartedActivity().getStringExtra("code"));
        ((EditText) text.findViewById(R.id.password_et)).setText("mima123");
        // Once a password is typed, the code extra is an encrypted string, and decryptPassword
        // turns it back into the password rather than the text.
        text.clickGen(null);
        Intent locked = shadowOf(text).getNextStartedActivity();
        assertEquals("mima123", StringDecodeUtils.decryptPassword(locked.getStringExtra("code")));
    }

    @Test
    public void urlAndContactCodes() {
        UrlCodeActivity url = start(UrlCodeActivity.class);
        EditText field = url.findViewById(R.id.text_ed);
        field.setText("example.org");
        // clickHttps and clickHttp replace the scheme in the field, so switching from https to
        // http leaves a single prefix.
        url.clickHttps(null);
        assertEquals("https://example.org", field.getText().toString());
        url.clickHttp(null);
        assertEquals("http://example.org", field.getText().toString());
        url.clickCopy(null);
        assertEquals("已经复制到剪切板", lastToast());
        url.clickClear(null);
        assertEquals("", field.getText().toString());

        OrgCodeActivity org = start(OrgCodeActivity.class);
        // The name is checked before the mobile, so each missing field is reported in that order.
        org.clickGen(null);
        assertEquals("姓名不能为空", lastToast());
        ((EditText) org.findViewById(R.id.name_et)).setText("赵六");
        org.clickGen(null);
        assertEquals("手机号不能为空", lastToast());
        ((EditText) org.findViewById(R.id.mobile_et)).setText("13600000000");
        org.clickGen(null);
        // The generated card is parsed back with HmsScan to prove that it is a contact-form
        // payload carrying the typed name.
        String card = shadowOf(org).getNextStartedActivity().getStringExtra("code");
        HmsScan scan = HmsScan.fromResult(card, BarcodeFormat.QR_CODE);
        assertEquals(HmsScan.CONTACT_DETAIL_FORM, scan.getScanTypeForm());
        assertEquals("赵六", scan.getContactDetail().getPeopleName().getFullName());
    }

    @Test
    public void genCodeRecoloursAndSaves() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenCodeActivity.class).putExtra("code", "hello");
        GenCodeActivity gen = start(GenCodeActivity.class, intent);
        // selectColor opens a colour dialog; confirming it as offered redraws the code, and the
        // first non-white pixel on the middle row must then be red.
        gen.selectColor(gen.findViewById(R.id.gen_code));
        ok(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        Bitmap code = ((BitmapDrawable) ((ImageView) gen.findViewById(R.id.gen_code)).getDrawable()).getBitmap();
        assertEquals(Color.RED, findColour(code));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        gen.onClickSave();
        assertEquals("hello", saved(gen));
        // The logo comes back as an activity result, a 50x50 blue picture. It is drawn into the
        // code asynchronously, so the test polls the pixel at 1500,1500 until it turns blue.
        gen.selectLogo(null);
        answer(gen, Activity.RESULT_OK, new Intent().setData(pictureFile(solid(Color.BLUE), "logo.png")));
        waitFor(() -> ((BitmapDrawable) ((ImageView) gen.findViewById(R.id.gen_code)).getDrawable()).getBitmap().getPixel(1500, 1500) == Color.BLUE, 10);
        waitFor(() -> false, 0.1);
        gen.onClickSave();
        // The second save adds a second picture to the album instead of replacing the first.
        assertEquals(2, album(gen).length);
    }

    /**
     * Lists the files in <external storage>/<package name>/image, where the saves are read from;
     * File.listFiles gives null when that folder does not exist.
     */
    private static java.io.File[] album(Activity activity) {
        return new java.io.File(android.os.Environment.getExternalStorageDirectory(), activity.getPackageName() + "/image").listFiles();
    }

    /** The text of the one picture in the album. */
    private static String saved(Activity activity) throws Exception {
        assertEquals(1, album(activity).length);
        // Decodes the PNG from disk, so the check covers what was written rather than the bitmap
        // on screen.
        return decode(android.graphics.BitmapFactory.decodeFile(album(activity)[0].getPath()));
    }

    @Test
    public void scanFromTheCodeScreenMakesTheCodeAgain() throws Exception {
        com.welteno.mgnotebook.ui.scanCode.CodeMainActivity codes = start(com.welteno.mgnotebook.ui.scanCode.CodeMainActivity.class);
        // gotoScan starts the scanner for a result. The test starts ScanKitActivity with that same
        // intent, answers its picture request with a file holding a QR bitmap, and then hands the
        // scanner's result code and intent back to CodeMainActivity by hand.
        codes.gotoScan(null);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(codes).getNextStartedActivityForResult();
        com.huawei.hms.hmsscankit.ScanKitActivity scanner = start(com.huawei.hms.hmsscankit.ScanKitActivity.class, request.intent);
        answer(scanner, Activity.RESULT_OK, new Intent().setData(pictureFile(QRCodeUtils.createQRCodeBitmap("再做一次", 400, 400,
                "UTF-8", "M", "2", Color.BLACK, Color.WHITE), "again.png")));
        shadowOf(codes).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // A decoded scan from the code screen leads to GenCodeActivity remaking a code with the
        // same text.
        GenCodeActivity gen = follow(codes, GenCodeActivity.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) gen.findViewById(R.id.gen_code)).getDrawable()).getBitmap();
        assertEquals("再做一次", decode(Bitmap.createScaledBitmap(code, 600, 600, false)));

        // The background picture goes into the separate bgckImage view and loads asynchronously,
        // so the test waits for its drawable before sampling it.
        gen.selectBgGround(null);
        answer(gen, Activity.RESULT_OK, new Intent().setData(pictureFile(solid(Color.GREEN), "bg.png")));
        ImageView background = gen.findViewById(R.id.bgckImage);
        waitFor(() -> background.getDrawable() != null, 10);
        assertEquals(Color.GREEN, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(1, 1));

        codes.gotoScan(null);
        request = shadowOf(codes).getNextStartedActivityForResult();
        scanner = start(com.huawei.hms.hmsscankit.ScanKitActivity.class, request.intent);
        // A plain white picture holds no code, so the scanner finishes with RESULT_CANCELED
        // instead of a result.
        answer(scanner, Activity.RESULT_OK, new Intent().setData(pictureFile(solid(Color.WHITE), "blank.png")));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }

    /**
     * Samples every 7th pixel along the middle row and returns the first pixel that is not white.
     * A bitmap with no such pixel gives WHITE. For a code recoloured red, the first red module
     * that the samples hit gives Color.RED.
     */
    private static int findColour(Bitmap code) {
        for (int x = 0; x < code.getWidth(); x += 7) {
            int p = code.getPixel(x, code.getHeight() / 2);
            if (p != Color.WHITE) {
                return p;
            }
        }
        return Color.WHITE;
    }

    /**
     * A 50x50 ARGB_8888 bitmap filled with one colour, used as the logo, background or blank
     * picture.
     */
    private static Bitmap solid(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }
}
