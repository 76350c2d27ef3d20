/*
 * Keeps its own mutable ARGB_8888 copy of the image and edits its pixels directly in response to
 * touches. Before each edit it copies the current bitmap onto undoStates and empties redoStates;
 * undo and redo then move bitmaps between those lists and the current one. An auto erase also
 * records the tapped point in lastAutoPoint, so applyThreshold can replay it from the saved copy
 * with a new threshold. The view measures itself to the bitmap's pixel size and draws the bitmap
 * at the origin. While a finger is down in eraser mode, it also draws a red cursor circle.
 */
package dalvero.wastickermaker.personalsticker.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser: shows an image and clears its pixels to transparent. MODE 0 only shows it, 1 erases
 * a circle of radius at the finger moved up by offset, 2 clears on a tap the connected pixels whose
 * colour is within threshold of the tapped one, 5 shows the outline image. Every erase can be
 * undone and redone.
 */
public class MaskView extends View {

    private Bitmap bitmap;
    private boolean editable;
    private int mode;
    /**
     * Subtracted from each touch's y, so both the erasing and the cursor sit this many pixels
     * above the finger.
     */
    private int offset;
    private int radius = 20;
    /**
     * Per-channel tolerance used by isClose, on the 0 to 255 scale of each channel.
     */
    private int threshold = 30;
    private final ArrayList<Bitmap> undoStates = new ArrayList<>();
    private final ArrayList<Bitmap> redoStates = new ArrayList<>();
    /** The tapped point while the last edit is an auto erase, so applyThreshold can redo it. */
    private Point lastAutoPoint;
    private float lastX, lastY;
    private boolean touching;
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskView(Context context) {
        super(context);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setColor(Color.RED);
    }

    public void setImageBitmap(Bitmap image) {
        // A mutable copy is needed because setPixel and setPixels require a mutable bitmap; the
        // caller's image is left as it was.
        bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        // A new image starts with an empty history.
        undoStates.clear();
        redoStates.clear();
        lastAutoPoint = null;
        requestLayout();
        invalidate();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** Redoes the last edit, when it was an auto erase, with the current threshold. */
    public void applyThreshold() {
        if (lastAutoPoint == null || undoStates.isEmpty()) {
            return;
        }
        // The top of undoStates is the image as it was before the auto erase, so the rerun starts
        // fresh instead of erasing further from the earlier result. That undo entry stays, so undo
        // still returns to the image before the erase.
        bitmap = undoStates.get(undoStates.size() - 1).copy(Bitmap.Config.ARGB_8888, true);
        autoErase(lastAutoPoint.x, lastAutoPoint.y);
        invalidate();
    }

    public void undo() {
        if (undoStates.isEmpty()) {
            return;
        }
        // The current image goes on the redo list so redo can bring it back.
        redoStates.add(bitmap);
        bitmap = undoStates.remove(undoStates.size() - 1);
        // Cleared so applyThreshold does nothing until the next auto-erase tap; redo does not set
        // it again.
        lastAutoPoint = null;
        invalidate();
    }

    public void redo() {
        if (redoStates.isEmpty()) {
            return;
        }
        undoStates.add(bitmap);
        bitmap = redoStates.remove(redoStates.size() - 1);
        invalidate();
    }

    /** A copy of the edited image; erased pixels are transparent. */
    public Bitmap getFinalBitmap() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: the view is exactly as large as the bitmap, or 0 by
        // 0 without one.
        setMeasuredDimension(bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        if (mode == 1 && touching) {
            canvas.drawCircle(lastX, lastY, radius, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets other touch handlers get the event when editing is off or the mode
        // only displays.
        if (!editable || bitmap == null || (mode != 1 && mode != 2)) {
            return false;
        }
        float x = event.getX();
        float y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == 2) {
                    // A tap outside the image is consumed but saves no state and erases nothing.
                    if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
                        return true;
                    }
                    // One copy is saved per tap or per stroke, so one undo removes a whole stroke.
                    saveState();
                    lastAutoPoint = new Point((int) x, (int) y);
                    autoErase(lastAutoPoint.x, lastAutoPoint.y);
                } else {
                    saveState();
                    lastAutoPoint = null;
                    eraseCircle(x, y);
                    touching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // Circles along the stroke, half a radius apart, so a fast move leaves no gaps.
                    float distance = (float) Math.hypot(x - lastX, y - lastY);
                    // The step length is half the radius, and at least 1, so a radius below 2
                    // never divides by zero. A 25-pixel move with radius 20 gives 25 / 10 = 2
                    // steps, at 12.5 and 25 pixels along the move.
                    int steps = Math.max(1, (int) (distance / Math.max(1, radius / 2f)));
                    for (int i = 1; i <= steps; i++) {
                        eraseCircle(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // Stored after every action, so the next move interpolates from here and onDraw places the
        // cursor at the offset-adjusted point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void saveState() {
        // A copy is needed because the current bitmap keeps being edited in place.
        undoStates.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        redoStates.clear();
    }

    private void eraseCircle(float centerX, float centerY) {
        // Only the square around the circle, clamped to the bitmap, is scanned. Radius 2 at
        // (10,10) scans 8 through 12 on each axis.
        int left = Math.max(0, (int) Math.floor(centerX - radius));
        int top = Math.max(0, (int) Math.floor(centerY - radius));
        int right = Math.min(bitmap.getWidth() - 1, (int) Math.ceil(centerX + radius));
        int bottom = Math.min(bitmap.getHeight() - 1, (int) Math.ceil(centerY + radius));
        for (int py = top; py <= bottom; py++) {
            for (int px = left; px <= right; px++) {
                float dx = px - centerX, dy = py - centerY;
                // Compares squared distances to avoid a square root; pixels exactly on the rim are
                // erased.
                if (dx * dx + dy * dy <= radius * radius) {
                    bitmap.setPixel(px, py, Color.TRANSPARENT);
                }
            }
        }
    }

    /** Clears the pixels connected to (x, y) whose colour is within threshold of its colour. */
    private void autoErase(int x, int y) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // All pixels are read into one array and written back once at the end, instead of one
        // pixel at a time.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int target = pixels[y * width + x];
        // A pixel is marked seen when it is pushed, so each one is pushed at most once and the
        // stack never exceeds the pixel count.
        boolean[] seen = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        int size = 0;
        stack[size++] = y * width + x;
        seen[y * width + x] = true;
        while (size > 0) {
            int p = stack[--size];
            // The tapped pixel is always cleared. Neighbours are compared against the original
            // target colour, and unseen neighbours still hold their original colours.
            pixels[p] = Color.TRANSPARENT;
            int px = p % width, py = p / width;
            // Four-way neighbours, where -1 marks a side beyond the image edge.
            int[] neighbours = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, py > 0 ? p - width : -1, py < height - 1 ? p + width : -1};
            for (int n : neighbours) {
                if (n >= 0 && !seen[n] && isClose(pixels[n], target)) {
                    seen[n] = true;
                    stack[size++] = n;
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private boolean isClose(int color, int target) {
        // Every channel, alpha included, must differ by at most threshold. With threshold 30, the
        // colours 255,200,100,50 and 255,220,90,60 match; with threshold 0 only an exact colour
        // matches.
        return Math.abs(Color.alpha(color) - Color.alpha(target)) <= threshold
                && Math.abs(Color.red(color) - Color.red(target)) <= threshold
                && Math.abs(Color.green(color) - Color.green(target)) <= threshold
                && Math.abs(Color.blue(color) - Color.blue(target)) <= threshold;
    }
}
