/*
 * Status row that inflates the status_item layout into itself and applies the application label
 * formatter to the standalone status text.
 */
package com.minonia.android.features.homescreen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.minonia.android.di.ViewInjector
import com.minonia.syncdrive.btcloud.R

open class StatusItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private lateinit var pendingStatusContainer: View
    private val contentLayout: LinearLayout
    lateinit var placeholderHelper: ApplicationLabelFormatter

    /**
     * Injection must set placeholderHelper here, because it is read a few lines later and an unset
     * lateinit throws.
     */
    init {
        (context.applicationContext as ViewInjector).injectStatusItemView(this)
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this view as root and attaching returns that root, so the cast holds and
        // contentLayout is this view itself.
        contentLayout = layoutInflater.inflate(R.layout.status_item, this) as LinearLayout
        contentLayout.findViewById<ImageView>(R.id.backup_status_indicator)
        val normalStatusText = contentLayout.findViewById<TextView>(R.id.backup_status_text)
        pendingStatusContainer = contentLayout.findViewById<View>(R.id.pending_status_container)
        contentLayout.findViewById<TextView>(R.id.backup_checking_text)
        contentLayout.findViewById<ProgressBar>(R.id.pending_status_progress_bar)
        val statusStandaloneText = contentLayout.findViewById<TextView>(R.id.backup_status_standalone_text)
        placeholderHelper.applyLabelToView(statusStandaloneText)
    }
}
