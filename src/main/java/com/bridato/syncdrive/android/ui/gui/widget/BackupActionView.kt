/*
 * Builds a backup action row by inflating one of two layouts inside a FrameLayout. A boolean
 * styled attribute chooses the gallery or the standard layout. The child views are exposed as
 * public fields for callers to fill. Injection must happen first, because the constructor uses
 * typefaceProvider for the checkbox font.
 */
package com.bridato.syncdrive.android.ui.gui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.di.ResourceIdArrays
import app.font.FontLoader
import com.minonia.android.di.ViewInjector
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject

open class BackupActionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val autoCheckBox: CheckBox
    private val inflater: LayoutInflater
    private val rootLayout: LinearLayout
    val infoText: TextView
    val itemTypeIcon: ImageView
    val itemsSizeText: TextView
    val itemsToBackupText: TextView
    /**
     * Null for the gallery layout, which has no end text; callers must check for null.
     */
    val itemsEndText: TextView?
    val messageInfoText: TextView
    val separatorLine: View
    @Inject
    lateinit var typefaceProvider: FontLoader

    init {
        (context.applicationContext as ViewInjector).injectBackupActionView(this)
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val isGalleryType = run {
            // Index 0 of the shared attribute array; if it is missing, the standard layout is
            // used.
            val ta = context.obtainStyledAttributes(attrs, ResourceIdArrays.toolbarAttrs, 0, 0)
            try {
                ta.getBoolean(0, false)
            } finally {
                // The TypedArray is recycled even if the read throws.
                ta.recycle()
            }
        }

        if(isGalleryType) {
            // Inflating with a null parent ignores the root's layout_* attributes; addView later
            // gives it default FrameLayout params.
            rootLayout = inflater.inflate(R.layout.backup_action_view_gallery, null) as LinearLayout
            itemsEndText = null
        } else {
            rootLayout = inflater.inflate(R.layout.backup_action_view, null) as LinearLayout
            itemsEndText =
                rootLayout.findViewById<TextView>(R.id.items_to_backup_end_text)
        }

        // These ids are looked up the same way in both layouts, so each layout must contain them.
        itemsToBackupText = rootLayout.findViewById(R.id.items_to_backup)
        itemsSizeText = rootLayout.findViewById(R.id.items_size)
        messageInfoText = rootLayout.findViewById(R.id.message_info)
        itemTypeIcon = rootLayout.findViewById(R.id.backup_action_item_type)
        infoText = rootLayout.findViewById(R.id.backup_action_info)
        autoCheckBox = rootLayout.findViewById(R.id.backup_action_auto_check)
        separatorLine = rootLayout.findViewById(R.id.backup_action_separator_line)
        autoCheckBox.setTypeface(typefaceProvider.loadTypeface("RobotoRegular.ttf"))

        addView(rootLayout)
    }

    fun setGravity(gravity: Int) {
        // Acts on the inner layout, not on this FrameLayout; the same holds for setOrientation
        // below.
        rootLayout.gravity = gravity
    }

    fun setOrientation(orientation: Int) {
        rootLayout.setOrientation(orientation)
    }
}
