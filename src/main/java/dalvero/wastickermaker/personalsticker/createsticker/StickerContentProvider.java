/*
 * A read-only content provider that serves the saved sticker packs over four URI shapes. query
 * answers the pack metadata for all packs or one pack, and the sticker list of one pack.
 * openAssetFile streams a sticker or tray file from filesDir. Each query reloads the packs through
 * StickerPackStorage, so changes saved elsewhere show up on the next request without any cache
 * here. Unknown URIs throw IllegalArgumentException, and writes throw
 * UnsupportedOperationException.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import dalvero.wastickermaker.personalsticker.StickerPack;
import dalvero.wastickermaker.personalsticker.StickerPackData;
import sticker.maker.jalo.R;

/**
 * Serves the saved packs to WhatsApp after the ENABLE_STICKER_PACK intent, as WhatsApp's sticker
 * contract asks: metadata of all packs or one pack, the stickers of a pack, and the tray and
 * sticker files in filesDir/pack id/.
 */
public class StickerContentProvider extends ContentProvider {

    public static final String AUTHORITY = "sticker.maker.jalo.stickercontentprovider";
    /**
     * The codes the UriMatcher returns for each path pattern below. query, getType and
     * openAssetFile switch on them.
     */
    private static final int METADATA = 1, METADATA_SINGLE_PACK = 2, STICKERS = 3, STICKERS_ASSET = 4;
    /**
     * The order of these columns must match the order of the values in packCursor's addRow.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        // The two wildcard segments are the pack identifier and the file name, which openAssetFile
        // reads by position.
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return packCursor(loadPacks());
            case METADATA_SINGLE_PACK:
                List<StickerPack> packs = new ArrayList<>();
                // An unknown identifier gives an empty cursor, not an error.
                StickerPack pack = findPack(uri.getLastPathSegment());
                if (pack != null) {
                    packs.add(pack);
                }
                return packCursor(packs);
            case STICKERS:
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                StickerPack stickerPack = findPack(uri.getLastPathSegment());
                if (stickerPack != null) {
                    for (StickerPackData sticker : stickerPack.getStickers()) {
                        // The keywords are joined with commas. An empty keyword list gives an
                        // empty string.
                        cursor.addRow(new Object[]{sticker.getName(), TextUtils.join(",", sticker.keywords)});
                    }
                }
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private Cursor packCursor(List<StickerPack> packs) {
        MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
        // Every pack is listed with the app's name as its publisher.
        String publisher = getContext().getString(R.string.app_name);
        for (StickerPack pack : packs) {
            // A pack without a tray icon gets an empty file name.
            String trayFile = pack.getImageUri() == null ? "" : pack.getImageUri().getLastPathSegment();
            // The version changes with each added sticker, so WhatsApp fetches the pack again.
            cursor.addRow(new Object[]{pack.identifier, pack.name, publisher, trayFile, "", "", "", "", "", "",
                    String.valueOf(pack.getStickers().size()), 0, 0});
        }
        return cursor;
    }

    private List<StickerPack> loadPacks() {
        List<StickerPack> packs = StickerPackStorage.loadStickerPacks(getContext());
        // A null result from storage is treated as having no packs.
        return packs == null ? new ArrayList<StickerPack>() : packs;
    }

    private StickerPack findPack(String identifier) {
        for (StickerPack pack : loadPacks()) {
            // The first pack with this identifier is returned.
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKERS_ASSET) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        // Segment 0 is "stickers_asset", so stickers_asset/p1/sticker0.webp opens
        // filesDir/p1/sticker0.webp. ParcelFileDescriptor.open throws FileNotFoundException if
        // that file is missing.
        File file = new File(new File(getContext().getFilesDir(), segments.get(1)), segments.get(2));
        // A start of 0 and UNKNOWN_LENGTH hand out the whole file.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Every served file, tray or sticker, is reported as WebP.
                return "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider only reads, so insert, delete and update are refused.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
