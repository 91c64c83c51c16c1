/*
 * Dagger factory kept as one lazily created instance through the holder class; each get() returns
 * a new HttpDateParser.
 */
package app.folder;

import dagger.internal.Factory;

public final class HttpDateParserFactory implements Factory {

    private static final class Holder {
       private static final HttpDateParserFactory instance = new HttpDateParserFactory();
    }

    public static HttpDateParserFactory getInstance() {
       return Holder.instance;
    }

	@Override
	public Object get() {
		return new HttpDateParser();
	}

}
