/*
 * Tests the text sticker screen opened for a saved "Words" pack. The screen shows 16 previews of
 * the typed text in a four-column grid, with a row of categories whose backgrounds go behind the
 * previews. Its size buttons step between limits, and a menu item saves the selected previews into
 * the pack and finishes with result 2. grid lays out the grid at 320x600 so its cells exist, type
 * fills the name field, and click presses a button several times. Two checks let a Glide load
 * finish after a cell or row was rebound, so the latest binding must win.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dalvero.wastickermaker.personalsticker.StickerPack;
import dalvero.wastickermaker.personalsticker.StickerPackData;
import dalvero.wastickermaker.personalsticker.TestHost;
import sticker.maker.jalo.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextStickerMakerActivityTest {

    private StickerPack pack;
    private TextStickerMakerActivity maker;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare();
        pack = TestHost.savedPack("Words");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextStickerMakerActivity.class)
                .putExtra("sticker_pack", pack.identifier);
        maker = Robolectric.buildActivity(TextStickerMakerActivity.class, intent).setup().get();
        // The pack is looked up again once the screen is built, so the asserts read the object the
        // registry holds at that point.
        pack = StickerPackRegistry.findPack(pack.identifier);
    }

    private RecyclerView grid() {
        RecyclerView grid = maker.findViewById(R.id.gridView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 600);
        return grid;
    }

    private void type(String text) {
        ((TextView) maker.findViewById(R.id.et_name)).setText(text);
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            maker.findViewById(id).performClick();
        }
    }

    @Test
    public void selectedPreviewsAreSavedIntoThePack() throws Exception {
        assertEquals(View.GONE, maker.findViewById(R.id.admob_adview_home).getVisibility());
        type("Cool");
        RecyclerView grid = grid();
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid has four columns and 16 previews, and the first preview shows the typed text.
        assertEquals(16, grid.getAdapter().getItemCount());
        assertEquals("Cool", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_sticker)).getText().toString());
        // Cells 0 and 3 are selected, so the save below adds two stickers.
        grid.getChildAt(0).performClick();
        grid.getChildAt(3).performClick();
        assertTrue(shadowOf(maker).clickMenuItem(R.id.action_addtext));
        // Saving finishes later, so the test waits for the screen to finish.
        TestHost.idleUntil(maker::isFinishing);
        assertEquals(2, shadowOf(maker).getResultCode());
        assertEquals(2, pack.getStickers().size());
        assertArrayEquals(new int[]{512, 512}, TestHost.imageSize(pack.getSticker(1).getIconUri()));
        // The saved sticker is 512x512 and the tray is 96x96.
        assertArrayEquals(new int[]{96, 96}, TestHost.imageSize(pack.getImageUri()));
    }

    @Test
    public void refreshRestylesAndAnEmptiedFieldKeepsThePreviews() {
        List<Integer[]> gradients = new ArrayList<>();
        // The gradient array references are recorded, because the check below compares them by
        // identity.
        for (StickerItem item : maker.stickers) {
            gradients.add(item.gradient);
        }
        click(R.id.iv_refresh, 1);
        boolean restyled = false;
        for (int i = 0; i < 16; i++) {
            restyled |= maker.stickers.get(i).gradient != gradients.get(i);
        }
        // A refresh must replace at least one of the 16 gradients.
        assertTrue(restyled);
        type("");
        // After the field is emptied, the previews still show "Hello" rather than blank text.
        assertEquals("Hello", maker.stickers.get(0).text);
    }

    @Test
    public void categoryPutsItsBackgroundsBehindThePreviews() throws Exception {
        RecyclerView categories = maker.findViewById(R.id.recyclerViewCategories_1);
        assertEquals(8, categories.getAdapter().getItemCount());
        View first = categories.getChildAt(1);
        // There are eight categories. The test waits until row 1 has its icon.
        TestHost.idleUntil(() -> ((ImageView) first.findViewById(R.id.imageView)).getDrawable() != null);
        // A row rebound before its earlier icon arrives keeps its latest category's icon.
        CategoryAdapter.CategoryViewHolder row = (CategoryAdapter.CategoryViewHolder) categories.getChildViewHolder(first);
        Bitmap icon = ((BitmapDrawable) row.iconView.getDrawable()).getBitmap();
        // The row is bound to category 7 and then back to 1. Letting the load that 7's binding
        // started finish must leave row 1's icon in place.
        categories.getAdapter().onBindViewHolder(row, 7);
        categories.getAdapter().onBindViewHolder(row, 1);
        loaded("7/0");
        assertSame(icon, ((BitmapDrawable) row.iconView.getDrawable()).getBitmap());
        first.performClick();
        // After category 1 is picked, every preview has category "1" and a background file named
        // "1" or "2".
        for (StickerItem item : maker.stickers) {
            assertEquals("1", item.category.getName());
            assertTrue(item.fileName.equals("1") || item.fileName.equals("2"));
        }
        TestHost.idleUntil(() -> grid().getChildAt(0).findViewById(R.id.tv_sticker).getBackground() != null);
        categories.getChildAt(0).performClick();
        // Once the background shows, picking category 0 removes it at once.
        assertEquals(null, grid().getChildAt(0).findViewById(R.id.tv_sticker).getBackground());
        // A cell rebound to the plain category stays plain when its earlier background arrives.
        RecyclerView grid = grid();
        RecyclerView.ViewHolder cell = grid.getChildViewHolder(grid.getChildAt(0));
        categories.getChildAt(2).performClick();
        // The cell is bound under category 2, which starts loading "2/<fileName>", and then
        // rebound under category 0. When that earlier load finishes, the cell must stay plain.
        grid.getAdapter().onBindViewHolder(cell, 0);
        String background = "2/" + maker.stickers.get(0).fileName;
        categories.getChildAt(0).performClick();
        grid.getAdapter().onBindViewHolder(cell, 0);
        loaded(background);
        assertEquals(null, cell.itemView.findViewById(R.id.tv_sticker).getBackground());
    }

    /** Loads an asset image through Glide, then lets the main looper deliver any load it joined. */
    private void loaded(String image) throws Exception {
        // submit loads off the main thread. Once it is done, idling the main looper delivers any
        // request for the same image that it joined.
        FutureTarget<Drawable> load = Glide.with(maker).load(Uri.parse("file:///android_asset/" + image + ".webp")).submit();
        TestHost.idleUntil(load::isDone);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sizeStepsStopAtTheirLimits() {
        TextView count = maker.findViewById(R.id.txt_size_count);
        // The first plus reports the maximum and leaves the static textSize at 70.
        click(R.id.txt_size, 1);
        assertEquals("This Is The Maximum Size", ShadowToast.getTextOfLatestToast());
        assertEquals(70, TextStickerMakerActivity.textSize);
        click(R.id.txt_size_minus, 1);
        // Each minus updates the shown count. Once it reads 10, another minus reports the minimum
        // and textSize stays 10.
        assertEquals("40", count.getText().toString());
        click(R.id.txt_size_minus, 3);
        assertEquals("10", count.getText().toString());
        click(R.id.txt_size_minus, 1);
        assertEquals("This Is The Minimum Size", ShadowToast.getTextOfLatestToast());
        assertEquals(10, TextStickerMakerActivity.textSize);
        click(R.id.txt_size, 9);
        // Nine more plus clicks leave the count at 80.
        assertEquals("80", count.getText().toString());
    }

    @Test
    public void noSelectionSavesNothingAndAFullPackStopsTheBatch() throws Exception {
        shadowOf(maker).clickMenuItem(R.id.action_addtext);
        // With nothing selected, the menu item shows this toast and saves nothing.
        assertEquals("Please Click On Any Sticker(s) To Select It.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pack.getStickers().size());

        // 29 placeholder entries leave room for one more sticker before the 30 the test expects.
        for (int i = 0; i < 29; i++) {
            pack.getStickers().add(new StickerPackData("old" + i, null, new ArrayList<String>()));
        }
        RecyclerView grid = grid();
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        shadowOf(maker).clickMenuItem(R.id.action_addtext);
        TestHost.idleUntil(maker::isFinishing);
        // Two previews are selected, but the pack ends with 30 stickers, so the batch stops once
        // it is full.
        assertEquals(30, pack.getStickers().size());
        // The 30th entry, the one the save added, has an icon URI.
        assertNotEquals(null, pack.getSticker(29).getIconUri());
    }
}
