package ly.img.android.lannovo.backend.model.constant;

/**
 * The file format of an export; AUTO follows the format of the source.
 */
public enum ExportFormat {
    AUTO(null, null),
    IMAGE_JPEG("jpg", "image/jpeg"),
    IMAGE_PNG("png", "image/png"),
    VIDEO_MP4("mp4", "video/mp4");

    private final String fileExtension;
    private final String mimeType;

    ExportFormat(String fileExtension, String mimeType) {
        this.fileExtension = fileExtension;
        this.mimeType = mimeType;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getMimeType() {
        return mimeType;
    }
}
