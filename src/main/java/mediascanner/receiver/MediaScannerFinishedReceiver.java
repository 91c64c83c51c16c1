/*
 * Broadcast receiver that listens for the media scanner finishing and passes each matching
 * broadcast to its listeners through the base class's notifyListeners. callListener is the
 * per-listener delivery step: it casts the listener to MediaScannerListener and hands over the
 * context and intent received. register() must be called before any broadcast can arrive, and it
 * requires a non-null Base.
 */
package mediascanner.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.network4.Base;
import app.sync.system.AbstractStateReceiver;

import com.minonia.android.util.Logger;

import java.util.Objects;

public class MediaScannerFinishedReceiver extends AbstractStateReceiver {

    private final Base listeners2;
    private Context context;

    public MediaScannerFinishedReceiver(Context context, Logger logger, Looper looper, Base listeners2) {
        super(logger, looper);
        this.context = context;
        this.listeners2 = listeners2;
    }

  /**
   * A listener that does not implement MediaScannerListener makes the cast throw
   * ClassCastException.
   */
  @Override
    protected void callListener(AbstractStateReceiver.Listener listener, Object ctxProvider, Object intent) {
        logger.debug("MediaScannerFinishedReceiver", "calling onMediaScannerFinished");
        ((MediaScannerFinishedReceiver.MediaScannerListener) listener).onMediaScannerFinished((Context) ctxProvider, (Intent) intent);
    }

    public void register() {
        Objects.requireNonNull(listeners2);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.MEDIA_SCANNER_FINISHED");
        // Without a data scheme the filter would match only intents carrying no data, but this
        // broadcast carries a file URI, so it would never be delivered.
        intentFilter.addDataScheme("file");
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("MediaScannerFinishedReceiver", "onReceive - calling listeners");
        notifyListeners(context, intent);
    }

    /**
     * Adding a listener does nothing extra here; no callback is fired at that moment.
     */
    @Override
    protected void onListenerAdded(AbstractStateReceiver.Listener fragment) {
    }

    public interface MediaScannerListener extends AbstractStateReceiver.Listener {
        void onMediaScannerFinished(Context context, Intent intent);
    }
}
