/*
 * A dialog that collects the text, colour and font for one text sticker. The font list comes from
 * the files in the stickerfonts asset folder and is shown through StickerPreviewAdapter. A row of
 * colour swatches sets the colour. OK passes the untrimmed text to the listener, and only when it
 * holds more than whitespace.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.IOException;

import sticker.maker.jalo.R;

/**
 * Asks for a text, its colour and its font, and hands them to the listener. An empty text adds
 * nothing.
 */
public class AddTextDialog extends Dialog {

    /**
     * Static, so the last colour picked carries over into the next dialog. It is black until one
     * is picked.
     */
    public static int selectedColor = Color.BLACK;
    private static final String FONT_FOLDER = "stickerfonts/";
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.MAGENTA};
    private Typeface selectedFont = Typeface.DEFAULT;

    public interface OnTextAddedListener {
        void onTextAdded(String text, int color, Typeface font);
    }

    public AddTextDialog(final Activity activity, final OnTextAddedListener listener) {
        super(activity);
        setTitle("Add Text");
        setContentView(R.layout.dialog_add_text);
        final EditText textInput = findViewById(R.id.et_text);
        String[] fontFiles;
        // If listing fails, the dialog still opens, with an empty font list.
        try {
            fontFiles = activity.getAssets().list("stickerfonts");
        } catch (IOException e) {
            fontFiles = new String[0];
        }
        final String[] fonts = fontFiles;
        final StickerPreviewAdapter adapter = new StickerPreviewAdapter(activity, R.layout.font_preview_row, fonts, FONT_FOLDER);
        ListView fontList = findViewById(R.id.lv_fonts);
        fontList.setAdapter(adapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The typeface is loaded when a row is tapped. If no row is tapped, the default
                // typeface is sent.
                selectedFont = Typeface.createFromAsset(activity.getAssets(), FONT_FOLDER + fonts[position]);
            }
        });
        LinearLayout colorRow = findViewById(R.id.color_row);
        for (final int color : COLORS) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    // The previews show the fonts in the chosen colour.
                    adapter.notifyDataSetChanged();
                }
            });
            // A width of 0 with weight 1 splits the row evenly among the eight swatches.
            colorRow.addView(swatch, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // Text that is only whitespace counts as empty, but the text is passed on
                // untrimmed.
                if (!TextUtils.isEmpty(text.trim())) {
                    listener.onTextAdded(text, selectedColor, selectedFont);
                }
                // The dialog closes whether or not anything was added.
                dismiss();
            }
        });
    }
}
