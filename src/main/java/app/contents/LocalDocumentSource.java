package app.contents;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;

import java.util.List;

/**
 * Source of documents stored on the device, used to find items that still need backup.
 */
public interface LocalDocumentSource {

    /**
     * Checks whether there are any content items which are not backed up
     * @param lastBackupTimestamp only items modified after this time are considered
     * @return whether or not there are non-backed-up items
     */
    boolean hasContentNotBackedUp(long lastBackupTimestamp) throws ModelException;

    /**
     * returns all local documents
     */
    List<DocumentDescriptionItem> listDocuments();

}
