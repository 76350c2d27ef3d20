// Stand-in for the OneSignal push SDK's opened-notification result.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationOpenResult {
    public OSNotificationPayload payload;

    public OSNotificationOpenResult(OSNotificationPayload payload) {
        this.payload = payload;
    }

    /** {"notification":{"payload":{"additionalData":{...}}}} */
    public JSONObject toJSONObject() {
        try {
            // Only additionalData is written, unlike OneSignal, which also adds the other payload
            // fields and an action.
            JSONObject payloadJson = new JSONObject().put("additionalData", payload.additionalData);
            return new JSONObject().put("notification", new JSONObject().put("payload", payloadJson));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
