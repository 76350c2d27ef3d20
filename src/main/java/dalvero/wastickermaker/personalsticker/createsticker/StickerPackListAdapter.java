/*
 * Shows sticker packs in a RecyclerView, one row per pack with its name, a row of preview images
 * and an add button. Tapping a row opens StickerPackDetailsActivityMaker for that pack, and
 * tapping add reports the pack to the listener. The number of previews comes from setPreviewCount
 * and starts at zero, so rows show no images until it is set.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sticker.maker.jalo.R;
import dalvero.wastickermaker.personalsticker.StickerPack;

/**
 * Adaptor used to show a list of sticker packs
 */
public class StickerPackListAdapter extends RecyclerView.Adapter {

    private final OnStickerPackAddListener addListener;
    /**
     * Number of preview images per row; each binding reads it, and a change redraws every row.
     */
    private int previewCount;
    private List<StickerPack> stickerPacks;
    /**
     * Passed to the details screen under the extra isMystickeractivity.
     */
    boolean isMyStickerActivity;
    Context context;
    StickerPackListAdapter(List<StickerPack> stickerPacks, OnStickerPackAddListener addListener, boolean isMyStickerActivity, Context context) {
        this.stickerPacks = stickerPacks;
        this.addListener = addListener;
        this.isMyStickerActivity = isMyStickerActivity;
        this.context = context;
    }

    @Override
    public StickerPackListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_packs_list_item_maker, parent, false);

        return new StickerPackListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The pack is final so the click listener reads the pack bound at this position.
        final StickerPack stickerPack = stickerPacks.get(position);
        StickerPackListItemViewHolder stickerPackViewHolder = (StickerPackListItemViewHolder) viewHolder;
        stickerPackViewHolder.titleView.setText(stickerPack.name);
        stickerPackViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), StickerPackDetailsActivityMaker.class);
                intent.putExtra("show_up_button", true);
                intent.putExtra("sticker_pack", stickerPack.identifier);
                intent.putExtra("isMystickeractivity", isMyStickerActivity);
                v.getContext().startActivity(intent);
            }
        });

        // Recycled holders still hold the previous pack's images, so the row is cleared before it
        // is refilled.
        stickerPackViewHolder.imageRowView.removeAllViews();
        int shownCount = Math.min(previewCount, stickerPack.getStickers().size());
        for (int index = 0; index < shownCount; index++) {
            // Each preview is inflated against the row so its LinearLayout params are available
            // below.
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.sticker_pack_list_item_image, stickerPackViewHolder.imageRowView, false);
            simpleDraweeView.setImageURI(stickerPack.getSticker(index).getIconUri());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) simpleDraweeView.getLayoutParams();
            // Spare row width split over the gaps between previews; for a 400 px row, four 80 px
            // previews give (400 - 320) / 3 = 26 px.
            int gap = (stickerPackViewHolder.imageRowView.getMeasuredWidth() - (previewCount * stickerPackViewHolder.imageRowView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size))) / (previewCount - 1);
            // With margins of 2 px on each side, 26 - 2 - 2 = 22 px is added to that image's right
            // margin.
            int extraMargin = (gap - layoutParams.leftMargin) - layoutParams.rightMargin;
            // The last image gets no extra margin, and a gap already covered by the existing
            // margins adds nothing.
            if (!(index == shownCount - 1 || extraMargin <= 0)) {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin + extraMargin, layoutParams.bottomMargin);
                simpleDraweeView.setLayoutParams(layoutParams);
            }
            stickerPackViewHolder.imageRowView.addView(simpleDraweeView);
        }
        // Runs on every bind, because a recycled button may still carry another pack's state.
        updateAddButton(stickerPackViewHolder.addButton, stickerPack);
    }

    /**
     * An added pack shows a fixed icon with no click handler or background; otherwise the icon
     * calls the add listener and takes the theme's selectable background for touch feedback.
     */
    private void updateAddButton(ImageView imageView, final StickerPack stickerPack) {
        if (stickerPack.isAdded()) {
            imageView.setImageResource(R.drawable.ic_added_mak);
            imageView.setClickable(false);
            imageView.setOnClickListener(null);
            imageView.setBackgroundDrawable(null);
            return;
        }
        imageView.setImageResource(R.drawable.ic_add_mak);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addListener.onStickerPackAdd(stickerPack);
            }
        });
        TypedValue typedValue = new TypedValue();
        imageView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        imageView.setBackgroundResource(typedValue.resourceId);
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    /**
     * Only a real change in count reaches notifyDataSetChanged(). Repeating the same value does nothing.
     */
    void setPreviewCount(int newPreviewCount) {
        if (previewCount != newPreviewCount) {
            previewCount = newPreviewCount;
            notifyDataSetChanged();
        }
    }

    public interface OnStickerPackAddListener {
        void onStickerPackAdd(StickerPack stickerPack);
    }
}
