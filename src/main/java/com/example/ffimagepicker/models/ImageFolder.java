package com.example.ffimagepicker.models;

/**
 * This class contains the album information for a device image folder: the device folder
 * path, the display name, the album label and the number of images.
 */
public class ImageFolder {

    /**
     * The full device folder path for the image folder
     */
    private String path;

    /**
     * The user friendly name for the image folder
     */
    private String displayName;

    /**
     * The user friendly album label name
     */
    private String label;

    /**
     * The number of images contained in this folder.
     */
    private int imageCount;

    /**
     * Creates an {@code ImageFolder} instance with the file path and album label passed in.
     *
     * @param folderPath   the full file path of the folder
     * @param displayName  the album label specified for the folder
     * @param imageCount   the number of images within this folder
     */
    public ImageFolder(String folderPath, String displayName, int imageCount) {
        // If the provided folder path is null, default to "0".
        if(folderPath == null) {
            // Later prefix checks call methods on path, so it must not be null.
            folderPath = "0";
        }
        path = folderPath;
        // The label is set from the displayName argument, while the display name is taken from the
        // path.
        label = displayName;
        this.imageCount = imageCount;

        // Folders named like the default camera folders are shown as CAMERA.
        if(path.startsWith("100ANDRO") ||
                path.startsWith("100MEDIA") ||
                path.equalsIgnoreCase("camera")) {
            this.displayName = "CAMERA";
        }
        else {
            // Otherwise the folder path is used as the display name.
            this.displayName = this.path;
        }
    }

    public int getImageCount() {
        return imageCount;
    }

    /**
     * Returns the user friendly name for the image folder.
     *
     * @return the display name
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the full file path for the image folder.
     *
     * @return the folder path
     */
    public String getPath() {
        return path;
    }

    /**
     * Returns the user friendly album name for the image folder.
     *
     * @return the album label
     */
    public String getLabel() {
        return label;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
}
