/*
 * Bundles the layout mode and the four edge borders that FrameRenderer draws, and makes them
 * parcelable. The field order in writeToParcel must match the Parcel constructor, which is start,
 * top, end, bottom, not the constructor parameter order.
 */
package app.render;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.lannovo.backend.frame.FrameLayoutMode;

public class FrameSettings2 implements Parcelable {

    FrameLayoutMode layoutMode;
    FrameBorder startCap;
    FrameBorder topCap;
    FrameBorder endCap;
    FrameBorder bottomCap;

    /**
     * Parameters come in the order start, top, bottom, end, so callers passing borders by position
     * must follow that order.
     */
    public FrameSettings2(FrameLayoutMode layoutMode, FrameBorder startCap, FrameBorder topCap, FrameBorder bottomCap, FrameBorder endCap) {
        // A null mode falls back to HorizontalInside here, but the Parcel constructor can still
        // yield null from a stored -1.
        this.layoutMode = layoutMode != null ? layoutMode : FrameLayoutMode.HorizontalInside;
        this.startCap = startCap;
        this.topCap = topCap;
        this.endCap = endCap;
        this.bottomCap = bottomCap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.layoutMode == null ? -1 : this.layoutMode.ordinal());
        dest.writeParcelable(this.startCap, flags);
        dest.writeParcelable(this.topCap, flags);
        dest.writeParcelable(this.endCap, flags);
        dest.writeParcelable(this.bottomCap, flags);
    }

    protected FrameSettings2(Parcel in) {
        int tmpLayoutMode = in.readInt();
        // The ordinal indexes values() directly, so a value outside the enum's range throws.
        this.layoutMode = tmpLayoutMode == -1 ? null : FrameLayoutMode.values()[tmpLayoutMode];
        this.startCap = in.readParcelable(FrameBorder.class.getClassLoader());
        this.topCap = in.readParcelable(FrameBorder.class.getClassLoader());
        this.endCap = in.readParcelable(FrameBorder.class.getClassLoader());
        this.bottomCap = in.readParcelable(FrameBorder.class.getClassLoader());
    }

    public static final Creator<FrameSettings2> CREATOR = new Creator<FrameSettings2>() {
        @Override
        public FrameSettings2 createFromParcel(Parcel source) {
            return new FrameSettings2(source);
        }

        @Override
        public FrameSettings2[] newArray(int size) {
            return new FrameSettings2[size];
        }
    };
}
