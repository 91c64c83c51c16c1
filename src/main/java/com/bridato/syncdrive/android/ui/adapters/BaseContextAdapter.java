/*
 * Base for list adapters that keeps the Android Context and Logger passed at construction in final
 * fields for subclasses to use.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import com.minonia.android.util.Logger;

public abstract class BaseContextAdapter extends BaseAdapter {

    protected final Context context;

    protected final Logger logger;

    protected BaseContextAdapter(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

}
