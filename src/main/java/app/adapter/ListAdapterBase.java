/*
 * Base for list adapters: subclasses report how many items there are and build each item's View,
 * while this class keeps a DataSetObservable so that observers registered here are told whenever
 * notifyDataSetChanged is called.
 */
package app.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class ListAdapterBase {
    private DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract View newView(ViewGroup parent, int index);

    public void notifyDataSetChanged() {
        this.observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        this.observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.observable.unregisterObserver(observer);
    }
}
