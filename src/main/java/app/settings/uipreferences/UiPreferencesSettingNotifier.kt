package app.settings.uipreferences

import app.connect.UiPreferencesStore

/**
 * Keeps listeners and pushes the setting read from the store to each of them.
 */
class UiPreferencesSettingNotifier (private val helper: UiPreferencesStore){

    private val observers: MutableList<UiPreferencesSettingListener> = ArrayList()

    fun notifyObservers(){
        // Read once per broadcast so every observer gets the same value.
        val setting = helper.readSetting()
        for (observer in observers){
            observer.onSettingChanged(setting)
        }
    }

    /**
     * Add a new observer having [UiPreferencesSettingListener] callback
     *
     * @param observer
     * An observer having the callback interface
     */
    fun addObserver(observer: UiPreferencesSettingListener) {
        // Adding the same observer twice is ignored, so it is called once per broadcast.
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }
}
