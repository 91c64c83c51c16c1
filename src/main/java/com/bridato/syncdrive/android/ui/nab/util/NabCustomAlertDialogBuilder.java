/*
 * Builds a dialog with a title, an optional custom body and up to two buttons, all taken from one
 * inflated layout that the constructor sets as the content view. The setters change those
 * already-attached views, so they can be called before or after show. Button clicks go through
 * onClick, which forwards to the stored listener for that button and then dismisses the dialog
 * unless setDialogCancelable(false) was called.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minonia.syncdrive.btcloud.R;

public class NabCustomAlertDialogBuilder extends Dialog implements View.OnClickListener {

    /**
     * Read on every button click: true means onClick dismisses after the listener runs, false
     * leaves dismissal to the listener. It never calls Dialog.setCancelable, so back-key handling
     * does not depend on it.
     */
    protected boolean isDialogCancelable = true;
    protected DialogInterface.OnClickListener mButtonPositiveListener;
    protected DialogInterface.OnClickListener mButtonNegativeListener;
    private View customViewDialog;
    private LayoutInflater inflater;
    private FrameLayout mCustom;
    private TextView mTitle;
    private Button mPositive;
    private Button mNegative;
    private View mSeparator;

	public NabCustomAlertDialogBuilder (Activity ownerActivity) {
        super(ownerActivity, R.style.AlertDialogStyle);
        setOwnerActivity(ownerActivity);

        inflater = (LayoutInflater) ownerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with no parent, and the title, body, button and separator views
        // are looked up once here so the setters can reach them later.
        customViewDialog = inflater.inflate(R.layout.alert_dialog, null);
        mTitle = (TextView) customViewDialog.findViewById(R.id.dialog_title);
        mCustom = (FrameLayout) customViewDialog.findViewById(R.id.custom);
        mPositive = (Button) customViewDialog.findViewById(R.id.positive);
        mNegative = (Button) customViewDialog.findViewById(R.id.negative);
        mSeparator = customViewDialog.findViewById(R.id.separator);

        setContentView (customViewDialog);
    }

	@Override
	public void onClick(View view) {
		// The listener receives the clicked view's resource id as its which argument. A button
		// with no listener still falls through to the dismiss check below.
		if (view.getId() == R.id.positive && mButtonPositiveListener != null) {
			mButtonPositiveListener.onClick(this, view.getId());
		} else if (view.getId() == R.id.negative && mButtonNegativeListener != null) {
			mButtonNegativeListener.onClick(this, view.getId());
		}
		// By default, we are closing the dialog.
		if (isDialogCancelable) {
			dismiss();
		}
	}

    public void setDialogCancelable(boolean isDialogCancelable) {
        this.isDialogCancelable = isDialogCancelable;
    }

	public void setNegativeButton(CharSequence title, DialogInterface.OnClickListener listener) {
        mNegative.setText(title);
        mNegative.setOnClickListener(this);
        mNegative.setVisibility(View.VISIBLE);
        mButtonNegativeListener = listener;
        // The separator is shown only once both buttons are visible. Each setter checks the other
        // button, so the order of setPositiveButton and setNegativeButton calls does not matter.
        if (mPositive.getVisibility() == View.VISIBLE) {
            mSeparator.setVisibility(View.VISIBLE);
        }
	}

	public void setPositiveButton(int title, DialogInterface.OnClickListener listener) {
        mPositive.setText(title);
        mPositive.setOnClickListener(this);
        mPositive.setVisibility(View.VISIBLE);
        mButtonPositiveListener = listener;
        if (mNegative.getVisibility() == View.VISIBLE) {
            mSeparator.setVisibility(View.VISIBLE);
        }
	}

    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    /**
     * Each call adds another child to the frame rather than replacing the previous one, so calling
     * it twice stacks two views.
     */
    public void setView(View view) {
        mCustom.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setPositiveButton(CharSequence title, DialogInterface.OnClickListener listener) {
        mPositive.setText(title);
        mPositive.setOnClickListener(this);
        mPositive.setVisibility(View.VISIBLE);
        mButtonPositiveListener = listener;
        if (mNegative.getVisibility() == View.VISIBLE) {
            mSeparator.setVisibility(View.VISIBLE);
        }
    }
}
