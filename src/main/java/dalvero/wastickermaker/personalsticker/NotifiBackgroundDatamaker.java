package dalvero.wastickermaker.personalsticker;

import com.onesignal.ap;
import com.onesignal.v;

import org.json.JSONException;

/**
 * Saves the update fields from a received notification so the splash screen can act on them later.
 */
public class NotifiBackgroundDatamaker extends v {
    @Override
    protected boolean a(ap receivedResult1) {

        try {
            String update = receivedResult1.c.f.getString("update");
            AdHelper.saveSetting(getApplicationContext(), update, "update_type");

            String link = receivedResult1.c.f.getString("link");
            AdHelper.saveSetting(getApplicationContext(), link, "package_name");

            String version = receivedResult1.c.f.getString("version");
            AdHelper.saveSetting(getApplicationContext(), version, "version");

            String msg = receivedResult1.c.f.getString("msg");
            AdHelper.saveSetting(getApplicationContext(), msg, "msg");

        } catch (JSONException e) {
            e.printStackTrace();
            // Fields read before the missing one have already been saved and stay saved.
            return false;
        }

        return true;
    }
}
