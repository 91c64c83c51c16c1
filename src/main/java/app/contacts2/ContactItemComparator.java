/*
 * Sorts contact items by ascending source order, so unlisted accounts (NO_ORDER) come before the
 * listed ones, which follow their list positions.
 */
package app.contacts2;

import java.util.Comparator;

class ContactItemComparator implements Comparator
{
    ContactItemComparator (final ContactBackupFragment contactBackupFragment)
    {
    }

    @Override
    public int compare (final Object p0, final Object p1)
    {
        final ContactBackupFragment.ContactItem contact0 = (ContactBackupFragment.ContactItem) p0;
        final ContactBackupFragment.ContactItem contact1 = (ContactBackupFragment.ContactItem) p1;
        // Orders are small non-negative list positions, so this subtraction cannot overflow.
        return contact0.getSourceOrder () - contact1.getSourceOrder ();
    }
}
