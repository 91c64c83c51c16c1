// Stand-in for the Localytics Android SDK, which Maven Central does not serve: an inbox campaign as the Localytics server would send it.
package com.localytics.androidx;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class InboxCampaign implements Parcelable {

    public static final Creator<InboxCampaign> CREATOR = new Creator<InboxCampaign>() {
        @Override
        public InboxCampaign createFromParcel(Parcel in) {
            return new InboxCampaign(in);
        }

        @Override
        public InboxCampaign[] newArray(int size) {
            return new InboxCampaign[size];
        }
    };

    private final String name;
    private final String title;
    private final boolean hasCreative;
    private final String deepLinkUrl;
    private final Map<String, String> attributes;
    private boolean read;

    InboxCampaign(String name, String title, boolean hasCreative, String deepLinkUrl, Map<String, String> attributes) {
        this.name = name;
        this.title = title;
        this.hasCreative = hasCreative;
        this.deepLinkUrl = deepLinkUrl;
        this.attributes = attributes;
    }

    private InboxCampaign(Parcel in) {
        name = in.readString();
        title = in.readString();
        hasCreative = in.readInt() != 0;
        deepLinkUrl = in.readString();
        attributes = new HashMap<>();
        in.readMap(attributes, String.class.getClassLoader());
        read = in.readInt() != 0;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasCreative() {
        return hasCreative;
    }

    public Uri getDeepLinkUrl() {
        return deepLinkUrl != null ? Uri.parse(deepLinkUrl) : null;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(title);
        out.writeInt(hasCreative ? 1 : 0);
        out.writeString(deepLinkUrl);
        out.writeMap(attributes);
        out.writeInt(read ? 1 : 0);
    }
}
