/*
 * Drives one client's synchronisation through a SyncLauncher that the constructor builds from
 * loaded BSyncInfos; the launcher and the infos are shared by every later call, so the constructor
 * must run first. resumeSuspendedSyncs replays each saved engine record from the suspend file into
 * a fresh connector and then deletes that record's mappings. startSync registers each requested
 * database and its parameters in the sync infos, then starts the launcher with a bit-flag word and
 * this object as state listener. onEvent logs each state change, clears first-sync marks on states
 * 7 or 8 and stops everything on state 25 for database 1; removeMappings deletes rows by database
 * id through the content resolver.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import android.content.ContentResolver;
import android.content.Context;

import appconfig.ApplicationConfig;

import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;

import app.connector.ConnectorFactory;

import platform.PlatformHelper;

import sync.provider.uri.SyncIdsColumns;
import sync.provider.uri.SyncInfoColumns;

import app.ui.thumbnail.ThumbnailUtilsKt;

import app.util6.VersionTools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The instance passes itself as the listener argument of the launcher's startSync, which is how
 * onEvent is wired to the engine.
 */
public class SyncClient implements SyncStateListener
{
    protected Logger    logger;

    /**
     * Current launcher of the synchronization session. 
     */
    protected SyncLauncher engine;

    /**
     * Engine interface to retrieve info on databases.
     */
    protected SyncCallback  engineFactory;

    /**
     * Event interface to retrieve call back of the sync engine.
     */
    protected SyncListener    listener;

    /**
     * Sync informations.
     */
    protected BSyncInfos    syncInfos;

    /**
     * Used by removeMappings to reach the content resolver and by startSync to build connector
     * parameters.
     */
    protected Context           context;

    /**
     * Steps run in a fixed order: PlatformHelper gets the logger first, the version and
     * ApplicationConfig are built, BSyncInfos is loaded from that config, and only then is the
     * launcher created around the same infos object; networkManager is only handed to the
     * launcher.
     */
    public SyncClient (Context context,
                       Logger logger,
                       NetworkManager networkManager,
                       int appMode, boolean useDefaults,
                       String appVersion, int dsVersion, 
                       SyncCallback engineFactory,
                       SyncListener listener,
                       boolean ignoreErrors, 
                       boolean resetMdp)
    {
        int startMode;

        this.engineFactory = engineFactory;
        this.listener = listener;
        this.context = context;
        this.logger  = logger;

        // Initialization of the platform helper with the logger
        PlatformHelper.init(logger);

        // Final sent version for the synchronization
        String version = VersionTools.getVersionName2(context, logger) + "/0.00";

        logger.i("NabCoreServices", "VersionTools - getVersion: " + version);

        startMode = appMode;

        // Configure the application
        ApplicationConfig applicationConfig = new ApplicationConfig();
        applicationConfig.version = version;
        applicationConfig.checkUpgrade = true;
        applicationConfig.useBaseURL = useDefaults;
        applicationConfig.ignoreErrors = ignoreErrors;
        applicationConfig.startMode = startMode;
        if(resetMdp) 
        {
            // loginAttempts is a static field of ApplicationConfig, so this reset is process-wide,
            // not tied to the applicationConfig built here; with resetMdp false the count is left
            // unchanged.
            ApplicationConfig.loginAttempts = 0;
        }

        // Read and update state of the synchronisation
        syncInfos = BSyncInfos.load(applicationConfig, context, logger);

        // The launcher receives the very syncInfos object kept in this class, so settings made
        // later in startSync are visible to it.
        engine = new SyncLauncher(networkManager, syncInfos, logger); 
    }

    /**
     * Clears the stored sync state first, then, if a suspend file exists, restores and terminates
     * each saved engine, drops that engine's mappings, and finally deletes the suspend file even
     * when restoring failed.
     */
    public void resumeSuspendedSyncs()
    {
        // reset the whole file from previous syncs
        syncInfos.clean();

        // These resets run before the suspend file is even checked, so they happen when there is
        // nothing to resume too.
        syncInfos.resetFirstSync();
        syncInfos.getLastSyncInfos().clean();

        // Get data engine that build instances of engine
        SyncCallback localBuilder = this.engineFactory;

        BSyncInfos bSyncInfos = syncInfos;

        // Key under which the saved database id reaches the connector's readState.
        final String typeResume = "CR";

        // Get the previous suspended sync from file
        BSuspendInfos suspendInfos = BSuspendInfos.load(bSyncInfos.getContext(), logger);

        // Without a suspend file the method ends after the resets above.
        if(suspendInfos.alreadyExist())
        {
            try
            {
                ArrayList<byte[]> data = suspendInfos.getByteArrays();

                if(data == null)
                {
                    // remove suspend file, to break loop
                    suspendInfos.clean();
                    // Leaving here skips the loop and the final clean below, which is why the file
                    // is cleaned just before.
                    return;
                }

                // Retrieve and restore the previous suspended sessions
                InputStream stream;
                DataInputStream inputStream;
                // Each byte array is one suspended engine record; an exception while reading a
                // record header escapes to the outer catch, so later records are not restored
                // although the suspend file is still cleaned.
                for (byte[] a_data : data) 
                {
                    stream = new ByteArrayInputStream(a_data);
                    inputStream = new DataInputStream(stream);

                    // Get saved parameters
                    int engineType = inputStream.readInt();
                    // Reads must follow the stored layout: engine type int, database id int, one
                    // UTF string, the resume block skipped by BSyncEngine, then the engine state
                    // itself.
                    int engineDbId = inputStream.readInt();
                    // Skip the stored string
                    inputStream.readUTF();

                    // Restore what we need from the sync information: context
                    HashMap<String,Object> args = new HashMap<String,Object>();
                    args.put(typeResume, engineDbId);

                    // DEVICE is only put into args when the helper returns a device, so readState
                    // can receive a map holding just the CR entry.
                    if(PlatformHelper.getDevice(logger) != null)
                    {
                        args.put("DEVICE", PlatformHelper.getDevice(logger));
                    }

                    // Recreate the sync engine(s)
                    Context context = bSyncInfos.getContext();
                    // The callback is cast to ConnectorFactory; any other SyncCallback
                    // implementation throws ClassCastException here, which the outer catch logs
                    // and which ends the loop.
                    SyncEngineClient syncEngine = 
                            ((ConnectorFactory) localBuilder).newConnector(engineType, context);

                    // With no connector for this type, the rest of the record is left unread, yet
                    // the stream is still closed and the mappings for the type are still removed.
                    if(syncEngine != null)
                    {
                        // Failures while skipping, restoring or terminating are logged and do not
                        // stop the loop; if readState throws, terminate is not reached for that
                        // engine.
                        try
                        {
                            // Skip the stored mapping
                            BSyncEngine.skipResumeInfo(logger, inputStream);

                            // Restore state of the engine
                            syncEngine.readState(args, inputStream);

                            // Release the engine
                            syncEngine.terminate();
                        }
                        catch (Exception e) { this.logger.e("NabCoreServices", "SYNC", e); }
                    }

                    // Cleaning
                    inputStream.close();

                    // Suppress previous mapping info
                    Context context1 = bSyncInfos.getContext();
                    // Runs for every record, whether or not a connector was restored.
                    new SyncMappingStore(context1, logger, engineType, 
                                         true).removeAll();
                }
            }
            catch (Exception e) 
            {
                this.logger.e("NabCoreServices", "SYNC", e);
            }
            catch (OutOfMemoryError e)
            {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; both
                // handlers only log and fall through to cleaning the suspend file.
                this.logger.e("NabCoreServices", "SYNC", e);
            }

            // Suppress suspend info
            suspendInfos.clean();
        }        
    }

    // Implementation of SyncStateListener interface

    @Override
    public boolean onEvent(int a_nSyncState, int nDbId, EventInfo eventInfo)
    {
        // Builds a single log line, e.g. state 7, database 0 and no event gives
        // "event(a_nSyncState=7, _nDbId=0, a_EventInf=null)".
        StringBuffer lSb = new StringBuffer("event(");
        lSb.append("a_nSyncState=");
        lSb.append(a_nSyncState);
        lSb.append(", _nDbId=");
        lSb.append(nDbId);
        if (eventInfo != null)
        {
            lSb.append(", EventInf: ");
            lSb.append("SendedItem=");
            lSb.append(eventInfo.sentItems);
            lSb.append(", ItemCount=");
            lSb.append(eventInfo.itemCount);
            lSb.append(", SendedSize=");
            lSb.append(eventInfo.sentSize);
            lSb.append(", Size=");
            lSb.append(eventInfo.size);
            lSb.append(", Display=");
            lSb.append(eventInfo.display);
            lSb.append(", HttpStatusCode=");
            lSb.append(eventInfo.httpStatusCode);
        }
        else
        {
            lSb.append(", a_EventInf=null");
        }
        lSb.append(")");

        this.logger.d("NabCoreServices", "SYNC - " + lSb.toString());

        // For states 7 and 8 the loop visits every database recorded in the last sync infos.
        if (a_nSyncState == 7 || a_nSyncState == 8)
        {
            // When all databases are done, none of the last synced databases is in first sync mode anymore
			int lnNbDbs = this.syncInfos.getLastSyncInfos().getNbDatabases();
			for (int ld = 0; ld< lnNbDbs; ld++)
			{
				// This test does not depend on ld, so for any nDbId other than 0 no first-sync
				// flag is cleared.
				if (nDbId == 0)
				{
					int lnDb = this.syncInfos.getLastSyncInfos().getLastDatabase(ld).dbId;

					this.syncInfos.unsetDatabaseFirstSync(lnDb);
				}
			}
        }
        else if(a_nSyncState == 25) 
        {
            // Alert error on the account database stops the whole sync
            if(nDbId == 1)
            {
                // Only database 1 triggers the stop; state 25 for any other database just returns.
                this.logger.e("NabCoreServices", "SYNC - Alert error on SYNC_ACCOUNT => stop sync");

                int errorCode = 8197;
                // 8197 is handed unchanged to the session's stopSync via stopSync below.
                stopSync(true, errorCode);    
            }
            // Returning here skips the listener check that follows.
            return true;
        }

        if(listener == null)
        {
            return true;
        }

        // Every path through onEvent returns true, whatever the state or the listener.
        return true;
    }
    
    /**
     * Retrieve information on synchronization (protocol, server, current state ...) 
     * @return The sync information.
     */
    public BSyncInfos getSyncInfos()
    {
       // Returns the same object the launcher and the other methods work on, so changes made
       // through it affect the next sync.
       return syncInfos;
    }

    /**
     * Remove mappings for the specified databases
     *
     */
    public void removeMappings(int[] a_dbIds)
    {
        // Builds one "dbId IN (...)" selection and applies it to two tables; for ids {3, 5} the
        // selection is "dbId IN (3,5)".
        ContentResolver resolver = context.getContentResolver();

        logger.d("NabCoreServices", "SYNC - " + "BMapping, removeAll() with dbIds = " + Arrays.toString(a_dbIds));
        
        StringBuilder lSb = new StringBuilder();
        
        lSb.append(" IN (");
        
        // Commas go only between ids, never before the first.
        boolean isFirst = true;
        
        for (int id:a_dbIds)
        {
            if (isFirst)
            {
                isFirst = false;
            }
            else
            {
                lSb.append(",");
            }
            lSb.append(id);
        }
        
        // An empty array yields "dbId IN ()", which is passed to the provider as is; a null array
        // throws NullPointerException at the loop above.
        lSb.append(")");
        
        String lSubQuery = lSb.toString();

        logger.v("NabCoreServices", "SYNC - BMapping, removeAll() - query = %s", lSubQuery);
        
        // Ids are inlined into the selection, so no selection arguments are passed.
        int anDeletedLastSyncInf = resolver.delete(SyncInfoColumns.CONTENT_URI, "dbId" + lSubQuery, null);

        int anDeletedIdentifiersSync = resolver.delete(SyncIdsColumns.CONTENT_URI, "dbId" + lSubQuery, null);
        
        // The deleted-row counts are only logged, not returned.
        logger.v("NabCoreServices", "SYNC - BMapping, removeAll() - deleted entries: lastsyncinf = %d, mapping = %d",
            anDeletedLastSyncInf, anDeletedIdentifiersSync);
    }

    /**
     * Start the sync.
     * @return the result of the sync launcher.
     */
    public int startSync(int[] a_syncTitles, int[] a_status, String[][] a_syncAccounts,
            boolean a_mapRemapToPending, boolean a_startAfterSync, boolean a_mSyncMlV11Only,
            boolean a_mSyncThumbnails, boolean a_mSyncAutoResume, String a_selectedNetworkType,
            int a_mSelectedJacKiss, String appId, String a_serverTestUrl, int a_cete)
    {
        // args[i] holds the connector parameter for a_syncTitles[i]; a_status is read with the
        // same index, so it must be at least as long as a_syncTitles.
        Object[] args = new Object[a_syncTitles.length];

        for (int i = 0; i < a_syncTitles.length; ++i)
        {
            // A database still flagged as first sync is started with this flag set, except
            // database 2.
            boolean serverOnly = this.syncInfos.isDatabaseFirstSync(a_syncTitles[i]);
            ConnectorFactory factory = (ConnectorFactory) this.engineFactory;

            // Database 2 is never started in first sync mode
            if (a_syncTitles[i] == 2)
            {
                args[i] = factory.newConnectorParameter(a_syncTitles[i], context, null, 
                        false, factory.getConfigParams(a_syncTitles[i])); 
            }
            else
            {
                args[i] = factory.newConnectorParameter(a_syncTitles[i], context, null, 
                        serverOnly, factory.getConfigParams(a_syncTitles[i])); 
            }
        }

        logger.v("NabCoreServices", "SYNC -  StartSync");

        // Flag word: 4 always, plus 2 for a_startAfterSync, plus 8 for a_mSyncAutoResume; e.g.
        // start-after-sync alone gives 4|2 = 6.
        int flags = 4;

        if (a_startAfterSync)
        {
            flags |= 2;
        }
        if (a_mSyncAutoResume)
        {
            flags |= 8;
        }

        // Sync in optimized mode: uses a sequential sync to one server url
        this.syncInfos.setSequential(true);
        this.syncInfos.setNetworkType(a_selectedNetworkType);

        this.syncInfos.setSyncMlLight(a_mSyncMlV11Only);

        // Set the server URL as the current one
        this.syncInfos.setServerURLs(a_serverTestUrl, a_serverTestUrl);

        // Free dataBases from previous sync date
        this.syncInfos.getLastSyncInfos().freeDataBases();
        
        this.syncInfos.setAppId( appId );

        // Setting database references to audit where we are
        for (int i = 0; i < a_syncTitles.length; ++i)
        {
            int status = a_status[i];
            // With a_mapRemapToPending the given status is converted by toPendingStatus before
            // registration; otherwise it is stored unchanged.
            if(a_mapRemapToPending) 
            {
                status = ThumbnailUtilsKt.toPendingStatus(a_status[i]);
            }
            // Databases are registered after freeDataBases above, in a_syncTitles order, each with
            // the parameter built for the same index.
            this.syncInfos.addDatabase(a_syncTitles[i], status, args[i], null);
            
        }

        // Start mode 3 marks the last sync as not automatic; any other mode marks it automatic.
        if(this.syncInfos.getStartSyncMode() == 3) 
        {
            boolean autoMode = false;
            
            this.syncInfos.getLastSyncInfos().setLastSyncAuto(autoMode);
        }
        else 
        {
            boolean autoMode = true;
            this.syncInfos.getLastSyncInfos().setLastSyncAuto(autoMode);
        }
        
        // Both sizes are stored in the last sync infos unchanged.
        this.syncInfos.getLastSyncInfos().setSyncLastOperationsListSize(a_mSelectedJacKiss);
        this.syncInfos.getLastSyncInfos().setSyncJournalSize(a_cete);

        // Resetting the version
        this.syncInfos.setNewVersion(null);

        // The resume check is skipped when syncing thumbnails or remapping to pending, so those
        // calls always start without the resume bit.
        if(!a_mSyncThumbnails&&!a_mapRemapToPending)
        {
            // Check whether a suspended sync has to be resumed
            boolean hasToStartSuspendedSync = false;
            Logger bLogger2 = this.logger;

            SyncLauncher engine = this.engine;
            // A running launcher answers from its current session's stopped flag; otherwise the
            // suspend file is consulted.
            if(engine.running)
            {
                hasToStartSuspendedSync = engine.session.stopped;
            }
            else 
            {
                // This SyncManager is built only to read its suspendInfos; the three nulls and the
                // launcher's lastSyncInfos are all it gets.
                SyncManager engine2 = new SyncManager(null, null, null,
                    engine.lastSyncInfos, bLogger2);
 
                hasToStartSuspendedSync = (engine2.suspendInfos.alreadyExist());
            }

            if(hasToStartSuspendedSync) 
            {
                logger.v("NabCoreServices", "SYNC -  Resume");
                // The resume bit 1 is added; with no other options this gives 4|1 = 5.
                return this.engine.startSync(this.engineFactory, this, flags | 1);
            }
 
        }
        logger.v("NabCoreServices", "SYNC -  Start");

        return this.engine.startSync(this.engineFactory, this, flags);
    }

    /**
     * Stops the synchronization in progress.
     * @param a_stopAll, true to stop all the synchros.
     * @param a_errorCode, the error code indicating why we stop.
     */
    public void stopSync(boolean a_stopAll, int a_errorCode)
    {
        logger.v("NabCoreServices", "SYNC -  StopSync - errorCode : " + a_errorCode);
        SyncLauncher engine = this.engine;
        // Without a current session the call only logs and nothing is stopped.
        SyncManager session = engine.session;
        if (session != null)
        {
            try
            {
                // The second argument is always false here; any exception is logged with the
                // launcher's logger instead of being thrown.
                session.stopSync(a_stopAll, false, a_errorCode);
            }
            catch (Exception e)
            {
                engine.logger.e("NabCoreServices", "SYNC", e);
            }
        }
    }

    /**
     * Empty interface; the listener field of this type is only null-checked in onEvent.
     */
    public interface SyncListener 
    {
    }
}
