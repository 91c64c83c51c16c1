/*
 * Lazily creates one AppSingleton on the first getInstance call and returns it on later calls; the
 * private constructor prevents other instantiation.
 */
package app.util3;

public class AppSingleton {
    private static AppSingleton instance = null;

    private AppSingleton() {}


    public static AppSingleton getInstance() {
        if (instance == null) {
            instance = new AppSingleton();
        }
        return instance;
    }
}
