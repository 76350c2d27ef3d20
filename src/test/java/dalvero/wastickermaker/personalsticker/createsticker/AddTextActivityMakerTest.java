/*
 * Drives the text overlay screen as it is reached from the erase screen. setUp opens the erase
 * screen on a 200x150 blue image, taps its add-text button and builds AddTextActivityMaker from
 * the intent that click started. The first two tests add text through the dialog. The first then
 * drags and turns the placed sticker through StickerView touch events, and checks
 * BitmapHolder.bitmap, the image the two screens hand back and forth. The last test checks
 * DrawableSticker hit testing on its own.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import dalvero.wastickermaker.personalsticker.TestHost;
import dalvero.wastickermaker.personalsticker.editor.BitmapHolder;
import sticker.maker.jalo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddTextActivityMakerTest {

    private ActivityController<EraseActivityMaker> erase;
    private AddTextActivityMaker addText;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare();
        Bitmap image = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EraseActivityMaker.class)
                .putExtra("uri_img", TestHost.imageFile(image, "photo").toString())
                .putExtra("sticker_pack", TestHost.savedPack("Text").identifier);
        erase = Robolectric.buildActivity(EraseActivityMaker.class, intent).setup();
        // Lets the erase screen finish its posted setup before its button is clicked.
        ShadowLooper.idleMainLooper();
        erase.get().findViewById(R.id.iv_addtext).performClick();
        // The text screen is built from the intent the click recorded, so it gets the same extras
        // the app would pass.
        Intent opened = shadowOf(erase.get()).getNextStartedActivity();
        addText = Robolectric.buildActivity(AddTextActivityMaker.class, opened).setup().get();
    }

    private Dialog addText(String text) {
        // Opens the dialog and types the text without confirming, so each test decides whether to
        // press OK.
        addText.findViewById(R.id.btn_add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText(text);
        return dialog;
    }

    private void touch(AddTextActivityMaker.StickerView view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter to
        // the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void textIsPlacedMovedTurnedAndDrawnIntoTheImage() {
        // The old reference is kept so identity can show whether Done replaced the shared bitmap.
        Bitmap before = BitmapHolder.bitmap;
        Dialog dialog = addText("Hello");
        ListView fonts = dialog.findViewById(R.id.lv_fonts);
        ViewGroup colors = dialog.findViewById(R.id.color_row);
        // Each swatch redraws the shown font rows, which the list hands back to the adapter.
        for (int swatch : new int[]{3, 2}) {
            // Swatch 3 is clicked and then swatch 2, and the asserts below expect red, so the
            // later pick must replace both the static selectedColor and the colour of the shown
            // rows.
            colors.getChildAt(swatch).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Color.RED, AddTextDialog.selectedColor);
        TextView preview = fonts.getChildAt(0).findViewById(R.id.tv_preview);
        assertEquals("Preview", preview.getText().toString());
        assertEquals(Color.RED, preview.getCurrentTextColor());
        // Choosing the first font row and pressing OK places exactly one sticker.
        fonts.performItemClick(fonts.getChildAt(0), 0, 0);
        dialog.findViewById(R.id.btn_ok).performClick();

        AddTextActivityMaker.StickerView view = addText.findViewById(R.id.sticker_view);
        assertEquals(1, view.stickers.size());
        Sticker sticker = view.stickers.get(0);
        PointF center = sticker.getMappedCenter();
        // Grabbed near its top-left corner, away from the handle at the bottom right.
        float x = sticker.getMappedCorners()[0] + 1, y = sticker.getMappedCorners()[1] + 1;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(view, MotionEvent.ACTION_UP, x + 30, y + 20);
        // The centre must move by exactly the drag, within half a pixel, so a grab away from the
        // handle only translates.
        assertEquals(center.x + 30, sticker.getMappedCenter().x, 0.5f);
        assertEquals(center.y + 20, sticker.getMappedCenter().y, 0.5f);

        // Drag the handle a quarter turn around the centre.
        center = sticker.getMappedCenter();
        // (dx, dy) runs from the centre to the handle, and (-dy, dx) is that vector turned 90
        // degrees. A handle at (+40, +30) from the centre is moved to (-30, +40).
        float dx = view.handle.getCenterX() - center.x, dy = view.handle.getCenterY() - center.y;
        touch(view, MotionEvent.ACTION_DOWN, center.x + dx, center.y + dy);
        touch(view, MotionEvent.ACTION_MOVE, center.x - dy, center.y + dx);
        // The turn is about the sticker's own centre, so the centre's x stays where it was.
        assertEquals(90f, sticker.getRotation(), 0.5f);
        assertEquals(center.x, sticker.getMappedCenter().x, 0.5f);

        addText.findViewById(R.id.btn_done).performClick();
        assertTrue(addText.isFinishing());
        // Done stores a new bitmap of the same size as the old one in the shared holder.
        assertNotSame(before, BitmapHolder.bitmap);
        assertEquals(before.getWidth(), BitmapHolder.bitmap.getWidth());
        assertEquals(before.getHeight(), BitmapHolder.bitmap.getHeight());

        // Back on the erase screen, the editor is rebuilt from the new image.
        Object oldMask = ((ViewGroup) erase.get().findViewById(R.id.main_rel)).getChildAt(1);
        erase.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNotSame(oldMask, ((ViewGroup) erase.get().findViewById(R.id.main_rel)).getChildAt(1));
    }

    @Test
    public void emptyTextAddsNothingAndBackKeepsTheImage() {
        Bitmap before = BitmapHolder.bitmap;
        // Whitespace-only text leaves the sticker list empty after OK.
        addText("   ").findViewById(R.id.btn_ok).performClick();
        AddTextActivityMaker.StickerView view = addText.findViewById(R.id.sticker_view);
        assertTrue(view.stickers.isEmpty());
        addText.onBackPressed();
        assertTrue(addText.isFinishing());
        // Back finishes without touching the shared bitmap, so the same instance is still held.
        assertSame(before, BitmapHolder.bitmap);
    }

    @Test
    public void containsFollowsARotatedSticker() {
        Bitmap bar = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(addText.getResources(), bar));
        // Turning the 100x20 bar 90 degrees about (50, 10) moves it to x 40..60 and y -40..60.
        // (50, 50) is inside that region. (90, 10) lay in the unturned bar but is now outside.
        sticker.getMatrix().postRotate(90, 50, 10);
        assertTrue(sticker.contains(50, 50));
        assertFalse(sticker.contains(90, 10));
    }
}
