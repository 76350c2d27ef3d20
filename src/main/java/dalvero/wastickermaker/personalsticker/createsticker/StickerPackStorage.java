/*
 * Saves and loads the whole sticker pack list as one JSON string in private SharedPreferences,
 * using Gson with adapters that write each Uri as its string form and parse it back. Save and load
 * must keep the same preferences name and key.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import dalvero.wastickermaker.personalsticker.StickerPack;

public class StickerPackStorage
{
    public static boolean saveStickerPacks(List<StickerPack> packs, Context context)
    {
        try
        {
            SharedPreferences prefs = context.getSharedPreferences("StickerMakerOnly", context.MODE_PRIVATE);
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.registerTypeAdapter(Uri.class, new UriSerializer()).create();
            Type listType = new TypeToken<ArrayList<StickerPack>>(){}.getType();
            // The explicit list type makes Gson serialise each element as a StickerPack.
            String jsonString = gson.toJson(packs, listType);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("stickerbook", jsonString);
            // apply writes to disk in the background, so true means the edit was queued, not that
            // it was stored.
            editor.apply();

            return true;
        }
        catch (Exception e)
        {
        }
        return false;
    }

    public static ArrayList<StickerPack> loadStickerPacks(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("StickerMakerOnly", context.MODE_PRIVATE);
        // With nothing saved, the empty default makes Gson return null, which initialize treats as
        // no stored packs.
        String str = prefs.getString("stickerbook", "");

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.registerTypeAdapter(Uri.class, new UriDeserializer()).create();
        Type listType = new TypeToken<ArrayList<StickerPack>>(){}.getType();

        ArrayList<StickerPack> packs = gson.fromJson(str, listType);
        return packs;
    }

    public static class UriSerializer implements JsonSerializer<Uri> {

        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            // Uri.toString keeps the full Uri, scheme included, so parsing restores the same Uri.
            return new JsonPrimitive(src.toString());
        }
    }

    public static class UriDeserializer implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return parseUri(json, typeOfT, context);
        }

        public Uri parseUri(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            return Uri.parse(json.toString().replace("\"", ""));
        }
    }
}
