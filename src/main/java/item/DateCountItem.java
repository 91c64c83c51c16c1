/*
 * Carries a date and a count for a folder entry. Accept casts the DetailsSource to ItemDetails and
 * passes this item to fillFolder.
 */
package item;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import java.util.Date;

import app.binding.ItemDetails;
import cache.validation.DetailsSource;

public class DateCountItem extends BaseItem {
    private Date date;
    /**
     * Stays zero until setCount is called.
     */
    private int count;

    @Override
    public void accept(DateAndUrlConverter dateAndUrlConverter, DetailsSource itemDetails) {
        ((ItemDetails) itemDetails).fillFolder(dateAndUrlConverter, this);
    }

    public Date getDate() {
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
