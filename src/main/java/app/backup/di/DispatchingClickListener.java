/*
 * Routes a view click to one of five handlers, chosen by which constructor built the listener.
 * Each constructor stores a fixed kind code, the object that owns the handler and one extra value.
 * onClick switches on that code, casts both stored objects back to the types that constructor took
 * and passes them on with the clicked view. Kinds 0 to 3 call static handler methods on the
 * owner's class, while kind 4 goes through the owner's presenter instead. One class thus stands in
 * for five separate listener classes.
 */
package app.backup.di;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.printshop.PrintShopCloudActivity;
import com.minonia.android.features.obtazo.ui.CopyToCloudDialog;
import com.minonia.android.features.refinepaths.view.SourcesSelectionActivity;

import app.cleanup.ui.FeedbackPresenter;

import java.util.ArrayList;

public final class DispatchingClickListener implements View.OnClickListener {
	// Selects which handler onClick forwards to; set by the constructor used.
	public final int kind;
	/**
	 * Owner of the handler; its real type is fixed by the constructor and must match the cast in
	 * onClick for the same kind.
	 */
	public final Object target;
	/**
	 * Extra value handed to the handler alongside the target and the clicked view.
	 */
	public final Object argument;

	public DispatchingClickListener(PrintShopCloudActivity printShopCloudActivity, ArrayList arrayList) {
		this.kind = 2;
		this.target = printShopCloudActivity;
		this.argument = arrayList;
	}

    public DispatchingClickListener(CopyToCloudDialog copyToCloudDialog, Activity activity) {
		this.kind = 3;
		this.target = copyToCloudDialog;
		this.argument = activity;
	}

	public DispatchingClickListener(SourcesSelectionActivity sourcesSelectionActivity, String str) {
		this.kind = 4;
		this.target = sourcesSelectionActivity;
		this.argument = str;
	}

	public DispatchingClickListener(FactoryUploadFileAction factoryUploadFileAction, DescriptionItem descriptionItem) {
		this.kind = 0;
		this.target = factoryUploadFileAction;
        this.argument = descriptionItem;
    }

    public DispatchingClickListener(FeedbackPresenter feedbackPresenter, EditText editText) {
		this.kind = 1;
		this.target = feedbackPresenter;
		this.argument = editText;
	}

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                FactoryUploadFileAction.onCancelClick(
                        (FactoryUploadFileAction) this.target,
                        (DescriptionItem) this.argument,
                        v
                );
                return;
            case 1:
                FeedbackPresenter.onSubmitClick(
                        (FeedbackPresenter) this.target,
                        (EditText) this.argument,
                        v
                );
                return;
            case 2:
                PrintShopCloudActivity.onNewSessionConfirmed(
                        (PrintShopCloudActivity) this.target,
                        (ArrayList) this.argument,
                        v
                );
                return;
            case 3:
                CopyToCloudDialog.onCancelClick(
                        (CopyToCloudDialog) this.target,
                        (Activity) this.argument,
                        v
                );
                return;
            // Only the SourcesSelectionActivity constructor sets kind 4, the one value without its
            // own case; the clicked view is not passed on here.
            default:
                ((SourcesSelectionActivity) this.target).getPresenter().onSelectAllSources(
                        (String) this.argument
                );
                return;
        }
    }
}
