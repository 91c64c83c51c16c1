/*
 * Adapts the contact store to the sync connector base class, encoding contacts as vCards of
 * version ownerType. initialize must run first: it builds the ContactListExporter held in
 * database, records which name fields it supports and copies its soft-delete setting into both
 * status objects. prepareDatabase, createItem2, readState and addItems all cast database to that
 * exporter. computeChecksum builds a name string from a contact, readState passes a maximum
 * resource size to the exporter, and addItems turns items whose account is unknown into soft
 * deletes.
 */
package app.contacts.vcard;

import android.content.Context;
import android.text.TextUtils;

import app.account.AccountController;
import app.connector.ConnectorFactory;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.SyncItem;
import com.minonia.nab.vox.sync.pim.AbstractPimConnector;
import com.minonia.nab.vox.sync.pim.api.UnsupportedFieldException;
import com.minonia.nab.vox.sync.tools.account.ContactAccount;
import contactaccounts.AccountIdReader;
import fields.FieldValueStore;
import text.TextUtils2;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * Synchro Contact connector
 */
public class ContactConnector extends AbstractPimConnector {

	/**
	 * Does this connector use FormattedName or StructuredName vcard propertie
	 * in getDisplayName() method
	 */
	protected boolean useFormattedName;
	protected boolean useStructuredName;
	
	public ContactConnector() {
		super();
		// dbName is looked up from ConnectorFactory with key 2; ownerType starts at 2.1 and is
		// replaced by a non-empty vCardVersion parameter in initialize.
		dbName = ConnectorFactory.getConnectorName(2);
		ownerName = "text/x-vcard";
		ownerType = "2.1";
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected FieldValueStore createItem2() {
		// Relies on initialize having set database to a ContactListExporter.
		return ((ContactListExporter) database).createContact();
	}
	
	/**
	 * Builds the display name from the formatted name or from the structured name.
	 */
	@Override
	protected String computeChecksum(FieldValueStore a_oFieldValueStore) {
		
		// The result is a name, not a hash. When useFormattedName is set, field 105 at index 0 is
		// returned as is, even if null; only an IndexOutOfBoundsException falls through to field
		// 106. There the first two array entries are joined with a space, skipping nulls:
		// {"Doe","John"} gives "Doe John", {null,"John"} gives "John". Null comes back when
		// neither flag is set or nothing is found.
		PimRecord a_oContact = (PimRecord)a_oFieldValueStore;

		String l_sDisplayName = null;
		
		try {
			
			//Use formatted name if available
			if (useFormattedName) {
				try {
					return a_oContact.getString(105, 0);
				
				} catch (IndexOutOfBoundsException l_oException) {
					logger.error("NabCoreServices", "SYNC - getDisplayName() - No Formatted name, we build it");
				}
			}
			
			if (useStructuredName) {
				//Else we use the structured name (familyname + givenname)
				String [] l_sFields = a_oContact.getStringArray(106, 0);
				if (l_sFields != null){
					if (l_sFields.length > 0 
						&& l_sFields[0] != null) {
						l_sDisplayName = l_sFields[0];
					}
					if (l_sFields.length > 1
						&& l_sFields[1] != null) {
						if (l_sDisplayName != null) {
							l_sDisplayName += " " + l_sFields[1];
						} else {
							l_sDisplayName = l_sFields[1];
						}
					}
					logger.debug("NabCoreServices", "SYNC - getDisplayName() - " + l_sDisplayName);
				}
			}
			
		} catch (IllegalArgumentException l_oException) {
        	logger.error("NabCoreServices", "getDisplayName ", l_oException);
		} catch (IndexOutOfBoundsException l_oException) {
        	logger.error("NabCoreServices", "getDisplayName ", l_oException);
        } catch (UnsupportedFieldException l_oException) {
        	logger.error("NabCoreServices", "getDisplayName ", l_oException);
		}
	    return l_sDisplayName;
	}

	@Override
	protected void prepareDatabase() {
		
		// The codec is built once, with the ownerType and database current at that moment, so
		// initialize must run before the first call.
		if (itemCodec == null) {
			itemCodec = new VCardExporter(logger, ownerType, database,  config, false);
		}
	}


	@Override
	public void readState(Map<String, Object> a_oInitParams, DataInputStream a_oInputStream) {
		
		super.readState(a_oInitParams, a_oInputStream);
		
		// The value must be stored as a Long for the cast. Zero or negative values are still
		// written to the exporter; only positive ones are logged.
		if (a_oInitParams != null
			&& a_oInitParams.containsKey("MAX_RESOURCE_SIZE")) {
			ContactListExporter l_oContactListExporter = (ContactListExporter)database;
			long a_MaxResourceSize = (Long)a_oInitParams.get("MAX_RESOURCE_SIZE");
			if (a_MaxResourceSize > 0L) {
				l_oContactListExporter.logger.debug("NabCoreServices",
						"SYNC - BContactList - setMaxResourceSize - a_MaxResourceSize  = " + a_MaxResourceSize);
			}
			l_oContactListExporter.maxResourceSize = a_MaxResourceSize;
		}
	}
	
	
	/**
	* {@inheritDoc}
	 */
	@Override
	public void markItem(SyncItem a_oItem, String a_sServerId, int a_iItemStatus) {
		
		logger.debug("NabCoreServices", "SYNC - BContactConnector.itemStatus  - Item id : " + a_oItem.id + " with status " + a_iItemStatus);
		
		// For status 213 the only effect beyond logging is a NullPointerException when getStatus()
		// is null.
		if (a_iItemStatus==213){
			Objects.requireNonNull(getStatus());
		}
	}
	
	/**
	 * mark item with SoftDelete Flag if item doesn't have an account
	 */
	@Override
	public boolean addItems(final ArrayList<SyncItem> a_oItems){
		
		// With soft delete off no item is touched. Known account ids are read at most once per
		// call, and only when an item's account id is missing from accountsById.
		if (syncStatus.useSoftDelete) {
			
			ArrayList<Integer> l_oAccountsIds = null;
		
			// traversing items for updating their SoftDelete values
			for(SyncItem l_oItem : a_oItems ){
				
				if ((l_oItem!=null) 
					&& (((ContactListExporter)database).accountsById!=null)){	
					
					//read accountId in SyncItem
					long l_ilocalAccountId =  l_oItem.getAccountId();
					
					ContactAccount l_oAccount = ((ContactListExporter)database).accountsById.get(l_ilocalAccountId);
					
					//if item account can't be retrieved from account list
					if (l_oAccount == null){
						
						//if not already done, load the known account ids
						if (l_oAccountsIds==null)
							l_oAccountsIds = AccountIdReader.readAccountIds(context, logger);
						
						logger.debug("NabCoreServices", "SYNC - manageSoftDelete(): " + l_oItem.id + ", localAccountId = " + l_ilocalAccountId);
						
						// The long id is narrowed to int for this lookup. Flags 3 become 5; any
						// other value throws, leaving earlier items in this call changed and later
						// ones unvisited.
						if (!l_oAccountsIds.contains((int)l_ilocalAccountId)){
							logger.debug("NabCoreServices", "SYNC - manageSoftDelete(): forcing softDelete");
							
							//only an item with record flags 3 can be soft deleted
							if (  l_oItem.syncFlags ==  3 ) {				
								//we have to soft delete the record
								l_oItem.syncFlags = 5;
							}
							else {				
								// Error case
				    			throw new IllegalArgumentException();
							}
						}
					}
				}	
			}//for all items
			
		} else {
			logger.debug("NabCoreServices", "SYNC - BContactConnector - useSoftDelete _capabilities.UseSoftDelete invalid");
		}//if use softdelte
		// False is returned in every case.
		return false;
	}
	
	

	/**
	 * Initialize the connector
	 * 
	 * @param a_oParams
	 */
	@Override
	public void initialize(Context a_oActivity, Logger a_oLogger, TextUtils2 a_oValues, 
			int a_iLogId, Map<String, String> a_oParams, Map<String, Object> a_oEnv) {

		super.initialize(a_oActivity, a_oLogger, a_oValues, a_iLogId, a_oParams, a_oEnv);
		
		// a_oParams must be non-null; an empty or missing vCardVersion keeps the current
		// ownerType.
		String l_sVCardVersion = a_oParams.get("vCardVersion");
		if (!TextUtils.isEmpty(l_sVCardVersion)){
			ownerType = l_sVCardVersion;
		}

		AccountController	l_oAccountController = (AccountController) a_oEnv.get("AC");

		
		database = new ContactListExporter(
				l_oAccountController, a_iLogId, a_oActivity,
				logger, a_oValues, a_oParams);

		// These flags steer computeChecksum; each is true only when the exporter supports that
		// field number.
		useFormattedName = ((ContactListExporter) database).isFieldSupported(105);
		useStructuredName = ((ContactListExporter) database).isFieldSupported(106);
		
		// One value goes to both syncStatus, read by addItems, and getStatus().
		syncStatus.useSoftDelete = getStatus().useSoftDelete = ((ContactListExporter) database).syncAccountsEnabled;
		
		logger.debug("NabCoreServices", "initConnector - VCardVersion:" + ownerType
				+ " softDelete:" + syncStatus.useSoftDelete);
	}
}
