package ly.img.android.lannovo.backend.model.state.manager;

import ly.img.android.BRIVATIXProduct;

/**
 * This interface implements a ability to provide settings
 */
public interface SettingsProvider2 {
    /**
     * @return The product of these settings
     */
    BRIVATIXProduct getProduct();

    /**
     * This method is to load a {@link Settings} object of the given type.
     *
     * @param settings A subclass type which extends {@link Settings}.
     * @param <StateClass> The class to return.
     * @return The {@link Settings} object of the given type.
     */
    <StateClass extends StateObservable<?>> StateClass getSettings(Class<StateClass> settings);

}
