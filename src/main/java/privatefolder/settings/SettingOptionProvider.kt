/*
 * Supplies the list of setting options, built using the given Android Context.
 */
package privatefolder.settings

import android.content.Context
import com.minonia.mobilecomponents.android.privatefolder.settings.SettingOption

interface SettingOptionProvider {
    fun getOptions(context: Context): List<SettingOption>
}
