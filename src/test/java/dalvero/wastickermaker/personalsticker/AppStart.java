/*
 * Boots the app in Robolectric from the launch intent in its manifest and walks at most two
 * screens, printing each activity's visible view tree. After each screen it advances the main
 * looper one second and follows whatever activity that screen started next. The walk stops early
 * when no activity was started.
 */
package dalvero.wastickermaker.personalsticker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn test -Pstart): launches the app as Android does, from its manifest's launcher
 * activity, lets the splash's second pass, and prints each screen it reaches with its views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's part: Fresco's SoLoader reads the native library folder a device always sets.
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application: " + app.getClass().getName());
        // The second pass starts from the intent the first screen fired, resolved to its class by
        // name.
        for (int screen = 0; screen < 2 && intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Activity: " + activity.getClass().getName());
            print(activity.findViewById(android.R.id.content), "  ");
            // One second covers the splash's delayed start of the pack list, which
            // SplashActivityMakerTest times at one second.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * An invisible view is skipped with its whole subtree; each child is indented two more spaces
     * than its parent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print no id; others print their resource entry name after a #.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // TextViews, which include buttons and EditTexts, also print their text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
