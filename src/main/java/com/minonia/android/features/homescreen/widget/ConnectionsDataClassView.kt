/*
 * Draws one tile on the connections card for a data class, with an icon, a name, an item count and
 * a "back up" label. bindDataClass chooses resources by a case-insensitive name. setBackedUp
 * switches between showing name and count or showing the back-up label, and isEnabled reports that
 * same flag. Tapping the icon or the label opens ConnectionsViewPager carrying navigationFrom,
 * which is read at tap time, so setNavigationFrom may be called before or after bindDataClass. The
 * dependency fields are injected through the application context in init.
 */
package com.minonia.android.features.homescreen.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.lazy.SettingsHolder
import androidx.core.content.ContextCompat
import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager
import com.bridato.syncdrive.android.ui.util.MediaUtils
import com.minonia.android.di.ViewInjector
import com.minonia.syncdrive.btcloud.R
import app.di.placeholder.Placeholder as ConnectionsNavigator
import app.config.PreferenceStore

import java.text.NumberFormat
import java.util.Locale
import java.util.Objects

open class ConnectionsDataClassView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private lateinit var iconView: ImageView
    private lateinit var nameView: TextView
    private var navigationFrom: String? = null
    /**
     * Starts false, so a tile that has not been set reports itself as disabled.
     */
    private var backedUp = false
    private var itemCountView: TextView
    private lateinit var backUpTextView: TextView
    private lateinit var iconLayout: LinearLayout
    lateinit var navigator: ConnectionsNavigator
    lateinit var resourceHelper: MediaUtils
    lateinit var analyticsHelper: SettingsHolder
    lateinit var preferenceEndPoint: PreferenceStore

    init {
        (context.applicationContext as ViewInjector).injectConnectionsDataClassView(this)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.connections_dataclass_view, this)
        iconView = view.findViewById(R.id.dcicon)
        nameView = view.findViewById(R.id.dcname)
        itemCountView = view.findViewById(R.id.dcitemCount)
        backUpTextView = view.findViewById(R.id.backUpText)
        iconLayout = view.findViewById(R.id.icon_layout)
    }

    private fun setBackUpLabel(text: String) {
        // Builds "<backup_text_dc> <NAME>" with the name upper-cased in the default locale. For
        // example, "Contacts" becomes "CONTACTS" after the space.
        val leadingBlank = "${resources.getString(R.string.backup_text_dc)} ${text.uppercase(Locale.getDefault())}"
        val spannableContent = SpannableStringBuilder(leadingBlank)
        Objects.requireNonNull(resourceHelper)
        val iconDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.asset_connections_backup
        )
        // Bitmap drawables are used as they are. Vector drawables are rasterized at their
        // intrinsic size into an ARGB_8888 bitmap. Any other drawable type throws.
        val myBitmap = when (iconDrawable) {
            is BitmapDrawable -> iconDrawable.bitmap
            is VectorDrawable -> {
                val bitmap =
                    Bitmap.createBitmap(
                        iconDrawable.intrinsicWidth,
                        iconDrawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                val canvas = Canvas(bitmap)
                iconDrawable.setBounds(0, 0, canvas.width, canvas.height)
                iconDrawable.draw(canvas)
                bitmap
            }

            else -> throw IllegalArgumentException("unsupported drawable type")
        }
        // The ImageSpan draws the icon in place of the first character of the built string, and
        // the text after it is unchanged.
        spannableContent.setSpan(ImageSpan(context, myBitmap), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        backUpTextView.setText(spannableContent, TextView.BufferType.SPANNABLE)
    }

    /**
     * The backed-up state shows the name and count and hides the back-up label. The other state
     * shows only the label.
     */
    open fun setBackedUp(backedUp: Boolean) {
        this.backedUp = backedUp
        if (backedUp) {
            backUpTextView.visibility = GONE
            itemCountView.visibility = VISIBLE
            nameView.visibility = VISIBLE
        } else {
            backUpTextView.visibility = VISIBLE
            itemCountView.visibility = GONE
            nameView.visibility = GONE
        }
    }

    /**
     * A name that matches none of the three leaves the icon, text and label unchanged, but both
     * click listeners are still installed.
     */
    open fun bindDataClass(name: String?) {
        if ("Contacts".equals(name, ignoreCase = true)) {
            setBackUpLabel(resources.getString(R.string.dataclass_contacts))
            iconLayout.setBackgroundResource(R.drawable.statelist_contacts_connection)
            iconView.setImageResource(R.drawable.asset_connections_contacts)
            iconView.contentDescription = "Contacts"
            nameView.text = resources.getString(R.string.dataclass_contacts)
        } else if ("Messages".equals(name, ignoreCase = true)) {
            setBackUpLabel(resources.getString(R.string.dataclass_messages))
            iconLayout.setBackgroundResource(R.drawable.statelist_messages_connection)
            iconView.setImageResource(R.drawable.asset_connections_messages)
            iconView.contentDescription = "Messages"
            nameView.text = resources.getString(R.string.dataclass_messages)
        } else if ("Calls".equals(name, ignoreCase = true)) {
            setBackUpLabel(resources.getString(R.string.dataclass_calls))
            iconLayout.setBackgroundResource(R.drawable.statelist_call_logs_connection)
            iconView.setImageResource(R.drawable.asset_connections_calls)
            iconView.contentDescription = "Calls"
            nameView.text = resources.getString(R.string.dataclass_connections_calls)
        }
        // The icon and the label install identical listeners, which put navigationFrom into the
        // extras and start the pager from this view's context.
        iconLayout.setOnClickListener {
            Objects.requireNonNull(analyticsHelper)
            val bundle = Bundle()
            bundle.putString("navigation_from", navigationFrom)
            Objects.requireNonNull(navigator)
            val intent = Intent(context, ConnectionsViewPager::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
        backUpTextView.setOnClickListener {
            Objects.requireNonNull(analyticsHelper)
            val bundle = Bundle()
            bundle.putString("navigation_from", navigationFrom)
            Objects.requireNonNull(navigator)
            val intent = Intent(context, ConnectionsViewPager::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    open fun setNavigationFrom(navigationFrom: String?) {
        this.navigationFrom = navigationFrom
    }

    open fun setCount(itemCount: Long) {
        // Uses the default locale's grouping, so 12345 shows as "12,345" in a US locale.
        val text = NumberFormat.getNumberInstance().format(itemCount)
        itemCountView.text = text
    }

    /**
     * Enabled state follows setBackedUp rather than setEnabled.
     */
    override fun isEnabled(): Boolean {
        return backedUp
    }
}
