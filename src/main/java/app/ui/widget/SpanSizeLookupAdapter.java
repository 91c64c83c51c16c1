/*
 * GridLayoutManager span lookup that forwards span sizes and configuration changes to a
 * replaceable SectionedGridAdapter.
 */
package app.ui.widget;

import android.content.res.Configuration;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.factory.SectionedGridAdapter;

public class SpanSizeLookupAdapter extends GridLayoutManager.SpanSizeLookup  {

    private SectionedGridAdapter delegate;

    public SpanSizeLookupAdapter(SectionedGridAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getSpanSize(int position) {
        // Without a delegate it returns -1 instead of a span size.
        return delegate != null ? delegate.getSpanSize(position) : -1;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Unlike getSpanSize, this does not check for a missing delegate, so a delegate must be
        // set before this is called.
        delegate.applyConfiguration(newConfig);
    }

    public void setDelegate(SectionedGridAdapter delegate)
    {
        this.delegate=delegate;
    }
}
