/*
 * Creates a DeviceMemoryConfig on each get() call by resolving all six providers and passing them
 * in constructor order. The DeviceMemoryConfig constructor reads storage statistics and display
 * size, so that work happens at every get(), not when this factory is built.
 */
package app.config4;

import android.app.ActivityManager;
import android.view.WindowManager;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import app.lazy.CacheHolder;
import app.lazy.TaskHolder;
import javax.inject.Provider;

public final class DeviceMemoryConfigFactory implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<CacheHolder> displayConfigProvider;
    private final Provider<TaskHolder> storageInfoProvider;
    private final Provider<WindowManager> windowManagerProvider;
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<Integer> displayCategoryProvider;

    public DeviceMemoryConfigFactory(Provider<Logger> provider, Provider<CacheHolder> provider2,
                                     Provider<TaskHolder> provider3, Provider<WindowManager> provider4,
                                     Provider<ActivityManager> provider5, Provider<Integer> provider6) {
        this.utilProvider = provider;
        this.displayConfigProvider = provider2;
        this.storageInfoProvider = provider3;
        this.windowManagerProvider = provider4;
        this.activityManagerProvider = provider5;
        this.displayCategoryProvider = provider6;
    }

    @Override
    public Object get() {
        Logger logger = this.utilProvider.get();
        CacheHolder displayConfig = this.displayConfigProvider.get();
        TaskHolder storageInfo = this.storageInfoProvider.get();
        WindowManager windowManager = this.windowManagerProvider.get();
        ActivityManager activityManager = this.activityManagerProvider.get();
        // Unboxes the display category, so a null from the provider throws NullPointerException
        // here.
        int displayCategory = this.displayCategoryProvider.get();
        return new DeviceMemoryConfig(logger, displayConfig, storageInfo, windowManager, activityManager, displayCategory);
    }
}
