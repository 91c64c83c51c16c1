/*
 * Shows one print option as a title and image in a list row, and forwards taps on the row to a
 * listener.
 */
package app.print.options

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdavio.smartshow.R
import printmodel.PrintOption
import imaging.ImageManager

class PrintOptionViewHolder(
        itemView: View, private val listener: PrintOptionListener, private val imageManager: ImageManager)
    : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val imageView: ImageView = itemView.findViewById(com.minonia.syncdrive.btcloud.R.id.image)

    /**
     * Gets the option of the row that was tapped.
     */
    interface PrintOptionListener {
        fun onPrintOptionClicked(printOption: PrintOption)
    }

    fun bind(printOption: PrintOption) {
        titleView.text = printOption.title
        imageView.setImageResource(printOption.imageRes)
        // Each bind replaces the row's click listener, so a recycled row reports the option it
        // shows now.
        itemView.setOnClickListener { listener.onPrintOptionClicked(printOption) }
    }
}
