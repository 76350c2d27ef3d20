/*
 * Holds one category: a name that callers use as an asset folder path, a default flag and a count.
 * All three are fixed when the object is built.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

public class StickerCategory {
    private String name;
    private boolean isDefault;
    private int count;

    public String getName() {
        return name;
    }

    public StickerCategory(String name, boolean isDefault, int count) {
        this.name = name;
        this.isDefault = isDefault;
        this.count = count;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public int getCount() {
        return count;
    }

}
