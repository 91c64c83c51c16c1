package app.contacts.vcard;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseBooleanArray;

import app.account.AccountController;
import com.minonia.android.search.ui.fragments.Preconditions;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.SyncItem;
import com.minonia.nab.vox.sync.engine.engineclient.ItemMetadata;
import com.minonia.nab.vox.sync.engine.engineclient.SyncMapping;
import com.minonia.nab.vox.sync.engine.engineclient.SyncTypes;
import com.minonia.nab.vox.sync.pim.SyncItemEnumeration;
import com.minonia.nab.vox.sync.pim.api.PIMException;
import com.minonia.nab.vox.sync.tools.account.ContactAccount;
import com.minonia.nab.vox.sync.tools.database.BatchModeCollector;
import com.minonia.nab.vox.sync.tools.database.SelectInIterator;
import app.contacts.ContactSource;

import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contact list backed by the raw contacts provider.
 */

public class ContactListExporter implements ContactSource
{
   protected Logger logger;
   private SyncItemEnumeration pimDelegate;
   protected Context context;
   protected BatchModeCollector batchCollector;
   protected int[] supportedFields;
   protected SparseBooleanArray supportedFieldSet;
   protected boolean usePhotoFull;
   protected boolean manageEmptyPhoneType = true;

   protected boolean syncAccountsEnabled = false;

   protected boolean ignoreErrors;

   /** The largest resource (contact photo) the server accepts, from the connector's MAX_RESOURCE_SIZE. */
   protected long maxResourceSize;

   protected AccountController accountStore;

   protected Uri rawContactsUri;
   protected long lastContactId = -1;
   protected Map<String, String> config;

   protected LongSparseArray<com.minonia.nab.vox.sync.tools.account.ContactAccount> accountsById;

   private final text.TextUtils2 contactStore;

   /**
    * Creates an empty contact.
    */
   public fields.FieldValueStore createContact()
   {
      try
      {
         // An id of -1 makes a new, unsaved contact. A PIMException is logged and turns into a
         // null return, so callers must check for null.
         return new PimRecord(context, logger, contactStore, (long) -1, this);
      }
      catch (PIMException e)
      {
         logger.e("NabCoreServices", "SYNC - BContactList -  createContact", e);
         return null;
      }
   }

   /**
    * @param accountStore the accounts to filter contacts by
    * @param context the application context
    * 
    * @param logger
    */
   public ContactListExporter(AccountController accountStore, int accountSize, Context context, Logger logger,
         text.TextUtils2 contactStore, Map <String, String> config)
   {
      super();
      this.logger = logger;
      this.context = context;
      this.contactStore = contactStore;
      this.accountStore = accountStore;
      this.config = config;
      this.accountsById = new LongSparseArray <ContactAccount>();

      String includeEmptyAccount = config.get("includeEmptyAccount");
      boolean includeEmpty = Boolean.parseBoolean(includeEmptyAccount);

      // empty phone type management (TRUE by default)
      String sManageEmptyPhoneType = config.get("manageEmptyPhoneType");
      // A missing or empty value keeps the default of true. Any other text that is not "true"
      // (case ignored) turns empty phone type management off.
      if (!TextUtils.isEmpty(sManageEmptyPhoneType))
      {
         manageEmptyPhoneType = Boolean.parseBoolean(sManageEmptyPhoneType);
      }

      // photo management : use photo-full (TRUE by default)
      usePhotoFull = true;
      String sPhotoFull = config.get("usePhotoFull");
      // Same rule as above: only a non-empty value replaces the default, and anything other than
      // "true" means false.
      if (!TextUtils.isEmpty(sPhotoFull))
      {
         usePhotoFull = Boolean.parseBoolean(sPhotoFull);
      }

      syncAccountsEnabled = true;

      String ASaccountId = config.get("DbName");
      if (!TextUtils.isEmpty(ASaccountId))
      {

      }

      supportedFields = PimRecord.SUPPORTED_FIELDS;
      // The sparse array gives isFieldSupported a fast lookup. The length is only a capacity hint.
      supportedFieldSet = new SparseBooleanArray(supportedFields.length);
      for (int fieldId : supportedFields)
      {
         supportedFieldSet.put(fieldId, true);
      }

      // Without account sync, the account field is not supported.
      if (!syncAccountsEnabled)
      {
         supportedFieldSet.delete(1410);
      }

      // Pending provider operations collect here and are applied to the contacts authority only
      // when the collector is flushed.
      batchCollector = new BatchModeCollector(context, logger, "com.android.contacts");

      rawContactsUri = ContactsContract.RawContacts.CONTENT_URI;

      pimDelegate = new NetworkErrorListener(context, logger, this);

      // Init the internal array of accounts
      if (accountStore != null && syncAccountsEnabled)
      {
         for (ContactAccount contactAccount : accountStore.getContactAccounts())
         {
            // Uses hash code of the account as a local id
            long accountLocalId = (long) contactAccount.hashCode();
            logger.d("NabCoreServices", "SYNC - BContactList - SYNC - initAccounts - Account LocalId = " + accountLocalId);

            accountsById.put(accountLocalId, contactAccount);
         }
      }

   }

   /** Checks whether the given field is supported or not as field grouping. */
   private boolean isFieldSupportGrouping(int mainField, app.contacts.FieldSupport fieldSupportChecker)
   {
      // Grouping support is read from the checker using flag 131072 for the given field.
      boolean ret = fieldSupportChecker.isSupported(mainField, 131072);

      logger.d("NabCoreServices", "SYNC - BContactList - isFieldSupportGrouping() mainField : " + mainField + " support " + ret);

      return ret;
   }

   /**
    * Applies the pending batch and starts a new one.
    * 
    * @return the result of the applied batch
    */
   public SyncTypes.SyncMappings commitBatch()
   {
      // Flushing applies every queued operation. The collector is replaced right away so later
      // adds start a new batch and never go to the one already applied.
      SyncTypes.SyncMappings result = batchCollector.commit();
      batchCollector = new BatchModeCollector(context, logger, "com.android.contacts");
      if (result != null)
      {
         Map<String, String> idMap = result.stringValues;
         if (idMap != null)
         {
            idMap.size();
         }
      }
      return result;
   }

   /**
    * Reloads version and starred state of the given items and updates their hash codes.
    * Also sets each item's account local id from its raw contact, which the mapping and the sync history keep.
    * 
    * @param updates the updated items
    * @param itemsByKey the new items
    */
   public void batchModeUpdateItemsHashcode(List<SyncMapping> updates, Map<ItemMetadata, SyncItem> itemsByKey)
   {
      logger.d("NabCoreServices", "SYNC - BContactList - SYNC - batchModeUpdateItemsHashcode");
      String[] projection = {"_id", "version", "starred", "account_name", "account_type"};
      int updateCount = updates == null ? 0 : updates.size();
      int newCount = itemsByKey == null ? 0 : itemsByKey.size();
      // Sized for both inputs. The map is keyed by raw contact id as a string.
      HashMap<String, SyncItem> itemsById = new HashMap<>(updateCount + newCount);
      if (updates != null)
      {
         for (SyncMapping update : updates)
         {
            SyncItem item = update.item;
            // Each update's item is indexed by its own id.
            itemsById.put(item.id, item);
         }
      }
      if (itemsByKey != null)
      {
         for (Map.Entry<ItemMetadata, SyncItem> entry : itemsByKey.entrySet())
         {
            // New items are indexed by their key's id. If the same id is also in updates, this
            // entry replaces that one.
            itemsById.put(entry.getKey().name, entry.getValue());
         }
      }
      // Skips the provider query when there is nothing to refresh.
      if (itemsById.size() > 0)
      {
         SelectInIterator selector = new SelectInIterator(context, logger, rawContactsUri, projection, "_id IN ", null,
               itemsById.keySet().iterator(), itemsById.size());
         while (selector.moveToNext())
         {
            Cursor cursor = selector.getCursor();
            if (cursor != null)
            {
               logger.d("NabCoreServices", "SYNC - BContactList - SYNC - batchModeUpdateNewItemsHashcode: cursor.getCount(): "
                     + cursor.getCount());
               // Column indexes follow the projection: 0 is _id, 1 is version, 2 is starred.
               String id = cursor.getString(0);
               int version = cursor.getInt(1);
               int starred = cursor.getInt(2);
               logger.d("NabCoreServices", "SYNC - BContactList - SYNC - batchModeUpdateNewItemsHashcode: TSyncId id: " + id
                     + " version: " + version + " starred" + starred);
               // Uses the same version/starred hash as getVersionAndId, so hashes computed here
               // and during enumeration can be compared.
               int itemHash = Preconditions.versionHash(version, starred);
               SyncItem item = itemsById.get(id);
               if (item != null)
               {
                  item.contentHash = itemHash;
                  loadAccountLocalId(item, cursor, false);
                  // A row whose id was not requested is logged as an error and skipped. It does
                  // not stop the loop.
                  continue;
               }
               logger.e("NabCoreServices", "SYNC - BContactList - SYNC - batchModeUpdateNewItemsHashcode: TSyncId not found.");
               continue;
            }
            logger.d("NabCoreServices", "SYNC - BContactList - SYNC - batchModeUpdateNewItemsHashcode: cursor invalid");
         }
         // The selector is closed only after every chunk of the IN query has been read.
         selector.close();
      }
   }

   /** Closes the internal enumeration */
   public void close() throws PIMException
   {
      ((ContactEnumeration) pimDelegate).close();

      // Free memory
      accountsById.clear();
      // finish() may already have flushed and cleared the collector, so it is checked for null
      // before the final flush.
      if (batchCollector != null)
      {
         batchCollector.commit();
         batchCollector = null;
      }
   }

   /**
    * Count the number of iterable elements
    * 
    * @return the number of contacts
    */
   public int count() throws PIMException
   {
      int count = ((ContactEnumeration) pimDelegate).count();
      logger.d("NabCoreServices", "SYNC - BContactList - count() # of contacts: " + count);
      return count;
   }

   /**
    * Adds a hard delete of the raw contact to the batch.
    * 
    * @param contactId the raw contact id
    */
   public void delete(String contactId)
   {
      logger.d("NabCoreServices", "SYNC - BContactList - delete: add to batch list");

      // Hard delete the raw contact.
      ContentProviderOperation operation =
            ContentProviderOperation.newDelete(ContentUris.withAppendedId(rawContactsUri, Long.parseLong(contactId))).build();
      batchCollector.delete(operation);
   }

   /**
    * @return the pending batch
    */
   public SyncTypes getBatchCollector()
   {
      return this.batchCollector;
   }

   /**
    * Get a contact from the Content Provider.
    * 
    * @param item the item to load, or null for a new contact
    * @param loadDetails whether the contact details are loaded
    * @param fieldSupportChecker
    * @return
    */
   public PimRecord getContact(SyncItem item, boolean loadDetails, app.contacts.FieldSupport fieldSupportChecker) throws PIMException
   {
      // Convert string id back to long id for PIMRecord.
      long id = (item != null) ? Long.parseLong(item.id) : -1;
      logger.d("NabCoreServices", "SYNC - BContactList - SYNC - getContact - Id = " + id);

      // Details are only loaded when loadDetails is set
      PimRecord pimRecord = new PimRecord(context, logger, contactStore, id, this);

      // Check account server id if needed
      if (syncAccountsEnabled && item != null)
      {
         // Checks the account
         long accountLocalId = item.getAccountId();

         // Without the account map, no contact can be tied to its sync account.
         if (accountsById == null)
         {
            logger.w("NabCoreServices", "SYNC - BContactList - SYNC - getContact - Map of ContactAccount is null for id = " + id);
            throw new PIMException("No sync account", 12);
         }

         // Keys come from account hashCodes, either set in the constructor or added by
         // getVersionAndId.
         ContactAccount contactAccount = accountsById.get(accountLocalId);
         if (contactAccount != null)
         {
            // In a slave account, there is no server id
            if (contactAccount.isSlave())
            {
               logger.d("NabCoreServices", "SYNC - BContactList - SYNC - getContact - Account Server Id = 0, Slave account "
                     + accountLocalId);

               // Slave accounts have no server id, so "0" is used in its place.
               pimRecord.accountServerId = "0";
            }
            else
            {
               // Get the server id
               String accountServerId = accountStore.getAccountServerId(contactAccount.getName(), contactAccount.getType());

               logger.d("NabCoreServices", "SYNC - BContactList - SYNC - getContact - Account Server Id = " + accountLocalId);

               // The server id must be valid
               if (TextUtils.isEmpty(accountServerId))
               {
                  throw new PIMException("Contact has unknown sync account server ID", 12);
               }
               pimRecord.accountServerId = accountServerId;
            }
         }
         else if (loadDetails)
         {
            // A missing account only fails when details are needed
            logger.w("NabCoreServices", "SYNC - BContactList - SYNC - getContact - ContactAccount is null for id = " + id);
            throw new PIMException("Sync account not found", 12);
         }
      }
      // Details are skipped when the record found no raw data, for example when the id matched no
      // row.
      if (loadDetails && pimRecord.rawData != null)
      {
         pimRecord.loadDetails(fieldSupportChecker);
      }
      return pimRecord;
   }

   /**
    * Loads the contact at the current cursor position.
    * 
    * @param context
    * @param limit the cursor positioned on the contact
    * @param fieldSupportChecker
    * @return
    * @throws PIMException
    */
   public SyncItem getContactIdAndLoad(Context context, Cursor limit, app.contacts.FieldSupport fieldSupportChecker) throws PIMException
   {
      logger.d("NabCoreServices", "SYNC - BContactList - SYNC - getContactIdAndLoad");

      PimRecord tmpPim = PimRecord.fromCursor(context, logger, contactStore, this, limit, fieldSupportChecker);

      // The sync item id is the raw contact id written as a decimal string, the form getContact
      // parses back.
      SyncItem syncItem = new SyncItem(Long.toString(tmpPim.id), tmpPim);

      // false: the account is set on the item but not added to accountsById.
      loadAccountLocalId(syncItem, limit, false);
      return syncItem;
   }

   /** Returns the group field 1400 when the field supports grouping, else -1. */
   public int getGroupFieldId(int fieldId, app.contacts.FieldSupport fieldSupportChecker)
   {

      // Both the field's grouping flag and field 1400 itself must be supported.
      if (isFieldSupportGrouping(fieldId, fieldSupportChecker) && fieldSupportChecker.isSupported(1400, 0))
      {
         return 1400;
      }
      else
      {
         return -1;
      }
   }

   public fields.FieldValueStore getItem(SyncItem id, boolean loadDetails, app.contacts.FieldSupport fieldSupportChecker)
   {
      try
      {
         // A load failure is logged and returned as null.
         return getContact(id, loadDetails, fieldSupportChecker);
      }
      catch (PIMException e)
      {
         logger.e("NabCoreServices", "SYNC - BContactList - getItem ", e);
         return null;
      }
   }

   public Object getContext()
   {
      return context;
   }

   /**
    * Returns the attribute ids that may appear together in a group for each field. Unknown fields
    * get null, not an empty array.
    */
   public int[] getGroupFields(int fieldId)
   {
      switch (fieldId)
      {
      case 100:
         return new int[] {32, 8, 512};
      case 103:
         return new int[] {8, 512, 32, 16, 131072};
      case 107:
         return new int[] {1, 2, 4, 8, 16, 131072};
      case 110:
         return new int[] {1, 2};
      case 114:
         return new int[] {8, 12, 512, 516, 528, 576, 4608, 32, 36, 131072, 1, 2, 16, 64, 1024, 2048, 4096, 8192,
               16384, 32768, 65536};
      case 117:
         return new int[] {8, 512, 32, 1};
      case 1100:
         return new int[] {1048584, 8388616, 67108872, 1073741832, 536870920, 268435464, 2097160, 4194312,
               -2147483640, 1049088, 8389120, 67109376, 1073742336, 536871424, 268435968, 2097664, 4194816,
               -2147483136, 1048608, 8388640, 67108896, 1073741856, 536870944, 268435488, 2097184, 4194336,
               -2147483616, 131072};
      case 125:
         return new int[] {1, 2, 4, 8, 16, 64, 65536, 512, 1024, 2048, 4096, 8192, 16384, 32768, 131072};
      case 126:
         return new int[] {32, 131072};

      default:
         return null;
      }
   }

   /**
    * Reads id, version and starred state at the current cursor position.
    * 
    * @param cursor
    * @return the item with its hash code
    */
   public SyncItem getVersionAndId(Cursor cursor)
   {
      logger.d("NabCoreServices", "SYNC - BContactList - SYNC - getVersionAndId");
      // This cursor's order differs from the projection in batchModeUpdateItemsHashcode: 0 is id,
      // 1 is starred, 2 is version. Columns 3 and 4 must hold the account name and type.
      int version = cursor.getInt(2);
      long id = cursor.getLong(0);
      int starred = cursor.getInt(1);
      int itemHash = Preconditions.versionHash(version, starred);
      logger.d("NabCoreServices", "SYNC - BContactList - SYNC - getVersionAndId - Version = " + version + " Starred = "
            + starred + " HashCode = " + itemHash);
      SyncItem syncItem = new SyncItem(Long.toString(id), 0L, itemHash);
      // true: the account is also stored in accountsById, so getContact can later map the item's
      // local id to a server id.
      loadAccountLocalId(syncItem, cursor, true);
      return syncItem;
   }

   public int getFieldPosition(int groupId, int fieldId, app.contacts.FieldSupport fieldSupportChecker)
   {
      if (isFieldSupportGrouping(groupId, fieldSupportChecker))
      {
         // The position is returned only for field 1400. Every other field, and any field without
         // grouping, gives -1.
         int positionInGrouping = getGroupPosition(groupId);
         switch (fieldId)
         {
         case 1400:
            return positionInGrouping;

         default:
            return -1;
         }
      }
      else
      {
         return -1;
      }
   }

   /**
    * Loads the contacts and returns them as an enumeration.
    * 
    * @param indexField
    * @param fieldSupportChecker
    * @param accountFilter
    * @return
    */
   public Enumeration <SyncItem> getItems(int indexField, app.contacts.FieldSupport fieldSupportChecker, records.ContactFilter accountFilter) throws PIMException
   {
      // Accounts are refreshed before loading so account lookups see the current device accounts.
      accountStore.loadContactAccounts();

      ((ContactEnumeration) pimDelegate).load(indexField, fieldSupportChecker, null, null);
      return pimDelegate;
   }

   public boolean isFieldSupported(int field)
   {
      return supportedFieldSet.get(field);
   }

   /**
    * Note: using the hashCode of the account is not reliable, it may give the same number for two different accounts.
    * 
    * @param item the item that gets the account local id
    * @param cursor the cursor with account name and type
    * @param setLocalAccountId whether the account is also added to the account map
    */
   private void loadAccountLocalId(SyncItem item, Cursor cursor, boolean setLocalAccountId)
   {
      if (syncAccountsEnabled && cursor != null)
      {
         // Get the (local) account info
         String accountName = cursor.getString(3);
         String accountType = cursor.getString(4);

         logger.d("NabCoreServices", "SYNC - BContactList - SYNC - getAccountLocalId - Account name = " + accountName + " type = "
               + accountType);

         // Get the local account
         ContactAccount account = accountStore.getContactAccount(accountName, accountType);
         // The account returned for this name and type is dereferenced here. Its hashCode gives
         // the same local id the constructor used.
         long accountLocalId = (long) account.hashCode();

         logger.d("NabCoreServices", "SYNC - BContactList - SYNC - getAccountLocalId - Account LocalId = " + accountLocalId);
         // Set it on the item
         item.setAccountId(accountLocalId);

         if (setLocalAccountId)
         {
            // We set it also onto the account map to ease local account id --> server account id translation
            accountsById.put(accountLocalId, account);
         }
      }
   }

   /**
    * Sets the flag VCardExporter reads to order the name parts.
    */
   public void setIgnoreErrors(boolean v)
   {
      this.ignoreErrors = v;
   }

   public void finish(DataOutputStream arg0)
   {
      // Applies the remaining batch and drops the collector, which is why close() checks it for
      // null.
      batchCollector.commit();
      batchCollector = null;
   }

   /**
    * Position of the field within its group. Fields not listed map to 0.
    */
   public int getGroupPosition(int fieldId)
   {
      switch (fieldId)
      {
      case 100:
         return 7;

      case 103:
      case 114:
      case 1100:
      case 125:
      case 126:
         return 1;

      case 106:
         return 5;

      case 109:
         return 2;

      default:
         return 0;
      }
   }
}
