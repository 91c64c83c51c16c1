/*
 * Concrete ExifWriter that reads the original image's metadata by passing the whole stream to
 * Exify.readExif. Its Parcel constructor and writeToParcel only defer to the base class, which
 * keeps the tag map as a Serializable, so the tags set before parceling come back in the CREATOR's
 * instance.
 */
package exif;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;

import ly.img.android.lannovo.backend.exif.Exify;

public class ThumbnailExifWriter extends ExifWriter {

    public ThumbnailExifWriter() {
    }

    @Override
    protected void readExif(Exify e, InputStream origData) throws IOException {
        e.readExif(origData);
    }

    public static final Parcelable.Creator<ThumbnailExifWriter> CREATOR = new Parcelable.Creator<ThumbnailExifWriter>() {
        public ThumbnailExifWriter createFromParcel(Parcel in) {
            return new ThumbnailExifWriter(in);
        }

        public ThumbnailExifWriter[] newArray(int size) {
            return new ThumbnailExifWriter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected ThumbnailExifWriter(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
