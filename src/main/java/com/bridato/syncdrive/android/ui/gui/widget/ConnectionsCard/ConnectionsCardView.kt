/*
 * Shows a card with one row per data class, stored by name, and switches each row between its
 * normal look and a backup prompt. The constructor fills the lateinit fields through the injector,
 * inflates the card layout and makes the title open ConnectionsViewPager. Rows come in through
 * addDataClassView. Then initListeners wires the backup area and runs refreshConnections, which
 * reads the configuration and each class's sync flag and passes the result to each row's
 * setEnabledState. The injected fields and the rows must exist before initListeners or
 * refreshConnections runs.
 */
package com.bridato.syncdrive.android.ui.gui.widget.ConnectionsCard

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import com.bridato.syncdrive.android.model.connections.ConnectionsAware
import com.bridato.syncdrive.android.model.util.sync.NetworkMonitor
import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager
import com.minonia.android.di.DependencyInjector
import com.minonia.syncdrive.btcloud.R
import intents.IntentFactory
import core.platform.helpers.android.bundle.BundleFactory

open class ConnectionsCardView : LinearLayout, ConnectionsAware {
        lateinit var syncManager: NetworkMonitor
        lateinit var configuration: ApiConfigManager
        lateinit var intentFactory: IntentFactory
        lateinit var bundleFactory: BundleFactory
        /**
         * Maps a data class name such as "Contacts" to its row. refreshConnections looks rows up
         * through getDataClassView, so a name that was never added gives null and that branch is
         * skipped.
         */
        private val dataClassViews: HashMap<String, ConnectionsDataClassView?> =
            HashMap()
        /**
         * Checked before each add so that a second row under the same name is rejected. The first
         * row added under a name is the one that stays.
         */
        private val dataClassNames = ArrayList<String>()
        protected lateinit var viewContext: Context
        protected lateinit var layoutInflater: LayoutInflater
        private var rootView: View? = null
        private var dataClassLayout: LinearLayout? = null
        private var backUpLayout: LinearLayout? = null
        private var noContentIndicator: ImageView? = null
        private var titleView: TextView? = null

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            // The application context must implement DependencyInjector, or the cast throws
            // ClassCastException. Its inject call must set syncManager, configuration and both
            // factories before they are read.
            val appContext = context.applicationContext
            (appContext as DependencyInjector).inject(this)
            viewContext = context
            layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Passing this as root attaches the layout to the card and returns the card itself, so
            // the lookups below search inside this view.
            rootView = layoutInflater.inflate(R.layout.connections_card_view, this)
            dataClassLayout = rootView!!.findViewById(R.id.dataclass_layout) as LinearLayout
            backUpLayout = rootView!!.findViewById(R.id.backUpText1) as LinearLayout
            noContentIndicator =
                rootView!!.findViewById(R.id.connection_no_content_indicator) as ImageView
            titleView = rootView!!.findViewById(com.facebook.stetho.R.id.title) as TextView
            // A tap on the title starts ConnectionsViewPager with no extras, unlike the backup
            // area wired in initListeners.
            titleView!!.setOnClickListener {
                val intent = Intent(context, ConnectionsViewPager::class.java)
                context.startActivity(intent)
            }
        }

        fun addDataClassView(view: ConnectionsDataClassView?, name: String) {
            // A null view or a name already present is dropped without notice. For example, adding
            // "Contacts" twice keeps only the first row on screen.
            if (!dataClassNames.contains(name) && view != null) {
                dataClassNames.add(name)
                dataClassViews.put(name, view)
                dataClassLayout!!.addView(view)
            }
        }

        /**
         * When sync is not available, each row that is present is forced enabled. Otherwise each
         * row follows its own flag from syncManager. In both branches, restricted contacts put
         * text into the title and hide dataClassLayout, which also hides the Messages and Calls
         * rows even though they are still updated.
         */
        fun refreshConnections() {
            if (!configuration.isSyncAvailable()) {
                if (getDataClassView("Contacts") != null) {
                    if (configuration.isContactsRestricted()) {
                        setEmptyState(R.string.dataclass_contacts, GONE)
                        dataClassLayout!!.visibility = GONE
                    } else {
                        getDataClassView("Contacts")!!.setEnabledState(true)
                    }
                }
                if (getDataClassView("Messages") != null) {
                    getDataClassView("Messages")!!.setEnabledState(true)
                }
                if (getDataClassView("Calls") != null) {
                    getDataClassView("Calls")!!.setEnabledState(true)
                }
            } else {
                if (getDataClassView("Contacts") != null) {
                    // The three rows read the flags "contacts.sync", "messages.sync" and
                    // "calllogs.sync".
                    val enabled = syncManager.isSyncEnabled("contacts.sync")
                    if (configuration.isContactsRestricted()) {
                        // With contacts restricted and sync off, the title asks the user to start
                        // a contacts backup and the no-content indicator shows. With sync on, the
                        // title goes back to the plain contacts text and the indicator is hidden.
                        if (!enabled) {
                            setEmptyState(R.string.home_screen_start_backup_contacts, VISIBLE)
                        } else {
                            setEmptyState(R.string.dataclass_contacts, GONE)
                        }
                        dataClassLayout!!.visibility = GONE
                    } else {
                        getDataClassView("Contacts")!!.setEnabledState(enabled)
                    }
                }
                if (getDataClassView("Messages") != null) {
                    getDataClassView("Messages")!!
                        .setEnabledState(syncManager.isSyncEnabled("messages.sync"))
                }
                if (getDataClassView("Calls") != null) {
                    getDataClassView("Calls")!!.setEnabledState(syncManager.isSyncEnabled("calllogs.sync"))
                }
            }
        }

        fun getDataClassView(dataclass: String): ConnectionsDataClassView? {
            return dataClassViews[dataclass]
        }

        /**
         * Calls refreshConnections at the end, so rows should be added before this runs. A row
         * added later keeps its own state until the next refresh.
         */
        fun initListeners() {
            backUpLayout!!.setOnClickListener {
                val bundle = bundleFactory.createBundle()
                // The backup area opens ConnectionsViewPager with adapter_type set to CONTACTS.
                // The title listener passes no extras.
                bundle.putString("adapter_type", "CONTACTS")
                val intent = intentFactory.createIntent(viewContext, ConnectionsViewPager::class.java)
                intent.putExtras(bundle)
                viewContext.startActivity(intent)
            }
            refreshConnections()
        }

        /**
         * Used by both restricted-contacts cases. It sets the title text and shows or hides the
         * indicator with VISIBLE or GONE.
         */
        private fun setEmptyState(contentTextId: Int, indicatorVisibility: Int) {
            titleView!!.setText(contentTextId)
            noContentIndicator!!.visibility = indicatorVisibility
        }

}
