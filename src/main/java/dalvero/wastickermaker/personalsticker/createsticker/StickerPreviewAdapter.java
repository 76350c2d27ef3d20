/*
 * Lists font files as rows that each show the word Preview in that font and in the colour
 * currently held by AddTextDialog.selectedColor. Rows are recycled through a ViewHolder stored as
 * the view's tag.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import sticker.maker.jalo.R;

public class StickerPreviewAdapter extends ArrayAdapter
{
    private Context context;
    private int layoutResource;
    private String[] items;
    AssetManager assetManager;
    String fontFolder;
    public StickerPreviewAdapter(Context context, int layoutResource, String[] items, String fontFolder)
    {
        super(context, layoutResource,items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        assetManager = context.getAssets();
        this.fontFolder = fontFolder;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        StickerPreviewAdapter.ViewHolder holder;
        if (convertView == null)
        {
            // The context is cast to Activity, so the adapter must be built with an Activity.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(layoutResource, parent, false);

            holder = new StickerPreviewAdapter.ViewHolder();
            holder.previewText = (TextView) convertView.findViewById(R.id.tv_preview);
            convertView.setTag(holder);
        } else
        {
            holder = (StickerPreviewAdapter.ViewHolder) convertView.getTag();
        }

        try
        {
            // The asset path is fontFolder plus the item name, so a folder of fonts/ and an item
            // a.ttf give fonts/a.ttf; the folder needs its trailing slash.
            holder.previewText.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFolder + items[position]));
            holder.previewText.setTag(fontFolder + items[position]);
            holder.previewText.setText("Preview");
            holder.previewText.setTextColor(AddTextDialog.selectedColor);
        }
        catch (Exception e)
        {
            // Reached when the font fails to load; the tag, text and colour are then left as they
            // were, which on a recycled row belong to another font.
            e.printStackTrace();
        }

        return convertView;
    }
    static class ViewHolder
    {
        TextView previewText;
    }
    }
