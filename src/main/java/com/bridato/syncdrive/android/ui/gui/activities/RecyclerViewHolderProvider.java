/*
 * Hands a RecyclerView.RecycledViewPool, through getViewHolder, to callers that need one.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewHolderProvider {
    RecyclerView.RecycledViewPool getViewHolder();
}
