/*
 * Covers creating, storing, listing and opening sticker packs. openList builds the list screen,
 * and packRows lays out its RecyclerView at a fixed size so the rows exist as children. redImage
 * writes a 300x200 red PNG used as a tray or sticker source. Other tests in this package reuse all
 * three helpers. The tests go from the splash screen through the list to a new pack's details,
 * reload the list from storage after clearing the registry, check tray and sticker sizes through a
 * storage round trip, and drive the details screen's add and delete actions.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dalvero.wastickermaker.personalsticker.SplashActivityMaker;
import dalvero.wastickermaker.personalsticker.StickerPack;
import dalvero.wastickermaker.personalsticker.TestHost;
import sticker.maker.jalo.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerPackTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.prepare();
    }

    static StickerPackListMaker openList() {
        return Robolectric.buildActivity(StickerPackListMaker.class).setup().get();
    }

    static RecyclerView packRows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.sticker_pack_list);
        // A RecyclerView creates child rows only during layout. An exact 320x480 pass makes the
        // rows that fit.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 480);
        return rows;
    }

    private static EditText findEditText(View view) {
        // Searches depth first and returns the first EditText in child order, or null when the
        // tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void createPack(StickerPackListMaker list, String name) {
        list.findViewById(R.id.create_pack_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(name);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button run before the test reads the registry.
        ShadowLooper.idleMainLooper();
    }

    static Uri redImage() throws Exception {
        // The 300x200 source is not square, so the later 512x512 and 96x96 checks show it is
        // resized to a square.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return TestHost.imageFile(bitmap, "red");
    }

    @Test
    public void createdPackIsListedAfterRestartAndOpensItsDetails() throws Exception {
        SplashActivityMaker splash = Robolectric.buildActivity(SplashActivityMaker.class).setup().get();
        // Advancing the clock by one second lets the splash screen's delayed start of the list
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent shown = shadowOf(splash).getNextStartedActivity();
        StickerPackListMaker list = Robolectric.buildActivity(StickerPackListMaker.class, shown).setup().get();
        createPack(list, "Cats");
        // prepare emptied the registry, so the new pack is the first entry.
        StickerPack pack = StickerPackRegistry.getPacks().get(0);
        assertEquals("Cats", pack.name);
        // Creating a pack opens the details screen for it at once.
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivityMaker.class.getName(), details.getComponent().getClassName());
        assertEquals(pack.identifier, details.getStringExtra("sticker_pack"));

        // A restart of the screen loads the pack back from storage.
        StickerPackRegistry.packs = new ArrayList<>();
        list = openList();
        RecyclerView rows = packRows(list);
        // A single saved pack gives exactly one row.
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Cats", ((TextView) row.findViewById(R.id.sticker_pack_title)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(pack.identifier, opened.getStringExtra("sticker_pack"));
        StickerPackDetailsActivityMaker detailsScreen = Robolectric.buildActivity(StickerPackDetailsActivityMaker.class, opened).setup().get();
        assertEquals("Cats", ((TextView) detailsScreen.findViewById(R.id.pack_name)).getText().toString());
    }

    @Test
    public void emptyNameCreatesNothing() {
        StickerPackListMaker list = openList();
        // A whitespace-only name adds no pack, shows this toast and starts no screen.
        createPack(list, "  ");
        assertEquals(0, StickerPackRegistry.getPacks().size());
        assertEquals("Please Enter A Sticker Pack Name", ShadowToast.getTextOfLatestToast());
        // null means no activity was started.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void packModelMakesTrayAndStickerAndStorageKeepsThem() throws Exception {
        StickerPack pack = TestHost.savedPack("Dogs");
        pack.initializePack(app, pack.identifier, redImage());
        pack.addSticker(redImage(), app);
        StickerPackStorage.saveStickerPacks(StickerPackRegistry.getPacks(), app);
        // The tray comes out 96x96 and the sticker 512x512.
        assertArrayEquals(new int[]{96, 96}, TestHost.imageSize(pack.getImageUri()));
        assertArrayEquals(new int[]{512, 512}, TestHost.imageSize(pack.getSticker(0).getIconUri()));

        // The packs are read back from storage into a new list, and the name and both URIs must
        // match.
        List<StickerPack> loaded = StickerPackStorage.loadStickerPacks(app);
        assertEquals("Dogs", loaded.get(0).name);
        assertEquals(pack.getImageUri(), loaded.get(0).getImageUri());
        assertEquals(pack.getSticker(0).getIconUri(), loaded.get(0).getSticker(0).getIconUri());

        View row = packRows(openList()).getChildAt(0);
        ViewGroup previews = row.findViewById(R.id.sticker_packs_list_item_image_list);
        assertEquals(1, previews.getChildCount());
        // Each preview in the row is a Fresco view, one for each sticker.
        assertTrue(previews.getChildAt(0) instanceof SimpleDraweeView);
        Intent intent = new Intent(app, StickerPackDetailsActivityMaker.class).putExtra("sticker_pack", pack.identifier);
        StickerPackDetailsActivityMaker details = Robolectric.buildActivity(StickerPackDetailsActivityMaker.class, intent).setup().get();
        // The details grid has one cell for each sticker.
        assertEquals(1, ((GridLayout) details.findViewById(R.id.sticker_grid)).getChildCount());
    }

    @Test
    public void detailsAddsStickersAndDeletesThePack() throws Exception {
        StickerPack pack = TestHost.savedPack("Birds");
        openList();
        Intent intent = new Intent(app, StickerPackDetailsActivityMaker.class).putExtra("sticker_pack", pack.identifier);
        StickerPackDetailsActivityMaker details = Robolectric.buildActivity(StickerPackDetailsActivityMaker.class, intent).setup().get();

        details.findViewById(R.id.add_image_sticker).performClick();
        Intent pick = shadowOf(details).getNextStartedActivity();
        // Adding an image sticker opens a picker for any image type.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri image = redImage();
        // The picked image's URI and the pack's identifier are passed on to the erase screen.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent erase = shadowOf(details).getNextStartedActivity();
        assertEquals(EraseActivityMaker.class.getName(), erase.getComponent().getClassName());
        assertEquals(image.toString(), erase.getStringExtra("uri_img"));
        assertEquals(pack.identifier, erase.getStringExtra("sticker_pack"));

        details.findViewById(R.id.add_text_sticker).performClick();
        Intent text = shadowOf(details).getNextStartedActivity();
        assertEquals(TextStickerMakerActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(pack.identifier, text.getStringExtra("sticker_pack"));

        // The sticker screen adds a sticker and answers 2: the details show it.
        StickerPackRegistry.findPack(pack.identifier).addSticker(image, app);
        // Result code 2 makes the details screen rebuild its grid from the pack.
        shadowOf(details).receiveResult(text, 2, null);
        assertEquals(1, ((GridLayout) details.findViewById(R.id.sticker_grid)).getChildCount());

        details.findViewById(R.id.delete_pack).performClick();
        // Delete finishes the screen and removes the pack from the registry, from storage and from
        // a new list.
        assertTrue(details.isFinishing());
        assertEquals(0, StickerPackRegistry.getPacks().size());
        assertEquals(0, StickerPackStorage.loadStickerPacks(app).size());
        assertEquals(0, packRows(openList()).getChildCount());
    }
}
