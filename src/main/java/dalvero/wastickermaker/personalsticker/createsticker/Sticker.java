/*
 * Base for stickers placed on a canvas by one Matrix that subclasses set and draw with. Corner,
 * centre and rotation queries all map through that matrix, and contains uses them for hit testing;
 * subclasses supply the size, the drawable and the drawing.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {

  protected Matrix matrix;

  protected boolean flipped;

  public boolean isFlipped() {
    return flipped;
  }

  public void setFlipped(boolean flipped) {
    this.flipped = flipped;
  }

  public Matrix getMatrix() {
    return matrix;
  }

  /**
   * Eight floats as x,y pairs in the order top-left, top-right, bottom-left, bottom-right; when
   * flipped the x values swap, so the first pair becomes (width, 0).
   */
  public float[] getLocalCorners() {
    if (flipped) {
      return new float[] { getWidth(), 0, 0, 0, getWidth(), getHeight(), 0, getHeight() };
    } else {
      return new float[] { 0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight() };
    }
  }

  public float[] getMappedCorners() {
    float[] coordinator = new float[8];
    matrix.mapPoints(coordinator, getLocalCorners());
    return coordinator;
  }

  public float[] mapPoints(float[] points) {
    float[] coordinator = new float[points.length];
    matrix.mapPoints(coordinator, points);
    return coordinator;
  }

  public PointF getCenter() {
    return new PointF(getWidth()/2, getHeight()/2);
  }

  public PointF getMappedCenter() {
    PointF center = getCenter();
    float[] points = new float[]{ center.x, center.y };
    float[] mapped = mapPoints(points);
    return new PointF(mapped[0], mapped[1]);
  }

  public float getRotation() {
    return computeRotation(matrix);
  }

  private float computeRotation(Matrix matrix) {
    // values[1] is the skew-x entry, which is minus the scaled sine of the rotation, and values[0]
    // is the scaled cosine. For a 90 degree rotation they are -1 and 0, atan2 gives -90 degrees,
    // and the negation returns 90.
    return -(float) (Math.atan2(getMatrixValue(matrix, 1), getMatrixValue(matrix, 0)) * (180 / Math.PI));
  }

  public abstract Drawable getDrawable();

  public void release() {
  }

  private float getMatrixValue(Matrix matrix, int position) {
    matrix.getValues(matrixValues);
    return matrixValues[position];
  }
  /**
   * Scratch array reused by getMatrixValue, so each rotation query avoids a new allocation.
   */
  private float[]matrixValues = new float[9];

  // Hit test done in the sticker's unrotated frame: both the corners and the point are rotated back
  public boolean contains(float x,float y) {

    Matrix m = new Matrix();
    m.setRotate(-getRotation());
    float[] localCorners = new float[8];
    float[] rotatedXY = new float[2];
    m.mapPoints(localCorners,getMappedCorners());
    m.mapPoints(rotatedXY,new float[]{x,y});
    return StickerUtils.toBoundingRect(localCorners).contains(rotatedXY[0],rotatedXY[1]);
  }

  public abstract void draw(Canvas canvas);

  public abstract int getWidth();

  public abstract int getHeight();

}
