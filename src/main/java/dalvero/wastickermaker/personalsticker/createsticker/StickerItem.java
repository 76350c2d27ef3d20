package dalvero.wastickermaker.personalsticker.createsticker;

import android.graphics.Typeface;

import java.util.Random;

/**
 * One text sticker preview: its text, font, gradient and category background, and whether the
 * user selected it.
 */
public class StickerItem {

    private static final Random random = new Random();
    public String text;
    public Typeface font;
    public Integer[] gradient;
    /** Category "0" has no background. */
    public StickerCategory category = new StickerCategory("0", true, 0);
    /** The background image "category/fileName.webp" in assets; "0.webp" is the category's icon. */
    public String fileName = "0";
    private boolean selected;

    public StickerItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
        reset();
    }

    /** A new random font and gradient. */
    public void reset() {
        Typeface[] fonts = StickerResources.loadFonts();
        font = fonts == null || fonts.length == 0 ? Typeface.DEFAULT : fonts[random.nextInt(fonts.length)];
        gradient = StickerResources.gradients.get(random.nextInt(StickerResources.gradients.size()));
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Picks one of the category's backgrounds, the files after its icon. */
    public void setCategory(StickerCategory category) {
        this.category = category;
        fileName = category.getCount() > 1 ? String.valueOf(1 + random.nextInt(category.getCount() - 1)) : "0";
    }

    /** The text size the previews show. */
    public int getSize() {
        return TextStickerMakerActivity.textSize;
    }
}
