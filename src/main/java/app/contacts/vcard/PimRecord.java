/*
 * Holds the field values of one raw contact and moves them between the contacts provider and the
 * vCard codec. Values are kept per field id in a sparse array of lists, and a value's position in
 * its list is the index that the getters and setters use. loadDetails (run by fromCursor) fills
 * the lists from the provider's data rows, the setters append through add, and commit turns the
 * lists back into insert and delete operations in the contact list's batch collector. The list
 * supplies the batch, the account store, field support and deletion, so every record is tied to
 * the list it was built with.
 */
package app.contacts.vcard;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.SparseArray;

import app.contacts.ContactSource;
import app.contacts.FieldSupport;
import com.minonia.android.search.ui.fragments.Preconditions;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.pim.BFields;
import com.minonia.nab.vox.sync.pim.api.PIMException;
import com.minonia.nab.vox.sync.pim.api.UnsupportedFieldException;
import com.minonia.nab.vox.sync.tools.account.ContactAccount;
import com.minonia.nab.vox.sync.tools.database.BatchModeCollector;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * One raw contact of the address book as the vCard codec reads and writes it. Names (105, 106), e-mail (103),
 * telephone (114), address (100) and photo (110) are the provider's own data rows; every other field id keeps its
 * values in a data row of this app's own mime type (field id, attributes, value), as nothing gives them a meaning.
 */
public class PimRecord implements fields.FieldValueStore
{
   /**
    * Other than 100, 103, 105, 106, 110 and 114, each id here is written by commit as a row of the
    * app's own mime type.
    */
   public static final int[] SUPPORTED_FIELDS = {100, 101, 103, 105, 106, 107, 109, 110, 114, 117, 118, 125, 126, 1100,
         1315, 1400, 1410};

   /** The raw contact id; -1 until a new record is committed, then the batch's temporary id. */
   public long id;
   public String accountServerId;
   /** The raw contact row, or null when none was found. */
   public ContentValues rawData;

   private final Context context;
   private final Logger logger;
   private final ContactListExporter list;
   /**
    * For a package p this is "vnd.android.cursor.item/vnd.p.field", so the rows stay apart from
    * other apps' custom rows.
    */
   private final String storedFieldType;
   /**
    * SparseArray keeps keys in ascending order, so getFields and commit visit field ids from
    * lowest to highest; inside a field, list order is insertion order.
    */
   private final SparseArray<List<Value>> values = new SparseArray<>();
   /**
    * Zero until commit finishes.
    */
   private long timestamp;

   /**
    * attributes is a bit set of type bits (for example 16 mobile, 8 home, 512 work) with 128 for
    * the primary value; data is a String, String[], Integer, Long, Boolean or byte[].
    */
   private static class Value
   {
      final int attributes;
      final Object data;

      Value(int attributes, Object data)
      {
         this.attributes = attributes;
         this.data = data;
      }
   }

   /**
    * With -1 no query runs and rawData stays null; otherwise rawData is filled from the row with
    * that id, and stays null if no row matches or the query returns null.
    */
   public PimRecord(Context context, Logger logger, text.TextUtils2 contactStore, long rawContactId, ContactListExporter list)
         throws PIMException
   {
      this.context = context;
      this.logger = logger;
      this.list = list;
      this.id = rawContactId;
      this.storedFieldType = "vnd.android.cursor.item/vnd." + context.getPackageName() + ".field";
      // Only an existing raw contact has a row to read, so -1 skips the lookup.
      if (rawContactId != -1)
      {
         Cursor cursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
               new String[] {RawContacts._ID, RawContacts.STARRED, RawContacts.VERSION, RawContacts.ACCOUNT_NAME,
                     RawContacts.ACCOUNT_TYPE}, RawContacts._ID + "=?", new String[] {String.valueOf(rawContactId)}, null);
         if (cursor != null)
         {
            if (cursor.moveToFirst())
            {
               rawData = new ContentValues();
               DatabaseUtils.cursorRowToContentValues(cursor, rawData);
            }
            cursor.close();
         }
      }
   }

   /** The record at the enumeration's cursor (columns _id, starred, version, account name, account type), loaded. */
   public static PimRecord fromCursor(Context context, Logger logger, text.TextUtils2 contactStore, ContactListExporter list,
         Cursor cursor, FieldSupport fieldSupport) throws PIMException
   {
      // Passing -1 skips the constructor's lookup; the id and raw columns come from the
      // enumeration's row instead, so each contact needs no extra raw contacts query, as long as
      // _id is column 0.
      PimRecord record = new PimRecord(context, logger, contactStore, -1, list);
      record.id = cursor.getLong(0);
      record.rawData = new ContentValues();
      DatabaseUtils.cursorRowToContentValues(cursor, record.rawData);
      record.loadDetails(fieldSupport);
      return record;
   }

   /** Reads the raw contact's data rows into the fields that the field support accepts. */
   public void loadDetails(FieldSupport fieldSupport)
   {
      // A null projection reads every data column, as the row kinds below use different columns.
      Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=?",
            new String[] {String.valueOf(id)}, null);
      // Without a cursor the record keeps whatever values it already holds.
      if (cursor == null)
      {
         return;
      }
      while (cursor.moveToNext())
      {
         String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(Data.MIMETYPE));
         // DATA2 is the provider's type column for phone, e-mail and postal rows; the app's stored
         // rows keep the attributes in it.
         int type = cursor.getInt(cursor.getColumnIndexOrThrow(Data.DATA2));
         // A primary row adds bit 128: a primary mobile number gets 16 | 128 = 144.
         int pref = cursor.getInt(cursor.getColumnIndexOrThrow(Data.IS_PRIMARY)) != 0 ? 128 : 0;
         // One name row gives two fields, the display name 105 and the five-part name 106 in the
         // order family, given, middle, prefix, suffix; commit writes the parts back in the same
         // order.
         if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType))
         {
            load(fieldSupport, 105, 0, text(cursor, StructuredName.DISPLAY_NAME));
            load(fieldSupport, 106, 0, new String[] {text(cursor, StructuredName.FAMILY_NAME), text(cursor,
                  StructuredName.GIVEN_NAME), text(cursor, StructuredName.MIDDLE_NAME), text(cursor, StructuredName.PREFIX),
                  text(cursor, StructuredName.SUFFIX)});
         }
         else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType))
         {
            load(fieldSupport, 114, phoneAttributes(type) | pref, new String[] {text(cursor, Phone.NUMBER)});
         }
         else if (Email.CONTENT_ITEM_TYPE.equals(mimeType))
         {
            load(fieldSupport, 103, placeAttributes(type) | pref, new String[] {text(cursor, Email.ADDRESS)});
         }
         else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType))
         {
            load(fieldSupport, 100, placeAttributes(type) | pref, new String[] {text(cursor, StructuredPostal.POBOX),
                  text(cursor, StructuredPostal.NEIGHBORHOOD), text(cursor, StructuredPostal.STREET), text(cursor,
                  StructuredPostal.CITY), text(cursor, StructuredPostal.REGION), text(cursor, StructuredPostal.POSTCODE),
                  text(cursor, StructuredPostal.COUNTRY)});
         }
         else if (Photo.CONTENT_ITEM_TYPE.equals(mimeType))
         {
            load(fieldSupport, 110, 0, cursor.getBlob(cursor.getColumnIndexOrThrow(Photo.PHOTO)));
         }
         else if (storedFieldType.equals(mimeType))
         {
            // A stored row names its own field id in DATA1, so any supported id can come back from
            // it.
            load(fieldSupport, cursor.getInt(cursor.getColumnIndexOrThrow(Data.DATA1)), type, stored(cursor));
         }
      }
      cursor.close();
   }

   /**
    * A null value is dropped, which also drops an array whose JSON could not be parsed; a null
    * field support accepts every field, and the support check always uses attribute 0.
    */
   private void load(FieldSupport fieldSupport, int field, int attributes, Object data)
   {
      if (data != null && (fieldSupport == null || fieldSupport.isSupported(field, 0)))
      {
         add(field, attributes, data);
      }
   }

   private static String text(Cursor cursor, String column)
   {
      return cursor.getString(cursor.getColumnIndexOrThrow(column));
   }

   /** A stored field's value: DATA4 names its kind (s string, a string array, l long, i int, z boolean, b bytes). */
   private static Object stored(Cursor cursor)
   {
      // Everything except bytes is kept as text in DATA3; bytes live in DATA15.
      String kind = text(cursor, Data.DATA4);
      String value = text(cursor, Data.DATA3);
      switch (kind)
      {
      case "a":
         try
         {
            JSONArray array = new JSONArray(value);
            String[] parts = new String[array.length()];
            for (int i = 0; i < parts.length; i++)
            {
               // JSON nulls come back as null elements, so an array keeps its length and
               // positions.
               parts[i] = array.isNull(i) ? null : array.getString(i);
            }
            return parts;
         }
         catch (JSONException e)
         {
            // Malformed JSON gives null, which load then skips instead of failing the whole
            // contact.
            return null;
         }
      case "l":
         // Long.valueOf and Integer.valueOf throw NumberFormatException if the text is not a
         // number of that kind.
         return Long.valueOf(value);
      case "i":
         return Integer.valueOf(value);
      case "z":
         return Boolean.valueOf(value);
      case "b":
         return cursor.getBlob(cursor.getColumnIndexOrThrow(Data.DATA15));
      // The "s" tag and any tag not listed above return the raw text.
      default:
         return value;
      }
   }

   /** Telephone attributes: 16 mobile, 4 fax, 64 pager, 8 home, 512 work, 32 other. */
   private static int phoneAttributes(int type)
   {
      // Fax types carry two bits: a work fax is 4 | 512 = 516, a home fax 4 | 8 = 12; any type not
      // listed counts as other.
      switch (type)
      {
      case Phone.TYPE_MOBILE:
         return 16;
      case Phone.TYPE_FAX_HOME:
         return 4 | 8;
      case Phone.TYPE_FAX_WORK:
         return 4 | 512;
      case Phone.TYPE_PAGER:
         return 64;
      case Phone.TYPE_HOME:
         return 8;
      case Phone.TYPE_WORK:
         return 512;
      default:
         return 32;
      }
   }

   /**
    * The bits are tested in a fixed order (mobile, fax, pager, home, work), so 516 gives
    * TYPE_FAX_WORK and 144 gives TYPE_MOBILE, with the primary bit ignored; no matching bit gives
    * TYPE_OTHER.
    */
   private static int phoneType(int attributes)
   {
      if ((attributes & 16) != 0)
      {
         return Phone.TYPE_MOBILE;
      }
      if ((attributes & 4) != 0)
      {
         return (attributes & 512) != 0 ? Phone.TYPE_FAX_WORK : Phone.TYPE_FAX_HOME;
      }
      if ((attributes & 64) != 0)
      {
         return Phone.TYPE_PAGER;
      }
      return (attributes & 8) != 0 ? Phone.TYPE_HOME : (attributes & 512) != 0 ? Phone.TYPE_WORK : Phone.TYPE_OTHER;
   }

   /** E-mail and address attributes: 8 home, 512 work, 32 other (the provider's home/work/other types match for both). */
   private static int placeAttributes(int type)
   {
      return type == Email.TYPE_HOME ? 8 : type == Email.TYPE_WORK ? 512 : 32;
   }

   /**
    * Home wins when both place bits are set: 8 | 512 gives TYPE_HOME.
    */
   private static int placeType(int attributes)
   {
      return (attributes & 8) != 0 ? Email.TYPE_HOME : (attributes & 512) != 0 ? Email.TYPE_WORK : Email.TYPE_OTHER;
   }

   /**
    * Writes the record to the list's batch: a new raw contact with its data rows, or the existing one's data rows
    * replaced; a deleted record is the list's hard delete.
    */
   public void commit(BFields fields, boolean deleted) throws PIMException
   {
      // A record that was never committed has no row, so deleting it does nothing.
      if (deleted)
      {
         if (id != -1)
         {
            list.delete(getId());
         }
         return;
      }
      BatchModeCollector batch = (BatchModeCollector) list.getBatchCollector();
      int rawIndex = -1;
      // For a new contact the raw insert's position in the batch is saved in rawIndex, so each
      // data row can point back to the raw contact the batch will create.
      if (id == -1)
      {
         batch.startSet();
         rawIndex = batch.getNextOperationPosition();
         // Without a writable account the raw contact gets null account name and type.
         ContactAccount account = writableAccount();
         id = batch.insert(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
               .withValue(RawContacts.ACCOUNT_NAME, account == null ? null : account.name)
               .withValue(RawContacts.ACCOUNT_TYPE, account == null ? null : account.type).build());
      }
      else
      {
         // Only rows of the six mime types that commit writes are deleted before the values are
         // inserted again, so data rows of any other mime type stay on the contact.
         batch.startSetWithId(getId());
         batch.delete(ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(Data.RAW_CONTACT_ID + "=? AND "
               + Data.MIMETYPE + " IN (?,?,?,?,?,?)", new String[] {getId(), StructuredName.CONTENT_ITEM_TYPE,
               Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE, StructuredPostal.CONTENT_ITEM_TYPE,
               Photo.CONTENT_ITEM_TYPE, storedFieldType}).build());
      }
      // Fields 105 and 106 share this one builder, so a display name and name parts end up in a
      // single name row, added after every other row.
      ContentProviderOperation.Builder name = null;
      for (int i = 0; i < values.size(); i++)
      {
         int field = values.keyAt(i);
         for (Value value : values.valueAt(i))
         {
            ContentProviderOperation.Builder row;
            if (field == 105 || field == 106)
            {
               if (name == null)
               {
                  name = row(rawIndex, StructuredName.CONTENT_ITEM_TYPE);
               }
               if (field == 105)
               {
                  name.withValue(StructuredName.DISPLAY_NAME, value.data);
               }
               else
               {
                  String[] parts = (String[]) value.data;
                  String[] columns = {StructuredName.FAMILY_NAME, StructuredName.GIVEN_NAME, StructuredName.MIDDLE_NAME,
                        StructuredName.PREFIX, StructuredName.SUFFIX};
                  // Copies min(5, parts.length) parts: a three-part array sets only family, given
                  // and middle names.
                  for (int c = 0; c < columns.length && c < parts.length; c++)
                  {
                     name.withValue(columns[c], parts[c]);
                  }
               }
               // Skipping the insert below means the name row is never given an IS_PRIMARY value.
               continue;
            }
            else if (field == 114)
            {
               // The codec holds a number as a one-element array, so only element 0 is written.
               row = row(rawIndex, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, first(value.data))
                     .withValue(Phone.TYPE, phoneType(value.attributes));
            }
            else if (field == 103)
            {
               row = row(rawIndex, Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, first(value.data))
                     .withValue(Email.TYPE, placeType(value.attributes));
            }
            else if (field == 100)
            {
               String[] parts = (String[]) value.data;
               String[] columns = {StructuredPostal.POBOX, StructuredPostal.NEIGHBORHOOD, StructuredPostal.STREET,
                     StructuredPostal.CITY, StructuredPostal.REGION, StructuredPostal.POSTCODE, StructuredPostal.COUNTRY};
               row = row(rawIndex, StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.TYPE,
                     placeType(value.attributes));
               // Same order as loadDetails reads them; a shorter array leaves the trailing address
               // columns unset.
               for (int c = 0; c < columns.length && c < parts.length; c++)
               {
                  row.withValue(columns[c], parts[c]);
               }
            }
            else if (field == 110)
            {
               row = row(rawIndex, Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, value.data);
            }
            else
            {
               row = row(rawIndex, storedFieldType).withValue(Data.DATA1, field).withValue(Data.DATA2, value.attributes);
               Object data = value.data;
               // The tag comes from the value's runtime type: Integer 5 is stored as "i" and "5",
               // and {"a", "b"} as "a" and ["a","b"].
               String kind = data instanceof String[] ? "a" : data instanceof Long ? "l" : data instanceof Integer ? "i"
                     : data instanceof Boolean ? "z" : data instanceof byte[] ? "b" : "s";
               row.withValue(Data.DATA4, kind);
               if (data instanceof byte[])
               {
                  row.withValue(Data.DATA15, data);
               }
               else
               {
                  row.withValue(Data.DATA3, data instanceof String[] ? new JSONArray(java.util.Arrays.asList((String[]) data))
                        .toString() : String.valueOf(data));
               }
            }
            // Bit 128 of the attributes becomes IS_PRIMARY 1; any other attributes give 0.
            batch.insert(row.withValue(Data.IS_PRIMARY, (value.attributes & 128) != 0 ? 1 : 0).build());
         }
      }
      if (name != null)
      {
         batch.insert(name.build());
      }
      // endSet closes the group of operations opened by startSet or startSetWithId at the top of
      // commit.
      batch.endSet();
      timestamp = System.currentTimeMillis();
   }

   /**
    * The account a contact from the server is written to: the first read-write account of the sync's accounts (with the
    * account file's multi-account mode, the default one, the app's own account that SyncClient creates when the device
    * has none), or none (the phone's local contacts) when there is no such account.
    */
   private ContactAccount writableAccount()
   {
      // The account store's order decides which writable account is chosen when there are several.
      for (ContactAccount account : list.accountStore.getContactAccounts())
      {
         if (!account.readOnly)
         {
            return account;
         }
      }
      return null;
   }

   /** A telephone number's or an e-mail address's text: the codec holds them as one-part values (group position 1). */
   private static Object first(Object data)
   {
      // Values that are not arrays are returned unchanged.
      return data instanceof String[] ? ((String[]) data)[0] : data;
   }

   private ContentProviderOperation.Builder row(int rawIndex, String mimeType)
   {
      ContentProviderOperation.Builder row = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(Data.MIMETYPE,
            mimeType);
      // rawIndex is 0 or more only while a new contact is being committed; then the row refers
      // back to the raw insert, otherwise it uses the known id.
      return rawIndex >= 0 ? row.withValueBackReference(Data.RAW_CONTACT_ID, rawIndex)
            : row.withValue(Data.RAW_CONTACT_ID, id);
   }

   /**
    * "-1" until a new record has been committed.
    */
   public String getId()
   {
      return String.valueOf(id);
   }

   /** When the record was last committed. */
   public long getTimestamp()
   {
      return timestamp;
   }

   /** The item hash: the raw contact's version and starred state, as the list's batch mode computes it. */
   @Override
   public int hashCode()
   {
      // A record with no raw row hashes to 0, so a change in the version or starred column changes
      // the hash of a loaded record.
      return rawData == null ? 0 : Preconditions.versionHash(rawData.getAsInteger(RawContacts.VERSION),
            rawData.getAsInteger(RawContacts.STARRED));
   }

   @Override
   public boolean equals(Object other)
   {
      // Only the id is compared; the field values play no part.
      return other instanceof PimRecord && ((PimRecord) other).id == id;
   }

   /**
    * A field with no values gives a new empty list that is not stored, so getCount returns 0 and
    * an index-based change on it throws IndexOutOfBoundsException without adding the field.
    */
   private List<Value> field(int field)
   {
      List<Value> entries = values.get(field);
      return entries == null ? new ArrayList<Value>() : entries;
   }

   private Value value(int field, int index)
   {
      return field(field).get(index);
   }

   /**
    * Values are appended, so the new value's index equals the count before the call: two setString
    * calls on field 103 give indexes 0 and 1.
    */
   private void add(int field, int attributes, Object data)
   {
      if (!list.isFieldSupported(field))
      {
         // The list's check applies to every setter and to loadDetails, even after the field
         // support passed the field.
         throw new UnsupportedFieldException("Field " + field + " is not supported");
      }
      List<Value> entries = values.get(field);
      if (entries == null)
      {
         entries = new ArrayList<>();
         values.put(field, entries);
      }
      entries.add(new Value(attributes, data));
   }

   public ContactSource getContactSource()
   {
      return list;
   }

   public int[] getFields()
   {
      int[] ids = new int[values.size()];
      for (int i = 0; i < ids.length; i++)
      {
         ids[i] = values.keyAt(i);
      }
      return ids;
   }

   public int getCount(int field)
   {
      return field(field).size();
   }

   public int getAttributeId(int field, int index)
   {
      return value(field, index).attributes;
   }

   /**
    * Each getter casts the stored object, so asking for a type other than the one stored throws
    * ClassCastException.
    */
   public int getInt(int field, int index)
   {
      return (Integer) value(field, index).data;
   }

   public long getLong(int field, int index)
   {
      return (Long) value(field, index).data;
   }

   /**
    * Dates are held as Long values, the same as setDate stores them.
    */
   public long getDate(int field, int index)
   {
      return (Long) value(field, index).data;
   }

   public String getString(int field, int index)
   {
      return (String) value(field, index).data;
   }

   public String[] getStrings(int field, int index)
   {
      return (String[]) value(field, index).data;
   }

   public String[] getStringArray(int field, int index)
   {
      return (String[]) value(field, index).data;
   }

   public byte[] getBytes(int field, int index)
   {
      return (byte[]) value(field, index).data;
   }

   public void setInt(int field, int attributes, int value)
   {
      add(field, attributes, value);
   }

   public void setString(int field, int attributes, String value)
   {
      add(field, attributes, value);
   }

   /**
    * Replaces both the value and the attributes at that index; the index must already exist.
    */
   public void setStringAt(int field, int index, int attributes, String value)
   {
      field(field).set(index, new Value(attributes, value));
   }

   public void setStringArray(int field, int attributes, String[] value)
   {
      add(field, attributes, value);
   }

   public void setBoolean(int field, int attributes, boolean value)
   {
      add(field, attributes, value);
   }

   public void setBooleanAt(int field, int index, int attributes, boolean value)
   {
      field(field).set(index, new Value(attributes, value));
   }

   public void setDate(int field, int attributes, long value)
   {
      add(field, attributes, value);
   }

   /**
    * Only the slice is kept: offset 2 and length 3 store bytes 2, 3 and 4 as a separate copy.
    */
   public void setBinary(int field, int attributes, byte[] value, int offset, int length)
   {
      add(field, attributes, java.util.Arrays.copyOfRange(value, offset, offset + length));
   }

   /**
    * Later values move down one index, so the indexes held for them change.
    */
   public void removeValue(int field, int index)
   {
      field(field).remove(index);
   }
}
