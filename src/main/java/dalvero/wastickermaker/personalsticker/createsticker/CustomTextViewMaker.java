package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A text view that paints its text with a two-colour gradient and can save itself as an image.
 */
public class CustomTextViewMaker extends AppCompatTextView {

    private static final int MAX_TEXT_LENGTH = 50;
    /** True while the view renders a full-size sticker. */
    public boolean bigText;
    private Integer[] gradient;

    public CustomTextViewMaker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A random font and gradient from StickerResources, picked as a new StickerItem picks them. */
    public void applyRandomStyle() {
        StickerItem style = new StickerItem("", false);
        setFont(style.font);
        setGradient(style.gradient);
    }

    public void setFont(Typeface typeface) {
        setTypeface(typeface);
    }

    /** Paints the text with a gradient from gradient[0] at the top left to gradient[1]. */
    public void setGradient(Integer[] gradient) {
        this.gradient = gradient;
        invalidate();
    }

    /** Shows text cut to MAX_TEXT_LENGTH characters. */
    public void setLimitedText(String text) {
        setText(text.length() > MAX_TEXT_LENGTH ? text.substring(0, MAX_TEXT_LENGTH) : text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradient != null) {
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), getHeight(), gradient[0], gradient[1], Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }

    /** Draws the view into an image written to path. */
    public Uri saveToFile(String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(new File(path));
    }
}
