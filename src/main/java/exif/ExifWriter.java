package exif;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import ly.img.android.lannovo.backend.exif.Exify;

/**
 * Collects EXIF tags and writes them over metadata read from an original image; subclasses choose
 * how that metadata is read.
 */
public abstract class ExifWriter implements Parcelable {

    private HashMap<Exify.TAG, Object> tags;

    /**
     * Default constructor.
     */
    public ExifWriter() {
        tags = new HashMap<>();
    }

    /**
     * Sets an EXIF tag with its corresponding value.
     *
     * @param tag   the EXIF tag to be set.
     * @param value value for the tag.
     */
    public void putTag(Exify.TAG tag, Object value) {
        tags.put(tag, value);
    }

    /**
     * Write set tags to the image.
     *
     * @param origInput input image (for metadata reading).
     * @param input     input image data stream.
     * @param output    output image data stream.
     * @param overwrite selects which of the two write modes is used.
     */
    public void writeExif(InputStream origInput, InputStream input, OutputStream output, boolean overwrite) {
        Exify e = new Exify();
        try {
            BufferedInputStream bufIn = new BufferedInputStream(origInput);
            // The mark limit lets readExif consume the whole stream and still reset to the start
            // afterwards.
            bufIn.mark(Integer.MAX_VALUE);
            readExif(e, bufIn);
            bufIn.reset();

            // Stored tags are applied after reading, so they take precedence over values from the
            // original image.
            for (Map.Entry<Exify.TAG, Object> entry : tags.entrySet()) {
                e.setTagValue(entry.getKey(), entry.getValue());
            }

            if (overwrite) {
                e.writeExif(input, output, true);
            } else {
                e.writeExif(input, output, false);
            }
        } catch (IOException exception) {
            // An IOException is passed on to the caller, since the output may be partly written.
            throw new RuntimeException(exception);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag map is written as one Serializable, so every stored value must be serializable
        // or parceling fails.
        dest.writeSerializable(this.tags);
    }

    protected ExifWriter(Parcel in) {
        // Must read back exactly what writeToParcel wrote.
        this.tags = (HashMap<Exify.TAG, Object>) in.readSerializable();
    }


    /**
     * Method to read EXIF metadata from the original image into the {@link Exify} instance.
     *
     * @param e        the {@link Exify} instance to read the metadata into.
     * @param origData the original image data to read from.
     */
    protected abstract void readExif(Exify e, InputStream origData) throws IOException;
}
