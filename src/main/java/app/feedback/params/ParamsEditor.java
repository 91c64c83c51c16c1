package app.feedback.params;

import com.minonia.android.features.appfeedback.param.Params;

/**
 * Each edit reads the full parameter set, changes one entry and writes the whole set back.
 */
public class ParamsEditor {

    private final ParamsStore store;

    /**
     * Constructor for ParamsEditor
     * @param store - store to be used to persist changes
     */
    public ParamsEditor(SharedPrefsParamsStore store) {
        this.store = store;
    }

    /**
     * Returns all the saved params
     * @return current set of params save on device
     */
    public Params getParams(){
        // The store is declared by its interface but cast back to the shared preferences store it
        // was built with.
        return ((SharedPrefsParamsStore) store).getAllParams();
    }

	/**
	 * Increments the value of the int parameter with the given key by increment.
	 * @param key to increment in all param
	 * @param increment to increment by
	 */
	public void incrementIntParam(String key, int increment) {
		// Read, change and save are not atomic; concurrent edits can overwrite each other.
		Params params = ((SharedPrefsParamsStore) store).getAllParams();
		// Throws NumberFormatException when the stored value is missing or not an integer.
		int newValue = Integer.parseInt(params.get(key)) + increment;
		params.set(key, newValue);
		((SharedPrefsParamsStore) store).saveParams(params);
	}

    /**
     * Sets the value of the parameter with the given key to an int value.
     * @param key to set in all param
     * @param value to persist
     */
	public void setIntParam(String key, int value) {
		Params params = ((SharedPrefsParamsStore) store).getAllParams();
		params.set(key, value);
		((SharedPrefsParamsStore) store).saveParams(params);
	}

    /**
     * Sets the value of the parameter with the given key to a string value.
     * @param key to set in all param
     * @param value to persist
     */
	public void setStringParam(String key, String value) {
		Params params = ((SharedPrefsParamsStore) store).getAllParams();
		params.set(key, value);
		((SharedPrefsParamsStore) store).saveParams(params);
	}
}
