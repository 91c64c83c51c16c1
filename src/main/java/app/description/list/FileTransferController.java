/*
 * Declares file-transfer operations: pausing and resuming, Wi-Fi-only and priority settings,
 * cancelling everything, counting active transfers, a local-space check and clearing. It also
 * declares an upload that reports through a progress object and a typed callback and returns a
 * Path, plus storage-access and deletion checks.
 */
package app.description.list;

import app.transfer2.TransferProgress;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.transport.TypedCallback;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.HttpException;

public interface FileTransferController{

	void pause();
	void resume();
	boolean isPaused();
	void setWifiOnly(boolean wifiOnly);
	void setPriority(int highest);
	int getPriority();
	void cancelAll();
	int getActiveCount();
	/**
	 * Has the same signature as FileController.checkLocalFileSize, whose implementation returns
	 * null when the check throws.
	 */
	Boolean checkLocalFileSize(long localFileSizeToTransfer);
	void clear();

    Path uploadFile(boolean pMultiselect, TransferProgress pProgress, ItemQueryDto pQueryDto, TypedCallback<Path> pCallback, File[] pFileArray) throws ModelException, FileNotFoundException, HttpException;
    boolean canAccessStorage(long fileSize);
    boolean isDeleted(long fileId);

}
