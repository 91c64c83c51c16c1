/*
 * Exposes a ListAdapterBase as ViewPager pages. Each page is built with the source's newView and
 * tagged with a PageDescriptor, which the pager uses to match views to pages. When the source
 * holds more items than CarouselView.loopThreshold, the page count is inflated and pager positions
 * are folded back onto data positions so the pages repeat. A DataSetObserver on the current source
 * forwards its changes to notifyDataSetChanged. Because every page reports POSITION_NONE, the
 * pager rebuilds all pages after each change.
 */
package com.bridato.syncdrive.android.ui.gui.widget.carousel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.adapter.ListAdapterBase;

import com.minonia.syncdrive.btcloud.R;

public class CarouselAdapter extends PagerAdapter
{
    private ListAdapterBase dataSource;

    private DataSetObserver observer = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated()
        {
            notifyDataSetChanged();
        }
    };

    @Override
    public void destroyItem(final ViewGroup container,
        final int position,
        final Object object)
    {
        container.removeView(((PageDescriptor)object).getView());
    }

    @Override
    public int getCount()
    {
        int count = dataSource == null ? 0 : dataSource.getCount();
        if (count > CarouselView.loopThreshold)
        {
            // Each data item gets two pages plus two extra, so 5 items become 12 pages, which
            // getVirtualPosition maps back onto 0 to 4.
            count = 2 + 2 * count;
        }
        return count;
    }

    @Override
    public int getItemPosition(final Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container,
            final int position)
    {
        // The source must be set here, since it is dereferenced without a check.
        View view = dataSource.newView(container, getVirtualPosition(position));
        container.addView(view);
        PageDescriptor descriptor = new PageDescriptor(dataSource.getCount(), view);

        view.setTag(R.id.carousel_page_descriptor, descriptor);

        return descriptor;
    }

    @Override
    public boolean isViewFromObject(final View view,
        final Object object)
    {
        return object == view.getTag(R.id.carousel_page_descriptor);
    }

    public ListAdapterBase getDataSource()
    {
        return dataSource;
    }

    protected int getVirtualPosition(int position)
    {
        int count = dataSource == null ? 0 : dataSource.getCount();
        if (count > CarouselView.loopThreshold)
        {
            // Shifts by one and wraps: with 5 items, position 0 maps to 4, position 1 to 0 and
            // position 6 to 0.
            position = (position - 1 + count) % count;
        }
        return position;
    }

    public void setDataSource(ListAdapterBase dataSource)
    {
        if (this.dataSource != null)
        {
            this.dataSource.unregisterDataSetObserver(observer);
        }

        this.dataSource = dataSource;

        if (dataSource != null)
        {
            this.dataSource.registerDataSetObserver(observer);
        }
    }

}
