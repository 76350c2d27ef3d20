package dalvero.wastickermaker.personalsticker.editor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pans the view it is set on with one finger and scales it with two.
 */
public class PanTouchListener implements View.OnTouchListener {

    private float lastRawX, lastRawY;
    /** The distance between the two fingers on screen at the last event, 0 when not pinching. */
    private float lastSpacing;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event) * view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && lastSpacing > 0) {
                    // Event points are in the view's own, scaled frame: scale them back to screen.
                    float spacing = spacing(event) * view.getScaleX();
                    float scale = view.getScaleX() * spacing / lastSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    lastSpacing = spacing;
                } else if (event.getPointerCount() == 1) {
                    if (Float.isNaN(lastRawX)) {
                        // The first move after a pinch starts the drag from here.
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    }
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastRawX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastSpacing = 0;
                lastRawX = Float.NaN;
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
