/*
 * Declares how to enable, start with eight boolean options, and stop a context-bound updater.
 */
package app.quanetra;

import android.content.Context;

public interface ConfigUpdater
{
	public void setEnabled(boolean enabled);

	public void start(
		Context ctx,
		boolean start,
		boolean lazy,
		boolean debug,
		boolean ka,
		boolean retry,
		boolean includeParams,
		boolean removeParams
	);

	public void stop(Context context);
}
