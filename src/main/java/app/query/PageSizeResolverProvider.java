/*
 * Dependency-injection factory that resolves the ConfigManager on each get and constructs a new
 * PageSizeResolver with it.
 */
package app.query;

import app.config4.ConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageSizeResolverProvider implements Factory {
	private final Provider<ConfigManager> provider;

	public PageSizeResolverProvider(Provider<ConfigManager> provider) { this.provider = provider; }

	@Override
	public Object get() {
		ConfigManager config = provider.get();
		return new PageSizeResolver(config);
	}
}
