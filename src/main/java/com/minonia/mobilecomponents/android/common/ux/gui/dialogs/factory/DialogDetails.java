/*
 * Holds the settings for one dialog: activity, message type, title, message, positive and negative
 * texts and listeners, and checkbox text and listener. The shorter constructors pass nulls to the
 * twelve-argument one. Neutral arguments are accepted but their getters return null, and only the
 * two button listeners can be replaced after construction.
 */
package com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory;

import android.app.Activity;
import android.content.DialogInterface.OnClickListener;
import android.widget.CompoundButton;

public class DialogDetails {

    /**
     * Only stored and returned here.
     */
    public enum MessageType {
        ERROR,
        WARNING,
        INFORMATION,
        SUCCESS
    }

    private OnClickListener positiveListener;

    private OnClickListener negativeListener;

    private String positiveText;

    private String negativeText;

    private String title;

    private String message;

    private String checkBoxText;

    private CompoundButton.OnCheckedChangeListener checkBoxListener;

    private MessageType messageType;

    private Activity activity;

    /**
     * Passes null for the neutral button and the checkbox.
     */
    public DialogDetails(Activity activity, MessageType messageType, String title, String message,
                         String positiveText, OnClickListener positiveListener,
                         String negativeText, OnClickListener negativeListener) {
        this(activity, messageType, title, message, positiveText, positiveListener, negativeText,
                negativeListener, null, null, null, null);
    }

    /**
     * Builds a dialog with only a positive button.
     */
    public DialogDetails(Activity activity, MessageType messageType, String title, String message,
                         String positiveText, OnClickListener positiveListener) {
        this(activity, messageType, title, message, positiveText, positiveListener,
                null, null, null, null, null, null);
    }

    public DialogDetails(Activity activity, MessageType messageType, String title, String message,
                         String positiveText, OnClickListener positiveListener,
                         String negativeText, OnClickListener negativeListener,
                         String neutralText, OnClickListener neutralListener,
                         String checkBoxText, CompoundButton.OnCheckedChangeListener checkBoxListener) {

        // neutral button details are not stored
        this.activity = activity;
        this.messageType = messageType;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.checkBoxText = checkBoxText;
        this.checkBoxListener = checkBoxListener;
    }

    /**
     * Returns null even when the constructor was given a neutral listener.
     */
    public OnClickListener getNeutralListener(){
        return null;
    }

    public String getCheckBoxText() {
        return this.checkBoxText;
    }

    public String getMessage() {
        return this.message;
    }

    public OnClickListener getNegativeListener() {
        return this.negativeListener;
    }

    public String getNegativeText() {
        return this.negativeText;
    }

    public CompoundButton.OnCheckedChangeListener getCheckBoxListener() {
        return this.checkBoxListener;
    }

    /**
     * Returns null even when the constructor was given neutral text.
     */
    public String getNeutralText(){
        return null;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public OnClickListener getPositiveListener() {
        return this.positiveListener;
    }

    public String getPositiveText() {
        return this.positiveText;
    }

    public String getTitle() {
        return this.title;
    }

    public MessageType getMessageType() {
        return this.messageType;
    }

    /**
     * With the positive setter below, lets a caller replace a button listener after construction;
     * the other fields stay as constructed.
     */
    public void setNegativeListener(OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
