/*
 * One DialogInterface click listener is shared by six dialog actions. Each constructor takes a
 * specific target and argument type and records a matching actionType code. onClick switches on
 * that code, casts both values back and forwards them, with the dialog and click index, to the
 * matching static handler.
 */
package com.bridato.syncdrive.android.ui.cast

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.auth.ui.BtAuthErrorDialog as AuthErrorDialog
import app.callback5.NoOpTaskCallback
import app.warning.SortOptionsDialog
import com.bridato.syncdrive.android.ui.gui.fragments.HamburgerMenuFragment
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog

class CastDialogClickListener : DialogInterface.OnClickListener {

	/**
	 * Only the constructors set this, to 0 through 5, which ties each code to the types onClick
	 * casts to.
	 */
	@JvmField
	val actionType: Int
	@JvmField
	val target: Any
	@JvmField
	val argument: Any

	constructor(target: CastPresenter, argument: FragmentActivity) {
		this.actionType = 0
		this.target = target
		this.argument = argument
	}

	constructor(target: SortOptionsDialog.OkListener, argument: SortOptionsDialog) {
		this.actionType = 1
		this.target = target
		this.argument = argument
	}

	/**
	 * For example, this pair stores code 2, so a click calls HamburgerMenuFragment.onLogoutClicked
	 * with the fragment, activity, dialog and index.
	 */
	constructor(target: HamburgerMenuFragment, argument: Activity) {
		this.actionType = 2
		this.target = target
		this.argument = argument
	}

	constructor(target: NabUiUtils, argument: CommonAlertDialog) {
		this.actionType = 3
		this.target = target
		this.argument = argument
	}

	constructor(target: AuthErrorDialog, argument: Activity) {
		this.actionType = 4
		this.target = target
		this.argument = argument
	}

	constructor(target: List<*>, argument: NoOpTaskCallback<List<*>>) {
		this.actionType = 5
		this.target = target
		this.argument = argument
	}

	override fun onClick(di: DialogInterface, i: Int) {
		when (actionType) {
			0 -> CastPresenter.onDialogClick(target as CastPresenter, argument as FragmentActivity, di, i)
			1 -> SortOptionsDialog.onSortOkClicked(target as SortOptionsDialog.OkListener, argument as SortOptionsDialog, di, i)
			2 -> HamburgerMenuFragment.onLogoutClicked(target as HamburgerMenuFragment, argument as Activity, di, i)
			3 -> NabUiUtils.handleAlertDialogPositiveClick(target as NabUiUtils, argument as CommonAlertDialog, di, i)
			4 -> AuthErrorDialog.onDismissClicked(target as AuthErrorDialog, argument as Activity, di, i)
			else -> {
				// Code 5 lands here; the callback always receives a list: the stored one if it has
				// items, otherwise a new empty list.
				val supportedPictureItems = target as List<*>
				if (supportedPictureItems.isNotEmpty()) {
					(argument as NoOpTaskCallback<List<*>>).onSuccess(supportedPictureItems)
				} else {
					(argument as NoOpTaskCallback<List<*>>).onSuccess(emptyList<Any>())
				}
			}
		}
	}
}
