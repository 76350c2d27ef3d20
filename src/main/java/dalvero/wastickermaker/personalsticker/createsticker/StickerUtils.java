/*
 * Computes the axis-aligned rectangle that encloses a flat array of x,y coordinate pairs.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.graphics.RectF;

public class StickerUtils {

    /** The rectangle around the x,y pairs in points. */
    public static RectF toBoundingRect(float[] points) {
        // Starts inverted so the first pair sets all four edges; an empty array returns this
        // inverted rectangle unchanged.
        RectF rect = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        // A trailing unpaired value is skipped. For {1,5, 3,2} the result is left 1, top 2, right
        // 3, bottom 5.
        for (int i = 0; i + 1 < points.length; i += 2) {
            rect.left = Math.min(rect.left, points[i]);
            rect.top = Math.min(rect.top, points[i + 1]);
            rect.right = Math.max(rect.right, points[i]);
            rect.bottom = Math.max(rect.bottom, points[i + 1]);
        }
        return rect;
    }
}
