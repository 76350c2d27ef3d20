/*
 * Application class that installs multidex support and starts OneSignal push notifications. When
 * the user opens a notification, NotificationHandler copies four values from its additional data
 * into AdHelper settings, which SplashActivityMaker reads later. It then opens the store page
 * named by the link value, or brings the splash screen forward when there is no link.
 */
package dalvero.wastickermaker.personalsticker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;

public class MyAppMaker extends android.support.multidex.MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, before any class in a secondary dex file
        // is loaded.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initOneSignal();
    }

    private void initOneSignal() {
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new NotificationHandler())
                .init();
    }

    public class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            String link = "";
            String update = null;
            String version = null;
            String msg = null;
            try {
                // The keys are read in turn. If one is missing, getString throws and the later
                // keys are skipped, so they keep their starting values: "" for link and null for
                // the rest.
                link = result.toJSONObject().getJSONObject("notification").getJSONObject("payload").getJSONObject("additionalData").getString("link");
                update = result.toJSONObject().getJSONObject("notification").getJSONObject("payload").getJSONObject("additionalData").getString("update");
                version = result.toJSONObject().getJSONObject("notification").getJSONObject("payload").getJSONObject("additionalData").getString("version");
                msg = result.toJSONObject().getJSONObject("notification").getJSONObject("payload").getJSONObject("additionalData").getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // These are the same keys SplashActivityMaker reads: link is stored as package_name
            // and update as update_type.
            AdHelper.saveSetting(getApplicationContext(), link, "package_name");
            AdHelper.saveSetting(getApplicationContext(), update, "update_type");
            AdHelper.saveSetting(getApplicationContext(), version, "version");
            AdHelper.saveSetting(getApplicationContext(), msg, "msg");


            openStore(link);
        }

        private void openStore(String link) {

            if (link.equals("") || link == null) {
                Intent intent = new Intent(getApplicationContext(), SplashActivityMaker.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because this starts the activity from the
                // application context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {


                Uri uri = Uri.parse("market://details?id=" + link);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Intent goToWeb = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link));
                    goToWeb.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToWeb);
                }

            }
        }
    }
}
