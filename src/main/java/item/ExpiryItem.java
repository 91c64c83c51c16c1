/*
 * Carries one date and passes itself to ItemDetails.fillGenericFile through accept. The
 * DetailsSource passed in must be an ItemDetails, or the cast throws ClassCastException.
 */
package item;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import java.util.Date;

import app.binding.ItemDetails;
import cache.validation.DetailsSource;

public class ExpiryItem extends BaseItem {
    private Date date;

    @Override
    public void accept(DateAndUrlConverter dateAndUrlConverter, DetailsSource itemDetails) {
        ((ItemDetails) itemDetails).fillGenericFile(dateAndUrlConverter, this);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
