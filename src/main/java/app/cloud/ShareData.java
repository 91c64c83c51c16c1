/*
 * Packs a map from token to ShareItem into a Parcel as a key array followed by a Bundle of the
 * items, and rebuilds a HashMap from those two parts on the receiving side.
 */
package app.cloud;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class that transfers ShareItem objects between the vendor app and the cloud app.
 */
public class ShareData implements Parcelable {

    public static final ShareDataCreator CREATOR = new ShareDataCreator();
    private Map<String, ShareItem> items;

    public ShareData(Map<String, ShareItem> items) {
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        Map<String, ShareItem> items = this.items;
        // A null or empty map still writes an empty array and an empty Bundle, which keeps the
        // layout the reader expects; it comes back as an empty map, not null.
        if (items != null && !items.isEmpty()) {
            for (Map.Entry<String, ShareItem> entry : items.entrySet()) {
                bundle.putParcelable(entry.getKey(), entry.getValue());
            }
            Set<String> keys = items.keySet();
            dest.writeStringArray(keys.toArray(new String[keys.size()]));
            dest.writeBundle(bundle);
        } else {
            dest.writeStringArray(new String[0]);
            dest.writeBundle(Bundle.EMPTY);
        }
    }

    protected ShareData(Parcel in) {
        items = new HashMap<>();
        String[] tokens = in.createStringArray();
        // ShareItem's class loader lets the Bundle recreate ShareItem values; each key from the
        // array is then looked up, so keys ["a"] with a mapped to an item give the map {a: item}.
        Bundle bundle = in.readBundle(ShareItem.class.getClassLoader());
        for (String token : tokens) {
            items.put(token, ShareItem.class.cast(bundle.getParcelable(token)));
        }
    }

    public Map<String, ShareItem> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static class ShareDataCreator implements Creator {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ShareData(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ShareData[size];
        }
    }
}
