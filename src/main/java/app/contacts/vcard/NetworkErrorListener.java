/*
 * Walks the address book's raw contacts that are not marked deleted, one per nextElement call.
 * load runs the query and keeps the index mode and field support; count reloads with those saved
 * settings if the cursor has been closed. nextElement moves the cursor one row and asks the
 * contact list either for the id and version hash (mode 1) or for a fully loaded record (any other
 * mode).
 */
package app.contacts.vcard;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import app.contacts.FieldSupport;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.SyncItem;
import com.minonia.nab.vox.sync.pim.api.PIMException;

import java.util.NoSuchElementException;

/**
 * The raw contacts enumeration the contact list hands to the connector (ContactEnumeration): one cursor over the
 * raw contacts that are not deleted, with the columns the list reads (_id, starred, version, account name, type).
 */
public class NetworkErrorListener implements ContactEnumeration
{
   private final Context context;
   private final Logger logger;
   private final ContactListExporter list;
   private Cursor cursor;
   private int indexField;
   private FieldSupport fieldSupport;

   public NetworkErrorListener(Context context, Logger logger, ContactListExporter list)
   {
      this.context = context;
      this.logger = logger;
      this.list = list;
   }

   /**
    * Closing first means a second load replaces the earlier cursor instead of leaving it open.
    */
   public void load(int indexField, FieldSupport fieldSupport, String selection, String[] selectionArgs) throws PIMException
   {
      close();
      this.indexField = indexField;
      this.fieldSupport = fieldSupport;
      // For the selection "account_type=?" the clause becomes "deleted=0 AND (account_type=?)";
      // rows come back ordered by _id.
      String where = RawContacts.DELETED + "=0" + (selection == null ? "" : " AND (" + selection + ")");
      cursor = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID,
            RawContacts.STARRED, RawContacts.VERSION, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE}, where,
            selectionArgs, RawContacts._ID);
      // The content resolver returns null when the query cannot be run; that becomes a
      // PIMException with code 1.
      if (cursor == null)
      {
         throw new PIMException("Raw contacts query failed", 1);
      }
      logger.d("NabCoreServices", "SYNC - ContactEnumeration - load: " + cursor.getCount() + " contacts");
   }

   public int count() throws PIMException
   {
      if (cursor == null)
      {
         // Without a loaded cursor, the count runs an unfiltered load with the last mode and field
         // support.
         load(indexField, fieldSupport, null, null);
      }
      return cursor.getCount();
   }

   public void close()
   {
      if (cursor != null)
      {
         cursor.close();
         cursor = null;
      }
   }

   public boolean hasMoreElements()
   {
      // A fresh cursor sits before its first row, so with one row isLast is still false and a
      // single nextElement is allowed; once the cursor reaches the last row this turns false.
      return cursor != null && cursor.getCount() > 0 && !cursor.isLast() && !cursor.isAfterLast();
   }

   public SyncItem nextElement()
   {
      if (!hasMoreElements())
      {
         throw new NoSuchElementException();
      }
      cursor.moveToNext();
      // Mode 1 reads only the row's version and id, while other modes load the contact's data
      // rows.
      if (indexField == 1)
      {
         return list.getVersionAndId(cursor);
      }
      try
      {
         return list.getContactIdAndLoad(context, cursor, fieldSupport);
      }
      catch (PIMException e)
      {
         // The enumeration method cannot throw the checked PIMException, so its message is carried
         // in a NoSuchElementException.
         throw new NoSuchElementException(e.getMessage());
      }
   }
}
