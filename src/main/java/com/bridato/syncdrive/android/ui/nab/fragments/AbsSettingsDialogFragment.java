/*
 * Base class for settings dialogs whose host is a BaseActivity subclass. On attach it stores the
 * activity and injects its own members through the nearest HasAndroidInjector. onCreateDialog then
 * builds a NabCustomAlertDialogBuilder with an optional title from the arguments, the subclass's
 * onCreateView layout, and OK and Cancel buttons. The OK path ends in the subclass's onOk, and
 * view clicks routed to onClick hide the keyboard first. show(A) calls onAttach and onCreateDialog
 * directly, without a FragmentManager, so mActivity and mKeyboardHelper are set before the dialog
 * is built.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.ui.nab.util.NabCustomAlertDialogBuilder;
import dagger.internal.Preconditions;
import com.minonia.syncdrive.btcloud.R;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

import app.ui.keyboard.KeyboardHelper;

public abstract class AbsSettingsDialogFragment<A extends BaseActivity> extends DialogFragment implements View.OnClickListener {

    /**
     * Set by member injection during onAttach and read in onClick, so onClick must not run before
     * the fragment has been attached.
     */
    KeyboardHelper mKeyboardHelper;

    /**
     * Holds the attached activity from onAttach until onDetach clears it;
     * getNabCustomAlertDialogBuilder and onCreateDialog read it, so both need an attached
     * fragment.
     */
    protected A mActivity;

    /**
     * The builder made in onCreateDialog and returned as the Dialog; dismiss and both button
     * listeners act on this same object, which is null until onCreateDialog has run.
     */
    protected NabCustomAlertDialogBuilder dialog;

    public AbsSettingsDialogFragment(){
        setShowsDialog(true);
    }

    @Override
    public void dismiss(){
        // When shown as a dialog, dismissal goes straight to the builder from onCreateDialog;
        // otherwise the DialogFragment default is used.
        if (getShowsDialog()){
            this.dialog.dismiss();
        } else{
            super.dismiss();
        }
    }

    /**
     * Overridable factory; each call makes a new builder bound to mActivity, so it must run after
     * onAttach.
     */
    protected NabCustomAlertDialogBuilder getNabCustomAlertDialogBuilder() {
        return new NabCustomAlertDialogBuilder(this.mActivity);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast is checked at run time only against BaseActivity, the erasure of A, so a host
        // that is not a BaseActivity throws ClassCastException here.
        this.mActivity = (A) activity;
        super.onAttach(activity);
        HasAndroidInjector injector = null;
        // The first getParentFragment call moves up before any check, so this fragment itself is
        // never taken as its own injector.
        Fragment current = this;

        // Look for an injector in the parent fragments, then the activity, then the application.
        while (true) {
            current = current.getParentFragment();
            if (current == null) {
                // Once no parent fragment is left, the activity is preferred over the application.
                if (activity instanceof HasAndroidInjector) {
                    injector = (HasAndroidInjector) activity;
                } else{
                    // If neither the activity nor the application supplies an injector, injection
                    // cannot proceed and attach fails with an exception naming this class.
                    if (!(activity.getApplication() instanceof HasAndroidInjector)) {
                        throw new IllegalArgumentException(String.format("No injector was found for %s", this.getClass().getCanonicalName()));
                    }
                    injector = (HasAndroidInjector) activity.getApplication();
                }
                break;
            }

            // The nearest ancestor that is an injector wins: with parent P not an injector and
            // grandparent G one, G is used.
            if (current instanceof HasAndroidInjector) {
                injector = (HasAndroidInjector) current;
                break;
            }
        }

        // This lookup message is built only when debug logging is enabled
        // for that tag.
        if (Log.isLoggable("dagger.android.support", Log.DEBUG)) {
            Log.d("dagger.android.support", String.format("An injector for %s was found in %s", this.getClass().getCanonicalName(), injector.getClass().getCanonicalName()));
        }

        // The AndroidInjector fills this fragment's members, including mKeyboardHelper, so those
        // fields stay unset until this point.
        AndroidInjector<Object> fragmentInjector = injector.androidInjector();
        Preconditions.checkNotNull(fragmentInjector, "%s.supportFragmentInjector() returned null", injector.getClass());
        fragmentInjector.inject(this);
    }

    @Override
    public void onClick(View view) {
        final Activity activity = getActivity();
        if(activity != null){
            // Hides the keyboard for the focused view before the click is handled; this is skipped
            // when no activity is attached.
            mKeyboardHelper.hideKeyboard(activity.getCurrentFocus(), 0);
        }

        // The positive button id selects onOk; any other clicked view dismisses the dialog.
        int id = view.getId();
        if (id == android.R.id.button1){
            onOk();
        }else {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args= getArguments();

        // getArguments must be non-null here; a null or empty title leaves the builder untitled.
        String title= args.getString("title");
        this.dialog = this.getNabCustomAlertDialogBuilder();
        if (!TextUtils.isEmpty(title)){
            this.dialog.setTitle(title);
        }

        // The content comes from the subclass's onCreateView; the base version throws, so every
        // subclass must override it.
        View layout = onCreateView(this.mActivity.getLayoutInflater(), null, null);
        this.dialog.setView(layout);
        this.dialog.setPositiveButton(this.mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is made non-cancelable before onOk runs.
                AbsSettingsDialogFragment.this.dialog.setDialogCancelable(false);
                onOk();

            }
        });

        this.dialog.setNegativeButton(this.mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only restores cancelability; it calls neither onOk nor dismiss.
                AbsSettingsDialogFragment.this.dialog.setDialogCancelable(true);

            }
        });

        return this.dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new RuntimeException("You must override onCreateView.");
    }

    @Override
    public void onDetach() {
        // Cleared so no activity is held after detach; anything that uses mActivity afterwards
        // needs a new attach.
        mActivity = null;
        super.onDetach();
    }

    /**
     * Reached from the OK button and from onClick for button1; subclasses supply the OK action
     * here.
     */
    public abstract void onOk();

    /**
     * Shows the dialog without a FragmentManager by running onAttach and then onCreateDialog; null
     * saved state means a fresh dialog, and arguments must already be set.
     */
    public void show(A activity) {
        onAttach(activity);
        Dialog dialog = onCreateDialog(null);
        dialog.show();
    }
}
