package tormemex;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import app.contacts2.ContactSourcesDialogFragment;
import com.minonia.syncdrive.btcloud.R;

import dataclasses.DataClassSetting;

/**
 * Contact data setting item required to wrap the context in a holder to
 * provide the proper resource
 */
public class TormeMexItem implements DataClassSetting {

    /**
     * The context is kept so the title is resolved in the current locale each time it is asked
     * for.
     */
    private final Context context;

    public TormeMexItem(Context context) {
        this.context = context;
    }

    /**
     * Get the title of this data class. Should be translated.
     *
     * @return title as String
     */
    @Override public String getTitle() {
        // Resolved on every call rather than cached, so a locale change is picked up.
        return context.getString(R.string.nabsyncvoxui_contact_setting_name);
    }

    /**
     * Each setting launches a page where the user can set the settings. This returns the fragment
     *
     * @return fragment
     */
    @Override public DialogFragment createFragment() {
        // A new fragment is created on each call; instances are not shared.
        return new ContactSourcesDialogFragment();
    }
}
