/*
 * Parcelable holder for a sticker pack's name, icon Uri, keywords and timestamp, so it can be
 * passed between Android components.
 */
package dalvero.wastickermaker.personalsticker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerPackData implements Parcelable {

    public String name;
    public Uri iconUri;
    public List<String> keywords;
    /**
     * Package-private, and the public constructor leaves it at 0.
     */
    long timestamp;

    public StickerPackData(String name, Uri iconUri, List<String> keywords) {
        this.name = name;
        this.keywords=keywords;
        this.iconUri = iconUri;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them: name, keywords, timestamp.
     * Changing one side without the other misreads the parcel.
     */
    protected StickerPackData(Parcel in) {
        name = in.readString();
        keywords = in.createStringArrayList();
        timestamp = in.readLong();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(keywords);
        dest.writeLong(timestamp);
    }

    public static final Creator<StickerPackData> CREATOR = new Creator<StickerPackData>() {
        @Override
        public StickerPackData createFromParcel(Parcel in) {
            return new StickerPackData(in);
        }

        @Override
        public StickerPackData[] newArray(int size) {
            return new StickerPackData[size];
        }
    };


    public Uri getIconUri() {
        return iconUri;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }


}
