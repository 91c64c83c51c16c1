/*
 * Footer link handler for the contact backup list that opens the device's contact list with a view
 * intent for the contacts content URI, started through the owning fragment.
 */
package app.contacts2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;

import app.nabsync.ui.FooterViewHolder;

class AddressBookOpener implements FooterViewHolder.OnLinkClickListener
{
    final ContactBackupFragment fragment;

    AddressBookOpener (final ContactBackupFragment contactBackupFragment)
    {
        this.fragment = contactBackupFragment;
    }

    @Override
    public void onLinkClick ()
    {
        // Display native contacts app
        final Intent intent = new Intent ();
        intent.setAction (Intent.ACTION_VIEW);
        intent.setData (ContactsContract.Contacts.CONTENT_URI);
        // Without an app that can view contacts, the failure is logged through the fragment's
        // logger and nothing is shown.
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            fragment.startActivity (intent);
        }
        catch (final ActivityNotFoundException anfe)
        {
            fragment.log.e ("ContactBackupScreenFragment", "launching native contact address book failed", anfe, new Object[0]);
        }
    }
}
