/*
 * Draws one data class row for Contacts, Messages or Calls, with an icon, a name, an item count
 * and a backup prompt. Tapping the icon or the prompt opens ConnectionsViewPager. The constructor
 * injects dependencies and inflates the row layout. setDataClass then chooses the icon, background
 * and texts for the class and wires both click listeners. setEnabledState switches the row between
 * showing name and count and showing only the backup prompt, and isEnabled reports the last value
 * given. navigationSource is read when a listener fires, not when it is wired, so
 * setNavigationSource may be called before or after setDataClass.
 */
package com.bridato.syncdrive.android.ui.gui.widget.ConnectionsCard

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bridato.syncdrive.android.model.connections.ConnectionsAware
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint
import com.bridato.syncdrive.android.model.util.sync.NetworkMonitor
import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager
import callbacks.ImageLoader
import app.font.Toggleable
import com.minonia.android.di.DependencyInjector
import com.minonia.syncdrive.btcloud.R
import intents.IntentFactory
import core.platform.helpers.android.bundle.BundleFactory
import java.text.NumberFormat
import java.util.Locale

open class ConnectionsDataClassView : LinearLayout, ConnectionsAware, Toggleable {
        lateinit var intentFactory: IntentFactory
        lateinit var bundleFactory: BundleFactory
        lateinit var dataClassProvider: PreferencesEndPoint
        lateinit var imageLoader: ImageLoader
        private var navigationSource: String? = null
        /**
         * Backs the overridden isEnabled, so callers of isEnabled see this flag. It starts false
         * and changes only through setEnabledState.
         */
        private var enabled = false
        protected lateinit var syncManager: NetworkMonitor
        protected lateinit var layoutInflater: LayoutInflater
        private var iconView: ImageView? = null
        private var nameView: TextView? = null
        private var countView: TextView? = null
        private var backUpView: TextView? = null
        private var iconLayout: LinearLayout? = null

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            // The application context must implement DependencyInjector. setDataClass later uses
            // imageLoader and both factories, so this inject call must set them.
            val appContext = context.applicationContext
            (appContext as DependencyInjector).inject(this)
            layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Passing this as root attaches the layout to the row and returns the row itself, so
            // the lookups below search inside this view.
            val view = layoutInflater.inflate(R.layout.connections_dataclass_view, this)
            iconView = view.findViewById(R.id.dcicon) as ImageView
            nameView = view.findViewById(R.id.dcname) as TextView
            countView = view.findViewById(R.id.dcitemCount) as TextView
            backUpView = view.findViewById(R.id.backUpText) as TextView
            iconLayout = view.findViewById(R.id.icon_layout) as LinearLayout
        }

        /**
         * Builds the prefix string, a space, then the label upper-cased in the default locale. For
         * example, the label Contacts gives the prefix, a space and CONTACTS.
         */
        private fun setBackUpText(label: String) {
            val preText = resources.getString(R.string.backup_text_dc)
            val contentStr = "$preText ${label.uppercase(Locale.getDefault())}"
            val buttonMessage: Spannable = SpannableStringBuilder(contentStr)
            val icon = imageLoader.loadBitmap(getHostContext(), R.drawable.asset_connections_backup)
            // The first character is drawn as the backup icon
            buttonMessage.setSpan(
                ImageSpan(getHostContext(), icon), 0, 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // BufferType.SPANNABLE keeps the ImageSpan set above when the text goes into the view.
            backUpView!!.setText(buttonMessage, TextView.BufferType.SPANNABLE)
        }

        fun setNavigationSource(label: String?) {
            navigationSource = label
        }

        fun setCountText(label: String) {
            countView!!.text = label
        }

        override fun isEnabled(): Boolean {
            return enabled
        }

        /**
         * Returns this view's own context. It is used to load the icon bitmap, build the ImageSpan
         * and start ConnectionsViewPager.
         */
        override fun getHostContext(): Context {
            return context
        }

        /**
         * Names match without regard to case, so "contacts" and "CONTACTS" both get the Contacts
         * look. A null returns before anything changes. An unknown name gets no icon or texts but
         * still has both click listeners wired.
         */
        fun setDataClass(dc: String?) {
            if (dc == null) {
                return
            }
            if ("Contacts".equals(dc, ignoreCase = true)) {
                setBackUpText(resources.getString(R.string.dataclass_contacts))
                iconLayout!!.setBackgroundResource(R.drawable.statelist_contacts_connection)
                iconView!!.setImageResource(R.drawable.asset_connections_contacts)
                iconView!!.contentDescription = "Contacts"
                nameView!!.text = resources.getString(R.string.dataclass_contacts)
            } else if ("Messages".equals(dc, ignoreCase = true)) {
                setBackUpText(resources.getString(R.string.dataclass_messages))
                iconLayout!!.setBackgroundResource(R.drawable.statelist_messages_connection)
                iconView!!.setImageResource(R.drawable.asset_connections_messages)
                iconView!!.contentDescription = "Messages"
                nameView!!.text = resources.getString(R.string.dataclass_messages)
            } else if ("Calls".equals(dc, ignoreCase = true)) {
                setBackUpText(resources.getString(R.string.dataclass_calls))
                iconLayout!!.setBackgroundResource(R.drawable.statelist_call_logs_connection)
                iconView!!.setImageResource(R.drawable.asset_connections_calls)
                iconView!!.contentDescription = "Calls"
                // The Calls row shows dataclass_connections_calls as its name, while its backup
                // prompt uses dataclass_calls.
                nameView!!.text = resources.getString(R.string.dataclass_connections_calls)
            }
            // Both listeners build the same intent. Each puts navigation_from, set to
            // navigationSource at click time and possibly null, into a new bundle, then starts
            // ConnectionsViewPager from the host context.
            iconLayout!!.setOnClickListener {
                val bundle = bundleFactory.createBundle()
                bundle.putString(
                    "navigation_from",
                    navigationSource
                )
                val intent =
                    intentFactory.createIntent(getHostContext(), ConnectionsViewPager::class.java)
                intent.putExtras(bundle)
                getHostContext().startActivity(intent)
            }
            backUpView!!.setOnClickListener {
                val bundle = bundleFactory.createBundle()
                bundle.putString(
                    "navigation_from",
                    navigationSource
                )
                val intent =
                    intentFactory.createIntent(getHostContext(), ConnectionsViewPager::class.java)
                intent.putExtras(bundle)
                getHostContext().startActivity(intent)
            }
        }

        /**
         * Formats with the default locale's digit grouping, so 12345 becomes "12,345" in an
         * English locale, then shows the result through setCountText.
         */
        fun setCount(count: Int) {
            val countStr = NumberFormat.getNumberInstance().format(count.toLong())
            setCountText(countStr)
        }

        /**
         * Enabled hides the backup prompt and shows name and count; disabled does the reverse. For
         * example, refreshConnections passes false for Contacts when contacts.sync is off, so that
         * row shows only its backup prompt.
         */
        fun setEnabledState(enabled: Boolean) {
            this.enabled = enabled
            if (enabled) {
                backUpView!!.visibility = GONE
                countView!!.visibility = VISIBLE
                nameView!!.visibility = VISIBLE
            } else {
                backUpView!!.visibility = VISIBLE
                countView!!.visibility = GONE
                nameView!!.visibility = GONE
            }
        }
    }
