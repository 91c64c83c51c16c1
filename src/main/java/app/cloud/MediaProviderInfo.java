/*
 * Holds seventeen text fields describing a provider, a stored file and its owner, and moves them
 * between processes as a Parcelable. Setters and getters only store and return values; nothing is
 * validated or parsed. The Parcel constructor and writeToParcel must agree field by field.
 */
package app.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaProviderInfo implements Parcelable {

    /**
     * Every field, including sizes, limits and dates, is kept as a String, so any format is
     * whatever the sender wrote; null values are allowed and survive parceling.
     */
    private String providerName;
    private String providerUrl;
    private String providerIcon;
    private String storageLimit;
    private String accessToken;
    private String refreshToken;
    private String folderName;
    private String folderPath;
    private String fileName;
    private String fileSize;
    private String fileType;
    private String thumbnailUrl;
    private String previewUrl;
    private String ownerName;
    private String ownerEmail;
    private String createdDate;
    private String modifiedDate;

    public MediaProviderInfo() {
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setProviderUrl(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Getters exist for only some fields: providerUrl, providerIcon, folderName, thumbnailUrl and
     * previewUrl are settable and parceled but have no getter here.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getStorageLimit() {
        return storageLimit;
    }

    public String getFileName() {
        return fileName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setStorageLimit(String storageLimit) {
        this.storageLimit = storageLimit;
    }

    /**
     * Fields are written in declaration order by seventeen writeString calls. The Parcel
     * constructor reads them back by position, so adding, removing or reordering a field means
     * changing both methods together; otherwise every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(providerName);
        dest.writeString(providerUrl);
        dest.writeString(providerIcon);
        dest.writeString(storageLimit);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeString(folderName);
        dest.writeString(folderPath);
        dest.writeString(fileName);
        dest.writeString(fileSize);
        dest.writeString(fileType);
        dest.writeString(thumbnailUrl);
        dest.writeString(previewUrl);
        dest.writeString(ownerName);
        dest.writeString(ownerEmail);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);

    }

    /**
     * Android finds this public static CREATOR field by name when unmarshalling, for example when
     * ResponseHandler reads a parcelable from a reply Bundle.
     */
    public static final MediaProviderInfoCreator CREATOR = new MediaProviderInfoCreator();

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Reads the seventeen strings in the order writeToParcel wrote them; a parcel from a sender
     * with a different field list would shift values into the wrong fields.
     */
    public MediaProviderInfo(Parcel inParcel) {
        providerName = inParcel.readString();
        providerUrl = inParcel.readString();
        providerIcon = inParcel.readString();
        storageLimit = inParcel.readString();
        accessToken = inParcel.readString();
        refreshToken = inParcel.readString();
        folderName = inParcel.readString();
        folderPath = inParcel.readString();
        fileName = inParcel.readString();
        fileSize = inParcel.readString();
        fileType = inParcel.readString();
        thumbnailUrl = inParcel.readString();
        previewUrl = inParcel.readString();
        ownerName = inParcel.readString();
        ownerEmail = inParcel.readString();
        createdDate = inParcel.readString();
        modifiedDate = inParcel.readString();
    }

    /**
     * A raw Creator: createFromParcel returns Object, so callers cast the result themselves.
     */
    static class MediaProviderInfoCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel source) {
            return new MediaProviderInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            // Creates an array of nulls of the requested size, as Parcel needs for typed arrays.
            return new MediaProviderInfo[size];
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setProviderIcon(String providerIcon) {
        this.providerIcon = providerIcon;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
