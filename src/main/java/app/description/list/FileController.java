/*
 * Declares the file operations that FileControllerImpl provides: fetching one item's detail,
 * running a list query, checking local free space, and deleting items by path with a purge flag.
 */
package app.description.list;

import app.callback5.ListCallback;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import item.BaseItem;

import java.util.List;

public interface FileController {

    BaseItem getFileDetail(ItemQueryDto mItemQueryDto) throws ModelException;

    /**
     * FileControllerImpl returns null for the types it enqueues, and delivers their result through
     * callback.
     */
    DescriptionContainer<DescriptionItem> queryItems(ListQueryDto queryDto,ListCallback<DescriptionContainer<DescriptionItem>> callback);

    Boolean checkLocalFileSize(long localFileSizeToTransfer);

    List<Path> deleteFiles2(List<ItemQueryDto> list, boolean purge) throws ModelException;
}
