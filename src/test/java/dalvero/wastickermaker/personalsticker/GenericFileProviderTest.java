/*
 * Checks that a file written under the app's files folder becomes a content URI through the
 * support FileProvider under the app's authority. It then reads the file back byte for byte
 * through the content resolver.
 */
package dalvero.wastickermaker.personalsticker;

import android.app.Application;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {

    @Test
    public void fileInTheFilesFolderIsSharedAsContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "pack/sticker.webp");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // getUriForFile rejects a file outside the roots the provider's path configuration shares,
        // so this also checks that files/pack is covered.
        Uri uri = FileProvider.getUriForFile(app, "sticker.maker.jalo.provider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }
}
