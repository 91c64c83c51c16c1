/*
 * Dependency-injection factory that resolves the ConfigManager on each get and constructs a new
 * MimeTypeHelper with it.
 */
package app.description;

import app.config4.ConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MimeTypeHelperProvider implements Factory {
	private final Provider<ConfigManager> provider;

	public MimeTypeHelperProvider(Provider<ConfigManager> provider) { this.provider = provider; }

	@Override
	public Object get() {
		ConfigManager config = provider.get();
		return new MimeTypeHelper(config);
	}
}
