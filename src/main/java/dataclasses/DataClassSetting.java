package dataclasses;

import androidx.fragment.app.DialogFragment;

/**
 * A setting shown beside a data class (contacts, photos, …) on the back-up selection screens.
 */
public interface DataClassSetting {

    /**
     * Get the title of this data class. Should be translated.
     *
     * @return title as String
     */
    String getTitle();

    /**
     * Each setting launches a page where the user can set the settings. This returns the fragment.
     *
     * @return fragment
     */
    DialogFragment createFragment();
}
