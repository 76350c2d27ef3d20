/*
 * A screen for one sticker pack, found by the identifier in the "sticker_pack" extra. showPack
 * reloads the pack and rebuilds the grid of sticker images. Both add buttons start screens with
 * request code ADD_STICKER, and a picked image goes first to EraseActivityMaker. When either
 * returns STICKERS_ADDED, the grid is refreshed. Deleting removes the pack from
 * StickerPackRegistry and saves the remaining list before closing. Results this screen doesn't
 * handle go to StickerPackListMaker.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import dalvero.wastickermaker.personalsticker.AdHelper;
import dalvero.wastickermaker.personalsticker.BaseActivity;
import dalvero.wastickermaker.personalsticker.StickerPack;
import sticker.maker.jalo.R;

/**
 * One pack: its name and stickers, adding image and text stickers, adding it to WhatsApp and
 * deleting it. The "sticker_pack" extra is the pack's identifier.
 */
public class StickerPackDetailsActivityMaker extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. STICKERS_ADDED is a result code and is compared
     * with resultCode, not requestCode.
     */
    static final int PICK_IMAGE = 1;
    static final int ADD_STICKER = 3;
    /** The result code the sticker screens set after adding stickers. */
    static final int STICKERS_ADDED = 2;
    private String packId;
    private StickerPack stickerPack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        }
        packId = getIntent().getStringExtra("sticker_pack");
        findViewById(R.id.add_image_sticker).setOnClickListener(this);
        findViewById(R.id.add_text_sticker).setOnClickListener(this);
        findViewById(R.id.add_to_whatsapp).setOnClickListener(this);
        findViewById(R.id.delete_pack).setOnClickListener(this);
        showPack();
        if (AdHelper.isAdEnabled && AdHelper.canShowAd) {
            AdHelper.showInterstitial();
        }
    }

    private void showPack() {
        // The pack is fetched again on every call, so stickers saved by the sticker screens appear
        // after a refresh.
        stickerPack = StickerPackRegistry.findPackOrLoad(packId, this);
        ((TextView) findViewById(R.id.pack_name)).setText(stickerPack.name);
        GridLayout grid = findViewById(R.id.sticker_grid);
        // The old cells are cleared first, so a refresh doesn't add the stickers a second time.
        grid.removeAllViews();
        for (int i = 0; i < stickerPack.getStickers().size(); i++) {
            SimpleDraweeView image = (SimpleDraweeView) LayoutInflater.from(this).inflate(R.layout.sticker_pack_list_item_image, grid, false);
            image.setImageURI(stickerPack.getSticker(i).getIconUri());
            grid.addView(image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_image_sticker:
                // Lets the user pick any image. Its content URI comes back in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
                break;
            case R.id.add_text_sticker:
                startActivityForResult(new Intent(this, TextStickerMakerActivity.class).putExtra("sticker_pack", packId), ADD_STICKER);
                break;
            case R.id.add_to_whatsapp:
                StickerPackListMaker.addStickerPackToWhatsApp(this, stickerPack);
                break;
            case R.id.delete_pack:
                // Removing the pack only from the registry would be lost on the next load, so the
                // whole remaining list is saved right after.
                StickerPackRegistry.removePack(packId);
                StickerPackStorage.saveStickerPacks(StickerPackRegistry.getPacks(), this);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick or empty data falls through to the last branch instead of opening the
        // eraser.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, EraseActivityMaker.class);
            intent.putExtra("uri_img", data.getData().toString());
            intent.putExtra("sticker_pack", packId);
            // The same request code as the text screen, so a STICKERS_ADDED result from the eraser
            // also refreshes the grid.
            startActivityForResult(intent, ADD_STICKER);
        } else if (requestCode == ADD_STICKER && resultCode == STICKERS_ADDED) {
            showPack();
        } else {
            // Other results, such as the reply to adding the pack to WhatsApp, are handled by
            // StickerPackListMaker.
            StickerPackListMaker.onAddStickerPackResult(this, requestCode, resultCode);
        }
    }
}
