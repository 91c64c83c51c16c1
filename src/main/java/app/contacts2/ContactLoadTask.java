/*
 * Loads the contact backup list. doInBackground gets backup candidates from the sync engine and
 * works out the backed-up count. onPostExecute runs on the main thread: it turns each account into
 * a ContactItem with a color, icon and source order, measures the widest label, sorts the items
 * and sets a ContactsListAdapter on the fragment's list. The count is passed between the two
 * phases in a field, and AsyncTask runs them in that order.
 */
package app.contacts2;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ui.ContactsListAdapter;

import app.contacts2.ContactBackupFragment.ContactItem;

import app.nabsync.ui.AccountsViewHolder;

import app.sync.client.SyncClient;

import app.sync.history.HistoryAccount;

import com.minonia.nab.vox.sync.engine.engineclient.SyncMappingStore;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
class ContactLoadTask extends AsyncTask
{
    final ContactBackupFragment fragment;
    private int backedUpCount;

    ContactLoadTask (final ContactBackupFragment contactBackupFragment)
    {
        super ();

        fragment = contactBackupFragment;
    }

    @Override
    protected Object doInBackground (final Object[] params)
    {
        // Expects the one-element SyncClient array that the fragment passes.
        final SyncClient engine = ((SyncClient[]) params)[0];
        final List<HistoryAccount> historyAccounts = engine.getBackupCandidates ();
        if (!historyAccounts.isEmpty ())
        {
            // Get the number of items backed up
            backedUpCount = fragment.getArguments ().getInt ("contacts_items_backedup_count", 0);
            if (backedUpCount < 0)
            {
                final FragmentActivity activity = fragment.getActivity ();
                // The fragment may have been detached in the meantime; without a live activity no
                // count is made and the value stays negative.
                if (activity != null &&
                    !activity.isFinishing () &&
                    !activity.isDestroyed () &&
                    fragment.isAdded () &&
                    !fragment.isDetached ())
                {
                    backedUpCount = SyncMappingStore.countPendingItems (activity, 2);
                }
            }
        }
        else
        {
            // With no candidates the count is 0, whatever the argument says.
            backedUpCount = 0;
        }
        return historyAccounts;
    }

    @Override
    protected void onPostExecute (final Object result)
    {
        final List<HistoryAccount> accounts = (List<HistoryAccount>) result;

        final FragmentActivity activity = fragment.getActivity ();
        if (activity == null || activity.isFinishing () || activity.isDestroyed () || !fragment.isAdded () || fragment.isDetached ())
        {
            // The fragment has moved to a different activity or not attached anymore, so we just drop the result.
            return;
        }

        final RecyclerView contactList = fragment.contactList;
        final int backedUpCount = this.backedUpCount;
        final List<ContactItem> contactItems = new ArrayList<ContactItem> ();

        int maxLength = 0;
        final AccountManager accountManager = AccountManager.get (activity);
        final AuthenticatorDescription[] authenticatorDescriptions = accountManager.getAuthenticatorTypes ();
        final int accountColors[] = fragment.getResources ().getIntArray (R.array.nabsyncvoxui_contact_wheel_colors);
        final String[] srcPriorityOrderingList = fragment.getResources ().getStringArray (R.array.nabsyncvoxui_sources_order);

        for (int i = 0; i < accounts.size (); i++)
        {
            final HistoryAccount contact = accounts.get (i);
            // Colors repeat by list position: with 5 colors, the sixth account (i = 5) gets color
            // 0.
            final int color = accountColors[i % accountColors.length];
            Drawable icon = null;
            final String ownPackageName = activity.getPackageName ();

            // Only the first authenticator of the account type decides the icon
            for (AuthenticatorDescription ad : authenticatorDescriptions)
            {
                if (ad.type.equals (contact.getAccountType ()))
                {
                    // An authenticator from this app's own package gets the app icon. Any other
                    // uses its declared icon, or the system default icon if that cannot be loaded.
                    // An iconId of 0 leaves the icon null.
                    if (ad.packageName.equals (ownPackageName))
                    {
                        icon = fragment.getResources ().getDrawable (R.drawable.asset_app_icon);
                    }
                    else if (ad.iconId != 0)
                    {
                        icon = activity.getPackageManager ().getDrawable (ad.packageName, ad.iconId, null);
                        if (icon == null)
                        {
                            icon = fragment.getResources ().getDrawable (android.R.drawable.sym_def_app_icon);
                        }
                    }
                    break;
                }
            }
            // An account with no matching authenticator, or with no declared icon, gets the device
            // account icon.
            if (icon == null)
            {
                icon = fragment.getResources ().getDrawable (R.drawable.nabsyncvoxui_device_account_icon);
            }
            final int sourceOrder = ContactBackupFragment.findSourceOrder (srcPriorityOrderingList, contact.getAccountType ());
            final ContactItem item = fragment.new ContactItem (contact, color, icon, sourceOrder);
            // Keeps the widest label width in pixels at the list's text size, cut to an int, e.g.
            // widths 120.7 and 98.2 leave maxLength 120.
            final String text = AccountsViewHolder.formatAccountsText (activity, item);
            final Paint p = new Paint ();
            p.setTextSize (activity.getResources ().getDimensionPixelSize (R.dimen.nabsyncvoxui_item_text_size));
            float width = p.measureText (text);
            if (maxLength < width)
            {
                maxLength = (int) width;
            }
            contactItems.add (item);
        }

        // Colors were chosen before sorting, so each color follows the engine's order.
        // Collections.sort is stable, so accounts with equal source order keep that order.
        Collections.sort (contactItems, new ContactItemComparator (fragment));
        final ContactsListAdapter adapter = new ContactsListAdapter (contactItems, backedUpCount, maxLength, new AddressBookOpener (fragment), fragment.log);
        contactList.setAdapter (adapter);
    }
}
