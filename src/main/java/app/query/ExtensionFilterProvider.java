/*
 * Dependency-injection factory that resolves the MimeTypeHelper on each get and wraps it in a new
 * ExtensionFilter.
 */
package app.query;

import app.description.MimeTypeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExtensionFilterProvider implements Factory {
	private final Provider<MimeTypeHelper> provider;

	public ExtensionFilterProvider(Provider<MimeTypeHelper> provider) { this.provider = provider; }

	@Override
	public Object get() {
		MimeTypeHelper mimeTypes = provider.get();
		return new ExtensionFilter(mimeTypes);
	}
}
