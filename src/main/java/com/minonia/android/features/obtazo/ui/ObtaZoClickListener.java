/*
 * Routes a view click to one of three confirm handlers, chosen by kind, which is fixed at
 * construction. Both constructors store their arguments in Object fields, and onClick casts them
 * back. The casts hold only because each constructor pairs its argument types with a matching
 * kind.
 */
package com.minonia.android.features.obtazo.ui;

import android.app.Activity;
import android.view.View;

import com.minonia.android.obtazo.sdk.SelectionSource;

import java.util.List;

public final class ObtaZoClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object source;
    public final List items;
    public final Activity activity;
    public final int kind;

    public ObtaZoClickListener(
        CopyToCloudDialog first, Activity context, CopyToCloudListener second, List items, List source) {
        // Kind 2 selects the default branch, which is the CopyToCloudDialog confirm path.
        this.kind = 2;
        this.first = first;
        this.activity = context;
        this.second = second;
        this.items = items;
        this.source = source;
    }

    public ObtaZoClickListener(
        AddToObtaZoPickerDialog first, AddToObtaZoDialogListener second, Activity activity, List items,
            SelectionSource source, int kind) {
        // Callers must pass 0 (confirm) or 1 (confirm and don't warn again). Any other value
        // reaches the default branch, which casts first to CopyToCloudDialog.
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.activity = activity;
        this.items = items;
        this.source = source;
    }

        @Override
        public final void onClick(View view) {
        switch (this.kind){
            case 0:
                ((AddToObtaZoPickerDialog)first).handleConfirmClick(
                        (AddToObtaZoDialogListener)second,
                        activity, items, (SelectionSource)source, view);
                return;
            case 1:
                ((AddToObtaZoPickerDialog)first).handleConfirmDontWarnAgain(
                        (AddToObtaZoDialogListener)second,
                        activity,items,(SelectionSource)source, view);
                return;
            default:
                CopyToCloudDialog.onConfirmClick(
                        (CopyToCloudDialog)first,
                        activity, (CopyToCloudListener)second,
                        items, (List)source, view);
                return;
        }
    }
}
