/*
 * A drawable sticker that first paints a circle with the caller's paint at a settable center, then
 * draws itself through the parent class. The radius is fixed at 30 with no setter, and the center
 * stays at (0, 0) until it is set.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends DrawableSticker {

    private float centerX;
    private float centerY;
    private float radius = 30;

    public CircleDrawable(Drawable drawable) {
        super(drawable);
    }

    /**
     * The circle is drawn before the parent's drawing, so the sticker appears over it.
     */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(centerX, centerY, radius, paint);
        super.draw(canvas);
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getRadius() {
        return radius;
    }
}
