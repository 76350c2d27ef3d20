/*
 * An image editing screen that places, drags, scales and turns text stickers over a shared bitmap.
 * The dialog hands back text, colour and font; onTextAdded draws that text into its own bitmap and
 * hands it to StickerView. StickerView holds the stickers in view coordinates over the image,
 * which is scaled to fit. On done, drawOnImage maps the stickers back to image pixels and the
 * result replaces BitmapHolder.bitmap. StickerView must get its image before it is first measured,
 * because onMeasure divides by the image's size.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import dalvero.wastickermaker.personalsticker.editor.BitmapHolder;
import dalvero.wastickermaker.personalsticker.editor.ImageUtils;
import sticker.maker.jalo.R;

/**
 * Puts text stickers on the image in BitmapHolder.bitmap. Done draws them into a new image there;
 * back leaves it as it was.
 */
public class AddTextActivityMaker extends AppCompatActivity implements AddTextDialog.OnTextAddedListener {

    private StickerView stickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        stickerView = findViewById(R.id.sticker_view);
        // This is set right after setContentView and before the first layout pass, so onMeasure
        // already has an image to size the view from.
        stickerView.image = BitmapHolder.bitmap;
        findViewById(R.id.btn_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddTextDialog(AddTextActivityMaker.this, AddTextActivityMaker.this).show();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this path writes the holder, so leaving with back keeps the earlier bitmap.
                BitmapHolder.bitmap = stickerView.drawOnImage();
                finish();
            }
        });
    }

    @Override
    public void onTextAdded(String text, int color, Typeface font) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(font);
        paint.setTextSize(ImageUtils.dpToPx(this, 40));
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // measureText may be 0 for some text, and Bitmap.createBitmap rejects a zero width, so the
        // width is at least 1.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        // Ascent is negative, so descent minus ascent is the full line height. For example, ascent
        // -37 and descent 10 give 47, unless the text size is larger.
        int height = Math.max(metrics.descent - metrics.ascent, (int) paint.getTextSize());
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing at y = -ascent places the baseline 37 pixels down in that example, so the
        // tallest glyphs touch the top edge.
        new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), textBitmap)));
    }

    /**
     * Shows the image scaled to fit, with the stickers over it. A touch selects the top sticker
     * under it and drags it; dragging the handle at its bottom-right corner scales and turns it
     * around its centre.
     */
    public static class StickerView extends View {

        Bitmap image;
        final List<Sticker> stickers = new ArrayList<>();
        Sticker current;
        /**
         * A transparent circle, used only for its hit area and for the outline that draw paints
         * with the given paint.
         */
        final CircleDrawable handle = new CircleDrawable(new ColorDrawable(Color.TRANSPARENT));
        /** View pixels per image pixel. */
        private float scale = 1;
        /**
         * True when the current gesture began on the handle. Moves then scale and turn the sticker
         * instead of dragging it.
         */
        private boolean turning;
        private float lastX, lastY;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public StickerView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The smaller ratio makes the whole image fit. For example, a 1080x1500 space and a
            // 512x512 image give min(2.11, 2.93) = 2.11, so the view is measured at 1080x1080.
            scale = Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight());
            setMeasuredDimension(Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Only the image is scaled. The stickers' matrices are already in view pixels, so they
            // are drawn after restore.
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(image, 0, 0, null);
            canvas.restore();
            for (Sticker sticker : stickers) {
                sticker.draw(canvas);
            }
            if (current != null) {
                float[] c = current.getMappedCorners();
                // The corner pairs are joined 0-1 to 2-3, 2-3 to 6-7, 6-7 to 4-5, and 4-5 back to
                // 0-1, which outlines the sticker's turned box.
                canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                        c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, paint);
                handle.draw(canvas, paint);
            }
        }

        void addSticker(Sticker sticker) {
            // This centres the sticker in the view. A 1080-wide view and a 300-wide sticker give a
            // shift of 390. Before layout, getWidth is 0, so the shift would be negative.
            sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
            stickers.add(sticker);
            select(sticker);
        }

        /**
         * A null sticker clears the selection. Otherwise the handle follows the bottom-right
         * corner, so this is called again after each move to keep the handle on the sticker.
         */
        private void select(Sticker sticker) {
            current = sticker;
            if (current != null) {
                float[] corners = current.getMappedCorners();
                handle.setCenterX(corners[6]);
                handle.setCenterY(corners[7]);
            }
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The hit test uses the handle position from the last select call.
                turning = current != null
                        && Math.hypot(x - handle.getCenterX(), y - handle.getCenterY()) <= handle.getRadius();
                if (!turning) {
                    Sticker touched = null;
                    // The list is searched from its end because later stickers are drawn on top,
                    // so the topmost sticker under the finger wins.
                    for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            touched = stickers.get(i);
                        }
                    }
                    // A touch on empty space selects nothing, which hides the outline and the
                    // handle.
                    select(touched);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && current != null) {
                if (turning) {
                    PointF center = current.getMappedCenter();
                    double before = Math.hypot(lastX - center.x, lastY - center.y);
                    // If the last point lay exactly on the centre, the distance is 0 and the ratio
                    // would divide by zero, so that move is skipped.
                    if (before > 0) {
                        // The ratio of distances from the centre: moving from 100 to 150 pixels
                        // away gives 1.5.
                        float factor = (float) (Math.hypot(x - center.x, y - center.y) / before);
                        // The change in the finger's angle around the centre since the last event,
                        // turned into degrees for postRotate.
                        double degrees = Math.toDegrees(Math.atan2(y - center.y, x - center.x)
                                - Math.atan2(lastY - center.y, lastX - center.x));
                        // Both changes pivot on the same mapped centre, so the sticker grows and
                        // turns in place.
                        current.getMatrix().postScale(factor, factor, center.x, center.y);
                        current.getMatrix().postRotate((float) degrees, center.x, center.y);
                    }
                } else {
                    // Drags by the distance moved since the last event, not since the touch began.
                    current.getMatrix().postTranslate(x - lastX, y - lastY);
                }
                select(current);
            }
            // These are updated for every event, including ACTION_DOWN, so the first move is
            // measured from the touch point.
            lastX = x;
            lastY = y;
            // Returning true on ACTION_DOWN is what lets this view receive the following moves.
            return true;
        }

        /** A new image of the same size: the image with the stickers drawn in. */
        Bitmap drawOnImage() {
            // The copy is mutable, so a Canvas can draw on it, and the image shown in the view
            // stays unchanged.
            Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            // The stickers' matrices are in view pixels, so dividing by scale maps them back to
            // image pixels. With scale 2.11, a sticker 211 view pixels wide covers 100 image
            // pixels.
            canvas.scale(1 / scale, 1 / scale);
            for (Sticker sticker : stickers) {
                sticker.draw(canvas);
            }
            return result;
        }
    }
}
