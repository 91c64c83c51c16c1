package app.di.placeholder;

import d10.d_2;

/**
 * Singleton provider that returns a new Marker on every get().
 */
public final class MarkerProvider implements d_2 {
    public static MarkerProvider getInstance(){
        return MarkerProvider.Holder.INSTANCE;
    }

    private static final class Holder{
        private static final MarkerProvider INSTANCE = new MarkerProvider();
    }

    @Override
    public Object get() {
        return new Marker();
    }
}
