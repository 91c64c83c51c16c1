/*
 * Packs three unrelated dialog click actions into one listener class. Each public constructor
 * stores a fixed kind and places its arguments into receiver and arg1 to arg4 in a set order.
 * onClick casts them back to the same types in the same positions. A constructor and its branch
 * must therefore change together, because a mismatch only shows up at click time as a
 * ClassCastException.
 */
package com.bridato.syncdrive.android.ui.nab.util

import android.app.Activity
import android.content.DialogInterface
import android.widget.RadioGroup
import com.minonia.android.obtazo.sdk.SelectionSource
import com.minonia.android.features.obtazo.ui.ObtaZoPicker
import app.dialog3.StoryPlaybackController
import stories.MediaStoryData
import transfer.BundleTaskListener

// kind selects which dialog action this listener forwards the click to
class MultiActionClickListener private constructor(private val kind: Int, private val receiver: Any, private val arg1: Any?, private val arg2: Any, private val arg3: Any?, private val arg4: Any?) : DialogInterface.OnClickListener {
    /**
     * Kind 0 stores dialogItem in arg1, items in arg2, selectionType in arg3 and listener in arg4,
     * matching the casts in branch 0.
     */
    constructor(receiver: NabUiUtils, dialogItem: NabCustomAlertDialogBuilder, items: List<*>, selectionType: RadioGroup, listener: NabUiUtils.GoogleTwoButtonDialogListener) : this(0, receiver, dialogItem, items, selectionType, listener)
    /**
     * Kind 1 keeps the AlertDialog as receiver and the picker in arg1, the order
     * ObtaZoPicker.proceedAfterConfirmation expects.
     */
    constructor(receiver: androidx.appcompat.app.AlertDialog, builder: ObtaZoPicker, selectedMembers: List<*>, selectedNodes: Activity, listener: SelectionSource) : this(1, receiver, builder, selectedMembers, selectedNodes, listener)
    /**
     * Kind 2 stores media and serverProvider as nullable, so those casts use nullable types.
     */
    constructor(receiver: StoryPlaybackController, media: MediaStoryData?, activity: Activity, serverProvider: String?, fileActionListener: BundleTaskListener) : this(2, receiver, media, activity, serverProvider, fileActionListener)
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // Both static handlers also receive the clicked dialog and button index, so they can
            // tell which button was pressed.
            0 -> NabUiUtils.handleGoogleDialogPositiveClick(receiver as NabUiUtils, arg1 as NabCustomAlertDialogBuilder, arg2 as List<*>, arg3 as RadioGroup, arg4 as NabUiUtils.GoogleTwoButtonDialogListener, dialog, which)
            1 -> ObtaZoPicker.proceedAfterConfirmation(receiver as androidx.appcompat.app.AlertDialog, arg1 as ObtaZoPicker, arg2 as List<*>, arg3 as Activity, arg4 as SelectionSource, dialog, which)
            else -> {
                (receiver as StoryPlaybackController).playStory(arg1 as MediaStoryData?, arg2 as Activity, arg3 as String?, arg4 as BundleTaskListener)
            }
        }
    }
}
