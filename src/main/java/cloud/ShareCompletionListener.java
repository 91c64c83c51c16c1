package cloud;

import java.util.Map;

import app.cloud.ShareItem;

/**
 * Hears the share links of a batch of files once they are loaded.
 */
public interface ShareCompletionListener {

    /**
     * @param shareItems the share of each file, by content token
     */
    void onComplete(Map<String, ShareItem> shareItems);
}
