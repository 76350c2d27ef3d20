/*
 * Follows a pack from the list's add button through the content provider, reading it the way
 * WhatsApp would. The first test builds a pack with a tray and one sticker, then checks the intent
 * the button sends. It queries the metadata and stickers URIs and reads the sticker file back
 * through the provider. Finally it returns RESULT_OK and checks that a freshly loaded list shows
 * the added icon. The second test checks that a path the provider does not match throws.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import dalvero.wastickermaker.personalsticker.StickerPack;
import dalvero.wastickermaker.personalsticker.TestHost;
import sticker.maker.jalo.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddToWhatsAppTest {

    private static final String CONTENT = "content://" + StickerContentProvider.AUTHORITY + "/";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.prepare();
    }

    @Test
    public void packIsSentReadThroughTheProviderAndMarkedAdded() throws Exception {
        StickerPack pack = TestHost.savedPack("Cats");
        // initializePack makes the tray from the red image and addSticker adds one sticker. Saving
        // again puts both into storage.
        pack.initializePack(app, pack.identifier, StickerPackTest.redImage());
        pack.addSticker(StickerPackTest.redImage(), app);
        StickerPackStorage.saveStickerPacks(StickerPackRegistry.getPacks(), app);

        StickerPackListMaker list = StickerPackTest.openList();
        ImageView addButton = StickerPackTest.packRows(list).getChildAt(0).findViewById(R.id.add_button_on_list);
        // Before anything is sent, the row shows the plain add icon.
        assertEquals(R.drawable.ic_add_mak, shadowOf(addButton.getDrawable()).getCreatedFromResId());
        addButton.performClick();
        Intent sent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.getAction());
        assertEquals(pack.identifier, sent.getStringExtra("sticker_pack_id"));
        assertEquals(StickerContentProvider.AUTHORITY, sent.getStringExtra("sticker_pack_authority"));
        assertEquals("Cats", sent.getStringExtra("sticker_pack_name"));

        // WhatsApp's part: read the pack through the provider.
        try (Cursor packs = app.getContentResolver().query(Uri.parse(CONTENT + "metadata"), null, null, null, null)) {
            assertTrue(packs.moveToFirst());
            assertEquals("Cats", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_name")));
            // The icon column holds the identifier plus "-tray.webp".
            assertEquals(pack.identifier + "-tray.webp", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        String fileName;
        try (Cursor stickers = app.getContentResolver().query(Uri.parse(CONTENT + "stickers/" + pack.identifier), null, null, null, null)) {
            assertEquals(1, stickers.getCount());
            stickers.moveToFirst();
            fileName = stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name"));
        }
        // The expected bytes are read straight from the pack's folder under the files directory;
        // the provider's stream must match them byte for byte.
        byte[] expected = Files.readAllBytes(new File(app.getFilesDir(), pack.identifier + "/" + fileName).toPath());
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(CONTENT + "stickers_asset/" + pack.identifier + "/" + fileName))) {
            assertArrayEquals(expected, in.readAllBytes());
        }

        shadowOf(list).receiveResult(sent, Activity.RESULT_OK, null);
        // The registry is cleared, so the new list must get the added state from what it reloads
        // and not from objects still in memory.
        StickerPackRegistry.packs = new ArrayList<>();
        addButton = StickerPackTest.packRows(StickerPackTest.openList()).getChildAt(0).findViewById(R.id.add_button_on_list);
        assertEquals(R.drawable.ic_added_mak, shadowOf(addButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unknownUriIsRefused() {
        try {
            // "packs" is not a path the provider answers. The query must throw
            // IllegalArgumentException, and any other outcome fails.
            app.getContentResolver().query(Uri.parse(CONTENT + "packs"), null, null, null, null);
            fail("an unknown URI was answered");
        } catch (IllegalArgumentException expected) {
        }
    }
}
