/*
 * Wraps a view that needs no bindings or listeners of its own.
 */
package app.search.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(
    view: View
) : RecyclerView.ViewHolder(view)
