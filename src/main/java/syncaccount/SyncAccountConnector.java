/*
 * Feeds the sync engine the device's contact accounts one at a time and refuses every write from
 * the server. setSyncOptions, or a nextItem call that restarts, takes a fresh iterator over the
 * controller's accounts. nextItem walks that iterator, and buildKey later turns each returned id
 * back into its account to build the payload and checksum. The iterator in pending is the only
 * state shared between calls: terminate and writeState drop it, so the next nextItem starts again
 * from the first account. readState fixes the options that getStatus returns to a full, send-only
 * sync.
 */
package syncaccount;

import android.content.Context;
import android.text.TextUtils;

import app.account.AccountController;
import app.connector.ConnectorFactory;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.ItemMetadata;
import com.minonia.nab.vox.sync.engine.engineclient.SyncEngineClient;
import com.minonia.nab.vox.sync.engine.engineclient.SyncException;
import com.minonia.nab.vox.sync.engine.engineclient.SyncItem;
import com.minonia.nab.vox.sync.engine.engineclient.SyncMapping;
import com.minonia.nab.vox.sync.engine.engineclient.SyncOptions;
import com.minonia.nab.vox.sync.engine.engineclient.SyncTypes;
import com.minonia.nab.vox.sync.tools.account.ContactAccount;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sync.wbxml.NamedRef;
import sync.wbxml.SyncBlock;
import sync.wbxml.SyncRequest2;
import text.TextUtils2;

/**
 * Connector of database 1 ("./SyncAccount", synced one-way from the client, alert 202): sends the
 * contact accounts of the AccountController that ConnectorFactory hands in as "AC". An item's id
 * is the account's hashCode as a decimal long, the key under which AccountController.getServerIds
 * reads the server id the engine maps to it. The payload (account name and type, one a line, as
 * text/plain) is worked out from the names alone: no file of the project gives its format.
 */
public class SyncAccountConnector implements SyncEngineClient {
    private static final String MIME_TYPE = "text/plain";
    /**
     * Returned as is by getStatus; within this class only readState sets its flags.
     */
    private final SyncOptions syncStatus = new SyncOptions();
    private Logger logger;
    private AccountController accountController;
    private String dbName;
    /**
     * Position in the account list during one pass; null means the next nextItem call starts a new
     * pass.
     */
    private Iterator<ContactAccount> pending;

    @Override
    public void initialize(Context context, Logger logger, TextUtils2 sccl, int mode,
                           Map<String, String> configuration, Map<String, Object> parameters) {
        this.logger = logger;
        // The engine must pass the controller under "AC"; without it this stays null and the first
        // account lookup throws a NullPointerException.
        this.accountController = (AccountController) parameters.get("AC");
        String name = configuration.get("DbName");
        // A null or empty "DbName" falls back to the connector name for the mode; the result is
        // both the sync id and the data store's sourceRef.
        dbName = TextUtils.isEmpty(name) ? ConnectorFactory.getConnectorName(mode) : name;
    }

    /**
     * Asks the controller afresh on each call, so getCount and a pass of nextItem can see
     * different lists if the accounts change in between; a null answer becomes an empty list,
     * which gives a count of 0 and a first nextItem of null.
     */
    private List<ContactAccount> accounts() {
        List<ContactAccount> accounts = accountController.getContactAccounts();
        return accounts != null ? accounts : new ArrayList<ContactAccount>();
    }

    private ContactAccount findAccount(String id) {
        for (ContactAccount account : accounts()) {
            // Matches the id the way nextItem makes it: an account with hashCode -17 has id "-17".
            // If two accounts share a hash, both answer to that id and the first in the list wins.
            if (String.valueOf((long) account.hashCode()).equals(id)) {
                return account;
            }
        }
        return null;
    }

    @Override
    public SyncBlock[] getDataSources() {
        return null;
    }

    @Override
    public void terminate() {
        pending = null;
    }

    @Override
    public ItemMetadata buildKey(SyncItem syncItem, int operation, boolean setLastKey) throws SyncException {
        ContactAccount account = findAccount(syncItem.id);
        if (account == null) {
            // No account has this id any more, for example one removed after nextItem listed it;
            // the id goes into the exception.
            throw new SyncException(11, "", syncItem.id);
        }
        ItemMetadata metadata = new ItemMetadata();
        metadata.mimeType = MIME_TYPE;
        metadata.name = syncItem.id;
        // Name and type are joined by a newline: an account named a@b of type t gives the UTF-8
        // bytes of "a@b\nt".
        metadata.data = (account.name + "\n" + account.type).getBytes(StandardCharsets.UTF_8);
        // Same decimal text as the id, since casting the int hash to long keeps its value.
        metadata.checksum = String.valueOf(account.hashCode());
        return metadata;
    }

    /**
     * The saved session and stream are not read, so nothing carries over from an earlier sync.
     */
    @Override
    public void readState(Map<String, Object> stateSession, DataInputStream dis) {
        // One-way from the client: every sync sends the whole account list.
        syncStatus.fullSync = true;
        syncStatus.sendOnly = true;
    }

    @Override
    public void writeState(DataOutputStream dos) {
        // Nothing is saved; the pass is ended so that a later nextItem starts from the first
        // account.
        pending = null;
    }

    @Override
    public void prepareChanges(List<SyncMapping> changes, Map<ItemMetadata, SyncItem> keys) {
        logger.debug("NabCoreServices", "SYNC - SyncAccountConnector - %d account(s) mapped", changes == null ? 0 : changes.size());
    }

    @Override
    public void applyChanges(List<SyncMapping> changes, Map<ItemMetadata, SyncItem> keys) {
        logger.debug("NabCoreServices", "SYNC - SyncAccountConnector - %d change(s) applied", changes == null ? 0 : changes.size());
    }

    @Override
    public long computeHash(SyncItem syncItem, ItemMetadata key) throws SyncException {
        // computeHash, findItem and removeItem all fail with the same code 14 exception naming
        // dbName.
        throw readOnly();
    }

    /** The server writes no account on the device (one-way from the client). */
    private SyncException readOnly() {
        return new SyncException(14, "the database " + dbName + " is read-only.");
    }

    @Override
    public SyncItem nextItem(boolean restart) throws SyncException {
        // restart rewinds to the first account; a null pending means the pass was ended or never
        // begun.
        if (restart || pending == null) {
            pending = accounts().iterator();
        }
        if (!pending.hasNext()) {
            // Null marks the end of the pass; pending stays exhausted until a restart or
            // setSyncOptions.
            return null;
        }
        ContactAccount account = pending.next();
        // The id is the decimal hash in the form that buildKey and findAccount look up.
        return new SyncItem(String.valueOf((long) account.hashCode()), null, account.hashCode(), false, true);
    }

    @Override
    public void setExcludedIds(List<String> excludedIds) {
        logger.debug("NabCoreServices", "SYNC - SyncAccountConnector - excluded ids: %s", excludedIds);
    }

    @Override
    public SyncItem findItem(ItemMetadata oldKey) throws SyncException {
        throw readOnly();
    }

    @Override
    public boolean canContinue(int errors) {
        // Answers false whatever the error count.
        return false;
    }

    @Override
    public void setCallback(SyncRequest2 callback) {
        // Only logged; the server's data store is not kept.
        logger.debug("NabCoreServices", "SYNC - SyncAccountConnector - server data store: %s", callback == null ? null : callback.sourceRef);
    }

    @Override
    public SyncRequest2 getCallback() {
        SyncRequest2 request = new SyncRequest2();
        request.sourceRef = dbName;
        request.rxPref = new NamedRef();
        request.rxPref.contentType = MIME_TYPE;
        // rx and tx share this one NamedRef and the same array, so a change to one shows in the
        // other.
        request.rx = new NamedRef[]{request.rxPref};
        request.txPref = request.rxPref;
        request.tx = request.rx;
        // SyncML sync types: 2 slow sync, 3 one-way from the client.
        request.syncTypes = new int[]{2, 3};
        return request;
    }

    @Override
    public void setSyncOptions(boolean fastSync, boolean wipeFlag, long lastSync) {
        // Begins a new pass whatever the arguments say; fastSync, wipeFlag and lastSync are not
        // read.
        pending = accounts().iterator();
    }

    @Override
    public SyncOptions getStatus() {
        return syncStatus;
    }

    @Override
    public String getParameters() {
        return null;
    }

    @Override
    public int getCount() {
        // Size of a fresh lookup, not of the pass under way.
        return accounts().size();
    }

    @Override
    public void removeItem(String key) throws SyncException {
        throw readOnly();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void markItem(SyncItem syncItem, String errorMessage, int status) {
        logger.warn("NabCoreServices", "SYNC - SyncAccountConnector - item %s: %d %s", syncItem.id, status, errorMessage);
    }

    @Override
    public boolean addItems(ArrayList<SyncItem> syncItems) {
        // Refuses items from the server, in keeping with the read-only database.
        return false;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean isSyncing() {
        // False when no pass is open, after the last account has been handed out, and after
        // terminate or writeState.
        return pending != null && pending.hasNext();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public String getSyncId() {
        return dbName;
    }

    @Override
    public SyncTypes.SyncMappings getMappings() {
        // A new, empty mapping set on each call.
        return new SyncTypes.SyncMappings();
    }
}
