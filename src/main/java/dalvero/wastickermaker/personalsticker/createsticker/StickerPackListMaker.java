/*
 * Lists the saved sticker packs and creates new ones. onCreate prepares StickerPackRegistry and
 * the create button, and onResume rebuilds the adapter from the registry each time the screen
 * comes back. A new pack is added to the registry, saved through StickerPackStorage and opened in
 * the details screen. Sending a pack to WhatsApp stores its id in the static pendingPackId and
 * starts an activity for result with code ADD_PACK. onActivityResult then marks that pack added
 * and saves the packs again. Both static methods take the activity or context as a parameter, so
 * other screens can drive the same send-and-result flow.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.UUID;

import dalvero.wastickermaker.personalsticker.AdHelper;
import dalvero.wastickermaker.personalsticker.BaseActivity;
import dalvero.wastickermaker.personalsticker.StickerPack;
import sticker.maker.jalo.R;

/**
 * Main screen: the saved sticker packs, and the action that creates a new one.
 */
public class StickerPackListMaker extends BaseActivity implements StickerPackListAdapter.OnStickerPackAddListener {

    /**
     * Request code for the WhatsApp add intent; onAddStickerPackResult ignores results that carry
     * any other code.
     */
    static final int ADD_PACK = 200;
    /**
     * Passed to the adapter's setPreviewCount on each resume.
     */
    private static final int PREVIEW_COUNT = 4;
    /** The pack sent to WhatsApp last, marked added when WhatsApp answers RESULT_OK. */
    private static String pendingPackId;
    private RecyclerView packList;
    private StickerPackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);
        AdHelper.loadInterstitial(this);
        // Runs before onResume, which is the first to read StickerPackRegistry.getPacks().
        StickerPackRegistry.initialize(this);
        packList = findViewById(R.id.sticker_pack_list);
        packList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.create_pack_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askPackName();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens may have changed the packs or reloaded the registry's list.
        adapter = new StickerPackListAdapter(StickerPackRegistry.getPacks(), this, true, this);
        adapter.setPreviewCount(PREVIEW_COUNT);
        packList.setAdapter(adapter);
    }

    private void askPackName() {
        final EditText nameInput = new EditText(this);
        nameInput.setHint("Sticker pack name");
        new AlertDialog.Builder(this)
                .setTitle("Create Sticker Pack")
                .setView(nameInput)
                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed here, so a name of only spaces reaches createPack as
                        // empty and is refused there.
                        createPack(nameInput.getText().toString().trim());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void createPack(String name) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Please Enter A Sticker Pack Name", Toast.LENGTH_SHORT).show();
            return;
        }
        // A random UUID gives each pack an identifier that does not depend on its name, so two
        // packs may share a name.
        StickerPack pack = new StickerPack(UUID.randomUUID().toString(), name);
        StickerPackRegistry.addPack(pack);
        // Saves the whole list, new pack included, before the details screen opens.
        StickerPackStorage.saveStickerPacks(StickerPackRegistry.getPacks(), this);
        // onResume shows the new pack when the user comes back from its details.
        Intent intent = new Intent(this, StickerPackDetailsActivityMaker.class);
        intent.putExtra("show_up_button", true);
        // The details screen gets the pack's identifier, not the pack object.
        intent.putExtra("sticker_pack", pack.identifier);
        intent.putExtra("isMystickeractivity", true);
        startActivity(intent);
    }

    @Override
    public void onStickerPackAdd(StickerPack stickerPack) {
        addStickerPackToWhatsApp(this, stickerPack);
    }

    /** Asks WhatsApp to add the pack; WhatsApp then reads it through StickerContentProvider. */
    static void addStickerPackToWhatsApp(Activity activity, StickerPack stickerPack) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", stickerPack.identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPack.name);
        // Set before the intent starts and overwritten by each send, so only the latest pack sent
        // can be marked added.
        pendingPackId = stickerPack.identifier;
        try {
            activity.startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp Is Not Installed", Toast.LENGTH_LONG).show();
        }
    }

    /** RESULT_OK from WhatsApp marks the pending pack added and saves the packs. */
    static void onAddStickerPackResult(Context context, int requestCode, int resultCode) {
        // Any other result, or a result before any send, changes nothing. pendingPackId is not
        // cleared here, so a later RESULT_OK for ADD_PACK marks the same pack again.
        if (requestCode == ADD_PACK && resultCode == Activity.RESULT_OK && pendingPackId != null) {
            StickerPack pack = StickerPackRegistry.findPackOrLoad(pendingPackId, context);
            // A null answer from findPackOrLoad leaves the packs and storage untouched.
            if (pack != null) {
                pack.setIsAdded(true);
                StickerPackStorage.saveStickerPacks(StickerPackRegistry.getPacks(), context);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onResume follows and shows the added state.
        onAddStickerPackResult(this, requestCode, resultCode);
    }
}
