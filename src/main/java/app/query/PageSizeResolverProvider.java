package app.query;

import app.config4.ConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PageSizeResolver on each get(), with the ConfigManager taken from the provider at
 * that call.
 */
public final class PageSizeResolverProvider implements d_2 {
	private final a_2<ConfigManager> provider;

	public PageSizeResolverProvider(a_2<ConfigManager> provider) { this.provider = provider; }

	@Override
	public Object get() {
		ConfigManager config = provider.get();
		return new PageSizeResolver(config);
	}
}
