/*
 * Receives the cancelled and paused states through two independent boolean setters.
 */
package upload.callback;

public interface UploadStateListener {

    void setCancelled(boolean cancelled);

    void setPaused(boolean paused);
}
