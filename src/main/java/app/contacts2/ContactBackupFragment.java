/*
 * Screen fragment that lists the contact accounts that can be backed up. Once injected, it
 * inflates the layout, adds a decoration that pushes the footer row down, and starts a
 * ContactLoadTask that later sets the list's adapter. While it is shown, it hides every visible
 * options menu item.
 */
package app.contacts2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.sync.SyncController;

import app.contacts.ui.ContactsListAdapter;

import app.sync.client.SyncClient;

import app.sync.client.SyncEngineController;

import app.sync.history.HistoryAccount;

import com.minonia.android.util.Logger;

import com.minonia.syncdrive.btcloud.R;

import dagger.android.support.AndroidSupportInjection;

public class ContactBackupFragment extends Fragment
{
	/**
	 * Rank for account types that are not in the sources list; as the smallest value, these items
	 * sort first.
	 */
	public static final int NO_ORDER = 0;

	/**
	 * Returns the 1-based index of the first case-insensitive match, e.g. sources {"x", "y"} with
	 * "Y" gives 2; no match gives NO_ORDER.
	 */
	public static int findSourceOrder (final String[] sources, final String accountType)
	{
		for (int i = 0; i < sources.length; ++i)
		{
			if (sources[i].equalsIgnoreCase (accountType))
			{
				return i + 1; // return a positive value as 0 has a special meaning of no order
			}
		}
		return NO_ORDER;
	}

	/**
	 * Adds top space only to the adapter's footer row, so that the row's computed bottom moves
	 * down to the line one footer height above the window bottom.
	 */
	public class WheelItemDecoration extends RecyclerView.ItemDecoration
	{
		@Override
		public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
		{
			final Activity activity = ContactBackupFragment.this.getActivity ();
			if (activity == null)
			{
				return;
			}

			final int itemPosition = parent.getChildAdapterPosition (view);
			final ContactsListAdapter adapter = (ContactsListAdapter) parent.getAdapter ();
			// Rows with no adapter position, and every row except the footer, keep their default
			// offsets.
			if (itemPosition == RecyclerView.NO_POSITION || !adapter.isFooterPosition (itemPosition))
			{
				return;
			}

			final Rect windowFrame = new Rect ();
			activity.getWindow ().getDecorView ().getWindowVisibleDisplayFrame (windowFrame);

			final DisplayMetrics displayMetrics = activity.getResources ().getDisplayMetrics ();
			final int[] recyclerViewLocation = new int[2];
			parent.getLocationInWindow (recyclerViewLocation);
			// Example: frame top 50 and screen height 1000 give windowBottom 1050, and footer
			// height 100 gives wheelBottom 950. Item height 80 at position 3 with the list at y
			// 200 gives itemTop 360, and header height 60 gives itemBottom 420, so the top inset
			// is 530.
			final int windowBottom = windowFrame.top + displayMetrics.heightPixels;
			final int itemTop = ContactBackupFragment.this.getResources ().getDimensionPixelSize (R.dimen.nabsyncvoxui_item_height) * (itemPosition - 1) + recyclerViewLocation[1];
			final int itemBottom = itemTop + ContactBackupFragment.this.getResources ().getDimensionPixelSize (R.dimen.nabsyncvoxui_header_height);
			final int wheelBottom = windowBottom - getResources ().getDimensionPixelSize (R.dimen.nabsyncvoxui_footer_height);
			final int offset = wheelBottom - itemBottom;
			if (offset <= 0)
			{
				return;
			}
			outRect.top = offset;
		}
	}

	public class ContactItem
	{
		private final HistoryAccount contact;
		private final int color;
		private final Drawable icon;
		private final int sourceOrder;

		public ContactItem (HistoryAccount contact, int color, Drawable icon, int sourceOrder)
		{
			this.contact = contact;
			this.color = color;
			this.icon = icon;
			this.sourceOrder = sourceOrder;
		}

		public int getColor ()
		{
			return color;
		}

		public int getCount ()
		{
			return contact.getContactsCount ();
		}

		public Drawable getIcon ()
		{
			return icon;
		}

		/**
		 * Uses the account type when the account's display name is null or empty.
		 */
		public String getDisplayName ()
		{
			String displayName = contact.getDisplayName ();
			if (TextUtils.isEmpty (displayName))
			{
				displayName = contact.getAccountType ();
			}
			return displayName;
		}

		public int getSourceOrder ()
		{
			return sourceOrder;
		}
	}

	RecyclerView contactList;
	Logger log;
	SyncController presenter;

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// Must run before onCreateView, which uses presenter, and before the load task reads log.
		AndroidSupportInjection.inject(this);
	}

	@Override
	public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		super.onCreateView (inflater, container, savedInstanceState);

		// Needed so that onPrepareOptionsMenu is called for this fragment.
		setHasOptionsMenu (true);

		final View contactWheel = inflater.inflate (R.layout.nabsyncvoxui_contact_backup_layout, container, false);
		contactList = contactWheel.findViewById (R.id.nabaccountlist);
		contactList.setLayoutManager (new LinearLayoutManager (getActivity ()));
		contactList.addItemDecoration (new WheelItemDecoration (), -1);

		// The injected presenter must be a SyncEngineController; its engine is what the load task
		// asks for backup candidates.
		final SyncClient engine = ((SyncEngineController) presenter).getEngine ();

		final ContactLoadTask loadTask = new ContactLoadTask (this);
		final SyncClient[] payload = new SyncClient[]{engine};
		// The view is returned before loading ends, and the list has no adapter until
		// onPostExecute sets one.
		loadTask.execute (payload);
		return contactWheel;
	}

	@Override
	public void onPrepareOptionsMenu (final Menu menu)
	{
		super.onPrepareOptionsMenu (menu);

		for (int i = 0; i < menu.size (); ++i)
		{
			MenuItem menuItem = menu.getItem (i);
			if (menuItem != null && menuItem.isVisible ())
			{
				menuItem.setVisible (false);
			}
		}
	}
}
