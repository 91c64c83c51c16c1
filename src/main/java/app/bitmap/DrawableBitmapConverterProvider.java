/*
 * Factory that returns a new DrawableBitmapConverter on each get(). The factory itself is a single
 * instance, created by the holder class when getInstance() is first called.
 */
package app.bitmap;

import dagger.internal.Factory;

public final class DrawableBitmapConverterProvider implements Factory {

    public static DrawableBitmapConverterProvider getInstance() {
        return DrawableBitmapConverterProvider.SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new DrawableBitmapConverter();
    }

    private static final class SingletonHolder {

        private static final DrawableBitmapConverterProvider INSTANCE = new DrawableBitmapConverterProvider();
    }
}
