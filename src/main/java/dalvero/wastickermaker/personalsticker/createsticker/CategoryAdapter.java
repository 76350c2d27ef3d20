/*
 * Shows sticker categories as rows, each with the first image from that category's asset folder.
 * The chosen category is kept in a static field shared by every adapter instance. Tapping a row
 * calls selectCategory, which stores the category and then notifies the listener, if one is set.
 * The adapter then rebinds every row so the highlight background moves to the row whose name
 * matches the stored category.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import sticker.maker.jalo.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Read in bind for every row, so it must be set before the first bind. The activity does this
     * by calling selectCategory before attaching the adapter.
     */
    public static StickerCategory selectedCategory;
    ArrayList<StickerCategory> categories;
    Context context;
    OnCategorySelectedListener listener;

    public interface OnCategorySelectedListener {
        void onCategorySelected(StickerCategory category);
    }

    public CategoryAdapter(Context context, ArrayList<StickerCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * The field is set before the listener runs, so the callback already sees the new selection.
     * With no listener set, only the field changes.
     */
    public void selectCategory(StickerCategory category) {
        CategoryAdapter.selectedCategory = category;
        if (listener != null)
            listener.onCategorySelected(category);
    }

    public void setListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public CategoryViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.imageView);
        }

        public void bind(final StickerCategory category) {
            try {
                String categoryName = category.getName();
                // For example, category "3" gives "3/0.webp", the first image in asset folder "3".
                String img = categoryName + "/0" + ".webp";
                // Loading into the view cancels a recycled row's earlier load.
                Glide.with(context).load(Uri.parse("file:///android_asset/" + img)).into(iconView);
            } catch (Exception e) {
                // A failed load is only logged, and the click handler and highlight below are
                // still applied.
                e.printStackTrace();
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory(category);
                    // Rebinds all rows, because the row that was highlighted before must lose its
                    // background.
                    notifyDataSetChanged();
                }
            });
            // Matching by name lets a category object from a separate list still highlight its
            // row. The activity selects from a freshly built list that is not this adapter's list.
            if (category.getName().equals(selectedCategory.getName())) {
                itemView.setBackground(context.getDrawable(R.drawable.bg_locked));
            } else {
                // Clearing is needed because a recycled row may still carry the highlight from an
                // earlier bind.
                itemView.setBackground(null);
            }
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.category_row,
                parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
