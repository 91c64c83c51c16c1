package app.query;

import app.description.MimeTypeHelper;

import d10.d_2;

import e10.a_2;

/**
 * Builds a new ExtensionFilter on each get(), with the MimeTypeHelper taken from the provider at
 * that call.
 */
public final class ExtensionFilterProvider implements d_2 {
	private final a_2<MimeTypeHelper> provider;

	public ExtensionFilterProvider(a_2<MimeTypeHelper> provider) { this.provider = provider; }

	@Override
	public Object get() {
		MimeTypeHelper mimeTypes = provider.get();
		return new ExtensionFilter(mimeTypes);
	}
}
