/*
 * Listener a BundleTask receives through canStart and its perform alias.
 */
package transfer;

public interface BundleTaskListener
{

    public boolean accepts(BundleTask task);

    public void onTaskUpdated(BundleTask task, int updateStatus);

    public boolean isDone(BundleTask task);
}
