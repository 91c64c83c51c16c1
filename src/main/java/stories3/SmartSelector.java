/*
 * Runs the Pik smart selection over media items and turns the chosen ones into a SmartSelection
 * with a dated story description. selectItems drives a fixed sequence on one Pik context: create
 * it from the client id, add every item with a usable path, start the selection, ask per item
 * whether it was chosen, then clear the context. The helpers supply each item's path, taken from
 * its thumbnail URI, and its coordinates, taken from the item or from its EXIF data.
 */
package stories3;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import app.contents.ElapsedTimeUtil;
import app.stories7.StoriesFormatter;
import com.minonia.android.stories.api.dto.MediaStoryItem;
import com.minonia.android.util.Logger;
import description2.StoryDescription;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.inject.Provider;

import pik.Pik;
import pik.PlateformeSpecificImageReader;

/**
 * Selects story items with the Pik smart selection.
 */
public class SmartSelector {

    private static final String TAG = "c";
    /**
     * Indices into the two-element array returned by getGeoLocation.
     */
    private static final int VALUE_LAT = 0;
    private static final int VALUE_LONG = 1;
    private static final int VALUE_COUNT = 2;
    private final Logger logger;
    private final Context context;
    private final StoriesFormatter storyItemMapper;
    private final Provider<PlateformeSpecificImageReader> readerProvider;

    public SmartSelector(Logger logger, Context context, StoriesFormatter storyItemMapper,
                         Provider<PlateformeSpecificImageReader> readerProvider) {
        this.logger = logger;
        this.context = context;
        this.storyItemMapper = storyItemMapper;
        this.readerProvider = readerProvider;
    }

    /**
     * Returns an empty selection, with no description and no items, when items is empty or the
     * context id is negative. Otherwise the description is set only if at least one item was
     * selected, so isEmpty stays true when nothing is chosen.
     */
    public SmartSelection selectItems(List<MediaStoryItem> items, String clientId) {
        SmartSelection smartSelection = new SmartSelection();

        logger.debug(TAG, "doSelect(), items.size(): %d", items.size());
        if (!items.isEmpty()) {
            // get contextId to have PIK context ready to work with
            logger.debug(TAG, "getContextId() for %s", clientId);
            long contextId = Pik.newContextFromClientData(clientId, Long.toString(System.currentTimeMillis()));
            logger.debug(TAG, "doSelect(), contextId: %d", contextId);
            // Check Licence
            if (contextId < 0) {
                logger.error(TAG, "doSelect(), contextId: %d, Licence issue", contextId);
                return smartSelection;
            }

            // add all local photos to PIK
            logger.debug(TAG, "addItemsToPik()");
            int count = 0;
            // On API level Q and later with scoped storage, photos are handed to Pik together with
            // one reader shared by all items, instead of being added by path alone.
            boolean useReader =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    !Environment.isExternalStorageLegacy();
            PlateformeSpecificImageReader imageReader = (useReader) ?
                    readerProvider.get() : null;
            for (MediaStoryItem mediaStoryItem : items) {
                try {
                    // Items with an empty path are skipped, and any exception is logged per item
                    // so one bad photo does not stop the rest; count grows only after a successful
                    // add. A missing date is sent as 0.
                    String localPath = getLocalPath(mediaStoryItem);
                    if (!TextUtils.isEmpty(localPath)) {
                        //check location
                        float[] location = getGeoLocation(mediaStoryItem);
                        if (useReader) {
                            Date date = mediaStoryItem.getDate();
                            Pik.addPhotoWithReader(contextId, localPath, (date != null) ? date.getTime() : 0,
                                    location[VALUE_LAT], location[VALUE_LONG], imageReader);
                            count++;
                        } else {
                            Date date = mediaStoryItem.getDate();
                            Pik.addPhoto(contextId, localPath, (date != null) ? date.getTime() : 0,
                                    location[VALUE_LAT], location[VALUE_LONG]);
                            count++;
                        }
                    } else {
                        logger.error(TAG, "ERROR mediaStoryItem: %s has an empty local path!", mediaStoryItem);
                    }
                } catch (Exception e) {
                    logger.error(TAG, "ERROR in addItemsToPik(), e: %s", e, e);
                }
            }
            logger.debug(TAG, "addItemsToPik(), added: %d", count);

            // get results
            logger.debug(TAG, "doSelect(), begin smart selection");
            long startedTime = System.currentTimeMillis();
            Pik.startSmartSelection(contextId);
            logger.debug(TAG, "doSelect(), end smart selection, t: %dms", ElapsedTimeUtil.elapsedSince(startedTime));

            // use isSelected(contextId, localPath) to find if some photo was selected
            int ignored = 0;
            // Zero marks an unset bound, so the range spans the earliest and latest dates among
            // selected items that have one; e.g. dates 1000, 500 and 2000 give 500 to 2000. A date
            // of exactly 0 is treated as unset.
            long startMillis = 0, endMillis = 0;
            for (MediaStoryItem item : items) {
                boolean isSelected = false;
                String localPath = getLocalPath(item);
                if (!TextUtils.isEmpty(localPath)) {
                    try {
                        isSelected = Pik.isSelected(contextId, localPath);
                    } catch (Exception e) {
                        logger.error(TAG, "ERROR in Pik.isSelected(), e: %s", e, e);
                    }
                }
                if (isSelected) {
                    logger.debug(TAG, "doSelect(), selected: %s", item.getThumbnailUri());
                    Date date = item.getDate();
                    if (date != null) {
                        long itemDateMillis = date.getTime();

                        if (startMillis == 0 || itemDateMillis < startMillis) {
                            startMillis = date.getTime();
                        }
                        if (endMillis == 0 || itemDateMillis > endMillis) {
                            endMillis = date.getTime();
                        }
                    }
                    smartSelection.addItem(storyItemMapper.toMediaModel(item));
                } else {
                    ignored++;
                    logger.debug(TAG, "doSelect(), ignored: %s", item.getThumbnailUri());
                }
            }

            // The context is released once all isSelected queries are done and is not used after
            // this.
            Pik.clearContext(contextId);
            logger.debug(TAG, "doSelect(), storyList.size(): %d, ignored: %d, startDate: %d, endDate: %d",
                    smartSelection.getItemsSize(), ignored, startMillis, endMillis);

            if (!smartSelection.hasNoItems()) {

                long all = System.currentTimeMillis();
                // Without any dated selection, the range falls back to the last week: 7 * 24 * 60
                // * 60 * 1000 is 604,800,000 ms, which still fits in an int, subtracted from now.
                if (startMillis == 0) {
                    startMillis = all -
                            (7 * 24 * 60 * 60 * 1000); // NOTE:  one_week_in_millis = 7 * 24 * 60 * 60 * 1000
                    logger.debug(TAG, "doSelect(), startDate is null correct to 'current one - one_week': %d", startMillis);
                }
                if (endMillis == 0) {
                    logger.debug(TAG, "doSelect(), endDate is null correct to 'current one': %d", all);
                    endMillis = all;
                }

                StoryDescription storyDescription = new StoryDescription();

                storyDescription.setStartDate(startMillis);
                storyDescription.setEndDate(endMillis);

                // The title is the mapper's formatting of the final start and end dates, read back
                // from the description.
                storyDescription.setTitle(storyItemMapper
                        .formatDateRange(storyDescription.getStartDate(),
                                storyDescription.getEndDate()));

                smartSelection.setStoryDescription(storyDescription);
            }
        }
        return smartSelection;
    }

    /**
     * With scoped storage and a thumbnail URI, EXIF is read through a read-only descriptor from
     * the ContentResolver, which is closed when the try block ends. If no descriptor comes back,
     * or in the other cases, the path string is used instead, and null is returned when that path
     * is empty.
     */
    ExifInterface openImageSource(MediaStoryItem item) throws IOException {
        boolean useReader =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !Environment.isExternalStorageLegacy();
        if (useReader && item.getThumbnailUri() != null) {
            try (ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(item.getThumbnailUri(), "r")) {
                if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                    FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                    return new ExifInterface(fd);
                }
            }
        }
        String localPath = getLocalPath(item);
        return (!TextUtils.isEmpty(localPath)) ? new ExifInterface(localPath) : null;
    }

    /**
     * Coordinates stored on the item are used only when both are non-zero; e.g. latitude 48.8 with
     * longitude 0 goes to EXIF. If EXIF has no location, the source is null or an error occurs,
     * the array keeps its defaults of 0, 0.
     */
    float[] getGeoLocation(MediaStoryItem item) {
        float[] location = new float[VALUE_COUNT];

        if (item.getLatitude() != 0 && item.getLongitude() != 0) {
            location[VALUE_LAT] = (float) item.getLatitude();
            location[VALUE_LONG] = (float) item.getLongitude();
        } else {
            try {
                ExifInterface imageSource = openImageSource(item);
                if (imageSource != null) {
                    imageSource.getLatLong(location);
                }
            } catch (Exception e) {
                logger.error(TAG, "ERROR in getGeoLoc(%s)", e, item);
            }
        }
        return location;
    }

    /**
     * Never returns null: a null item or URI gives an empty string, which callers test with
     * TextUtils.isEmpty.
     */
    String getLocalPath(MediaStoryItem item) {
        return (item != null && item.getThumbnailUri() != null) ?
                item.getThumbnailUri().toString() : "";
    }
}
