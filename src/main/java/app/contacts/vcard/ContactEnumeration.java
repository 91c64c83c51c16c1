package app.contacts.vcard;

import app.contacts.FieldSupport;
import com.minonia.nab.vox.sync.pim.SyncItemEnumeration;
import com.minonia.nab.vox.sync.pim.api.PIMException;

/**
 * The list's walk over the address book's raw contacts: load runs the query (index field 1 = contact mode, items
 * with their version hash; 0 = id mode, items loaded with their fields), count and close as the list needs them.
 */
public interface ContactEnumeration extends SyncItemEnumeration
{
   void load(int indexField, FieldSupport fieldSupport, String selection, String[] selectionArgs) throws PIMException;

   int count() throws PIMException;

   void close() throws PIMException;
}
