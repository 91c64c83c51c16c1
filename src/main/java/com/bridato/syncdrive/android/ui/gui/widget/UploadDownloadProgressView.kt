/*
 * Shows transfer progress as an icon, a text label and a progress bar inflated into a FrameLayout.
 * The icon and the text are set through setters, while the bar is exposed directly so that callers
 * set its values themselves.
 */
package com.bridato.syncdrive.android.ui.gui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.minonia.syncdrive.btcloud.R

class UploadDownloadProgressView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    private val progressIcon: ImageView
    private val progressText: TextView

    val progressBar: ProgressBar

    init {
        // A null parent means the layout's root layout_* attributes are ignored until addView
        // gives it default FrameLayout params.
        val progressView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.upload_download_progress_view, null)
        this.progressIcon = progressView.findViewById(R.id.upload_download_progress_icon)
        this.progressText = progressView.findViewById(R.id.upload_download_progress_text)
        this.progressBar = progressView.findViewById(R.id.upload_download_progress_bar)
        addView(progressView)
    }

    fun setIconResource(iconId: Int) {
        progressIcon.setImageResource(iconId)
    }

    fun setProgressText(progress: CharSequence?) {
        // Passing null leaves the label showing no text.
        progressText.text = progress
    }
}
