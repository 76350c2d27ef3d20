// Stand-in for the OneSignal push SDK's background notification service. The host's part: the SDK
// starts it with an Intent whose EXTRA_ADDITIONAL_DATA holds the received notification's data as
// JSON, and it hands that to onNotificationProcessing.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
    public static final String EXTRA_ADDITIONAL_DATA = "additionalData";

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_ADDITIONAL_DATA)) {
            try {
                JSONObject data = new JSONObject(intent.getStringExtra(EXTRA_ADDITIONAL_DATA));
                onNotificationProcessing(new OSNotificationReceivedResult(new OSNotificationPayload(data)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
