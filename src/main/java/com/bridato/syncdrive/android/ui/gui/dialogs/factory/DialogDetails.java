/*
 * Holds everything needed to build a dialog: the activity, a message type, a title and message, up
 * to three button labels with click listeners, and an optional checkbox label with its listener.
 * The two shorter constructors delegate to the full one with null for every omitted button or
 * checkbox part, so a null text or listener means that element was not given. Only the positive
 * and negative listeners can be replaced after construction. resolveTitle returns the explicit
 * title or, when it is null, a default string looked up through the activity by message type.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs.factory;

import android.app.Activity;
import android.content.DialogInterface.OnClickListener;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.minonia.syncdrive.btcloud.R;

public class DialogDetails {

	public enum MessageType {
		ERROR, WARNING, INFORMATION, SUCCESS
	}

	/**
	 * Used by resolveTitle to look up default title strings, and returned to callers through
	 * getActivity.
	 */
	private Activity activity;

	/**
	 * Read only by resolveTitle, and only when title is null.
	 */
	private MessageType type;

	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private String neutralText;
	private String checkBoxText;
	private OnCheckedChangeListener checkBoxListener;

	private OnClickListener positiveListener;
	private OnClickListener negativeListener;
	private OnClickListener neutralListener;

	public DialogDetails(Activity activity, MessageType type, String title,
						 String message, String positiveText, OnClickListener positiveListener) {
		// Single-button form: the negative, neutral and checkbox parts are all null.
		this(activity, type, title, message, positiveText, positiveListener, null,
				null, null, null, null, null);
	}

	public DialogDetails(Activity activity, MessageType type, String title,
						 String message, String positiveText, OnClickListener positiveListener, String negativeText,
						 OnClickListener negativeListener) {
		// Two-button form: the neutral and checkbox parts are null.
		this(activity, type, title, message, positiveText, positiveListener, negativeText,
				negativeListener, null, null, null, null);
	}

	public DialogDetails(Activity activity, MessageType type, String title,
						 String message, String positiveText, OnClickListener positiveListener, String negativeText,
						 OnClickListener negativeListener, String neutralText, OnClickListener neutralListener,
						 String checkBoxText, OnCheckedChangeListener checkBoxListener) {
		super();
		this.activity = activity;
		this.type = type;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.neutralText = neutralText;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		this.neutralListener = neutralListener;
		this.checkBoxText = checkBoxText;
		this.checkBoxListener = checkBoxListener;
	}

	public void setNegativeListener(OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	public String getMessage() {
		return message;
	}

	public OnClickListener getNegativeListener() {
		return negativeListener;
	}

	public String getNegativeText() {
		return negativeText;
	}

	public OnClickListener getNeutralListener() {
		return neutralListener;
	}

	public String getNeutralText() {
		return neutralText;
	}

	public OnCheckedChangeListener getCheckBoxListener() {
		return checkBoxListener;
	}

	public Activity getActivity() {
		return activity;
	}

	public OnClickListener getPositiveListener() {
		return positiveListener;
	}

	public String getPositiveText() {
		return positiveText;
	}

	public String resolveTitle() {
		if (title != null) {
			return title;
		}
		// With no title, ERROR, WARNING and INFORMATION map to string resources; any other type,
		// such as SUCCESS, reaches default and throws UnsupportedOperationException.
		switch (type) {
		case ERROR:
			return activity.getString(R.string.error_dialog_title);

		case WARNING:
			return activity.getString(R.string.warning);

		case INFORMATION:
			return activity.getString(R.string.information_dialog_title);

		default:
			throw new UnsupportedOperationException("review DialogType");
		}

	}

	public String getCheckBoxText() {
		return checkBoxText;
	}

	public void setPositiveListener(OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}
}
