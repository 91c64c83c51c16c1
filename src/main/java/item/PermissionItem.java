/*
 * Holds two dates and two strings for a video's details and passes itself to ItemDetails.fillVideo
 * through accept, which casts the DetailsSource to ItemDetails. The named setters and getters at
 * the bottom only forward to the four generic fields, so callers may use either name. For example,
 * setTimelineDate and getDateTaken both use secondDate, and setDuration feeds getDuration through
 * firstText.
 */
package item;

import com.bridato.syncdrive.android.model.gui.description.dto.ContentPermission;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import java.util.Date;

import app.binding.ItemDetails;
import cache.validation.DetailsSource;

public class PermissionItem extends BaseItem {
    /**
     * Both start null, so the named date getters return null until the matching setter runs.
     */
    private Date firstDate, secondDate;
    private String firstText, secondText;

    public PermissionItem() {
        ContentPermission permission = new ContentPermission();
    }

    @Override
    public void accept(DateAndUrlConverter dateAndUrlConverter, DetailsSource itemDetails) {
        ((ItemDetails) itemDetails).fillVideo(dateAndUrlConverter, this);
    }

    public Date getFirstDate() {
        return firstDate;
    }

    public Date getSecondDate() {
        return secondDate;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setFirstDate(Date date) {
        firstDate = date;
    }

    public void setSecondDate(Date date) {
        secondDate = date;
    }

    public void setFirstText(String text) {
        firstText = text;
    }

    public void setSecondText(String text) {
        secondText = text;
    }

    /**
     * The names the description factory writes and the details screen reads: the first date is
     * the upload (last modified) date, the second the date taken (timeline date), the first text
     * the duration and the second the dimensions (resolution).
     */
    public void setDate(Date date) {
        setFirstDate(date);
    }

    public Date getDateUploaded() {
        return getFirstDate();
    }

    public void setTimelineDate(Date date) {
        setSecondDate(date);
    }

    /**
     * Both getTimelineDate and getDateTaken return this same field, so both names follow
     * setTimelineDate.
     */
    public Date getTimelineDate() {
        return getSecondDate();
    }

    public Date getDateTaken() {
        return getSecondDate();
    }

    public void setDuration(String duration) {
        setFirstText(duration);
    }

    public String getDuration() {
        return getFirstText();
    }

    /**
     * The string is stored as given with no parsing, so getResolution returns exactly what was
     * passed here.
     */
    public void setDimensions(String dimensions) {
        setSecondText(dimensions);
    }

    public String getResolution() {
        return getSecondText();
    }
}
