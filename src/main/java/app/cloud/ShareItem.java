/*
 * Pairs a token with a name and parcels them as two strings for transfer inside ShareData.
 */
package app.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class that transfers a cloud token and its name back to the caller.
 */
public class ShareItem implements Parcelable {
    public static final ShareItemCreator CREATOR = new ShareItemCreator();
    private String token;
    private String name;

    public ShareItem(String token, String name) {
        this.token = token;
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as token, then name; the Parcel constructor reads them in this order, so both
        // methods must change together.
        dest.writeString(token);
        dest.writeString(name);
    }

    protected ShareItem(Parcel in) {
        token = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static class ShareItemCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel source) {
            // Returns Object because the Creator is raw; ShareData casts the result to ShareItem
            // after reading its Bundle.
            return new ShareItem(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ShareItem[size];
        }
    }
}
