/*
 * Carries a date and a count for an album entry and passes itself to ItemDetails.fillAlbum through
 * accept, which casts the DetailsSource to ItemDetails.
 */
package item;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import java.util.Date;

import app.binding.ItemDetails;
import cache.validation.DetailsSource;

public class TimedItem extends BaseItem {
    private Date date;
    private int count;

    @Override
    public void accept(DateAndUrlConverter dateAndUrlConverter, DetailsSource itemDetails) {
        ((ItemDetails) itemDetails).fillAlbum(dateAndUrlConverter, this);
    }

    /**
     * Returns null when no date has been set; otherwise it returns the stored Date itself.
     */
    public Date getDate() {
        if (null == date) {
            return null;
        }
        return date;
    }

    public int getCount() {
        return count;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
