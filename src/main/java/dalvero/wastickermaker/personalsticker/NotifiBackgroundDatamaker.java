/*
 * Runs when a OneSignal notification arrives and stores its update, link, version and msg values
 * through AdHelper, under the keys that SplashActivityMaker reads.
 */
package dalvero.wastickermaker.personalsticker;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONException;

public class NotifiBackgroundDatamaker extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        try {
            // getString throws JSONException for a missing key. Values read before that point are
            // already saved; the later ones are not.
            String update = receivedResult.payload.additionalData.getString("update");
            AdHelper.saveSetting(getApplicationContext(), update, "update_type");

            String link = receivedResult.payload.additionalData.getString("link");
            AdHelper.saveSetting(getApplicationContext(), link, "package_name");

            String version = receivedResult.payload.additionalData.getString("version");
            AdHelper.saveSetting(getApplicationContext(), version, "version");

            String msg = receivedResult.payload.additionalData.getString("msg");
            AdHelper.saveSetting(getApplicationContext(), msg, "msg");

        } catch (JSONException e) {
            e.printStackTrace();
            // The result goes back to OneSignal and is true only when all four values were stored.
            return false;
        }

        return true;
    }
}
