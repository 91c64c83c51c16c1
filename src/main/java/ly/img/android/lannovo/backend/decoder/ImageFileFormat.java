/*
 * Lists the kinds of image source, each tied to a Decoder class and, for file formats, a MIME
 * type. The Resources-based getDecoder overloads create the constant's decoder by reflection
 * through a public constructor with a matching signature and turn any failure into a
 * RuntimeException. The canvas and video overloads build their decoder directly whatever constant
 * they are called on. getMimeType gives the MIME string for each file format.
 */
package ly.img.android.lannovo.backend.decoder;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.net.Uri;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import ly.img.android.lannovo.backend.decoder.system.NativeSupportedDecoder;
import ly.img.android.lannovo.backend.decoder.vector.CanvasDecoder;
import ly.img.android.lannovo.backend.decoder.vector.CanvasDecoderDrawable;
import ly.img.android.lannovo.backend.decoder.vector.XmlDrawableDecoder;

public enum ImageFileFormat {
    /**
     * UNSUPPORTED and TIFF both map to NullDecoder.
     */
    UNSUPPORTED(NullDecoder.class),
    GIF(NativeSupportedDecoder.class),
    BMP(NativeSupportedDecoder.class),
    @Deprecated
    TIFF(NullDecoder.class),
    PNG(NativeSupportedDecoder.class),
    JPEG(NativeSupportedDecoder.class),
    HEIC(NativeSupportedDecoder.class),
    WEBP(NativeSupportedDecoder.class),
    XML_DRAWABLE(XmlDrawableDecoder.class),
    /** Drawn by a {@link CanvasDecoderDrawable} class. */
    CANVAS(CanvasDecoder.class),
    /** A frame of a video. */
    VIDEO(VideoThumbnailDecoder.class);

    /** Animated GIFs can be decoded natively from Android 9 on. */
    public static final boolean hasGifDecoder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * Set once per constant by the constructor and read by the two reflective getDecoder
     * overloads.
     */
    private Class<? extends Decoder> decoderClass;

    ImageFileFormat(Class<? extends Decoder> d) {
        decoderClass = d;
    }

    /**
     * getConstructor finds only a public constructor taking exactly (Resources, Uri). The thrown
     * RuntimeException carries only the class name, not the cause.
     */
    public Decoder getDecoder(Resources res, Uri uri) {
        try {
            Constructor<? extends Decoder> c =
                    decoderClass.getConstructor(Resources.class, Uri.class);
            return c.newInstance(res, uri);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException |
                InvocationTargetException e) {
            throw new RuntimeException("Decoder: " + decoderClass + " is broken");
        }
    }

    /**
     * Same lookup with a primitive int parameter. Each failure prints its stack trace before the
     * shared RuntimeException below.
     */
    public Decoder getDecoder(Resources res, int uri) {
        try {
            Constructor<? extends Decoder> c =
                    decoderClass.getConstructor(Resources.class, int.class);
            return c.newInstance(res, uri);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        throw new RuntimeException("Decoder: " + decoderClass + " is broken");
    }

    /**
     * Ignores both the constant's decoderClass and variant, and always returns a CanvasDecoder.
     */
    public Decoder getDecoder(Context context, Class<? extends CanvasDecoderDrawable> canvasClass, Integer variant) {
        return new CanvasDecoder(context, canvasClass);
    }

    /** A decoder for the frame of the video at the time given by variant (0 is the start). */
    public Decoder getDecoder(Context context, VideoSource videoSource, Integer variant) {
        // variant is widened to long, and null becomes 0L. For example, variant 500 gives 500L.
        return new VideoThumbnailDecoder(context, videoSource, variant == null ? 0L : variant);
    }

    public String getMimeType() {
        // CANVAS and VIDEO have no case and reach the default, which returns "unsupported".
        switch (this) {

            case BMP:
                return "image/bmp";
            case UNSUPPORTED:
                return "unsupported";
            case HEIC:
                return "image/heic";
            case TIFF:
                return "image/tiff";
            case GIF:
                return "image/gif";
            case PNG:
                return "image/png";
            case JPEG:
                return "image/jpeg";
            case WEBP:
                return "image/webp";
            case XML_DRAWABLE:
                return "text/xml";

            default:
                return "unsupported";

        }
    }
}
