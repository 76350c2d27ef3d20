package dalvero.wastickermaker.personalsticker;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import dalvero.wastickermaker.personalsticker.createsticker.ImageCompressor;

/**
 * One sticker pack: its tray icon and its stickers, each a file in filesDir/identifier/.
 * StickerPackStorage saves the whole object with Gson.
 */
public class StickerPack {

    public String identifier;
    public String name;
    private Uri trayImageUri;
    private List<StickerPackData> stickers = new ArrayList<>();
    private boolean isAdded;

    public StickerPack(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    /**
     * Makes the 96x96 tray icon from the image at uri. "tray" is a file name no sticker uses.
     */
    public void initializePack(Context context, String packId, Uri uri) {
        trayImageUri = ImageCompressor.saveThumbnailSticker(uri, packId, "tray", context);
    }

    /**
     * Makes a 512x512 sticker from the image file at uri and adds it. Stickers are numbered in the
     * order they are added.
     */
    public void addSticker(Uri uri, Context context) {
        Uri stickerUri = ImageCompressor.saveCompressedSticker(uri, identifier, "sticker" + stickers.size(), context);
        stickers.add(new StickerPackData(stickerUri.getLastPathSegment(), stickerUri, new ArrayList<String>()));
    }

    public String getIdentifier() {
        return identifier;
    }

    public Uri getImageUri() {
        return trayImageUri;
    }

    public List<StickerPackData> getStickers() {
        return stickers;
    }

    public StickerPackData getSticker(int index) {
        return stickers.get(index);
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setIsAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }
}
