/*
 * Inflates a status row into this layout and passes its standalone status TextView to
 * statusTextHelper through setStandaloneText. The first constructor gets its fields by injection
 * through the application context. The second takes statusTextHelper directly and skips injection,
 * so resourceUtil is never set on that path. Both constructors call initView, which needs
 * statusTextHelper to be set first.
 */
package com.bridato.syncdrive.android.ui.gui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bridato.syncdrive.android.ui.util.FontProvider
import com.bridato.syncdrive.android.ui.util.PlaceholderHelper
import com.minonia.android.di.DependencyInjector
import com.minonia.syncdrive.btcloud.R

open class StatusItemView : LinearLayout {
        private lateinit var layoutInflater: LayoutInflater
        private var statusLayout: LinearLayout? = null
        /**
         * Set only by the injecting constructor. After the three-argument constructor, reading it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var resourceUtil: FontProvider
        lateinit var statusTextHelper: PlaceholderHelper

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            val appContext = context.applicationContext
            (appContext as DependencyInjector).inject(this)
            initView(context)
        }

        constructor(
            context: Context,
            attrs: AttributeSet?,
            statusTextHelper: PlaceholderHelper
        ) : super(context, attrs) {
            this.statusTextHelper = statusTextHelper
            initView(context)
        }

        private fun initView(context: Context) {
            layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Passing this as root attaches the layout and returns this view. The cast to
            // LinearLayout holds because the class is itself a LinearLayout.
            statusLayout = layoutInflater.inflate(R.layout.status_item, this) as LinearLayout
            val backupStatusIndicator =
                statusLayout!!.findViewById<View>(R.id.backup_status_indicator) as ImageView
            val backupStatusText = statusLayout!!.findViewById<View>(R.id.backup_status_text) as TextView
            val pendingStatusContainer =
                statusLayout!!.findViewById<View>(R.id.pending_status_container)
            val backupCheckingText = statusLayout!!.findViewById<View>(R.id.backup_checking_text) as TextView
            val pendingStatusProgressBar =
                statusLayout!!.findViewById<View>(R.id.pending_status_progress_bar) as ProgressBar
            // Runs last, after the layout is attached, so the TextView passed to the helper is
            // already part of this view's hierarchy.
            statusTextHelper.setStandaloneText(statusLayout!!.findViewById<View>(R.id.backup_status_standalone_text) as TextView)
        }
    }
