/*
 * Shows a list of SettingOption rows in a RecyclerView, using a plain row or a switch row
 * depending on each option's type. The view type is the enum ordinal of that type, so
 * onCreateViewHolder and onBindViewHolder must compare against the same two ordinals. A switch row
 * runs the plain row's binding first and then sets its switch from the option. Tapping any row
 * calls that option's perform.
 */
package settings

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minonia.mobilecomponents.android.privatefolder.settings.SettingOption
import com.minonia.syncdrive.btcloud.R
import privatefolder.settings.PrivateFolderOption as SwitchOption

class SettingsAdapter2(private val settingList: List<SettingOption>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return settingList.size
    }

    override fun getItemViewType(position: Int): Int {
        // View type is the ordinal value of the corresponding SettingType
        return settingList[position].type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        // Types other than BASIC and SWITCH bind nothing here, but onCreateViewHolder has already
        // thrown for them.
        if (itemViewType == SettingOption.SettingType.BASIC.ordinal) {
            (holder as BasicViewHolder).bind(settingList[position])
        } else if (itemViewType == SettingOption.SettingType.SWITCH.ordinal) {
            (holder as SwitchViewHolder).bind(settingList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type is the ordinal value of the corresponding SettingType
        val view: View
        return if (viewType == SettingOption.SettingType.BASIC.ordinal) {
            view = LayoutInflater.from(parent.context).inflate(
                    R.layout.settings_row_basic,
                    parent,
                    false
            )
            BasicViewHolder(view)
        } else if (viewType == SettingOption.SettingType.SWITCH.ordinal) {
            view = LayoutInflater.from(parent.context).inflate(
                    R.layout.settings_row_switch,
                    parent,
                    false
            )
            SwitchViewHolder(view)
        } else {
            // Any other SettingType ends up here, so a new type needs its own layout and holder
            // branch.
            throw IllegalArgumentException("Invalid type")
        }
    }

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    open class BasicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both ids must exist in the switch row layout too, because SwitchViewHolder runs this
         * lookup as well.
         */
        private val primaryText: TextView = itemView.findViewById(R.id.primary_text)
        private val subText: TextView = itemView.findViewById(R.id.sub_text)

        open fun bind(settingOption: SettingOption) {
            primaryText.setText(settingOption.title)
            subText.setText(settingOption.description)
            // Each bind replaces the listener left from the option this recycled holder showed
            // before.
            itemView.setOnClickListener {
                settingOption.perform()
            }
        }
    }

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    class SwitchViewHolder(itemView: View) : BasicViewHolder(itemView) {
        private val itemSwitch: Switch = itemView.findViewById(R.id.item_switch)
        override fun bind(settingOption: SettingOption) {
            super.bind(settingOption)
            // The cast assumes every SWITCH option is a SwitchOption; any other class throws
            // ClassCastException. Only the row click, set in super.bind, calls perform.
            itemSwitch.isChecked = (settingOption as SwitchOption).isChecked
        }
    }
}
