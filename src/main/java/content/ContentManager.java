package content;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.chunk.ChunkBody;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentCreateRequestOkHttp;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentRequest;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp.ContentQueryResponse;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;

/**
 * Manages a single content upload: the content query before it, the chunks of the upload, and
 * pausing, resuming or cancelling it.
 */
public interface ContentManager {

    ContentQueryResponse query(ContentRequest request) throws DvtException;

    ChunkBody uploadChunk(ContentCreateRequestOkHttp request) throws DvtException;

    void cancel();

    void onPaused();

    void onResumed();
}
