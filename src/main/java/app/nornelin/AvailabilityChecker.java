package app.nornelin;

import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;

/**
 * Tells whether a file can be had from the cloud: by its id (with its size known), or by a file
 * detail query; forceRefresh skips what is cached, userId names the owner.
 */
public interface AvailabilityChecker {

    Boolean isAvailableForSize(long fileId, boolean forceRefresh, Long userId) throws DvtException;

    Boolean isAvailable(FileDetailQueryParameters queryParameters, boolean forceRefresh, Long userId) throws DvtException;
}
