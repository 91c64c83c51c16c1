/*
 * Shared base for detail items: it holds a description item and a name. Its accept does nothing,
 * so only subclasses that override accept reach an ItemDetails fill method.
 */
package item;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import cache.validation.DetailsSource;

public class BaseItem {
    protected DescriptionItem item;
    private String name;

    public void accept(DateAndUrlConverter dateAndUrlConverter, DetailsSource itemDetails) {

    }

    public DescriptionItem getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public void setItem(DescriptionItem item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }
}
