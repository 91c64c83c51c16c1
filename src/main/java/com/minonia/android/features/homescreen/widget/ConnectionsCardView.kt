/*
 * Home-screen card holding a row of ConnectionsDataClassView tiles, keyed by name ("Contacts",
 * "Messages", "Calls"). refreshDataClasses sets their backed-up state from feature toggles and
 * sync settings. addDataClassView sizes each tile from the current displayMode, so setDisplayMode
 * has to be called before tiles are added for the narrow-width rule to apply. The dependency
 * fields are filled during init by casting the application context to ViewInjector, so the
 * application must implement that interface. dataClassKeys and dataClassViews change together, so
 * a name is either in both or in neither.
 */
package com.minonia.android.features.homescreen.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.lazy.SettingsHolder
import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager
import com.minonia.android.di.ViewInjector
import com.minonia.syncdrive.btcloud.R
import app.config4.ConfigManager
import app.di.placeholder.Placeholder as ConnectionsNavigator
import app.sync4.SyncConfigurationPreferences

import java.util.ArrayList
import java.util.HashMap
import java.util.Objects

open class ConnectionsCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Only the value 3 changes behaviour, in setItemLayoutWidth.
     */
    private var displayMode = 0

    private lateinit var contentView: View
    private lateinit var dataClassLayout: LinearLayout
    private lateinit var backUpTextLayout: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var noContentIndicator: ImageView

    private val dataClassViews: MutableMap<String, ConnectionsDataClassView?> =
        HashMap()
    /**
     * Keeps the names in insertion order, alongside the unordered map.
     */
    private val dataClassKeys: MutableList<String> = ArrayList()
    protected var hostContext: Context

    init {
        (context.applicationContext as ViewInjector).injectConnectionsCardView(this)
        hostContext = context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this view as root attaches the card layout as children of this
        // LinearLayout.
        contentView = inflater.inflate(R.layout.connections_card_view, this)
        dataClassLayout = contentView.findViewById(R.id.dataclass_layout)
        backUpTextLayout = contentView.findViewById(R.id.backUpText1)
        noContentIndicator = contentView.findViewById(R.id.connection_no_content_indicator)
        titleView = contentView.findViewById(com.evdavio.smartshow.R.id.title)
        // Tapping the title opens the connections pager with no extras.
        titleView.setOnClickListener { view ->
            val intent = Intent(context, ConnectionsViewPager::class.java)
            getContext().startActivity(intent)
        }
    }

    private fun updateTitleAndIndicator(titleResource: Int, indicatorVisibility: Int) {
        titleView.setText(titleResource)
        noContentIndicator.visibility = indicatorVisibility
    }

    /**
     * A null view or an already used name is ignored, so the first tile added for a name wins. For
     * example, adding a second "Contacts" tile leaves the first one in the row and in the map.
     */
    open fun addDataClassView(view: ConnectionsDataClassView?, name: String) {
        if (!dataClassKeys.contains(name) && view != null) {
            dataClassKeys += name
            dataClassViews[name] = view
            setItemLayoutWidth(view)
            dataClassLayout.addView(view)
        }
    }

    /**
     * Returns null for a name that was never added.
     */
    open fun findItem(name: String): ConnectionsDataClassView? {
        return dataClassViews[name]
    }

    /**
     * Each call replaces the previous click listener on the backup text, so calling it repeatedly
     * is harmless. The contacts-specific tablet handling runs only when a "Contacts" tile has been
     * added.
     */
    open fun refreshDataClasses() {
        backUpTextLayout.setOnClickListener {
            Objects.requireNonNull(analyticsHelper)
            val bundle = Bundle()
            // Opens the pager with adapter_type "CONTACTS".
            bundle.putString("adapter_type", "CONTACTS")
            Objects.requireNonNull(navigator)
            val intent = Intent(hostContext, ConnectionsViewPager::class.java)
            intent.putExtras(bundle)
            hostContext.startActivity(intent)
        }
        // For example, with backup content enabled on a phone and contacts.sync false, the
        // Contacts tile shows its back-up label. On a tablet the same settings instead set the
        // title to the start-backup text, show the no-content indicator and hide the whole tile
        // row.
        if (featureToggles.isBackupContentEnabled) {
            val contactsDataClassView = dataClassViews["Contacts"]
            if (contactsDataClassView != null) {
                val contactsState = syncSettings.getSettingAsBoolean("contacts.sync")
                if (featureToggles.isTablet()) {
                    if (!contactsState) {
                        updateTitleAndIndicator(R.string.home_screen_start_backup_contacts, VISIBLE)
                    } else {
                        updateTitleAndIndicator(R.string.dataclass_contacts, GONE)
                    }
                    dataClassLayout.visibility = GONE
                } else {
                    contactsDataClassView.setBackedUp(contactsState)
                }
            }
            // Messages and Calls are updated even on tablets, although the row is hidden there.
            dataClassViews["Messages"]?.setBackedUp(
                syncSettings.getSettingAsBoolean("messages.sync")
            )
            dataClassViews["Calls"]?.setBackedUp(
                syncSettings.getSettingAsBoolean("calllogs.sync")
            )
        } else {
            // With backup content disabled, every tile is shown as backed up, which means name and
            // count are visible and the back-up label is hidden.
            val contactsDataClassView = dataClassViews["Contacts"]
            if (contactsDataClassView != null) {
                if (featureToggles.isTablet()) {
                    updateTitleAndIndicator(R.string.dataclass_contacts, GONE)
                    dataClassLayout.visibility = GONE
                } else {
                    contactsDataClassView.setBackedUp(true)
                }
            }
            dataClassViews["Messages"]?.setBackedUp(true)
            dataClassViews["Calls"]?.setBackedUp(true)
        }
    }

    open fun setDisplayMode(displayMode: Int) {
        this.displayMode = displayMode
    }

    /**
     * For example, with an item width of 400 px and displayMode 3 on a 1080 px-wide screen, 1080 <
     * 1200, so the fold-device width is used. On a 1300 px screen the item width is kept.
     */
    open fun setItemLayoutWidth(view: ConnectionsDataClassView) {
        val itemWidth = resources.getDimensionPixelSize(R.dimen.connections_view_width)
        // Narrower items in mode 3 when three items do not fit the screen width
        val layoutWidth =
            if ((displayMode == 3) &&
                (resources.displayMetrics.widthPixels < itemWidth * 3)
            ) {
                resources.getDimensionPixelSize(R.dimen.connections_view_width_fold_devices)
            } else {
                itemWidth
            }
        val params = LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT)
        view.layoutParams = params
    }

    lateinit var syncSettings: SyncConfigurationPreferences
    lateinit var featureToggles: ConfigManager
    lateinit var navigator: ConnectionsNavigator
    lateinit var analyticsHelper: SettingsHolder
}
