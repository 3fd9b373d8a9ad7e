/*
 * Base class for the Robolectric tests. Before each test it starts apiserver.ApiServer and clears
 * the static mInstance fields of four singletons, so none carries a context or data from an
 * earlier test. The helpers build activities through their full start-up, follow the intent an
 * activity launched and answer its result requests. They also run the main looper, and waitFor
 * additionally sleeps in real time so background threads can finish.
 */
package com.welteno.mgnotebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.db.contact.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the server stand-in, fresh singletons for each test, and helpers that drive
 * activities the way a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        apiserver.ApiServer.start();
        // Robolectric gives each test a new application, so a singleton left from an earlier test
        // would keep that test's context. Clearing the field makes the next getInstance build a
        // new one.
        reset(DBManager.class, "mInstance");
        reset(UserManager.class, "mInstance");
        reset(com.welteno.mgnotebook.util.SharedPreferencesUtil.class, "mInstance");
        reset(com.welteno.mgnotebook.common.BitmapCacheUtil.class, "mInstance");
    }

    protected static void reset(Class<?> type, String field) throws Exception {
        // The field is looked up by its declared name and set to null on the class itself, so
        // renaming it breaks every test at set-up.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // returned activity is fully on screen.
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each launch can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing was started", next);
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void waitFor(java.util.function.BooleanSupplier condition, double seconds) {
        // For example, 10 seconds sets a deadline 10000 ms ahead. Each round advances the looper
        // clock by 50 ms and sleeps 20 ms of real time.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Waits under one second end quietly on timeout and act as a pause. Longer waits
                // fail the test.
                if (seconds < 1) {
                    return;
                }
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Presses the dialog's positive button. */
    protected static void ok(android.app.AlertDialog dialog) {
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static User logIn(long id, String mobile) {
        User user = new User(id, mobile, null, null, null);
        user.insert(RuntimeEnvironment.getApplication());
        // The user is stored in the database and set on UserManager, whose instance the set-up has
        // just cleared.
        UserManager.getInstance().setUser(user);
        return user;
    }

    /** Writes the bitmap as a picture file and gives its URI, as the picker would. */
    protected static Uri pictureFile(Bitmap bitmap, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file holds the bitmap's exact pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The text of the code in the picture, read the way the scan screen reads it. */
    protected static String decode(Bitmap bitmap) throws Exception {
        // Looks up the static decode method of the scan screen's class by reflection and calls it
        // with a null receiver.
        java.lang.reflect.Method decode = Class.forName("com.huawei.hms.hmsscankit.ScanKitActivity")
                .getDeclaredMethod("decode", Bitmap.class);
        decode.setAccessible(true);
        return ((com.huawei.hms.ml.scan.HmsScan) decode.invoke(null, bitmap)).getOriginalValue();
    }

    /** Answers the activity's last startActivityForResult. */
    protected static void answer(Activity activity, int resultCode, Intent data) {
        // Takes the oldest pending startActivityForResult intent and delivers the result against
        // it, so the activity sees its own request code.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
        idle();
    }

}
