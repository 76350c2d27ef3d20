/*
 * Holds the views of one pack-list row: the row itself, its title, a row of sticker images and an
 * add button. They are found once when the row is created, so binding a recycled row needs no
 * further lookups.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sticker.maker.jalo.R;

class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {

    View container;
    TextView titleView;
    LinearLayout imageRowView;
    ImageView addButton;

    StickerPackListItemViewHolder(View itemView) {
        super(itemView);
        // The row's root view, kept so the whole row can take clicks or a background.
        container = itemView;
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
        addButton = itemView.findViewById(R.id.add_button_on_list);
    }
}
