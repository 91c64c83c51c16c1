/*
 * Describes one image, either a local file or a remote URL, for upload and Gson serialization. The
 * path and URL constructors read size, MIME type and orientation; local files get these from
 * bitmap bounds and EXIF, URLs from the file extension. The constructors also set the unique
 * identifier that equals and hashCode rely on. getIsValid checks type, size and URL rules once and
 * caches the answer. getThumbnailUrl and getUrl choose among the path, the thumbnail, the stored
 * URL text and the URL, depending on the image type and whether an authorization header is set.
 */
package com.elsadex.libs.spa;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.elsadex.libs.spa.models.FFImageType;
import com.elsadex.libs.spa.models.FFImageUploadStatus;
import com.elsadex.libs.spa.utils.ImageUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashSet;

public class FFImage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Shared by every instance and used only to read bounds, so no bitmap is allocated.
     */
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * The accepted MIME types for getIsValid, looked up once from the platform extension map.
     */
    private static final String jpegMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg");
    private static final String jpgMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
    private static final String pngMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");

    @Expose(serialize = false, deserialize = false)
    private String authorizationHeader;
    @Expose(serialize = false, deserialize = false)
    public long id;

    @Expose(serialize = false, deserialize = false)
    public String path;
    @Expose(deserialize = false)
    private String thumbnail;
    @Expose(serialize = true, deserialize = false)
    private String uniqueIdentifier;
    @Expose(deserialize = false)
    @SerializedName("imageSource")
    private String imageSource;
    /**
     * Starts false and is copied into isCustomIdentifier by the constructors.
     */
    @Expose(serialize = true, deserialize = false)
    private Boolean isInCloud = false;

    @Expose(serialize = false, deserialize = false)
    private String mimeType;
    @Expose(deserialize = false)
    private int orientation;
    @Expose(deserialize = false)
    long imageWidth;
    @Expose(deserialize = false)
    long imageHeight;
    @Expose(serialize = false, deserialize = false)
    public URL url;

    @Expose(deserialize = false)
    @SerializedName("url")
    private String mSPAUrl;

    @Expose(serialize = false, deserialize = false)
    public FFImageUploadStatus imageUploadStatus;

    @Expose(deserialize = false)
    @SerializedName("active")
    public Boolean isEnabled = true;

    @Expose(serialize = false, deserialize = false)
    int uploadTryCount;
    /**
     * Null until getIsValid first runs; it then holds the cached result.
     */
    @Expose(serialize = false, deserialize = false)
    private Boolean isValid;
    @Expose(serialize = false, deserialize = false)
    public int imageUploadStatusCode;

    @Expose(deserialize = false)
    public Integer orderBy;
    @Expose(deserialize = false)
    private FFImageType imageType;

    @Expose(deserialize = false)
    private Boolean isCustomIdentifier;
    @Expose(deserialize = false)
    @SerializedName("imageId")
    int index;

    /**
     * A set, so adding the same name twice keeps a single entry; every constructor creates it
     * empty.
     */
    @Expose(deserialize = false)
    @SerializedName("userImageSets")
    public HashSet<String> userImageSet;

    public FFImage() {
        userImageSet = new HashSet<String>();
    }

    public void addUserImageSet(String s)
    {
        userImageSet.add(s);
    }

    /**
     * Type must match first; then the unique identifier decides, and only if both sides have a
     * non-empty one. With no identifier, local images compare path and remote ones compare URL
     * text.
     */
    @Override
    public boolean equals (Object obj) {
        // Check if the other object is the same
        if (super.equals(obj))
        {
            return true;
        }

        boolean isEqual = false;

        if(obj != null && obj instanceof FFImage) {
            FFImage objImage = (FFImage) obj;
            if (this.imageType != objImage.imageType) {
                return false;
            }

            // If this side has an identifier but the other lacks one, isEqual stays false instead
            // of falling back to path or URL.
            if(uniqueIdentifier != null && uniqueIdentifier.length() > 0)
            {
                if (objImage.uniqueIdentifier != null && objImage.uniqueIdentifier.length() > 0) {
                    isEqual = this.uniqueIdentifier.equals(objImage.uniqueIdentifier);
                }
            }
            else {
                if (this.imageType == FFImageType.LOCAL) {
                    // TextUtils.equals treats two null paths as equal.
                    isEqual = TextUtils.equals(this.path, ((FFImage) obj).path);
                } else {
                    isEqual = this.url.toString().equals(((FFImage) obj).url.toString());
                }
            }
        }

        return isEqual;
    }

    public String getAuthorizationHeader() {
        return this.authorizationHeader;
    }

    public long getImageHeight() {
        return imageHeight;
    }

    public String getImageSource() {
        return this.imageSource;
    }

    public FFImageType getImageType() {
        return this.imageType;
    }

    public long getImageWidth() {
        return imageWidth;
    }

    public int getIndex() {
        return index;
    }

    public Boolean getIsCustomIdentifier() {
        return this.isCustomIdentifier;
    }

    /**
     * The result is computed on the first call and cached, so later changes to the path, URL, MIME
     * type or header do not change it.
     */
    public Boolean getIsValid() {

        if(isValid == null) {
            if(this.imageType == FFImageType.URL) {
                if((this.mimeType == null || this.mimeType.equals(jpegMimeType) || this.mimeType.equals(jpgMimeType) || this.mimeType.equals(pngMimeType)) && URLUtil.isValidUrl(String.valueOf(this.url))) {
                    // this is a valid url
                    this.isValid = true;
                } else if(this.getAuthorizationHeader() != null && this.url != null) {
                    this.isValid = true;
                } else {
                    this.isValid = false;
                }
            } else {
                //noinspection ConstantConditions
                File imageFile = new File(this.path);
                // Non-URL images need a known MIME type and an existing file before the file is
                // decoded.
                if(this.mimeType == null || !imageFile.exists()) {
                    this.isValid = false;
                } else {
                    String fileName = this.path;

                    BitmapFactory.Options options =
                            new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileName, options);

                    // decodeFile sets both dimensions to -1 when it cannot read the file, so
                    // either dimension being other than -1 counts as an image.
                    boolean isImageFile =
                            options.outWidth != -1
                                    || options.outHeight != -1;

                    Log.d("fujifilm.spa.sdk", String.format("IsImageFile: %s\t %d x %d\tmimeType: %s", isImageFile, options.outWidth, options.outHeight, options.outMimeType));
                    // The size must be above 0 and below 20 MiB (20,971,520 bytes); a file of
                    // exactly 20 MiB fails.
                    if(isImageFile &&
                            (this.mimeType.equals(jpegMimeType) || this.mimeType.equals(jpgMimeType) || this.mimeType.equals(pngMimeType)) &&
                            imageFile.length() > 0 && imageFile.length() < (1024*1024*20))
                    {
                        // Picks the unit from the base-1024 logarithm: 1536 bytes gives unit index
                        // 1, so 1536/1024 is logged as "1.5 kB".
                        Log.d("fujifilm.spa.sdk", "Size: " + ((imageFile.length() <= 0) ? "0" : new DecimalFormat("#,##0.#").format(imageFile.length() / Math.pow(1024, (int) (Math.log10(imageFile.length()) / Math.log10(1024)))) + " " + new String[]{"B", "kB", "MB", "GB", "TB"}[(int) (Math.log10(imageFile.length()) / Math.log10(1024))]));
                        this.isValid = true;
                    } else {
                        this.isValid = false;
                    }
                }
            }
        }

        Log.d("fujifilm.spa.sdk", "FFImage is Valid: " + Boolean.toString(this.isValid));

        return this.isValid;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public String getThumbnail () {
        return this.thumbnail;
    }

    /**
     * Local images return the file path. Remote ones with no header and no thumbnail fall back to
     * the URL text, or to null when there is no URL. Otherwise the thumbnail string is returned.
     */
    public String getThumbnailUrl () {
        if(this.imageType == FFImageType.LOCAL) {
            return this.path;
        } else if (this.authorizationHeader == null && (this.thumbnail == null || this.thumbnail == "")) {
            if(this.url != null) {
                return this.url.toString();
            } else {
                return null;
            }
        } else {
            return this.thumbnail;
        }
    }

    public String getUniqueIdentifier() {
        return this.uniqueIdentifier;
    }

    public String getUrl () {
        // With a header, this prefers mSPAUrl and otherwise uses getThumbnailUrl; without a header
        // it always uses the URL object.
        return this.authorizationHeader != null ? this.mSPAUrl != null ? this.mSPAUrl : this.getThumbnailUrl() : this.url.toString();
    }

    public HashSet<String> getUserImageSet() {
        return userImageSet;
    }

    public String getmSPAUrl() {
        return this.mSPAUrl;
    }

    public FFImage(String path) {
        // The stored path turns %QUOT% back into apostrophes, while setUniqueIdentifier encodes
        // them the other way, so "a'b.jpg" gives the identifier "a%QUOT%b.jpg".
        this.path = path.replace("%QUOT%", "'");
        this.setUniqueIdentifier(path);
        // Resets the flag to false after setUniqueIdentifier set it to true.
        this.isCustomIdentifier = this.isInCloud;
        this.imageType = FFImageType.LOCAL;
        this.imageUploadStatus = FFImageUploadStatus.NOT_STARTED;

        this.decodeOptions.inJustDecodeBounds = true;
        // Reads only the file header; on failure the dimensions become -1 and the MIME type null,
        // which later makes getIsValid fail.
        BitmapFactory.decodeFile(path, this.decodeOptions);
        this.imageHeight = this.decodeOptions.outHeight;
        this.imageWidth = this.decodeOptions.outWidth;
        this.mimeType = this.decodeOptions.outMimeType;
        this.mSPAUrl = "";
        this.thumbnail = "";
        this.imageSource = "";
        this.uploadTryCount = 0;

        int orientationDegrees = 0;

        // A missing or unreadable EXIF block throws IOException and leaves the orientation at 0
        // degrees.
        try {
            orientationDegrees = ImageUtils.exifToDegrees(new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        }
        catch (IOException e) {
        }

        this.orientation = orientationDegrees;

        Log.d("fujifilm.spa.sdk", String.format("Image dimensions: %d x %d ", this.imageWidth, this.imageHeight));
        userImageSet = new HashSet<String>();
    }

    public FFImage(int id, String path)
    {
        // Reuses the path constructor, then marks the identifier as not custom and replaces the
        // image set.
        this(path);
        this.id = id;
        this.setUniqueIdentifier(path);
        this.isCustomIdentifier = false;
        userImageSet = new HashSet<String>();
    }

    public FFImage(URL ffURL) {
        this.url = ffURL;
        this.isCustomIdentifier = this.isInCloud;
        this.imageType = FFImageType.URL;
        this.imageUploadStatus = FFImageUploadStatus.NOT_STARTED;

        // A null URL leaves the identifier, MIME type and mSPAUrl null, so the thumbnail is null
        // too.
        if (ffURL != null) {
            this.setUniqueIdentifier(ffURL.toString());
            this.isCustomIdentifier = this.isInCloud;
            final Uri uri = Uri.parse(ffURL.toString());
            String url = uri.toString();
            // The MIME type comes from the lower-cased extension, e.g. ".../photo.JPG" maps to the
            // JPEG type; nothing is fetched over the network.
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            this.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            this.mSPAUrl = ffURL.toString();
        }

        this.thumbnail = this.mSPAUrl;
        this.orientation = 0;
        this.uploadTryCount = 0;
        userImageSet = new HashSet<String>();
    }

    @Override
    public int hashCode() {
        if(this.uniqueIdentifier != null && this.uniqueIdentifier.length() > 0) {
            return this.uniqueIdentifier.hashCode();
        }

        if(this.imageType == FFImageType.LOCAL) {
            return this.path.hashCode();
        } else {
            return this.url.hashCode();
        }
    }

    public void removeUserImageSet(String s)
    {
        userImageSet.remove(s);
    }

    /**
     * Clears mSPAUrl, so getUrl falls back to getThumbnailUrl unless setmSPAUrl is called after
     * this.
     */
    public void setAuthorizationHeader(String authorizationHeader) {
        this.authorizationHeader = authorizationHeader;
        this.mSPAUrl = null;
    }

    public void setImageHeight(long Height) {
        this.imageHeight = Height;
    }

    public void setImageSource(String source) {
        this.imageSource = source;
    }

    public void setImageWidth(long Width) {
        this.imageWidth = Width;
    }

    void setIsCustomIdentifier (Boolean isCustomIdentifier) {
        this.isCustomIdentifier = isCustomIdentifier;
    }

    /**
     * Takes an EXIF orientation code, not degrees, and converts it the same way the path
     * constructor does.
     */
    public void setOrientation(int exifOrientation) {
        this.orientation = ImageUtils.exifToDegrees(exifOrientation);
    }

    /**
     * A null argument is stored as an empty string.
     */
    public void setThumbnailUrl(String url) {
        if(url != null)
            {
                this.thumbnail = url;
            } else {
                this.thumbnail = "";
            }
    }

    /**
     * Apostrophes become %QUOT% and the identifier is marked custom; the constructors may reset
     * that flag afterwards.
     */
    public void setUniqueIdentifier(String uID)
    {
        this.uniqueIdentifier = uID.replace("'", "%QUOT%");
        this.isCustomIdentifier = true;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public void setmSPAUrl(String string) {
        this.mSPAUrl = string;
    }
}
