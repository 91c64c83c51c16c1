/*
 * Maps each key to a registered type and default, and reads the key again from EvdaRelStore on
 * every lookup.
 */
package config

import app.config7.EvdaRelStore
import com.google.gson.Gson
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.snc.model.RegisteredType

/**
 * Reads configuration values through EvdaRelStore, falling back to the default given at
 * registration.
 */
class ConfigValueStore(private val log: Logger,
	private val evdaRelStore: EvdaRelStore,
	gson: Gson) {

	private val registeredTypes = HashMap<String, RegisteredType<*>>()
	private val values: MutableMap<String, Any?> = LinkedHashMap()

	operator fun get(key: String): Any? {
		// Each call overwrites the stored entry. An unregistered key stores and returns null, and
		// a registered key whose read gives null returns its default.
		values[key] = registeredTypes[key]?.let { evdaRelStore.getElementData(key, it.type as Class<out Any>) }
		return values[key] ?: registeredTypes[key]?.defaultValue
	}

	fun <T> register(type: Class<T>, key: String, defaultValue: Any) {
		// Registering a key again replaces both its type and its default.
		registeredTypes[key] = RegisteredType(type, defaultValue)
	}
}
