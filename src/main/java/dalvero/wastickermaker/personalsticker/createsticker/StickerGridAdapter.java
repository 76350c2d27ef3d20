/*
 * A RecyclerView adapter that shows each StickerItem as gradient text in its font, sized down to
 * fit up to TextStickerMakerActivity.textSize. When the item has a category other than "0", a
 * background image is loaded from the app's assets. Tapping a cell flips the item's selected flag
 * and colours the cell at once, so the caller reads the choices from the same list it passed in.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import sticker.maker.jalo.R;

/**
 * The grid of text sticker previews. A tap selects or unselects a preview.
 */
public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list, not a copy. Selection changes made here are written into these same
     * StickerItem objects.
     */
    private final ArrayList<StickerItem> items;

    public StickerGridAdapter(Context context, ArrayList<StickerItem> items) {
        this.context = context;
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextViewMaker textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_sticker);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.sticker_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final StickerItem item = items.get(position);
        holder.textView.setFont(item.font);
        holder.textView.setGradient(item.gradient);
        holder.textView.setText(item.text);
        // The text shrinks to fit the cell, up to the chosen size.
        holder.textView.setAutoSizeTextTypeUniformWithConfiguration(1, TextStickerMakerActivity.textSize, 1, TypedValue.COMPLEX_UNIT_SP);
        // A recycled cell's earlier background load is cancelled, so it can't land on this item.
        Glide.with(context).clear(holder.textView);
        // The cell starts with no background, so a recycled cell doesn't show the previous item's
        // image while the new one loads.
        holder.textView.setBackground(null);
        // Category "0" means the text has no background image.
        if (!item.category.getName().equals("0")) {
            // For a category named c and file 3, this is c/3.webp inside the assets.
            String img = item.category.getName() + "/" + item.fileName + ".webp";
            Glide.with(context).load(Uri.parse("file:///android_asset/" + img)).into(new ViewTarget<CustomTextViewMaker, Drawable>(holder.textView) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    holder.textView.setBackground(resource);
                }
            });
        }
        showSelection(holder.itemView, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this cell is repainted. The adapter is not notified, because nothing else
                // on screen changes.
                item.setSelected(!item.isSelected());
                showSelection(v, item);
            }
        });
    }

    private void showSelection(View cell, StickerItem item) {
        // 0 is a fully transparent colour, which clears the highlight.
        cell.setBackgroundColor(item.isSelected() ? context.getResources().getColor(R.color.custom_main) : 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
