package details;

import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;

/**
 * The list request of a data screen: the group whose items it loads, or null for none.
 */
public class DescriptionRequest {

    private GroupDescriptionItem groupDescriptionItem;

    public void setGroupDescriptionItem(GroupDescriptionItem groupDescriptionItem) {
        this.groupDescriptionItem = groupDescriptionItem;
    }
}
