/*
 * Adapts panels from a WhatsNewPanelLoader to a ViewPager. All panels are loaded once in the
 * constructor, and each page's view is built on demand through WhatsNewViewFactory.
 */
package app.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.whatsnew.WhatsNewPanelLoader;

import app.whatsnew2.WhatsNewViewFactory;

public class ViewPagerAdapter extends PagerAdapter
{
    private final Context context;
    private final WhatsNewPanelLoader pageSource;
    private final WhatsNewViewFactory viewFactory;

    public ViewPagerAdapter(Context context, WhatsNewPanelLoader pageSource, WhatsNewViewFactory viewFactory) {
        this.context = context;
        this.pageSource = pageSource;
        this.viewFactory = viewFactory;
        // Loading here guarantees the panels exist before the pager first asks getCount or
        // getPanel.
        pageSource.loadPanels();
    }

    @Override
    public int getCount() {
        return pageSource.getPanelCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call builds a new layout, and the layout itself is returned as the page key, which
        // is why isViewFromObject compares by identity.
        LinearLayout layout = viewFactory.create(context, pageSource.getPanel(position));

        // Adding a view that already has a parent throws IllegalStateException, so only a
        // parentless layout is attached to the container.
        if (layout.getParent() == null) {
            container.addView(layout);
        }

        return layout;
    }

    public String getTitle(int position) {
        return pageSource.getPanel(position).getTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager recreate every page after notifyDataSetChanged, so
        // reloaded panel data is always shown.
        return POSITION_NONE;
    }

}
