package item;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import java.util.Date;

import app.binding.ItemDetails;
import cache.validation.DetailsSource;

/**
 * Item with start and end dates plus their texts, filled through the photo path of ItemDetails.
 */
public class ContentDatesItem extends BaseItem {
    private Date startDate, endDate;
    private String startText, endText;

    @Override
    public void accept(DateAndUrlConverter dateAndUrlConverter, DetailsSource itemDetails) {
        ((ItemDetails) itemDetails).fillPhoto(dateAndUrlConverter, this);
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getEndText() {
        return endText;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStartText() {
        return startText;
    }

    public void setEndDate(Date date) {
        endDate = date;
    }

    public void setEndText(String text) {
        endText = text;
    }

    public void setStartDate(Date date) {
        startDate = date;
    }

    public void setStartText(String text) {
        startText = text;
    }

    /**
     * The names the details screen reads: the description factory stores the upload (last
     * modified) date as the start date, the date taken (timeline date) as the end date and the
     * dimensions as the start text.
     */
    public Date getDateUploaded() {
        return getStartDate();
    }

    public Date getDateTaken() {
        return getEndDate();
    }

    public String getResolution() {
        return getStartText();
    }
}
