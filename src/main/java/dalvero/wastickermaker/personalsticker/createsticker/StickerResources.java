/*
 * Holds process-wide drawing resources for sticker creation: a fixed list of two-color gradient
 * pairs and a lazily loaded array of typefaces read from the app's assets. The gradient list is
 * built when the class is first initialized and needs no context. The fonts need an Android
 * Context, so setContext must run before loadFonts can succeed. setContext stores the context in a
 * static field and immediately triggers loadFonts, which fills the shared fonts array on its first
 * pass and returns that cached array afterwards. All state is static, so every caller shares the
 * same context, fonts and gradient list.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Used only through static members, and no member depends on an instance; the static initializer
 * that builds gradients runs the first time any member is touched.
 */
public class StickerResources {

    /**
     * Each element is a two-entry array of packed ARGB ints, start color then end color, so
     * gradients.get(0)[0] and gradients.get(0)[1] are the two ends of the first pair. The list is
     * a mutable ArrayList in a public static field, so any change one caller makes is seen by
     * every other user.
     */
    public static List<Integer []> gradients= new GradientPalette();
    /**
     * Cache of loaded typefaces, null until loadFonts assigns it; index i holds the font made from
     * the i-th name in the asset listing, so font indexes follow that listing order.
     */
    public static Typeface[] fonts;
    /**
     * Set by setContext and read by loadFonts to reach the asset manager; while it is still null,
     * loadFonts fails and returns null.
     */
    public static Context context;
    /**
     * Must be called before fonts is used. Passing a different context later does not reload
     * fonts, because loadFonts skips its work once fonts is non-null.
     */
    public static void setContext(Context context ){
      StickerResources.context=context;
        // Loading happens here, right after the field is set, because loadFonts reads the static
        // context instead of taking it as an argument. The returned array is ignored, since the
        // same array is also stored in fonts.
        loadFonts();

    }

    /**
     * Returns the cached fonts array, building it first if it is still null. The result is null
     * when loading failed before the array was created, for example when context is null or the
     * asset listing throws, so callers get null rather than an exception.
     */
    public static Typeface[] loadFonts(){
        try {
            // Once fonts has been assigned, later calls, including those from a second setContext,
            // return the same array without reading the assets again.
            if (fonts==null) {
                // Lists the file names in the stickerfonts asset folder. An empty folder gives an
                // empty array, which leads to a zero-length fonts array that is then cached like
                // any other result.
                String[] fontsList = context.getAssets().list("stickerfonts");
                // fonts is assigned before the loop fills it. If creating one Typeface throws, the
                // slots from that index on stay null, and because fonts is no longer null, later
                // calls return this partly filled array instead of retrying.
                fonts=new Typeface[fontsList.length];
                // Each name gets the folder prefix because list returns names relative to
                // stickerfonts, while createFromAsset takes a path from the asset root. With a
                // listing of two files, the array gets length two and index 1 holds the second
                // file's font.
                for (int i=0;i<fontsList.length;i++)
                    fonts[i]=Typeface.createFromAsset(context.getAssets(), "stickerfonts/" +
                            fontsList[i]);
            }

        }catch (Exception e){
            // Any failure, including a null context or an IOException from the listing, is only
            // printed. The method then falls through and returns whatever fonts holds, possibly
            // null.
            e.printStackTrace();
        }

        return fonts;
    }


    /**
     * ArrayList subclass whose constructor fills it with the fixed gradient pairs, so one new
     * instance is the whole palette. It is package-private and reaches callers only through the
     * List-typed gradients field.
     */
    static class GradientPalette extends ArrayList<Integer[]> {
        /**
         * Invoked from the gradients field initializer, so it runs during static initialization of
         * StickerResources. Color.parseColor turns each six-digit hex string into an int with full
         * alpha and throws IllegalArgumentException on a malformed string, which here would
         * surface as a failure to initialize the enclosing class.
         */
        GradientPalette() {
            // Pairs are appended in source order, so this first add is index 0 and the palette
            // ends up with 140 pairs, the last at index 139. Inserting or removing a line shifts
            // the index of every pair after it.
            add(new Integer[]{Color.parseColor("#cb2d3e"), Color.parseColor("#ef473a")});
            add(new Integer[]{Color.parseColor("#56ab2f"), Color.parseColor("#a8e063")});
            add(new Integer[]{Color.parseColor("#000428"), Color.parseColor("#004e92")});
            add(new Integer[]{Color.parseColor("#42275a"), Color.parseColor("#734b6d")});
            add(new Integer[]{Color.parseColor("#141E30"), Color.parseColor("#243B55")});
            add(new Integer[]{Color.parseColor("#2C3E50"), Color.parseColor("#FD746C")});
            add(new Integer[]{Color.parseColor("#2C3E50"), Color.parseColor("#4CA1AF")});
            add(new Integer[]{Color.parseColor("#e96443"), Color.parseColor("#904e95")});
            add(new Integer[]{Color.parseColor("#0B486B"), Color.parseColor("#F56217")});
            add(new Integer[]{Color.parseColor("#3a7bd5"), Color.parseColor("#3a6073")});
            add(new Integer[]{Color.parseColor("#00d2ff"), Color.parseColor("#928DAB")});
            add(new Integer[]{Color.parseColor("#2196f3"), Color.parseColor("#f44336")});
            add(new Integer[]{Color.parseColor("#FF5F6D"), Color.parseColor("#FFC371")});
            add(new Integer[]{Color.parseColor("#ff4b1f"), Color.parseColor("#ff9068")});
            add(new Integer[]{Color.parseColor("#16BFFD"), Color.parseColor("#CB3066")});
            add(new Integer[]{Color.parseColor("#EECDA3"), Color.parseColor("#EF629F")});
            add(new Integer[]{Color.parseColor("#1D4350"), Color.parseColor("#A43931")});
            add(new Integer[]{Color.parseColor("#f7ff00"), Color.parseColor("#db36a4")});
            add(new Integer[]{Color.parseColor("#ff4b1f"), Color.parseColor("#1fddff")});
            add(new Integer[]{Color.parseColor("#BA5370"), Color.parseColor("#F4E2D8")});
            add(new Integer[]{Color.parseColor("#E0EAFC"), Color.parseColor("#CFDEF3")});
            add(new Integer[]{Color.parseColor("#4CA1AF"), Color.parseColor("#C4E0E5")});
            add(new Integer[]{Color.parseColor("#000000"), Color.parseColor("#434343")});
            add(new Integer[]{Color.parseColor("#4B79A1"), Color.parseColor("#283E51")});
            add(new Integer[]{Color.parseColor("#834d9b"), Color.parseColor("#d04ed6")});
            add(new Integer[]{Color.parseColor("#0099F7"), Color.parseColor("#F11712")});
            add(new Integer[]{Color.parseColor("#2980b9"), Color.parseColor("#2c3e50")});
            add(new Integer[]{Color.parseColor("#5A3F37"), Color.parseColor("#2C7744")});
            add(new Integer[]{Color.parseColor("#4DA0B0"), Color.parseColor("#D39D38")});
            add(new Integer[]{Color.parseColor("#5614B0"), Color.parseColor("#DBD65C")});
            add(new Integer[]{Color.parseColor("#1e3c72"), Color.parseColor("#2a5298")});
            add(new Integer[]{Color.parseColor("#114357"), Color.parseColor("#F29492")});
            add(new Integer[]{Color.parseColor("#fd746c"), Color.parseColor("#ff9068")});
            add(new Integer[]{Color.parseColor("#eacda3"), Color.parseColor("#d6ae7b")});
            add(new Integer[]{Color.parseColor("#6a3093"), Color.parseColor("#a044ff")});
            add(new Integer[]{Color.parseColor("#457fca"), Color.parseColor("#5691c8")});
            add(new Integer[]{Color.parseColor("#B24592"), Color.parseColor("#F15F79")});
            add(new Integer[]{Color.parseColor("#C02425"), Color.parseColor("#F0CB35")});
            add(new Integer[]{Color.parseColor("#403A3E"), Color.parseColor("#BE5869")});
            add(new Integer[]{Color.parseColor("#c2e59c"), Color.parseColor("#64b3f4")});
            add(new Integer[]{Color.parseColor("#FFB75E"), Color.parseColor("#ED8F03")});
            add(new Integer[]{Color.parseColor("#8E0E00"), Color.parseColor("#1F1C18")});
            add(new Integer[]{Color.parseColor("#76b852"), Color.parseColor("#8DC26F")});
            add(new Integer[]{Color.parseColor("#00C9FF"), Color.parseColor("#92FE9D")});
            add(new Integer[]{Color.parseColor("#f46b45"), Color.parseColor("#eea849")});
            add(new Integer[]{Color.parseColor("#005C97"), Color.parseColor("#363795")});
            add(new Integer[]{Color.parseColor("#e53935"), Color.parseColor("#e35d5b")});
            add(new Integer[]{Color.parseColor("#fc00ff"), Color.parseColor("#00dbde")});
            add(new Integer[]{Color.parseColor("#2c3e50"), Color.parseColor("#3498db")});
            add(new Integer[]{Color.parseColor("#CCCCB2"), Color.parseColor("#757519")});
            add(new Integer[]{Color.parseColor("#304352"), Color.parseColor("#d7d2cc")});
            add(new Integer[]{Color.parseColor("#ee9ca7"), Color.parseColor("#ffdde1")});
            add(new Integer[]{Color.parseColor("#BA8B02"), Color.parseColor("#181818")});
            add(new Integer[]{Color.parseColor("#525252"), Color.parseColor("#3d72b4")});
            add(new Integer[]{Color.parseColor("#004FF9"), Color.parseColor("#FFF94C")});
            add(new Integer[]{Color.parseColor("#F1F2B5"), Color.parseColor("#135058")});
            add(new Integer[]{Color.parseColor("#D1913C"), Color.parseColor("#FFD194")});
            add(new Integer[]{Color.parseColor("#7b4397"), Color.parseColor("#dc2430")});
            add(new Integer[]{Color.parseColor("#8e9eab"), Color.parseColor("#eef2f3")});
            add(new Integer[]{Color.parseColor("#136a8a"), Color.parseColor("#267871")});
            add(new Integer[]{Color.parseColor("#00bf8f"), Color.parseColor("#001510")});
            add(new Integer[]{Color.parseColor("#ff0084"), Color.parseColor("#33001b")});
            add(new Integer[]{Color.parseColor("#43cea2"), Color.parseColor("#185a9d")});
            add(new Integer[]{Color.parseColor("#FFA17F"), Color.parseColor("#00223E")});
            add(new Integer[]{Color.parseColor("#360033"), Color.parseColor("#0b8793")});
            add(new Integer[]{Color.parseColor("#948E99"), Color.parseColor("#2E1437")});
            add(new Integer[]{Color.parseColor("#1e130c"), Color.parseColor("#9a8478")});
            add(new Integer[]{Color.parseColor("#D38312"), Color.parseColor("#A83279")});
            add(new Integer[]{Color.parseColor("#73C8A9"), Color.parseColor("#373B44")});
            add(new Integer[]{Color.parseColor("#FDFC47"), Color.parseColor("#24FE41")});
            add(new Integer[]{Color.parseColor("#83a4d4"), Color.parseColor("#b6fbff")});
            add(new Integer[]{Color.parseColor("#485563"), Color.parseColor("#29323c")});
            add(new Integer[]{Color.parseColor("#52c234"), Color.parseColor("#061700")});
            add(new Integer[]{Color.parseColor("#fe8c00"), Color.parseColor("#f83600")});
            add(new Integer[]{Color.parseColor("#00c6ff"), Color.parseColor("#0072ff")});
            add(new Integer[]{Color.parseColor("#70e1f5"), Color.parseColor("#ffd194")});
            add(new Integer[]{Color.parseColor("#556270"), Color.parseColor("#FF6B6B")});
            add(new Integer[]{Color.parseColor("#9D50BB"), Color.parseColor("#6E48AA")});
            add(new Integer[]{Color.parseColor("#780206"), Color.parseColor("#061161")});
            add(new Integer[]{Color.parseColor("#B3FFAB"), Color.parseColor("#12FFF7")});
            add(new Integer[]{Color.parseColor("#AAFFA9"), Color.parseColor("#11FFBD")});
            add(new Integer[]{Color.parseColor("#000000"), Color.parseColor("#e74c3c")});
            add(new Integer[]{Color.parseColor("#F0C27B"), Color.parseColor("#4B1248")});
            add(new Integer[]{Color.parseColor("#FF4E50"), Color.parseColor("#F9D423")});
            add(new Integer[]{Color.parseColor("#ADD100"), Color.parseColor("#7B920A")});
            add(new Integer[]{Color.parseColor("#FBD3E9"), Color.parseColor("#BB377D")});
            add(new Integer[]{Color.parseColor("#606c88"), Color.parseColor("#3f4c6b")});
            add(new Integer[]{Color.parseColor("#C9FFBF"), Color.parseColor("#FFAFBD")});
            add(new Integer[]{Color.parseColor("#649173"), Color.parseColor("#DBD5A4")});
            add(new Integer[]{Color.parseColor("#B993D6"), Color.parseColor("#8CA6DB")});
            add(new Integer[]{Color.parseColor("#870000"), Color.parseColor("#190A05")});
            add(new Integer[]{Color.parseColor("#00d2ff"), Color.parseColor("#3a7bd5")});
            add(new Integer[]{Color.parseColor("#D3959B"), Color.parseColor("#BFE6BA")});
            add(new Integer[]{Color.parseColor("#f2709c"), Color.parseColor("#ff9472")});
            add(new Integer[]{Color.parseColor("#E6DADA"), Color.parseColor("#274046")});
            add(new Integer[]{Color.parseColor("#5D4157"), Color.parseColor("#A8CABA")});
            add(new Integer[]{Color.parseColor("#ddd6f3"), Color.parseColor("#faaca8")});
            add(new Integer[]{Color.parseColor("#616161"), Color.parseColor("#9bc5c3")});
            add(new Integer[]{Color.parseColor("#50C9C3"), Color.parseColor("#96DEDA")});
            add(new Integer[]{Color.parseColor("#215f00"), Color.parseColor("#e4e4d9")});
            add(new Integer[]{Color.parseColor("#c21500"), Color.parseColor("#ffc500")});
            add(new Integer[]{Color.parseColor("#EFEFBB"), Color.parseColor("#D4D3DD")});
            add(new Integer[]{Color.parseColor("#d53369"), Color.parseColor("#cbad6d")});
            add(new Integer[]{Color.parseColor("#a73737"), Color.parseColor("#7a2828")});
            add(new Integer[]{Color.parseColor("#f857a6"), Color.parseColor("#ff5858")});
            add(new Integer[]{Color.parseColor("#4b6cb7"), Color.parseColor("#182848")});
            add(new Integer[]{Color.parseColor("#FC354C"), Color.parseColor("#0ABFBC")});
            add(new Integer[]{Color.parseColor("#414d0b"), Color.parseColor("#727a17")});
            add(new Integer[]{Color.parseColor("#C04848"), Color.parseColor("#480048")});
            add(new Integer[]{Color.parseColor("#5f2c82"), Color.parseColor("#49a09d")});
            add(new Integer[]{Color.parseColor("#EC6F66"), Color.parseColor("#F3A183")});
            add(new Integer[]{Color.parseColor("#7474BF"), Color.parseColor("#348AC7")});
            add(new Integer[]{Color.parseColor("#DAE2F8"), Color.parseColor("#D6A4A4")});
            add(new Integer[]{Color.parseColor("#ED4264"), Color.parseColor("#FFEDBC")});
            add(new Integer[]{Color.parseColor("#fceabb"), Color.parseColor("#f8b500")});
            add(new Integer[]{Color.parseColor("#f85032"), Color.parseColor("#e73827")});
            add(new Integer[]{Color.parseColor("#f79d00"), Color.parseColor("#f79d00")});
            add(new Integer[]{Color.parseColor("#bdc3c7"), Color.parseColor("#2c3e50")});
            add(new Integer[]{Color.parseColor("#2193b0"), Color.parseColor("#6dd5ed")});
            add(new Integer[]{Color.parseColor("#C6FFDD"), Color.parseColor("#FBD786")});
            add(new Integer[]{Color.parseColor("#f7797d"), Color.parseColor("#FBD786")});
            add(new Integer[]{Color.parseColor("#C6FFDD"), Color.parseColor("#f7797d")});
            add(new Integer[]{Color.parseColor("#FBD786"), Color.parseColor("#f7797d")});
            add(new Integer[]{Color.parseColor("#0F2027"), Color.parseColor("#f7797d")});
            add(new Integer[]{Color.parseColor("#12c2e9"), Color.parseColor("#c471ed")});
            add(new Integer[]{Color.parseColor("#c471ed"), Color.parseColor("#f7797d")});
            add(new Integer[]{Color.parseColor("#b92b27"), Color.parseColor("#1565C0")});
            add(new Integer[]{Color.parseColor("#2980B9"), Color.parseColor("#6DD5FA")});
            add(new Integer[]{Color.parseColor("#6DD5FA"), Color.parseColor("#eeeeee")});
            add(new Integer[]{Color.parseColor("#FF0099"), Color.parseColor("#493240")});
            add(new Integer[]{Color.parseColor("#aa4b6b"), Color.parseColor("#6b6b83")});
            add(new Integer[]{Color.parseColor("#6b6b83"), Color.parseColor("#3b8d99")});
            add(new Integer[]{Color.parseColor("#1f4037"), Color.parseColor("#99f2c8")});
            add(new Integer[]{Color.parseColor("#f953c6"), Color.parseColor("#b91d73")});
            add(new Integer[]{Color.parseColor("#7F7FD5"), Color.parseColor("#86A8E7")});
            add(new Integer[]{Color.parseColor("#91EAE4"), Color.parseColor("#86A8E7")});
            add(new Integer[]{Color.parseColor("#c31432"), Color.parseColor("#240b36")});
            add(new Integer[]{Color.parseColor("#f12711"), Color.parseColor("#f5af19")});
            add(new Integer[]{Color.parseColor("#659999"), Color.parseColor("#f4791f")});
            // Last pair, at index 139, so gradients.size() returns 140 after construction, and any
            // index a caller uses must lie between 0 and 139.
            add(new Integer[]{Color.parseColor("#dd3e54"), Color.parseColor("#6be585")});
        }
    }
}
