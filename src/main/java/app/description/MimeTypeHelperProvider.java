package app.description;

import app.config4.ConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MimeTypeHelper on each get(), so each gets its own lazily built map and its own
 * cached config lists.
 */
public final class MimeTypeHelperProvider implements d_2 {
	private final a_2<ConfigManager> provider;

	public MimeTypeHelperProvider(a_2<ConfigManager> provider) { this.provider = provider; }

	@Override
	public Object get() {
		ConfigManager config = provider.get();
		return new MimeTypeHelper(config);
	}
}
