/*
 * Feeds OneSignal notification data to the app's handlers and checks what they save through
 * AdHelper and which screen they start. Two tests open a notification through
 * OneSignal.handleNotificationOpened. The other two run the received-notification service
 * NotifiBackgroundDatamaker, once started by intent and once called directly. A missing setting
 * reads back as an empty string.
 */
package dalvero.wastickermaker.personalsticker;

import android.app.Application;
import android.content.Intent;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.prepare();
    }

    /**
     * Takes keys and values in alternating order, so the argument count must be even.
     */
    private static JSONObject data(String... keysAndValues) throws Exception {
        JSONObject data = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    @Test
    public void openedNotificationSavesTheFieldsAndOpensTheStore() throws Exception {
        // Notification keys differ from the saved setting names: link is saved as package_name and
        // update as update_type.
        OneSignal.handleNotificationOpened(data("link", "com.example.app", "update", "mustupdate", "version", "2.0", "msg", "Get it"));
        assertEquals("com.example.app", AdHelper.getSetting(app, "package_name"));
        assertEquals("mustupdate", AdHelper.getSetting(app, "update_type"));
        assertEquals("2.0", AdHelper.getSetting(app, "version"));
        assertEquals("Get it", AdHelper.getSetting(app, "msg"));
        Intent store = shadowOf(app).getNextStartedActivity();
        // The link becomes the store page URI for that package.
        assertEquals("market://details?id=com.example.app", store.getDataString());
        // The start comes from the application rather than an activity, and Android requires a new
        // task for that.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openedNotificationWithEmptyLinkOrMissingFieldsOpensTheSplash() throws Exception {
        // saveSetting takes the value before the key. The stale msg shows that opening the
        // notification removes fields it lacks, rather than leaving old values in place.
        AdHelper.saveSetting(app, "old", "msg");
        // An empty link opens the splash instead of the store, and version and msg are absent.
        OneSignal.handleNotificationOpened(data("link", "", "update", "update"));
        assertEquals("update", AdHelper.getSetting(app, "update_type"));
        // Fields after the missing one are saved as their initial null, which removes them.
        assertEquals("", AdHelper.getSetting(app, "version"));
        assertEquals("", AdHelper.getSetting(app, "msg"));
        assertEquals(SplashActivityMaker.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receivedNotificationSavesTheFields() throws Exception {
        // The service reads the data as a JSON string from the extra named by
        // NotificationExtenderService.EXTRA_ADDITIONAL_DATA.
        Intent intent = new Intent(app, NotifiBackgroundDatamaker.class).putExtra(NotificationExtenderService.EXTRA_ADDITIONAL_DATA,
                data("update", "update", "link", "com.example.app", "version", "3.1", "msg", "New").toString());
        // startCommand with flags 0 and start id 1 delivers the intent as the system would.
        Robolectric.buildService(NotifiBackgroundDatamaker.class, intent).create().startCommand(0, 1);
        assertEquals("update", AdHelper.getSetting(app, "update_type"));
        assertEquals("com.example.app", AdHelper.getSetting(app, "package_name"));
        assertEquals("3.1", AdHelper.getSetting(app, "version"));
        assertEquals("New", AdHelper.getSetting(app, "msg"));
    }

    @Test
    public void receivedNotificationMissingAFieldAnswersFalseAndKeepsEarlierOnes() throws Exception {
        NotifiBackgroundDatamaker service = Robolectric.buildService(NotifiBackgroundDatamaker.class).create().get();
        // Calling onNotificationProcessing directly lets the test read its boolean answer, which
        // the started-service path does not expose.
        boolean handled = service.onNotificationProcessing(new OSNotificationReceivedResult(
                new OSNotificationPayload(data("update", "mustupdate", "link", "com.example.app"))));
        // version is missing, so the handler answers false, yet update and link are already saved.
        assertFalse(handled);
        assertEquals("mustupdate", AdHelper.getSetting(app, "update_type"));
        assertEquals("com.example.app", AdHelper.getSetting(app, "package_name"));
        // version was never saved, so it reads back empty.
        assertEquals("", AdHelper.getSetting(app, "version"));
    }
}
