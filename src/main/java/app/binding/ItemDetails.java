/*
 * Collects labelled detail rows for one media item, such as upload and taken times, size, format,
 * resolution, duration and song tags, and carries them across a Parcel. A fill method matching the
 * item kind sets the name and appends rows through addDetail. addDetail looks up the label in the
 * activity's string resources and replaces a null or empty value with " - ". The map keeps
 * insertion order, so rows appear in the order the fill method adds them. Only the rows, the name
 * and the unknown-date sentinel are parcelled, not the activity, so an instance read from a Parcel
 * cannot go through addDetail.
 */
package app.binding;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import app.config4.ConfigManager;
import cache.validation.DetailsSource;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.syncdrive.btcloud.R;
import item.ContentDatesItem;
import item.ContentPermissionItem;
import item.DateCountItem;
import item.DateItem;
import item.ExpiryItem;
import item.PermissionItem;
import item.TimedItem;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ItemDetails implements DetailsSource, Parcelable {
    
    /**
     * Declared as HashMap but holds a LinkedHashMap. Adding a label again replaces its value and
     * keeps the row's first position.
     */
    HashMap<String, String> details = new LinkedHashMap<>();
    
    private Activity activity;

    private String name;
    
    /**
     * Sentinel for an unknown date, taken from config, or the epoch when no config is given; dates
     * equal to it count as empty.
     */
    protected Date date;
    
    /**
     * Reads in exactly the order writeToParcel writes: count, key and value pairs, name, then
     * sentinel time. activity stays null.
     */
    ItemDetails(Parcel in){
        int size = in.readInt();
        for (int i = 0; i < size; i++){
            details.put(in.readString(), in.readString());
        }
        name = in.readString();
        date = new Date(in.readLong());
    }
    
    /**
     * Each enabled row shows "date time", or "-" when the date is empty; the uploaded row comes
     * before the taken row.
     */
    private void addUploadAndTakenTimes(DateAndUrlConverter formatter, Date dateTaken, Date dateUpload, boolean showTaken,
                                        boolean showUploaded) {
        if (showUploaded) {
            if (!isEmptyDate(dateUpload)) {
                addDetail(R.string.details_time_uploaded,
                        formatter.formatDateForCurrentLocale(dateUpload) + " " + formatter.formatTime(dateUpload));
            } else {
                addDetail(R.string.details_time_uploaded, "-");
            }
        }
        if (showTaken) {
            if (!isEmptyDate(dateTaken)) {
                addDetail(R.string.details_time_taken,
                        formatter.formatDateForCurrentLocale(dateTaken) + " " + formatter.formatTime(dateTaken));
            } else {
                addDetail(R.string.details_time_taken, "-");
            }
        }
    }
    
    protected void addDetail(int key, String value) {
        String keyString = activity.getString(key);
        // An explicit "-" from a caller is kept as it is, while a null or empty value becomes " -
        // " with spaces.
        String valueString = value == null || (value != null && value.isEmpty()) ? " - " : value;
        details.put(keyString, valueString);
    }
    
    public String getName() {
        return name;
    }

    public HashMap<String, String> getDetails() {
        return details;
    }
        
    protected boolean isEmptyDate(Date date) {
        // A date is empty when it is null, equal to the sentinel, or before the epoch; with a
        // sentinel of 0, both Date(0) and Date(-1000) count as empty.
        return date == null || this.date.equals(date) || 0 > (date.getTime());
    }

    public ItemDetails(Activity activity, ConfigManager configManager) {
        this.activity = activity;
        long timelineUnknownDate = 0;
        if (configManager != null) {
            timelineUnknownDate = configManager.getTimelineUnknownDate();
        }
        date = new Date(timelineUnknownDate);
    }

    public void fillAlbum(DateAndUrlConverter formatter, TimedItem album) {
        name = album.getName();
        // Album dates before the epoch show "-". getDate must be non-null.
        if (0 > album.getDate().getTime()) {
            addDetail(R.string.details_date, "-");
        } else {
            addDetail(R.string.details_date,
                    formatter.formatDateForCurrentLocale(album.getDate()));
        }
        addDetail(R.string.details_contain, Integer.toString(album.getCount()));
    }

    public void fillDocument(DateAndUrlConverter formatter,
                             DateItem document) {
        name = document.getName();
        // The upload time is added only for items without a share uid. The size and format rows
        // call getItem() with no check.
        if (document.getItem() != null && document.getItem().getShareUid() == null) {
            addDetail(R.string.details_time_uploaded,
                    formatter.formatDayMonthYearAndTime(document.getDate()));
        }

        addDetail(R.string.details_size,
                formatter.formatByteSize(document.getItem().getContentType().getSize()).toString());
        String ext = document.getItem().getExtension();
        addDetail(R.string.details_format, ext != null ? ext.toUpperCase() : "");
    }

    public void fillFolder(DateAndUrlConverter formatter,
                           DateCountItem folder) {
        name = folder.getName();
        addDetail(R.string.details_date,
                formatter.formatDateForCurrentLocale(folder.getDate()));
        addDetail(R.string.details_contain, Integer.toString(folder.getCount()));
    }

    public void fillVideo(DateAndUrlConverter formatter,
                          PermissionItem video) {
        // Uses the item's title when a story identifier exists and the title is not blank, and the
        // plain name otherwise.
        if (video.getItem() != null && video.getItem().getStoryIdentifier() != null && video.getItem().getTitle() != null && !video.getItem().getTitle().trim().isEmpty()) {
            name = video.getItem().getTitle();
        } else {
            name = video.getName();
        }
        boolean showUpload = true;
        // Shared items, those with a share uid set, leave out the upload time; whether the taken
        // time appears depends on a boolean resource.
        if (video.getItem() != null && video.getItem().getShareUid() != null) {
            showUpload = false;
        }
        boolean showTaken =
                activity.getResources().getBoolean(R.bool.show_date_taken_for_videos);

        addUploadAndTakenTimes(formatter, video.getDateTaken(), video.getDateUploaded(),
                showTaken, showUpload);

        addDetail(R.string.details_resolution, video.getResolution());
        addDetail(R.string.details_duration, formatter.formatDurationString(video.getDuration()));
        addDetail(R.string.details_size,
                formatter.formatByteSize(video.getItem().getContentType().getSize()).toString());
        addDetail(R.string.details_format, video.getItem().getExtension());
    }

    public void fillGenericFile(DateAndUrlConverter formatter,
                                ExpiryItem data) {
        name = data.getName();

        if (data.getItem() != null && data.getItem().getShareUid() == null) {
            addDetail(R.string.details_time_uploaded,
                    formatter.formatDateForCurrentLocale(data.getDate()));
        }

        addDetail(R.string.details_size,
                formatter.formatByteSize(data.getItem().getContentType().getSize()).toString());
    }

    public void fillPhoto(DateAndUrlConverter formatter,
                          ContentDatesItem photo) {
        name = photo.getName();
        boolean showUpload = true;
        if (photo.getItem() != null && photo.getItem().getShareUid() != null) {
            showUpload = false;
        }
        // Photos always list the taken time.
        boolean showTaken = true;

        addUploadAndTakenTimes(formatter, photo.getDateTaken(), photo.getDateUploaded(), showTaken,
                showUpload);

        addDetail(R.string.details_size,
                formatter.formatByteSize(photo.getItem().getContentType().getSize()).toString());
        addDetail(R.string.details_resolution, photo.getResolution());
        addDetail(R.string.details_format, photo.getItem().getExtension());
    }

    public void fillSong(DateAndUrlConverter formatter,
                         ContentPermissionItem song) {
        name = song.getName();
        addDetail(R.string.details_title, song.getTitle());
        addDetail(R.string.details_artist, song.getArtist());
        addDetail(R.string.details_album, song.getAlbum());
        addDetail(R.string.details_genre, song.getGenre());
        addDetail(R.string.details_track, song.getTrack());
        addDetail(R.string.details_length, formatter.formatDurationString(song.getDuration()));
        addDetail(R.string.details_size,
                formatter.formatByteSize(song.getItem().getContentType().getSize()).toString());
        addDetail(R.string.details_format, song.getItem().getExtension());
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<ItemDetails> CREATOR = new Parcelable.Creator(){
        
        @Override
        public Object createFromParcel(Parcel source) {
            return new ItemDetails(source);
        }
        
        @Override
        public Object[] newArray(int size) {
            return new ItemDetails[size];
        }
    };
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads, with the sentinel sent as epoch
        // milliseconds.
        dest.writeInt(details.size());
        for (Map.Entry<String, String> entry : details.entrySet()){
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(name);
        dest.writeLong(date.getTime());
    }
    
}
