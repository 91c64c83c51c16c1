/*
 * Looks up the footer row's note TextView once, at construction; the !! throws if the inflated
 * layout lacks that id.
 */
package com.bridato.syncdrive.android.ui.nab.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minonia.syncdrive.btcloud.R

class SelectDataFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var totalContentSizeView: TextView = itemView.findViewById<TextView>(R.id.dataClass_note)!!
}
