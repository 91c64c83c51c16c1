package com.minonia.android.di

import com.bridato.syncdrive.android.ui.customViews.FontTextView
import com.bridato.syncdrive.android.ui.gui.widget.ConnectionsCard.ConnectionsCardView
import com.bridato.syncdrive.android.ui.gui.widget.ConnectionsCard.ConnectionsDataClassView
import com.bridato.syncdrive.android.ui.gui.widget.DialogButtons
import com.bridato.syncdrive.android.ui.gui.widget.DialogTitle
import com.bridato.syncdrive.android.ui.gui.widget.StatusItemView
import com.bridato.syncdrive.android.ui.nab.customViews.SwiperControl

/**
 * Members injection of the custom views that inject themselves when inflated: each view casts
 * the application context to this and passes itself in.
 */
interface DependencyInjector {
    fun inject(view: FontTextView)
    fun inject(view: DialogButtons)
    fun inject(view: DialogTitle)
    fun inject(view: ConnectionsCardView)
    fun inject(view: ConnectionsDataClassView)
    fun inject(view: StatusItemView)
    fun inject(view: SwiperControl)
}
