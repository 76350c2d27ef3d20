/*
 * Exercises the background eraser on a 200x200 image: a white ground, a grey band at x < 30 and a
 * red square over 60..139. setUp opens the erase screen for a saved pack, waits for the MaskView
 * and records the ratio of view pixels to image pixels. touch and pixel turn image points into
 * view coordinates, so each test speaks in image points. The tests cover auto erase, manual erase,
 * undo and redo, the threshold bar, zoom and pinch, saving into the pack, and an image that cannot
 * be opened.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import dalvero.wastickermaker.personalsticker.StickerPack;
import dalvero.wastickermaker.personalsticker.TestHost;
import dalvero.wastickermaker.personalsticker.editor.MaskView;
import sticker.maker.jalo.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EraseActivityMakerTest {

    /**
     * This light grey sits close to white: it survives an auto erase of white at the default
     * threshold and goes once the threshold is raised to 40.
     */
    private static final int GREY = 0xFFE0E0E0;
    private Application app;
    private StickerPack pack;
    private ActivityController<EraseActivityMaker> controller;
    private EraseActivityMaker erase;
    private MaskView mask;
    /** View pixels per pixel of the 200x200 test image. */
    private float scale;

    @Before
    public void setUp() throws Exception {
        app = TestHost.prepare();
        pack = TestHost.savedPack("Photos");
        // White ground, a light grey band on the left, a red square in the middle.
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (x < 30) {
                    image.setPixel(x, y, GREY);
                } else if (x >= 60 && x < 140 && y >= 60 && y < 140) {
                    image.setPixel(x, y, Color.RED);
                }
            }
        }
        Intent intent = new Intent(app, EraseActivityMaker.class)
                .putExtra("uri_img", TestHost.imageFile(image, "photo").toString())
                .putExtra("sticker_pack", pack.identifier);
        controller = Robolectric.buildActivity(EraseActivityMaker.class, intent).setup();
        erase = controller.get();
        showMask();
        // A mask 400 view pixels wide gives a scale of 2.
        scale = mask.getWidth() / 200f;
    }

    private void showMask() {
        ShadowLooper.idleMainLooper();
        // The mask is child 1 of main_rel. It is looked up again after each idle because the
        // screen can put a new mask there.
        mask = (MaskView) ((ViewGroup) erase.findViewById(R.id.main_rel)).getChildAt(1);
    }

    /** Touches the mask where the eraser lands on image point (x, y). */
    private void touch(int action, float x, float y) {
        // Only y gets mask.getOffset() added, so the eraser, not the finger, lands on the image
        // point. At scale 2, image point (45, 10) is touched at (90, 20 + offset).
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * scale, y * scale + mask.getOffset(), 0));
    }

    private int pixel(float x, float y) {
        // The final bitmap is read at view-pixel coordinates with no offset.
        return mask.getFinalBitmap().getPixel((int) (x * scale), (int) (y * scale));
    }

    private void click(int id) {
        erase.findViewById(id).performClick();
    }

    @Test
    public void erasesUndoesRedoesAndSavesAStickerIntoThePack() throws Exception {
        View banner = erase.findViewById(R.id.admob_adview_home);
        // The ad banner is hidden.
        assertEquals(View.GONE, banner.getVisibility());
        // The image is scaled to fit the editor area.
        View area = erase.findViewById(R.id.main_rel);
        assertTrue(mask.getWidth() <= area.getWidth() && mask.getHeight() <= area.getHeight());
        // The image is fitted: one side fills the area and the other stays inside it.
        assertTrue(mask.getWidth() == area.getWidth() || mask.getHeight() == area.getHeight());

        click(R.id.iv_Auto);
        // An auto tap on white at (45, 10) also clears the far corner (190, 190), which is white
        // too. The grey band and the red square stay.
        touch(MotionEvent.ACTION_DOWN, 45, 10);
        touch(MotionEvent.ACTION_UP, 45, 10);
        assertEquals(Color.TRANSPARENT, pixel(45, 10));
        assertEquals(Color.TRANSPARENT, pixel(190, 190));
        assertEquals(GREY, pixel(10, 10));
        assertEquals(Color.RED, pixel(100, 100));

        click(R.id.iv_Manual);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // The manual brush radius is 20 view pixels, which is 20 / scale in image units. Points at
        // 0.9r on the axis are cleared. The diagonal at 0.8r on each axis lies about 1.13r away
        // and is kept, as is 1.2r on the axis, so the brush is round.
        float radius = 20 / scale;
        assertEquals(Color.TRANSPARENT, pixel(100, 100));
        assertEquals(Color.TRANSPARENT, pixel(100 + radius * 0.9f, 100));
        assertEquals(Color.RED, pixel(100 + radius * 0.8f, 100 + radius * 0.8f));
        assertEquals(Color.RED, pixel(100 + radius * 1.2f, 100));

        click(R.id.iv_Undo);
        // Undo lands later, so the test waits for it. Only the manual stroke comes back; the
        // earlier auto erase stays.
        TestHost.idleUntil(() -> pixel(100, 100) == Color.RED);
        assertEquals(Color.TRANSPARENT, pixel(45, 10));
        click(R.id.iv_Redo);
        TestHost.idleUntil(() -> pixel(100, 100) == Color.TRANSPARENT);
        // Leaving the app and coming back keeps the erased parts.
        controller.pause().resume();
        showMask();
        assertEquals(Color.TRANSPARENT, pixel(100, 100));
        assertEquals(Color.TRANSPARENT, pixel(45, 10));

        click(R.id.iv_save);
        // Advancing the clock by 100 ms lets the save's posted work run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(erase.isFinishing());
        // The screen finishes with result code 2, the code the details screen refreshes on.
        assertEquals(2, shadowOf(erase).getResultCode());
        pack = StickerPackRegistry.findPack(pack.identifier);
        assertEquals(1, pack.getStickers().size());
        // Whatever the 200x200 input, the sticker file is 512x512 and the tray is 96x96.
        assertArrayEquals(new int[]{512, 512}, TestHost.imageSize(pack.getSticker(0).getIconUri()));
        assertArrayEquals(new int[]{96, 96}, TestHost.imageSize(pack.getImageUri()));
        // The list row for the pack shows one preview image.
        View row = StickerPackTest.packRows(StickerPackTest.openList()).getChildAt(0);
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.sticker_packs_list_item_image_list)).getChildCount());
    }

    @Test
    public void anImageThatCannotBeOpenedClosesTheEditor() {
        Intent intent = new Intent(app, EraseActivityMaker.class)
                .putExtra("uri_img", Uri.fromFile(new File(app.getCacheDir(), "missing.png")).toString())
                .putExtra("sticker_pack", pack.identifier);
        // Only create() runs. The missing file already makes the screen finish and show this
        // toast.
        assertTrue(Robolectric.buildActivity(EraseActivityMaker.class, intent).create().get().isFinishing());
        assertEquals("Something Wrong, Go Back & Try Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thresholdRedoesTheLastAutoErase() {
        click(R.id.iv_Auto);
        touch(MotionEvent.ACTION_DOWN, 45, 10);
        // A down event alone performs the auto erase at the default threshold, and the grey band
        // is still grey.
        assertEquals(GREY, pixel(10, 10));
        SeekBar threshold = erase.findViewById(R.id.threshold_seekbar);
        threshold.setProgress(40);
        // Calling setProgress from code fires no touch callbacks, so the stop-tracking callback is
        // called directly. It redoes the last auto erase with the looser match, which clears the
        // grey but not the red.
        shadowOf(threshold).getOnSeekBarChangeListener().onStopTrackingTouch(threshold);
        assertEquals(Color.TRANSPARENT, pixel(10, 10));
        assertEquals(Color.RED, pixel(100, 100));
    }

    @Test
    public void undoAndRedoWithNothingToTakeBackChangeNothingAndBackKeepsThePack() throws Exception {
        // With an empty history, undo and redo change nothing, and the white pixel is still there.
        mask.undo();
        mask.redo();
        assertEquals(Color.WHITE, pixel(45, 10));
        click(R.id.iv_Manual);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // There is one stroke, so the second undo and the second redo go past the history and must
        // do nothing.
        mask.undo();
        mask.undo();
        assertEquals(Color.RED, pixel(100, 100));
        mask.redo();
        mask.redo();
        assertEquals(Color.TRANSPARENT, pixel(100, 100));
        // Back finishes the screen without adding a sticker to the pack.
        click(R.id.iv_Back);
        assertTrue(erase.isFinishing());
        assertEquals(0, StickerPackRegistry.findPack(pack.identifier).getStickers().size());
    }

    @Test
    public void zoomPansAndPinchesWithoutErasing() {
        click(R.id.iv_Zoom);
        View area = erase.findViewById(R.id.main_rel);
        // In zoom mode a touch on the mask erases nothing.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(Color.RED, pixel(100, 100));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Dragging the area from (50, 50) to (80, 70) translates it by exactly (30, 20).
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 80, 70, 0));
        assertEquals(30f, area.getTranslationX(), 0.01f);
        assertEquals(20f, area.getTranslationY(), 0.01f);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // A second pointer goes down at index 1 with the fingers 50 apart. Moving them to 100
        // apart doubles the scale to 2.
        area.dispatchTouchEvent(pinch(ids, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        area.dispatchTouchEvent(pinch(ids, MotionEvent.ACTION_MOVE, 100));
        assertEquals(2f, area.getScaleX(), 0.01f);
        assertEquals(Color.RED, pixel(100, 100));
    }

    /** Two fingers on a horizontal line, spacing apart in the area's frame. */
    private static MotionEvent pinch(MotionEvent.PointerProperties[] ids, int action, float spacing) {
        MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        points[0].x = 100;
        // Both y values stay 0, so only the horizontal spacing changes.
        points[1].x = 100 + spacing;
        // The arguments are: 2 pointers, meta and button state 0, x and y precision 1, and device
        // id, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, 2, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
