// Stand-in for the OneSignal push SDK 3.x (its Google push dependencies are not served here).
// It keeps the SDK's start-up builder and holds the host's part: handleNotificationOpened is what
// the SDK does when the user taps a notification, delivering it to the registered handler.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    static Builder builder;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Delivers an opened notification with this additional data to the registered handler. */
    public static void handleNotificationOpened(JSONObject additionalData) {
        if (builder != null && builder.openedHandler != null) {
            builder.openedHandler.notificationOpened(new OSNotificationOpenResult(new OSNotificationPayload(additionalData)));
        }
    }

    public static class Builder {
        OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        NotificationOpenedHandler openedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
            builder = this;
        }
    }
}
