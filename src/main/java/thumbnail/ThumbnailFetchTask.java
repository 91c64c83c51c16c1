/*
 * Registers a SingleThumbnailLoader with its cloud service, then asks the service for the
 * thumbnail of that loader's request. It passes the checksum read from the provider and does not
 * force a refresh. Registering first lets the loader's updateShareLink receive the reply.
 */
package thumbnail;

import android.util.Log;

class ThumbnailFetchTask implements Runnable {
    final SingleThumbnailLoader loader;
    final String checksum;

    ThumbnailFetchTask(SingleThumbnailLoader loader, String checksum) {
        this.loader = loader;
        this.checksum = checksum;
    }

    @Override
    public void run() {
        this.loader.source.addListener(this.loader);

        Log.d("printkit.ThumbnailLoader", String.format("Calling getThumbnail for content token \"%s\" for request type %d",
                this.loader.request.getImage().getUniqueIdentifier(),
                this.loader.request.getRequestType()));

        this.loader.source.getThumbnail(this.loader.request.getImage().getUniqueIdentifier(),
                this.checksum,
                false);
    }
}
