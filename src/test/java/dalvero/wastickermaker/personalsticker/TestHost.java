/*
 * Gives the Robolectric tests a prepared application and the steps they share. prepare empties the
 * static pack registry and starts Fresco, so it runs first in each setup. savedPack adds a pack to
 * that registry and writes the whole list to storage. imageFile and imageSize write and measure
 * PNG files in the cache directory. idleUntil drives the main looper while background work posts
 * back.
 */
package dalvero.wastickermaker.personalsticker;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import dalvero.wastickermaker.personalsticker.createsticker.StickerPackRegistry;
import dalvero.wastickermaker.personalsticker.createsticker.StickerPackStorage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the device's part, and small steps the tests share. */
public class TestHost {

    /** A device sets nativeLibraryDir, which Fresco's SoLoader reads; app statics start empty. */
    public static Application prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric leaves this field unset, so it is pointed at a fresh empty temp directory
        // before Fresco.initialize reads it.
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        // The registry is static and outlives a test, so it gets a new empty list here; otherwise
        // packs from one test would show up in the next.
        StickerPackRegistry.packs = new ArrayList<>();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        return app;
    }

    public static StickerPack savedPack(String name) {
        // The identifier is the name plus "-id", so "Cats" gives "Cats-id".
        StickerPack pack = new StickerPack(name + "-id", name);
        StickerPackRegistry.addPack(pack);
        // Every pack in the registry is written, not only the new one, so storage mirrors the
        // registry after each call.
        StickerPackStorage.saveStickerPacks(StickerPackRegistry.getPacks(), RuntimeEnvironment.getApplication());
        return pack;
    }

    /** Writes the bitmap as a PNG file and returns its Uri. */
    public static Uri imageFile(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixels the tests set are read back unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static int[] imageSize(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded and no pixels are allocated; the answer is {width, height}.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** Runs the main looper, letting background work post back, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // There are at most 300 rounds. Each sleeps 20 ms of real time and advances the looper
        // clock by 100 ms, so the wait stops after about 6 s of real time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // The condition is checked once more, so a timeout fails the test with this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
