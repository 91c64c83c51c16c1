/*
 * Describes one edge of a frame as up to three image tiles and makes it parcelable.
 * FrameRenderer.drawPart draws topTile along the middle rectangle of the edge using tileMode, and
 * stretches startTile and endTile into the end rectangles; a null tile is not drawn. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package app.render;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.frame.FrameTileMode;

public class FrameBorder implements Parcelable {

    FrameTileMode tileMode = FrameTileMode.Repeat;
    float sizeRatio = 0.2f;
    FrameTile startTile;
    FrameTile topTile;
    FrameTile endTile;

    public FrameBorder() {
        startTile = null;
        topTile = null;
        endTile = null;
    }

    public FrameBorder(ImageSource startTileSource, ImageSource topTileSource, FrameTileMode tileMode, ImageSource endTileSource) {
        this.tileMode = tileMode;
        // Each source gets its own FrameTile; a null source leaves that slot null, so that piece
        // is skipped when drawing.
        startTile = startTileSource != null ? new FrameTile(startTileSource) : null;
        topTile = topTileSource != null ? new FrameTile(topTileSource) : null;
        endTile = endTileSource != null ? new FrameTile(endTileSource) : null;
    }

    /**
     * The single image goes into topTile, the middle slot, so the edge is one run with no end
     * caps.
     */
    public FrameBorder(ImageSource singleTileSource, FrameTileMode tileMode) {
        this.tileMode = tileMode;
        startTile = null;
        topTile = singleTileSource != null ? new FrameTile(singleTileSource) : null;
        endTile = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal is stored, with -1 for a null mode, so reordering FrameTileMode changes what
        // stored parcels decode to.
        dest.writeInt(this.tileMode == null ? -1 : this.tileMode.ordinal());
        dest.writeParcelable(this.startTile, flags);
        dest.writeParcelable(this.topTile, flags);
        dest.writeParcelable(this.endTile, flags);
        dest.writeFloat(this.sizeRatio);
    }

    protected FrameBorder(Parcel in) {
        int tmpTileMode = in.readInt();
        this.tileMode = tmpTileMode == -1 ? null : FrameTileMode.values()[tmpTileMode];
        this.startTile = in.readParcelable(FrameTile.class.getClassLoader());
        this.topTile = in.readParcelable(FrameTile.class.getClassLoader());
        this.endTile = in.readParcelable(FrameTile.class.getClassLoader());
        this.sizeRatio = in.readFloat();
    }

    public static final Creator<FrameBorder> CREATOR = new Creator<FrameBorder>() {
        @Override
        public FrameBorder createFromParcel(Parcel source) {
            return new FrameBorder(source);
        }

        @Override
        public FrameBorder[] newArray(int size) {
            return new FrameBorder[size];
        }
    };
}
