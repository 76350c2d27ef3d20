/*
 * Launches SplashActivityMaker from the manifest's launch intent with different saved update
 * settings, then checks the timing, the update dialog and where each choice leads. saveUpdate
 * stores the four settings a notification would leave. With none saved, or with a saved version
 * the splash treats as current, no dialog shows and the pack list opens after one second. An
 * update dialog can be cancelled to go on. A must-update dialog cannot be cancelled, and back
 * closes the splash without opening anything.
 */
package dalvero.wastickermaker.personalsticker;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import dalvero.wastickermaker.personalsticker.createsticker.StickerPackListMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityMakerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.prepare();
    }

    private SplashActivityMaker launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is not the splash, since every test below relies
        // on it.
        assertEquals(SplashActivityMaker.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivityMaker.class, launcher).setup().get();
    }

    private void saveUpdate(String type, String version) {
        // saveSetting takes the value first and the key second.
        AdHelper.saveSetting(app, type, "update_type");
        AdHelper.saveSetting(app, version, "version");
        AdHelper.saveSetting(app, "Please update", "msg");
        AdHelper.saveSetting(app, "com.example.newer", "package_name");
    }

    @Test
    public void launchOpensThePackListAfterOneSecond() throws Exception {
        SplashActivityMaker splash = launch();
        // 900 ms is just short of the delay, so nothing has started yet; the next 100 ms reaches
        // it.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(StickerPackListMaker.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself after starting the list, so back does not return to it.
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void currentVersionSkipsTheUpdateDialog() throws Exception {
        // The test expects a saved version of 1.4 to count as current even with mustupdate, while
        // 2.0 below shows the dialog.
        saveUpdate("mustupdate", "1.4");
        SplashActivityMaker splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(StickerPackListMaker.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateDialogCancelGoesOnAndUpdateOpensTheStore() throws Exception {
        saveUpdate("update", "2.0");
        SplashActivityMaker splash = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please update", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Unlike the must-update case, cancelling is allowed and continues to the pack list once
        // the looper runs.
        dialog.cancel();
        // Runs the posted work that the cancel triggers.
        ShadowLooper.idleMainLooper();
        assertEquals(StickerPackListMaker.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A fresh splash is launched for the positive-button path, since the first one has already
        // moved on.
        splash = launch();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is for the saved package_name, not for this app.
        assertEquals("market://details?id=com.example.newer", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mustUpdateDialogCannotBeCancelledAndBackClosesTheSplash() throws Exception {
        saveUpdate("mustupdate", "2.0");
        SplashActivityMaker splash = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // Back is sent to the dialog itself. Since the dialog cannot be cancelled, the test
        // expects the dialog to close and the splash to finish.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Closing on back opens neither the list nor the store.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
