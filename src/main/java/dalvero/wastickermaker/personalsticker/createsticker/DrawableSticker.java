/*
 * Paints one Drawable as a sticker: its size is the drawable's intrinsic width and height, and
 * draw applies the sticker's matrix, which starts as identity, between save and restore so the
 * transform does not leak into later canvas drawing.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

  private Drawable drawable;

  private Rect bounds;

  public DrawableSticker(Drawable drawable) {
    this.drawable = drawable;
    matrix = new Matrix();
    // Bounds are fixed once, here, from the intrinsic size.
    bounds = new Rect(0, 0, getWidth(), getHeight());
  }

  @Override public Drawable getDrawable() {
    return drawable;
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();
    canvas.concat(matrix);

    drawable.setBounds(bounds);
    drawable.draw(canvas);
    canvas.restore();
  }

  @Override public int getWidth() {
    return drawable.getIntrinsicWidth();
  }

  @Override public int getHeight() {
    return drawable.getIntrinsicHeight();
  }

  @Override public void release() {
    super.release();
    if (drawable != null) {
      drawable = null;
    }
  }
}
