/*
 * Static entry point to a native Go library bound through go.Seq. It exposes asset restoration,
 * string and context helpers, build and licence settings, photo registration with smart selection,
 * and photo quality scoring. Go-side state is reached through long handles returned by calls such
 * as newContextFromClientData and createQualityEvaluationContext, and later calls take these
 * handles as their first argument. The static initializer must run before any native call, which
 * is why the proxy classes call touch() in their own static blocks.
 */
package pik;

import go.Seq;

public abstract class Pik {
    static {
        // Seq is set up before _init, so the Go binding runtime is ready when this package's own
        // native setup runs.
        Seq.touch();
        _init();
    }

    private Pik() {} // uninstantiable

    // Forces the static initializer to run.
    public static void touch() {}

    private static native void _init();

    public static native void restoreAsset(String asset, String path);

    public static native void restoreAssets(String dir, String path);

    /**
     * Turns a native pointer into a Java String; stringWithCharset below does the same with a
     * named charset conversion.
     */
    public static native String string(long ptr_);


    /**
     * Pik string with charset conversion
     */
    public static native String stringWithCharset(long ptr_, String charset);
    

    public static native long size(long ptr_);
    public static native void clearContext(long ptr_);

    public static native void setVERSION(String value);
    public static native String getVERSION();
    public static native void setBuildTime(String value);
    public static native String getBuildTime();
    public static native void setGITBRANCH(String value);
    public static native String getGITBRANCH();
    public static native void setGITHASH(String value);
    public static native String getGITHASH();
    public static native void setJWT(String value);
    public static native String getJWT();
    public static native void setVERIFURL(String value);
    public static native String getVERIFURL();
    public static native void setBILLABLE(String value);
    public static native String getBILLABLE();
    public static native void setKEY(String value);
    public static native String getKEY();

    public static native boolean checkLicence();
    public static native void copyFile(String src, String dst);

    /**
     * Returns a context handle for the addPhoto calls, startSmartSelection and the isSelected and
     * isHighlight lookups, all of which take a long handle first.
     */
    public static native long newContextFromClientData(String basherBaseEndpoint, String clientContext);

    public static final long ImageScale = 32;

    public static native void addPhoto(long ctx, String assetpath, long photo_id, double latitude, double longitude);
    public static native void addPhotoJPEG(long ctx, String path, long photo_id, double latitude, double longitude);
    /**
     * The reader lets native code call back into Java to produce an RGBAImage for a path. Readers
     * implemented in Go appear on the Java side as proxyPlateformeSpecificImageReader.
     */
    public static native void addPhotoWithReader(long ctx, String path, long photo_id, double latitude, double longitude,
            final PlateformeSpecificImageReader presampledReader);
    public static native void addPhotoPhotoAsset(long ctx, String assetIdentifier, long giv, double latitude, double longitude);

    public static native void startSmartSelection(long ctx);
    
    /**
     * Both lookups key photos by asset path against a handle of the same kind as the context.
     */
    public static native boolean isSelected(long ptr_, String assetpath);
    public static native boolean isHighlight(long ptr_, String assetpath);

    /**
     * Returns a handle that addPhotoWithExif takes and destroyQualityEvaluationContext releases.
     */
    public static native long createQualityEvaluationContext(String landmark, String day);
    public static native void addPhotoWithExif(long qualityEvaluationCtxPtr, String path);
    public static native void destroyQualityEvaluationContext(long qualityEvaluationCtxPtr);
    public static native double qualityEvalPhotoOfSSContect(long ctx, String path);

    public static native double qualityEvalPhoto(long ctx, String path);
    public static native double qualityEvalJpeg(long ctx, String jpegAsset);
    public static native byte[] asset(String path);

    public static native byte[] mustAsset(String path);
    /**
     * Width and height are passed as long, matching the width() and height() accessors on
     * RGBAImage.
     */
    public static native RGBAImage newRGBImage(long width, long height);
    public static native String parseExifModel(String exifJson);

    /**
     * Proxy for a reader implemented in Go. It keeps the Go reference number and forwards read to
     * native code, so Java callers can use a Go reader through the PlateformeSpecificImageReader
     * interface.
     */
    private static final class proxyPlateformeSpecificImageReader implements Seq.Proxy, PlateformeSpecificImageReader {
        private final int refnum;

        /**
         * Registers the Go reference so it is kept alive while this Java object exists.
         */
        proxyPlateformeSpecificImageReader(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        @Override
        public native RGBAImage read(long ctx, String path);
    }
}
