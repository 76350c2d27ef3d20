package dalvero.wastickermaker.personalsticker.editor;

import android.graphics.Bitmap;

/**
 * Hands the image being edited between the erase screen and the add-text screen.
 */
public class BitmapHolder {
    public static Bitmap bitmap;
}
