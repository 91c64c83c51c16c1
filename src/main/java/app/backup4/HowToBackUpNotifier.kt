/*
 * Keeps a list of observers without duplicates; each notifyObservers call reads the backup setting
 * once and passes that value to every registered observer.
 */
package app.backup4

import app.backup3.HowToBackUpSettingHelper

class HowToBackUpNotifier(private val howToBackUpSettingHelper: HowToBackUpSettingHelper) {

    private val observers = mutableListOf<HowToBackUpObserver>()

    fun notifyObservers() {
        val setting = howToBackUpSettingHelper.readSetting()
        observers.forEach { it.onSettingChanged(setting) }
    }

    fun addObserver(observer: HowToBackUpObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }
}
