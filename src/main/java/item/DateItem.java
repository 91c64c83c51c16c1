/*
 * Carries a single date and passes itself to ItemDetails.fillDocument through accept, so the
 * DetailsSource must be an ItemDetails or the cast throws.
 */
package item;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import java.util.Date;

import app.binding.ItemDetails;
import cache.validation.DetailsSource;

public class DateItem extends BaseItem {
    private Date date;

    @Override
    public void accept(DateAndUrlConverter dateAndUrlConverter, DetailsSource itemDetails) {
        ((ItemDetails) itemDetails).fillDocument(dateAndUrlConverter, this);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
