/*
 * Holds the app's sticker packs in a static list shared across the process. initialize replaces
 * the list with what StickerPackStorage saved, and lookups reload from storage when the list is
 * empty, using the context given to initialize or setContext. addPack and removePack change only
 * the in-memory list.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import dalvero.wastickermaker.personalsticker.StickerPack;

public class StickerPackRegistry
{
    /**
     * ensurePacks runs as this field's initializer while packs is still null, so the list always
     * starts empty.
     */
    public static ArrayList<StickerPack> packs = ensurePacks();
    public static ArrayList<StickerPack> cachedPacks = new ArrayList<>();
    static Context appContext;
    /**
     * A null or empty stored list leaves the current packs in place, so packs added before this
     * call survive.
     */
    public static void initialize(Context context)
    {
        appContext = context;
        ArrayList<StickerPack> loadedPacks = StickerPackStorage.loadStickerPacks(context);
        if (loadedPacks != null && loadedPacks.size() != 0)
        {
            packs = loadedPacks;
        }
    }

    public static void setContext(Context context)
    {
        appContext = context;
    }

    private static ArrayList<StickerPack> ensurePacks()
    {
        if (packs == null)
        {
            Log.w("IS PACKS NULL?", "YES");
            return new ArrayList<StickerPack>();
        }

        Log.w("IS PACKS NULL?", "NO");

        return packs;
    }

    public static void addPack(StickerPack pack)
    {
        packs.add(pack);
    }

    public static StickerPack findCachedPack(String packId)
    {
        if (cachedPacks.isEmpty())
        {
            setContext(appContext);
        }

        for (StickerPack sp : cachedPacks)
        {
            if (sp.getIdentifier().equals(packId))
            {
                return sp;
            }
        }

        return null;
    }

    public static ArrayList<StickerPack> getPacks()
    {
        return packs;
    }

    /**
     * The reload on empty uses appContext, so initialize or setContext must have run first; an
     * identifier not found returns null.
     */
    public static StickerPack findPack(String packId)
    {
        if (packs.isEmpty())
        {
            initialize(appContext);
        }

        for (StickerPack sp : packs)
        {
            if (sp.getIdentifier().equals(packId))
            {
                return sp;
            }
        }

        return null;
    }

    /**
     * Same lookup as findPack, but an empty list is reloaded with the caller's context, which is
     * also kept as appContext.
     */
    public static StickerPack findPackOrLoad(String packId, Context context)
    {
        if (packs.isEmpty())
        {
            initialize(context);
        }

        for (StickerPack sp : packs)
        {
            if (sp.getIdentifier().equals(packId))
            {
                return sp;
            }
        }

        return null;
    }

    /**
     * packId must exist, because findPack can return null. The pack's folder is emptied first,
     * because File.delete on a directory only succeeds when the directory is empty. Removal is in
     * memory only until StickerPackStorage.saveStickerPacks runs.
     */
    public static void removePack(String packId)
    {
        StickerPack pack = findPack(packId);
        if (pack.getImageUri() != null)
        {
            // The folder holding the pack image is treated as the pack folder, and every file in
            // it is deleted.
            File file = new File(pack.getImageUri().getPath());
            File parent = file.getParentFile();
            File[] files = parent.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
            parent.delete();
        }
        packs.remove(pack);
    }
}
