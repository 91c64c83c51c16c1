/*
 * Dependency-injection factory that, on each get, resolves the Logger provider and constructs a
 * new GroupDescriptionItemManager with it.
 */
package app.description;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupDescriptionItemManagerProvider implements Factory {
	private final Provider<Logger> provider;

	public GroupDescriptionItemManagerProvider(Provider<Logger> provider) { this.provider = provider; }

	@Override
	public Object get() {
		Logger logger = provider.get();
		return new GroupDescriptionItemManager(logger);
	}
}
