/*
 * Static helpers that fit a bitmap into a box and convert between screen units.
 */
package dalvero.wastickermaker.personalsticker.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class ImageUtils {

    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio makes the image fit both sides. For 400x200 into 100x100 this is
        // min(0.25, 0.5) = 0.25, giving 100x50. The ratio can exceed 1, which enlarges small
        // images.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At least 1 pixel, since createScaledBitmap rejects a zero width or height.
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 16 dp at density 2.0 gives 32 pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
