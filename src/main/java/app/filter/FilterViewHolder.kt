/*
 * Holds one filter row's title view and wires the row's close button, so that a tap reports the
 * row's adapter position to the listener.
 */
package app.filter

import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.IntValueListener
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.syncdrive.btcloud.R

class FilterViewHolder(v: View, private val clearSelectedFilterListener: IntValueListener) : RecyclerView.ViewHolder(v), View.OnClickListener {

    val titleView: FontTextView = v.findViewById(R.id.filer_title)

    init {
        val clearButtonView: View = v.findViewById<ImageButton>(R.id.close)
        clearButtonView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // This can be RecyclerView.NO_POSITION (-1) when the row is no longer bound, and the
        // listener receives that value unchanged.
        clearSelectedFilterListener.onValue(adapterPosition)
    }
}
