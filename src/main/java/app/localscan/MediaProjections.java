/*
 * Supplies MediaStore column projections for cursor queries over images, generic files and audio,
 * and tests whether a list query targets pictures. Every projection includes one path column,
 * chosen by getDataColumnName at call time. That column is RELATIVE_PATH on Android 10 (API 29)
 * and later when the app is not using legacy external storage, and DATA otherwise. Each getter
 * builds a new array on every call, so a caller can change the returned array without affecting
 * others.
 */
package app.localscan;

import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.minonia.mobilecomponents.android.assetscanner.model.ListQueryDto;

public final class MediaProjections {

    /**
     * Device state is read on every call rather than cached. RELATIVE_PATH holds a directory
     * relative to the storage volume, while DATA holds an absolute file path, so code reading this
     * column must handle both forms.
     */
    private static String getDataColumnName() {
        // The SDK check comes first, so isExternalStorageLegacy, added in API 29, is never called
        // on older releases.
        boolean useRelativePath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !Environment.isExternalStorageLegacy();
        return useRelativePath ? MediaStore.MediaColumns.RELATIVE_PATH : MediaStore.MediaColumns.DATA;
    }

    /**
     * Matches three item-type strings exactly. The constants are on the left, so a null type gives
     * false instead of throwing; a null dto still throws.
     */
    public static boolean isPictureType(ListQueryDto dto) {
        return "PICTURE".equals(dto.getTypeOfItem())
                || "PICTURE_ITEM".equals(dto.getTypeOfItem())
                || "PICTURE_ITEM_FROM_PLAYLIST".equals(dto.getTypeOfItem());
    }

    /**
     * Column order differs between projections. For example, the path column is second here,
     * fourth in getOrientationProjection and last in getAudioProjection, so reading by a fixed
     * index ties a caller to one projection.
     */
    public static String[] getImageProjection() {
        return new String[]{
                MediaStore.Images.Media.SIZE,
                getDataColumnName(),
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE
        };
    }

    /**
     * Adds DATE_MODIFIED, TITLE and DATE_TAKEN to the six columns of getImageProjection, nine
     * columns in all.
     */
    public static String[] getImageDateProjection() {
        return new String[]{
                MediaStore.Images.Media.SIZE,
                getDataColumnName(),
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.MIME_TYPE
        };
    }

    /**
     * The same six columns as getImageProjection, but with _ID first and SIZE third.
     */
    public static String[] getFileIdProjection() {
        return new String[]{
                MediaStore.Images.Media._ID,
                getDataColumnName(),
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE
        };
    }

    /**
     * The only projection here with ORIENTATION. It has ten columns, with the path column fourth.
     */
    public static String[] getOrientationProjection() {
        return new String[]{
                MediaStore.MediaColumns.SIZE,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.Media.DISPLAY_NAME,
                getDataColumnName(),
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.MIME_TYPE
        };
    }

    /**
     * The same set as getImageProjection, with TITLE in place of DATE_ADDED.
     */
    public static String[] getImageTitleProjection() {
        return new String[]{
                MediaStore.MediaColumns.SIZE,
                getDataColumnName(),
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE
        };
    }

    /**
     * Has no _ID column, so rows read through it carry no row id.
     */
    public static String[] getMinimalImageProjection() {
        return new String[]{
                MediaStore.MediaColumns.SIZE,
                getDataColumnName(),
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.Media.MIME_TYPE
        };
    }

    /**
     * Returns the same five columns in the same order as getMinimalImageProjection.
     */
    public static String[] getSimpleImageProjection() {
        return new String[]{
                MediaStore.MediaColumns.SIZE,
                getDataColumnName(),
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.Media.MIME_TYPE
        };
    }

    /**
     * Uses Files column constants for id, name and date added. Both Files and Images columns
     * inherit these from MediaColumns, so this matches getFileIdProjection column for column.
     */
    public static String[] getMediaFileProjection() {
        return new String[]{
                MediaStore.Files.FileColumns._ID,
                getDataColumnName(),
                MediaStore.MediaColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.MediaColumns.MIME_TYPE
        };
    }

    /**
     * Eleven audio columns, including artist, album id and duration, with the path column last.
     */
    public static String[] getAudioProjection() {
        return new String[]{
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.MIME_TYPE,
                getDataColumnName()
        };
    }
}
