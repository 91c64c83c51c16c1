/*
 * Runs one client-side synchronisation session over a message protocol: a SyncEncoder builds each
 * outgoing message, a BaseSyncConnection posts it, and a SyncMlDecoder built with this manager
 * parses the reply into the shared msgBuffer. The public handlers (handleStatus, onSyncHeader,
 * onAlert, onGetCommand, onPutCommand, onDeviceInfo, onResultsCommand, onIncomingMessage) take
 * decoded server commands. They queue CommandElement replies in pendingStatuses and set errorCode,
 * authenticated and stop flags. performSync reads that state to write the next message, looping
 * while errorCode stays 0 and the encoder has content. createEngines or resumeSync must run first,
 * since both call startSession; finishSync and suspendSync end the session by terminating engines
 * and clearing engines, getEngines, syncSession and serverUrl.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import android.text.TextUtils;

import app.util6.Base64Codec;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.parser.SyncParserException;
import com.minonia.nab.vox.sync.http.BHttpException;
import com.minonia.nab.vox.sync.http.HttpRedirectException;
import app.sync.http.SyncSessionImpl;
import sync.wbxml.CommandElement;
import sync.wbxml.DeviceInfo;
import sync.wbxml.DevInfoElement;
import sync.wbxml.ExtendedItem;
import sync.wbxml.Marker;
import sync.wbxml.QueryOptions;
import sync.wbxml.RecordRef;
import sync.wbxml.ResultHolder;
import sync.wbxml.SyncEncoder;
import sync.wbxml.SyncItemData;
import sync.wbxml.SyncMlDecoder;
import sync.wbxml.SyncRequest;
import sync.wbxml.SyncRequest2;
import sync.wbxml.SyncResponseHeader;
import sync.wbxml.SyncState;
import app.http.BaseSyncConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class SyncManager implements Marker {
    /**
     * Allocated per session by startSession and handed to SyncSessionImpl; performSync passes the
     * same array, with the size send returned, to the decoder, so each reply is read from here.
     */
    protected byte[] msgBuffer;
    /**
     * Starts at 1 per session and grows by one before each follow-up message; every queued status
     * copies it as msgRef, so replies point at the message they answer.
     */
    protected int		messageId;
    /**
     * Reset to 1 at the start of each message; nextCmdId() hands out values by post-increment, so
     * the first call per message yields 1.
     */
    protected int		nextCmdId;
    protected BaseSyncConnection syncSession;
    protected String	serverUrl;
    /**
     * 0 means no failure; any other value ends the send loop in performSync and, once the MD5 case
     * is past, makes isTerminated report true.
     */
    protected int		errorCode;
    protected String	startTime;
    protected boolean	authenticated;
    /**
     * Counts MD5 authentication retries; performSync allows one, so a second unauthenticated reply
     * finishes the session.
     */
    protected int		authRetries;
    protected String	nonce;
    protected boolean	flushRequested;
    protected boolean	sendPending;
    protected boolean	stopped;
    protected boolean	suspended;
    protected boolean	serverStopRequested;
    /**
     * Used only in light mode, so the header carries maxMsgSize just when the size differs from
     * the one last announced.
     */
    protected int		lastMaxMsgSize;
    /**
     * Set true by startSession when the configured server URL differs from the last one saved, and
     * not reset to false elsewhere in this class, so it stays set for this manager.
     */
    protected boolean serverUrlChanged;
    /**
     * Statuses built by the handlers while a reply is parsed; sendStatuses writes and clears them
     * at the start of the next message.
     */
    protected ArrayList<CommandElement> pendingStatuses;
    /**
     * A server request for device info, kept by onDeviceInfo until performSync answers it through
     * sendPendingDeviceInfo.
     */
    protected SyncResponseHeader pendingDevInf;
    protected boolean deviceInfoSent;
    protected boolean lightProtocol;
    /**
     * Holds serialized engine records; suspendSync writes them, resumeSync reads them back and
     * createEngines clears them.
     */
    protected BSuspendInfos suspendInfos;
    protected boolean cleanSuspendInfos;
    protected boolean saveSuspendInfos;
    protected NetworkManager	networkClient;
    protected BSyncInfos		syncInfos;
    protected SyncCallback		listener;
    protected SyncStateListener	eventListener;
    protected int				httpStatusCode;
    protected Logger logger;

    /**
     * Engines for ordinary database syncs; null between sessions and rebuilt by createEngines or
     * resumeSync.
     */
    private BSyncEngine[] engines;
    /**
     * Engines for database records whose count is 2001, 2002 or 2003, as chosen in createEngines.
     */
    private CmdsEngine[] getEngines;
    /**
     * Engine picked by the last onGetCommand; onIncomingMessage routes entries to it until
     * clearCurrentEngine.
     */
    private BSyncEngine currentEngine;
    private SyncEncoder protocol;
    private SyncMlDecoder messageCodec;


    /**
     * Only wires collaborators; no session exists until createEngines or resumeSync calls
     * startSession. The encoder's maximum size comes from the global setting and is adjusted per
     * message by sendHeader.
     */
    public SyncManager(NetworkManager networkClient, SyncCallback listener, SyncStateListener eventListener, BSyncInfos syncInfos, Logger logger) {
    	this.logger = logger;
        this.networkClient = networkClient;
        this.listener = listener;
	    this.syncInfos = syncInfos;
	    this.eventListener = eventListener;
	    this.protocol = new SyncEncoder(this.logger, syncInfos.getMaxMaxMsgSize());
	    this.messageCodec = new SyncMlDecoder(this.logger, this);
	    this.pendingStatuses = new ArrayList<CommandElement>();
	    this.serverUrlChanged = false;
	    this.lightProtocol = this.syncInfos.getApplicationConfig().syncMlLight;
	    this.suspendInfos = new BSuspendInfos(this.syncInfos.getContext(), this.logger);
	    this.saveSuspendInfos = true;
    }
    

    /**
     * Dispatches on status.cmd: cases 1 to 5 and 9 go to the engine that sent the command, case 10
     * is the reply to this client's message header, and any other command is ignored.
     */
    public void handleStatus(CommandElement status) throws SyncException {
        BSyncEngine syncEngine = null;

        switch (status.cmd) {
        case 1:
        	// The engine is found through cmdRef and msgRef, so a status for a command no engine
        	// holds has no engine to deliver to.
        	syncEngine = this.findEngineByKey(status.cmdRef, status.msgRef);
        	if (syncEngine != null) {
        	    syncEngine.handleStatus(status);
        	}
    		// Codes from 400 up, except 508, raise event 25 with the database id; the engine has
    		// already seen the status above, so the event is sent in addition.
    		if (status.code != 508 && status.code >= 400) {
    			this.logger.v("NabCoreServices", "SYNC - Handling status for cmd Alert - RetCode =" + status.code);
    			if (syncEngine != null && syncEngine.getDatabase() != null) {
    				this.logger.v("NabCoreServices", "SYNC - Handling status for cmd Alert - send event ALERT_ERROR");
   					this.eventListener.onEvent(25, syncEngine.getDatabase().dbId, null);
    			}
    		}
            break;
        case 2:
        case 3:
        case 4:
        case 5:
        case 9:
        	syncEngine = this.findEngineByKey(status.cmdRef, status.msgRef);
        	if (syncEngine != null) {
        	    syncEngine.handleStatus(status);
        	}
        	break;
        case 10:
            this.logger.d("NabCoreServices", "SYNC - Handling status for cmd : StartMessage - cmdId :\t" + status.cmdId + " - retcode : " + status.code);
            // An unauthenticated header reply with code 212 or 217 ends authentication; items may
            // carry an application update signal, checked before the session is accepted.
            if (!this.authenticated && (status.code == 212 ||
            	status.code == 217)) {

	            String sign = null;
	            if ((status.items != null) && (status.items.length > 0)) {
	            	SyncItemData[] items = status.items;
	                int itemCount = items.length;
	                int index = 0;
	                // The scan stops at the first item of meta type x-update-app whose format is
	                // available or critical; items with other formats are passed over.
	                while(index < itemCount) {
	            		SyncItemData elemCur = items[index];
	                    if(elemCur != null && elemCur.meta != null && elemCur.meta.type != null && elemCur.meta.type.equals("x-update-app") && elemCur.meta.format != null) {
	                    	if(elemCur.meta.format.equals("available")) {
	                    		sign = "available";
	                            break;
	                        }

	                        if(elemCur.meta.format.equals("critical")) {
	                            sign = "critical";
	                            break;
	                        }
	                    }

	                    ++index;
	                }
	            }

	            // A critical signal sets errorCode 8215 and leaves authenticated false; otherwise
	            // the session becomes authenticated, with event 22 for an available update or
	            // event 23 for code 217, then event 21.
	            if("critical".equals(sign)) {
	            	this.errorCode = 8215;
	            } else {
	            	if ("available".equals(sign)) {
	                    this.eventListener.onEvent(22, -1, null);
	                } else if(status.code == 217) {
	                	this.eventListener.onEvent(23, -1, null);
	                }

	                this.authenticated = true;
                	if(this.eventListener != null) {
                		this.eventListener.onEvent(21, 0, null);
                	}
	            }
	            return;
            }

            // Once authenticated, any header code except 200 and 212 drops authentication and sets
            // an error, apart from the 407 case that may be ignored below.
            if (this.authenticated && status.code != 212 && status.code != 200) {
		        if (status.code == 407) {
		        	// an auth-required header is ignored when the session has nothing left to do
		        	boolean ignore = true;
		        	if (this.errorCode == 0) {
		        		// This test reduces to: at most one pending status in full mode (the
		        		// header status onSyncHeader queues) or none in light mode. When errorCode
		        		// is already non-zero, ignore stays true and the reply is only logged.
		        		if ((this.lightProtocol || this.pendingStatuses.size() <= 1) && (!this.lightProtocol || this.pendingStatuses.size() <= 0)) {
			        		if (this.engines != null) {
			        			// A 407 is ignored only if every sync engine is resumable and
			        			// every get engine has terminated; one engine failing either test
			        			// makes it fatal.
			        			for (int i = 0; i < this.engines.length; i++) {
			        				if (!this.engines[i].isResumable()) {
			        					ignore = false;
			        					break;
			        				}
			        			}
			        		}

			                if (ignore == true && this.getEngines != null) {
			        			for (int i = 0; i < this.getEngines.length; i++) {
			        				if (!this.getEngines[i].isTerminated()) {
			        					ignore = false;
			        					break;
			        				}
			        			}
			        		}
		        		} else {
		        			ignore = false;
		        		}
		        	}
		        	
		        	if (ignore == true) {
		        		this.logger.d("NabCoreServices", "SYNC - internal error: SyncHdr response code = " + status.code);
		        	    return;
		        	}
		        }

		        this.authenticated = false;
		        // 406 maps to 8210, and 407 as well as any other code map to 8194.
		        if (status.code == 406) {
		        	this.errorCode = 8210;
		        } else if (status.code == 407) {
		        	this.errorCode = 8194;
		        } else {
		        	this.errorCode = 8194;
		        }
		        this.logger.e("NabCoreServices", "SYNC - internal error: SyncHdr response code = " + status.code + " (was authenticated)");
		        return;
		    } 

            // A first 401 with MD5 authentication enabled keeps errorCode 0 so performSync can
            // retry once; a later 401, or one without MD5, sets 8209.
            if (status.code == 401) {
            	if(this.authRetries <= 0 && this.syncInfos.getApplicationConfig().authMd5) {
		        	if (status.challenge != null && status.challenge.nextNonce != null) {
		        		try {
	        				// The next nonce arrives Base64 encoded and is decoded to a UTF-8
	        				// string; if decoding throws, the failure is logged and the previous
	        				// nonce is kept.
	        				byte [] nb = status.challenge.nextNonce.getBytes("UTF-8");
		        	        this.nonce = new String(Base64Codec.decode(nb), "UTF-8");
		        	        this.logger.d("NabCoreServices", "SYNC - auth status, nonce = " + this.nonce);
		        		} catch (Exception e) {
		        			this.logger.e("NabCoreServices", "SYNC", e);
		        		}
		        	}
            	} else {
            		this.errorCode = 8209;
            	}
            } else if (status.code == 406) {
            	this.errorCode = 8210;
            } else if (status.code == 403) {
            	this.errorCode = 8206;
            } else if (status.code == 405) {
            	this.errorCode = 8223;
            } else if (status.code == 503) {
            	this.errorCode = 8226;
            } else if (status.code == 601) {
            	this.errorCode = 8220;
            } else if (status.code == 425) {
            	this.errorCode = 8208;
            } else if (status.code == 602) {
            	this.errorCode = 8221;
            } else if (status.code == 603) {
            	this.errorCode = 8229;
            } else if (status.code == 504) {
            	this.errorCode = 8231;
            } else if (status.code != 200 && status.code != 212) {
            	this.errorCode = 8194;
	            this.logger.d("NabCoreServices", "SYNC - internal error: SyncHdr response code = " + status.code);
            }
        	break;
        default:
        	break;
        }
    }


    /**
     * Asks each engine in order whether it holds the command with these references; the first
     * engine answering true is returned and later engines are not asked. Returns null when there
     * are no engines or none matches.
     */
    private BSyncEngine findEngineByKey(int cmdRef, int msgRef) {
        if (this.engines != null) {
            for (int i = 0; i < this.engines.length; i++) {
                if (this.engines[i].removeSentCommand(cmdRef, msgRef)) {
                    return this.engines[i];
                }
            }
        }
        return null;
    }


    /**
     * Compares database URIs without regard to case and returns the first match or null; it reads
     * this.engines directly, so it expects engines to be set.
     */
    private BSyncEngine findEngineByName(String dbUri)
    {
        BSyncEngine engine	= null;
        String engineName	= null;

        for (int i = 0; i < this.engines.length; i++) {
            engineName = this.engines[i].getDatabaseUri();
            if ((engineName != null) && (engineName.equalsIgnoreCase(dbUri))) {
            	engine = this.engines[i];
                break;
            }
        }

        return engine;
    }


    /**
     * Resets all per-message and per-session state before the first message is built.
     * createEngines and resumeSync call it, so each of them begins a new session.
     */
    private void startSession() {
        this.httpStatusCode		= 0;
        this.authRetries		= 0;
        this.messageId			= 1;
        this.nextCmdId			= 1;
        this.authenticated		= false;
        // The buffer is 1000 bytes larger than the largest allowed message, leaving room for a
        // reply slightly above that size.
        this.msgBuffer = new byte[this.syncInfos.getMaxMaxMsgSize() + 1000];
        this.syncSession = new SyncSessionImpl(this.networkClient, this.syncInfos, this.eventListener, this.msgBuffer);
        this.serverUrl			= this.syncInfos.getServerURL();
        
        String sessionId	= this.syncInfos.getJSessionId();
        // A stored session id is reused only while younger than the configured lifetime; an older
        // one is reset and the URL is left as configured.
        if((sessionId != null) && (sessionId.length() > 0)) {
            long sessionDate		= this.syncInfos.getJSessionIdDate();
	        long currentDate		= System.currentTimeMillis();
	        long elapsedTime		= currentDate - sessionDate;
	        if (elapsedTime > this.syncInfos.getApplicationConfig().jsessionid_lifetime) {
	        	this.syncInfos.resetJSessionId();
	        } else {
	        	// The id goes before any query string, e.g. "path?q=1" with id S becomes
	        	// "path;jsessionid=S?q=1", and "path" becomes "path;jsessionid=S".
	        	int index = this.serverUrl.indexOf("?");
	    		if(index == -1) {
	            	this.serverUrl += ";jsessionid=" + sessionId;
	    		} else {
	    			this.serverUrl = this.serverUrl.substring(0, index) + ";jsessionid=" + sessionId + this.serverUrl.substring(index);
	    		}
	        }
        }

        // Both flags start true so the first message's optional end is written with true by
        // initEngines, and the first follow-up message sends engine changes.
        this.sendPending = true;
        this.flushRequested = true;

        this.errorCode          = 0;
        this.stopped            = false;
        this.suspended          = false;

        if (!this.syncInfos.getServerURL().equals(this.syncInfos.getLastServerURL())) {
            this.serverUrlChanged = true;
        }

        this.protocol.setMaxSize(this.syncInfos.getMaxMaxMsgSize());
        this.syncInfos.getLastSyncInfos().setLastSyncDate(System.currentTimeMillis());
        this.syncSession.setSyncType(this.syncInfos.getSyncType());
    }

    
   	/**
   	 * Returns 8197 without work when already stopped. The result passes through saveLastSyncInfos,
   	 * so the returned code can differ from the one performSync produced.
   	 */
   	public int sync() {
   		long lastSyncStartTime = System.currentTimeMillis();
   		
   		if (this.stopped) {
   			return 8197;
   		}
   		
   		int result = 0;
   		// A session object exists after resumeSync, so engines are only created here when no
   		// session is open, on a first call or after finishSync or suspendSync cleared it.
   		if (this.syncSession == null) {
			result = this.createEngines();
        }
   		
   		if (result == 0) {
   	   		try {
   	    		result = this.performSync();
   			} catch (OutOfMemoryError e) {
    			result = 8195;
                this.logger.e("NabCoreServices", "SYNC - Error returned " + result, e);
    		} catch (Exception e) {
    			result = 8194;
                this.logger.e("NabCoreServices", "SYNC - Error returned " + result, e);
    		} finally {
                // Runs even when performSync throws, so duration and error are recorded for every
                // attempt that got past engine creation.
                result = saveLastSyncInfos(lastSyncStartTime, result);
    			// Only these final codes clear the first-sync flag; the settings are saved
    			// whatever the result.
    			if (result == 0 || result == 8225
	    			|| result == 8212 || result == 8224
	    			|| result == 8200 || result == 8222) {
	    				this.syncInfos.unsetFirstSync();
    			}
	    		this.syncInfos.save();
    		}
   		}
   		return result;
   	}


    /**
     * Builds the first message with initEngines, then loops: send, decode the reply through the
     * handlers, and write the next message, until an error is set or nothing is left to send. Each
     * exit ends through finishSync or suspendSync.
     */
    private int performSync() {
        long msTime = System.currentTimeMillis();
        this.logger.d("NabCoreServices", "SYNC - sync, Start at : " + msTime);

        boolean inError = false;
        boolean updateBootStrap = false;
        // Stays true until a full follow-up message has been written; suspendSync saves resume
        // records only once it is false.
        boolean sessionReset = true;
        int msgSize = 0;

        this.startTime = String.valueOf(System.currentTimeMillis());

        if(this.eventListener != null) {
        	this.eventListener.onEvent(1, 0, null);
        }

        try {
            this.initEngines();
        } catch (SyncException se) {
            this.errorCode = 8194;
            this.logger.e("NabCoreServices", "SYNC", se);
            this.finishSync(1);
            return this.errorCode;
        }

        do {
            byte[] outgoingMessage = this.protocol.toBytes();
        	int downloadNumberOfRetry = 0;
        	boolean	sendFailed = true;
        	// Repeats the same bytes on redirects of type 24 to the new URL. Five such retries are
        	// allowed; the sixth redirect suspends the session with 8213. Other redirect types or
        	// an empty URL end the loop as if sent.
        	while (sendFailed) {
                try {
                    msgSize = this.syncSession.send(this.serverUrl, outgoingMessage);
                    sendFailed = false;
                } catch (HttpRedirectException he) {
                	if(he.getExceptionType() == 24) {
                        this.serverUrl = he.getMessage();
                        if((this.serverUrl != null) && (this.serverUrl.length() > 0)) {
                        	if (downloadNumberOfRetry < 5) {
                        		downloadNumberOfRetry++;
                        	} else {
                                this.suspendSync(sessionReset);
                                this.errorCode = 8213;
                                return this.errorCode;
                        	}
                        } else {
                        	sendFailed = false;
                        }
                	} else {
                		sendFailed = false;
                	}
                } catch (BHttpException he) {
                    // Every HTTP failure suspends the session first, then maps the exception type
                    // to an error code and returns it.
                    this.suspendSync(sessionReset);
                    if (he.getExceptionType() == 16 || he.getExceptionType() == 23) {
                        this.logger.e("NabCoreServices", "SYNC", he);
                        this.errorCode = 8196;
                        this.httpStatusCode = he.getStatusCode();
                    } else if (he.getExceptionType() == 30) {
                        this.logger.e("NabCoreServices", "SYNC", he);
                        this.errorCode = 8243;
                        this.httpStatusCode = he.getStatusCode();
                    } else if (he.getExceptionType() == 27) {
                    	this.logger.d("NabCoreServices", "SYNC - Status code = 500, 502, 503, 504 received, starting wifi authentication process");
                    	this.errorCode = 8233;
                    } else if (he.getExceptionType() == 25) {
                    	this.logger.d("NabCoreServices", "SYNC - Status code = 401 received, starting wifi authentication process");
                    	this.errorCode = 8230;
                    } else if (he.getExceptionType() == 26) {
                    	// With the wifi authentication page option on, 403 maps to 8206 and 401 to
                    	// 8209; any other status, or the option off, gives 8232.
                    	if (he.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN && this.syncInfos.getApplicationConfig().wifiAuthPage) {
                    		this.logger.d("NabCoreServices", "SYNC - Status code forbidden");
                    		this.errorCode = 8206;
                    	} else if (he.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && this.syncInfos.getApplicationConfig().wifiAuthPage) {
                    		this.logger.d("NabCoreServices", "SYNC - Status code unauthorized");
                    		this.errorCode = 8209;
                    	} else {
                    		this.logger.d("NabCoreServices", "SYNC - Status code = 403 received, wifi authentication denied because cookie expired");
                    		this.errorCode = 8232;
                    	}
                    } else if (he.getExceptionType() == 28) {
                    	this.logger.d("NabCoreServices", "SYNC - SSL error : SSLPeerUnverifiedException");
                    	this.errorCode = 8234;
                    } else if (he.getExceptionType() == 29) {
                    	this.logger.d("NabCoreServices", "SYNC - Status code = 412 received : PRECONFITION_FAILED");
                    	this.errorCode = 8235;
                    } else {
                    	this.logger.e("NabCoreServices", "SYNC", he);
                        this.errorCode = 8213;
                    }
                    return this.errorCode;
                } catch (IOException ie) {
                    this.suspendSync(sessionReset);
                    this.logger.e("NabCoreServices", "SYNC", ie);
                    this.errorCode = 8196;
                    return this.errorCode;
                }
            }

            // An empty reply ends the loop and goes to the final stop-or-finish step below.
            if (msgSize <= 0) {
                this.logger.d("NabCoreServices", "SYNC - BSyncManager.sync(): empty server response.");
                break;
            }

            // Decoding the reply runs the handler methods, which fill pendingStatuses and may
            // change errorCode, authenticated and the stop flags before the checks that follow.
            this.messageCodec.setPayload(msgBuffer, msgSize);
            try {
                this.messageCodec.sendPayload();
            } catch (IOException ie) {
                this.logger.e("NabCoreServices", "SYNC", ie);
                this.suspendSync(sessionReset);
                this.errorCode = 8194;
                return this.errorCode;
            }

            // Resetting the encoder makes its size 0, so the loop condition ends the session after
            // this reply.
            if (this.serverStopRequested || isTerminated()) {
                this.protocol.reset(null);
            } else {
                // inError is set after a suspend alert was sent, so the loop ends on the server's
                // reply to it.
                if (inError == true) {
                    this.logger.d("NabCoreServices", "SYNC - BSyncManager.sync(): client asks for suspend.");
                    break;
                }
                // An unauthenticated reply allows one retry only when MD5 authentication is
                // enabled; otherwise finishSync(0) terminates the engines with code 2, because
                // authenticated is false.
                if (this.authenticated == false) {
                	// a single MD5 authentication retry is allowed
                	if (this.authRetries != 0 || !this.syncInfos.getApplicationConfig().authMd5) {
                		this.finishSync(0);
                		return this.errorCode;
                	}
               		this.errorCode = 0;
               		this.authRetries++;
                   	updateBootStrap = true;
                }

                // Each follow-up message gets a new message id and restarts command ids at 1.
                this.messageId++;
                this.nextCmdId = 1;
                try {
                    // An authentication retry drops statuses built for the refused message and
                    // rebuilds the first message, with its alerts, through initEngines.
                    if (updateBootStrap) {
                        this.logger.d("NabCoreServices", "SYNC - BSyncManager: auth retry.");
                        this.pendingStatuses.clear();
    	           		this.initEngines();
                    	updateBootStrap = false;
                    } else {
                        // Order matters: header, then statuses for the last reply, then maps, then
                        // either a suspend alert or device info and engine changes.
                        this.sendHeader();
                        this.sendStatuses();
                        this.sendMaps();
                        // A stop while work remains sends a suspend alert and marks the session
                        // suspended; a stop when everything has terminated is dropped below and
                        // the session finishes normally.
                        if (this.stopped && !this.isTerminated()) {
                            this.logger.d("NabCoreServices", "SYNC - BSyncManager: suspend detected.");
                            this.sendSuspendAlert();
                            this.suspended = true;
                            this.protocol.writeOptionalEnd(true);
                            inError = true;
                        } else {
                            if (this.stopped) {
                                this.logger.d("NabCoreServices", "SYNC - BSyncManager: suspend detected, but sync terminated then don't suspend.");
                                this.stopped = false;
                            }
                            if (this.pendingDevInf != null) {
                                this.sendPendingDeviceInfo();
                            }
                            // When an engine flush was requested, the value returned by
                            // sendEngineChanges becomes both the optional-end flag and
                            // sendPending; otherwise false is written and sendPending is set for
                            // the next message.
                            if (this.flushRequested) {
                                this.sendPending = this.sendEngineChanges();
                                this.protocol.writeOptionalEnd(this.sendPending);
                            } else {
                                this.protocol.writeOptionalEnd(false);
                                this.sendPending = true;
                            }
                            // Set by resumeSync, so the saved resume records are removed after the
                            // first follow-up message of a resumed session has been written.
                            if (this.cleanSuspendInfos) {
                            	this.cleanSuspendInfos = false;
                            	this.suspendInfos.clean();
                            }
                            sessionReset = false;
                        }
                    }
                } catch (SyncException se) {
                	this.errorCode = 8194;
                	// A SyncException of type 25 maps to 8239; any other SyncException or
                	// IOException maps to 8194, and the engines are terminated with code 1.
                	if (se.getExceptionType() == 25) {
                		this.errorCode = 8239;
                	}
                    this.logger.e("NabCoreServices", "SYNC", se);
                    this.finishSync(1);
                    return this.errorCode;
                } catch (IOException ie) {
                	this.errorCode = 8194;
                    this.logger.e("NabCoreServices", "SYNC", ie);
                    this.finishSync(1);
                    return this.errorCode;
                }
            }
        } while((this.errorCode == 0) && (this.protocol.size() > 0));

        long msTime2 = System.currentTimeMillis();
        this.logger.d("NabCoreServices", "SYNC - sync, Duration : " + (msTime2 - msTime));
        // The server URL is stored as the last one only after an error-free session, so a failed
        // session keeps serverUrlChanged true on the next start.
        if (this.serverUrlChanged && this.errorCode == 0) {
        	this.syncInfos.setLastServerURL(this.syncInfos.getServerURL());
        }

        // A stop with work still open ends in suspend with 8197; in every other case the engines
        // are finished normally.
        if (!this.isTerminated() && this.stopped == true) {
            this.logger.d("NabCoreServices", "SYNC - BSyncManager.sync(): terminate the sync engine in suspended mode.");
            this.suspendSync(sessionReset);
            this.errorCode = 8197;
        } else {
            this.logger.d("NabCoreServices", "SYNC - BSyncManager.sync(): terminate the sync engine without error.");
            this.finishSync(0);
        }

        return this.errorCode;
    }
    
    
    /**
     * Terminates engines that are still running, and unless sessionReset is true, writes a resume
     * record for each so resumeSync can restart them. The session fields are cleared in all cases,
     * but msgBuffer is kept.
     */
    private void suspendSync(boolean sessionReset) {
    	this.logger.d("NabCoreServices", "SYNC: suspend synchronization, close only=" + sessionReset + ", _saveSuspendInfos=" + this.saveSuspendInfos);

        BSuspendInfos suspend = null;
    	// Records are saved only after the first full follow-up message (sessionReset false), with
    	// saving enabled and at least one engine.
    	if (!sessionReset && this.saveSuspendInfos && this.engines != null && this.engines.length > 0) {
            suspend = new BSuspendInfos(this.syncInfos.getContext(), this.engines.length, this.logger);
    	}

        try {
        	if (this.engines != null) {
        		ByteArrayOutputStream byteArrayOutputStream;
        		DataOutputStream		dataOutputStream;

        		for (int i = 0; i < this.engines.length; i++) {
 	                if (!this.engines[i].isTerminated()) {
	                    // Engines already pending suspend terminate with 0 and no record; the
	                    // others write dbId, count and database URI, then receive the stream in
	                    // terminate; resumeSync reads the same layout back.
	                    if (this.engines[i].isPendingSuspend()) {
	                        this.engines[i].terminate(0, null);
	                    } else if (suspend != null) {
	                        byteArrayOutputStream = new ByteArrayOutputStream(100);
	                        dataOutputStream = new DataOutputStream(byteArrayOutputStream);
	                        dataOutputStream.writeInt(this.engines[i].getDatabase().dbId);
	                        dataOutputStream.writeInt(this.engines[i].getDatabase().count);
	                        dataOutputStream.writeUTF(this.engines[i].getDatabaseUri());
	                        this.engines[i].terminate(0, dataOutputStream);
	                        suspend.add(byteArrayOutputStream.toByteArray());
	                        dataOutputStream.close();
	                    } else {
	                        // With no record to save, running engines terminate with code 2.
	                        this.engines[i].terminate(2, null);
	                    }
 	                }
        		}
        		if (suspend != null) {
        		    suspend.save();
        		}
        	}
        } catch (IOException ie) {
            this.logger.e("NabCoreServices", "SYNC", ie);
        } finally {
            if (this.syncSession != null) {
                this.syncInfos.getLastSyncInfos().setLastSyncSize(this.syncSession.getBytesRead() + 0);
            }
            this.engines    = null;
            this.getEngines    = null;
            this.syncSession        = null;
            this.serverUrl          = null;
        }
    }


    /**
     * Only the first call acts, since stopped is checked first. It marks the session stopped,
     * cancels the connection only when lockBySuspend is true, and tells each engine to suspend;
     * performSync sees the flag when it writes the next message.
     */
    public void stopSync(boolean lockBySuspend, boolean sessionReset, int errorCode) {
        if (this.stopped) return;

        this.logger.w("NabCoreServices", "SYNC - stop requested from client, error code: " + errorCode + " forceCloseConnection=" + lockBySuspend);

        this.stopped = true;
        if (this.syncSession != null && lockBySuspend) {
            this.syncSession.cancel();
        }

        if (this.engines != null) {
            for (int i = 0; i < this.engines.length; i++) {
                if (this.engines[i] != null) {
                    this.engines[i].suspend(sessionReset);
                }
            }
        }

        this.eventListener.onEvent(6, errorCode, null);
    }

    
    /**
     * Maps the given code to each engine's terminate code: 0 gives 0 when authenticated and 2
     * otherwise, 1 gives 1, and any other value gives 2. A code of 2 also skips storing the byte
     * count.
     */
    public void finishSync(int errorCode) {
		this.stopped = true;
	    if (this.engines != null) {
		    for (int i = 0; i < this.engines.length; i++) {
		    	int requestedCode;
		        if (errorCode == 0) {
		    	    if (this.authenticated == true) {
		    	        requestedCode = 0;
		    	    } else {
		    	        requestedCode = 2;
		    	    }
		    	} else if (errorCode == 1) {
		    		requestedCode = 1;
		    	} else {
		    		requestedCode = 2;
		    	}
		    	this.engines[i].terminate(requestedCode, null);
		    }
	    }
	    if (this.syncSession != null && errorCode != 2) {
	        this.syncInfos.getLastSyncInfos().setLastSyncSize(this.syncSession.getBytesRead() + 0);
	    }
    	this.engines = null;
    	this.getEngines = null;
    	this.syncSession = null;
    	this.serverUrl = null;
    	this.msgBuffer = null;
    }


    /**
     * Decides whether any work remains. The MD5 test comes first, so an error set before the
     * single authentication retry doesn't end the session; e.g. a first 401 with MD5 gives false
     * even if errorCode is non-zero.
     */
    private boolean isTerminated() {
   		if (this.authenticated == false && this.syncInfos.getApplicationConfig().authMd5 && this.authRetries == 0) {
   			this.logger.v("NabCoreServices", "SYNC - BSyncManager.isTerminated(): false because MD5 auth not finalized.");
   			return false;
   		}

        if (this.errorCode != 0) {
            this.logger.v("NabCoreServices", "SYNC - BSyncManager.isTerminated(): true because error code is " + this.errorCode);
            return true;
        }

        // In full mode the header status queued by onSyncHeader is always present, so only more
        // than one pending status counts as work left; light mode queues no header status, so any
        // status counts.
        if ((this.lightProtocol == false) && (this.pendingStatuses.size() > 1)) {
        	this.logger.v("NabCoreServices", "SYNC - BSyncManager.isTerminated(): false because some statuses are not sent: " + this.pendingStatuses.size());
            return false;
        }
        
        if ((this.lightProtocol == true) && (this.pendingStatuses.size() > 0)) {
        	this.logger.v("NabCoreServices", "SYNC - BSyncManager.isTerminated(): false because some statuses are not sent: " + this.pendingStatuses.size());
            return false;
        }
        
        if (this.engines != null) {
            for (int i = 0; i < this.engines.length; i++) {
                if (!this.engines[i].isTerminated()) {
                	this.logger.v("NabCoreServices", "SYNC - BSyncManager.isTerminated(): false because sync engine " + this.engines[i].getDatabase().dbId + " not terminated");
                	return false;
                }
            }
        }
        if (this.getEngines != null) {
            for (int i = 0; i < this.getEngines.length; i++) {
                if (!this.getEngines[i].isTerminated()) {
                	this.logger.v("NabCoreServices", "SYNC - BSyncManager.isTerminated(): false because get engine " + this.getEngines[i].getDatabaseInfo().dbId + " not terminated");
                	return false;
                }
            }
        }

        this.logger.v("NabCoreServices", "SYNC - BSyncManager.isTerminated(): true because all is terminated.");
        return true;
    }


    /**
     * Records duration and error, then lets the last-sync record derive its result; the error it
     * then reports is returned and replaces the caller's result.
     */
    private int saveLastSyncInfos(long msTime, int errorCode){
    	
    	this.logger.d("NabCoreServices", "BSyncManager - =====> saveLastSyncInfos");
        this.syncInfos.getLastSyncInfos().setLastSyncDuration(System.currentTimeMillis() - msTime);

        this.syncInfos.getLastSyncInfos().setLastSyncError(errorCode);
        this.syncInfos.getLastSyncInfos().determineSyncResult();
        this.syncInfos.getLastSyncInfos().save(true);
    	
    	return this.syncInfos.getLastSyncInfos().getLastSyncError();
    }
    

    /**
     * Writes this device's information, with one data store filter per engine in engine order,
     * under "./devinf12", then a second command asking for the server's information at the same
     * target. Nothing is written when engines is null, yet deviceInfoSent is still set.
     */
    private void sendDeviceInfo() {
    	SyncResponseHeader devInf = new SyncResponseHeader();
    	ResultHolder results = new ResultHolder();
    	if (this.engines != null) {
			this.logger.d("NabCoreServices", "BSyncManager - =====> send DeviceInf ");
            results.data = new DevInfoElement();
            results.status = this.nextCmdId();
            results.meta = new RecordRef();
            results.meta.key	= "./devinf12";
            results.data.model	= this.syncInfos.getDeviceInfo().model;
            results.data.firmwareVersion		= this.syncInfos.getDeviceInfo().version;
            results.data.softwareVersion 		= this.syncInfos.getDeviceInfo().version;
            results.data.oem = this.syncInfos.getDeviceInfo().oem;
            results.data.manufacturer = this.syncInfos.getDeviceInfo().manufacturer;
            results.data.hardwareVersion	= this.syncInfos.getDeviceInfo().hardwareVersion;
            results.data.utc     = true;
            results.data.deviceId 		= this.syncInfos.getDeviceId();
            results.data.deviceType 		= "Phone";
            results.message		= "application/vnd.syncml-devinf+wbxml";
            results.data.dataStores 	= new SyncRequest2[this.engines.length];
            results.data.supportLargeObjects			= true;
            results.data.supportNumberOfChanges 	= true;
            for (int i = 0; i < this.engines.length; i++) {
            	results.data.dataStores[i] = this.engines[i].getFilter();
            }
        	this.protocol.writeSubmit(results);

            devInf.cmdId               = this.nextCmdId();
            devInf.contentType           = "application/vnd.syncml-devinf+wbxml";
            devInf.items           = new SyncItemData[1];
            devInf.items[0] = new SyncItemData();
            devInf.items[0].target = new RecordRef();
            devInf.items[0].target.key		= "./devinf12";

            this.protocol.writeItemOperation(devInf);
    	}
    	this.deviceInfoSent = true;
    }
    
    
    /**
     * Writes the first message: header, device info when the server URL changed, one alert per
     * engine, requests from the get engines, then the optional end. An engine whose alert fails
     * gets status 8201 and is dropped.
     */
    private void initEngines() throws SyncException {
		int errorCount = 0;
		boolean sendDevInf = false;
       	SyncState[] results = null;

        this.sendHeader();
        if (this.serverUrlChanged) {
        	this.sendDeviceInfo();
        }
        
        if (this.engines != null) {
        	results = new SyncState[this.engines.length];
	
	        for (int i = 0; i < this.engines.length; i++) {
	           	try {
	           		results[i] = this.engines[i].buildSyncAlert();
	
                    // Device info is needed once if any engine is on its first sync or has
                    // changes; it is not repeated when already sent for a changed server URL.
                    if (!this.deviceInfoSent && !sendDevInf) {
                    	if (this.syncInfos.isDatabaseFirstSync(this.engines[i].getDatabase().dbId) || this.engines[i].isChangesPending()) {
                    		sendDevInf = true;
                    	}
                    }
	           	} catch (SyncException se) {
	                this.logger.e("NabCoreServices", "SYNC", se);
	                this.engines[i].setStatusCode(8201);
	                this.engines[i] = null;
	                errorCount++;
	           	}
	        }
	
        	// Drops failed engines while keeping order, e.g. three engines with the middle one
        	// failing become a two-element array. The results array keeps its length, with null
        	// for the failed slot, which is skipped below.
        	if (errorCount > 0) {
                int newCount = this.engines.length - errorCount;
                BSyncEngine[] newTab = new BSyncEngine[newCount];
                int j = 0;
                for (int i = 0; i < this.engines.length; i++) {
                    if (this.engines[i] != null) {
                        newTab[j] = this.engines[i];
                        j++;
                    }
                }
                this.engines = newTab;
        	}

        	// device info goes out once the failed engines are dropped
        	if (sendDevInf) {
        		this.sendDeviceInfo();
        	}
        	
        	for (int i = 0; i < results.length; i++) {
		       	if (results[i] != null) {
		       		this.protocol.writeResult(results[i]);
		       	}
        	}
        }

        if (this.getEngines != null) {
	        for (int i = 0; i < this.getEngines.length; i++) {
	        	this.getEngines[i].sendRequest(this.protocol);
	        }
        }
        

		// The optional-end flag comes from sendPending, which startSession sets to true.
		boolean	optionalBefore	= this.sendPending;

		this.protocol.writeOptionalEnd(optionalBefore);
    }


    /**
     * Only engines awaiting a response write their resume map and then their map; every get engine
     * writes its results.
     */
    private void sendMaps() {
		logger.d("NabCoreServices", "SYNC - BSyncManager: send Map");
		if (this.engines != null) {
            for (int i = 0; i < this.engines.length; i++) {
            	if (this.engines[i].isAwaitingResponse()) {
                    this.engines[i].sendResumeMap(this.protocol);
	                this.engines[i].sendMap(this.protocol);
            	}
            }
        }
		if (this.getEngines != null) {
                    for (int i = 0; i < this.getEngines.length; i++) {
                        this.getEngines[i].sendResults(this.protocol);
                	}
                    
		}
    }


    /**
     * Answers the server's device info request held in pendingDevInf; width and height carry the
     * request's command and message ids, and the reply asks for no response.
     */
    private void sendPendingDeviceInfo() {
    	ExtendedItem batch = new ExtendedItem();
        batch.commandId = this.nextCmdId();
        batch.width = this.pendingDevInf.cmdId;
        batch.height = this.pendingDevInf.msgRef;
        batch.mimeType = this.pendingDevInf.contentType;
        batch.items = new SyncItemData[1];
        batch.items[0] = new SyncItemData();
        batch.items[0].source = this.pendingDevInf.items[0].target;
        batch.items[0].devInf = new DevInfoElement();
        batch.items[0].devInf.model		= this.syncInfos.getDeviceInfo().model;
        batch.items[0].devInf.firmwareVersion 		= this.syncInfos.getDeviceInfo().version;
        batch.items[0].devInf.softwareVersion		= this.syncInfos.getDeviceInfo().version;
        batch.items[0].devInf.oem		= this.syncInfos.getDeviceInfo().oem;
        batch.items[0].devInf.manufacturer		= this.syncInfos.getDeviceInfo().manufacturer;
        batch.items[0].devInf.hardwareVersion = this.syncInfos.getDeviceInfo().hardwareVersion;
        batch.items[0].devInf.utc		= true;
        batch.items[0].devInf.deviceId = this.syncInfos.getDeviceId();
        batch.items[0].devInf.deviceType		= "Phone";
        batch.items[0].devInf.supportLargeObjects		= true;
        batch.items[0].devInf.supportNumberOfChanges		= true;
        batch.items[0].devInf.dataStores = new SyncRequest2[this.engines.length];
        batch.noResponse = true;
        for(int i = 0; i < this.engines.length; i++) {
        	batch.items[0].devInf.dataStores[i] = this.engines[i].getFilter();
        }
        try {
			// A parse error is only logged; pendingDevInf is cleared either way, so the request is
			// answered at most once.
			this.protocol.writeSyncBatch(batch);
		} catch (SyncParserException e) {
			this.logger.e("NabCoreServices", "SYNC", e);
		}

		this.pendingDevInf = null;
    }


    /**
     * Picks the message size limit from the first engine still running, falling back to the global
     * maximum when that is 0 or no engine runs, e.g. a per-database limit of 0 uses
     * getMaxMaxMsgSize(). It then writes a header that depends on the protocol mode and on
     * authentication.
     */
    private void sendHeader() {
        int intpacketSize = 0;
        if (this.engines != null) {
	        for (int i = 0; i < this.engines.length; i++) {
	        	if (!this.engines[i].isTerminated()) {
		            intpacketSize = this.syncInfos.getMaxMsgSize(this.engines[i].getDatabase().dbId);
		            break;
	        	}
	        }
        }

        if (intpacketSize == 0) {
        	intpacketSize = this.syncInfos.getMaxMaxMsgSize();
        }

        this.protocol.setMaxSize(intpacketSize);

        DeviceInfo hdr	= new DeviceInfo();
        hdr.source	= new RecordRef();
        hdr.source.key 			= this.syncInfos.getDeviceId();
        hdr.msgId				= this.messageId;
        String appendText = "";
        boolean authenticatedLight = false;
        // Full mode sends a complete header on every message; the device key from
        // device.DeviceInfo, not the imported sync.wbxml.DeviceInfo, is added only while
        // unauthenticated.
        if (!this.lightProtocol) {
			hdr.verDtd		= "1.2";
			hdr.verProto		= "SyncML/1.2";
        	hdr.sessionId		= this.startTime;
        	hdr.target 		= new RecordRef();
			if(this.serverUrl != null && this.serverUrl.length() > 0) {
		        hdr.target.key =this.serverUrl;
			} else {
				hdr.target.key			= this.syncInfos.getServerURL();
			}
        	appendText = "DeviceId : "+hdr.source.key+ " Url :"+hdr.target.key;
        	if (!this.authenticated) {
        		hdr.target.value			= device.DeviceInfo.getVoxKey(this.syncInfos.getContext(), this.logger);
        	}
        	hdr.maxMsgSize = intpacketSize;
        } else if (this.authenticated) {
           	hdr.verDtd = "1.2L";
	   		if (intpacketSize != lastMaxMsgSize) {
	   			hdr.maxMsgSize = intpacketSize;
	   			lastMaxMsgSize = intpacketSize;
	   		}
	   		authenticatedLight = true;
        }
        // Unauthenticated light mode sends the complete header to the configured server URL, not
        // to serverUrl, and records the announced size.
        if (!this.authenticated && this.lightProtocol) {
        	hdr.verDtd = "1.2L";
            hdr.verProto = "SyncML/1.2";
        	hdr.sessionId = this.startTime;
        	hdr.target = new RecordRef();
        	hdr.target.key = this.syncInfos.getServerURL();
	        hdr.target.value = device.DeviceInfo.getVoxKey(this.syncInfos.getContext(), this.logger);
	        appendText = "DeviceId : "+hdr.source.key+ " Serverurl :"+hdr.target.key;
	        hdr.maxMsgSize = intpacketSize;
        	this.lastMaxMsgSize = intpacketSize;
        }

        if (!TextUtils.isEmpty(appendText)) {
        	this.logger.d("NabCoreServices", "SYNC - " + appendText);
        }
        
        this.protocol.writeHeader(hdr, authenticatedLight);
    }


    /**
     * Assigns each queued status a fresh command id in queue order; a status that fails to encode
     * is logged and skipped, and the queue is always emptied.
     */
    private void sendStatuses() {
        Iterator<CommandElement> it = this.pendingStatuses.iterator();
        while (it.hasNext()) {
        	try {
        		CommandElement ce = it.next();
        		ce.cmdId = this.nextCmdId();
        		this.protocol.writeCommand(ce);
        	} catch (SyncParserException e) {
        		logger.e("NabCoreServices", "SYNC - sendStatus", e);
        	}
        }
        this.pendingStatuses.clear();
    }


    /**
     * Builds an alert with revision 224, the same value onAlert treats as a stop request from the
     * server, addressed from the device id to the server URL.
     */
    private void sendSuspendAlert() {
        SyncState alert = new SyncState(this.logger);
        alert.count = this.nextCmdId();
        alert.localChanges = new RecordRef();
        alert.localChanges.key = this.syncInfos.getDeviceId();
        alert.remoteChanges = new RecordRef();
        alert.remoteChanges.key = this.syncInfos.getServerURL();
        alert.revision		= 224;
        this.protocol.writeResult(alert);
    }


    /**
     * Lets running engines write items: engines with an alert sent send their changes, and engines
     * pending suspend fetch requested items. The loop ends when stopped, when an engine returns
     * false, or in sequential mode after the first engine returning true.
     */
    private boolean sendEngineChanges() throws IOException {
		boolean res = true;
	    if (this.engines != null) {
	        for (int i = 0; (i < this.engines.length) && !this.stopped && res; i++){
	            if (!this.engines[i].isTerminated()) {
	                if(this.engines[i].isAlertSent()) {
	                    res = this.engines[i].sendItems(this.protocol);
	                    if (res == true && this.syncInfos.isSequential()) {
	            	        break;
	                    }
	                } else if (this.engines[i].isPendingSuspend()) {
	                    res = this.engines[i].fetchRequestedItems(this.protocol);
	                    if (res == true && this.syncInfos.isSequential()) {
	            	        break;
	                    }
	                }
	            }
	        }
	    }
	    return res;
	}

    /**
     * Handles the header of each reply: leaves light mode for the rest of the session if the
     * server's version is not "1.2L", follows a response URI, starts a message on each running
     * engine, and in full mode queues a 200 status for the header.
     */
    public void onSyncHeader(DeviceInfo hdr) {
         if(this.lightProtocol) {
             if (hdr.verDtd != null) {
                 if (!hdr.verDtd.equals("1.2L")) {
                	 this.lightProtocol = false;
                 }
             }
        }

         if (hdr.respUri != null) {
        	 if(hdr.respUri.length() > 0) {
         		this.serverUrl = hdr.respUri;
        		this.logger.d("NabCoreServices", "SYNC - startMessage: ServerUrl = " + this.serverUrl);
        		if(hdr.respUri != null) {
        			// The session id is everything after the 12-character ";jsessionid=" marker,
        			// e.g. "path;jsessionid=XYZ" stores "XYZ".
        			int indexJsessionId = hdr.respUri.indexOf(";jsessionid=");
        			if(indexJsessionId != -1) {
        				String jsession = hdr.respUri.substring(indexJsessionId+12);
        				if (jsession != null && jsession.length() > 0) {
        					this.syncInfos.setJSessionId(jsession);
        				}
        			}
        		}
        	 }
         }
         
         if(this.engines != null) {
        	 for(int i = 0; i < this.engines.length; i++) {
        		if (!this.engines[i].isTerminated()) {
        		 this.engines[i].startMessage();
        		}
        	 }
		}         
         if(this.getEngines != null) {
        	 for(int i = 0; i < this.getEngines.length; i++) {
        	 if (!this.getEngines[i].isTerminated()) {
			 this.getEngines[i].startMessage();
        	 }
                 }
		}
        
        if (!this.lightProtocol) {
            CommandElement header = new CommandElement();
            header.cmd	= 10;
            header.msgRef	= this.messageId;
            header.cmdRef	= 0;
            header.code	= 200;
            if (hdr.target != null) header.targetRef = hdr.target.key;
            if (hdr.source != null) header.sourceRef = hdr.source.key;
            this.pendingStatuses.add(header);
        }           
    }


    /**
     * Looks up the engine by the source URI and makes it current, even when none is found, so
     * later entries go to the right engine or fall through to the error status. rc is 12295 when
     * no engine matches.
     */
    public void onGetCommand(QueryOptions get) {
        int rc;
        BSyncEngine engine = this.findEngineByName(get.from.key);
        this.currentEngine = engine;

        if (engine == null) {
            rc = 12295;
        } else {
            engine.startSync(get);
            rc = 200;
        }

        // A status is queued only when descending is false, answering the command through
        // totalCount.
        if (!get.descending) {
            CommandElement gc = new CommandElement();
            gc.cmd	= 2;
            gc.targetRef = get.to.key;
            gc.sourceRef = get.from.key;
            gc.msgRef	= this.messageId;
            gc.cmdRef	= get.totalCount;
            gc.code	= rc;
            this.pendingStatuses.add(gc);
        }
        
    }


    /**
     * Applies each received data store filter to the engine with the same URI, compared exactly.
     * Any unmatched store makes the status 12295, while the matched ones are still applied.
     */
    public void onPutCommand(ResultHolder put) {
        int rc = 200;
        if (  put.data != null && put.data.dataStores != null && put.data.dataStores.length > 0) {
            boolean found;
            String dbName;
            for (int i = 0; i < put.data.dataStores.length; i++) {
                found = false;
                for (int j = 0; j < this.engines.length; j++) {
                    dbName = this.engines[j].getDatabaseUri();
                    if ((dbName != null) && (put.data.dataStores[i] != null) && dbName.equals(put.data.dataStores[i].sourceRef)) {
                        this.engines[j].setFilter(put.data.dataStores[i]);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    rc = 12295;
                }
            }
        }

        // A status is queued only when the complete flag is false.
        if (!put.complete) {
            CommandElement res = new CommandElement();
            res.cmd	= 6;
            res.msgRef	= this.messageId;
            res.cmdRef = put.status;
            res.code = rc;

            if (put.meta != null) {
                res.sourceRef = put.meta.key;
            }

                this.pendingStatuses.add(res);
        }
    }


    /**
     * Modes 3, 4 or 8, and 14 go to the current engine; any other mode, or no current engine,
     * queues a status 500 with references from the first item.
     */
    public void onIncomingMessage(SyncRequest map) {
        if (this.currentEngine != null) {
        	switch (map.mode) {
        	case 3:
        		this.currentEngine.deleteEntry(map);
        		return;
	        case 4:
	        case 8:
	            this.currentEngine.replaceEntry(map);
	            return;
	        case 14:
	            this.currentEngine.acknowledgeOperation(map);
	            return;
        	default:
        		break;
        	}
        }

        CommandElement res = new CommandElement();
        res.cmd = map.mode;
        if (map.items != null) {
            if (map.items.length > 0) {
                if (map.items[0].target != null) {
	             res.targetRef	= map.items[0].target.key;
	         }
	
	         if (map.items[0].source != null) {
		        res.sourceRef 	= map.items[0].source.key;
		        }
            }
        }
        res.msgRef		= this.messageId;
        res.cmdRef	= map.commandId;
        res.code		= 500;
        this.pendingStatuses.add(res);
    }


    /**
     * Revision 224 stops the session with 8197 and a cancelled connection; any other alert is
     * acknowledged with 200, and a size in its first item's meta raises event 24.
     */
    public void onAlert(SyncState alert) {
        if (alert.revision == 224) {
    	    this.logger.d("NabCoreServices", "SYNC - alert, server ask to stop the sync");
    	    this.serverStopRequested = true;
    	    this.stopSync(true, true, 8197);
        } else {
    	
            CommandElement res = new CommandElement();
            res.cmd = 1;
            res.msgRef		= this.messageId;
            res.cmdRef	= alert.count;
            res.code		= 200;
            if (alert.items != null && alert.items.length > 0) {
                res.targetRef     = alert.items[0].target.key;
                res.sourceRef       = alert.items[0].source.key;
                if ((alert.items[0].meta != null) && (alert.items[0].meta.size != null) && (this.eventListener != null)) {
                	EventInfo eventInfo = new EventInfo();
                	eventInfo.size = Long.parseLong(alert.items[0].meta.size);
                	this.eventListener.onEvent(24, 0, eventInfo);
                }
                           
            }
            this.pendingStatuses.add(res);
        }
    }


    /**
     * A reply matched by width and height to a get engine is handed to it; otherwise device info
     * in the reply updates the filters of engines with matching URIs, and a 200 status is queued
     * unless noResponse is set.
     */
    public void onResultsCommand(ExtendedItem results) {
    	CmdsEngine cmdsEngine = null;

        if (results != null) {
        	if (this.getEngines != null) {
                for (int i = 0; i < this.getEngines.length; i++) {
                	if (this.getEngines[i].matchesSession(results.width, results.height)) {
                		cmdsEngine = this.getEngines[i];
                		break;
                	}
                }
        	}
        	if (results.items != null && results.items.length > 0) {
	        	if (cmdsEngine != null) {
                    cmdsEngine.handleResponse(results);
	        	} else {
	    			for (int i = 0; i < results.items.length; i++) {
	    			    if (results.items[i] != null && results.items[i].devInf != null && results.items[i].devInf.dataStores != null && results.items[i].devInf.dataStores.length > 0) {
	    			        // only the first item carrying data stores is applied
	    			        for (int j = 0; j < this.engines.length; j++) {
	    			            String dbName = this.engines[j].getDatabaseUri();
	    			            if (dbName != null) {
		    			            for (int k = 0; k < results.items[i].devInf.dataStores.length; k++) {
		    			                if (results.items[i].devInf.dataStores[k] != null && dbName.equals(results.items[i].devInf.dataStores[k].sourceRef)) {
		    			                    this.engines[j].setFilter(results.items[i].devInf.dataStores[k]);
		    			                    break;
		    			                }
		    			            }
	    			            }
	    			        }
	    			        break;
	    			    }
	    			}
	                if (!results.noResponse) {
	                    CommandElement res = new CommandElement();
	                    res.cmd = 9;
	                    res.msgRef		= this.messageId;
	                    res.cmdRef	= results.commandId;
	                    res.code		= 200;
	                    if (results.items[0].target != null) {
	                        res.targetRef     = results.items[0].target.key;
	                    }
	                    if (results.items[0].source != null) {
	                        res.sourceRef       = results.items[0].source.key;
	                    }
	                    this.pendingStatuses.add(res);
	                }
	        	}
        	}
        }
    }

    /**
     * Device info requests are kept for the next message; any other request targets an item, and
     * its key is split at the last '/', e.g. "./contacts/42" finds the engine for "./contacts" and
     * queues item "42". No engine or no '/' gives 12295.
     */
    public void onDeviceInfo(SyncResponseHeader devInf) {
        int errorCode = 200;

        if((devInf.contentType != null)  && (devInf.contentType.equalsIgnoreCase("application/vnd.syncml-devinf+wbxml"))) {
        	this.pendingDevInf = devInf;
        	// Stamping the current message id lets the reply written in the next message reference
        	// the message the request came in.
        	this.pendingDevInf.msgRef = this.messageId;
        } else {
        	if (devInf.items[0].target.key != null) {
	            int index = devInf.items[0].target.key.lastIndexOf('/');
	            if (index != -1){
	                String path = devInf.items[0].target.key.substring(0, index);
	                String uri = devInf.items[0].target.key.substring(index + 1);
	                BSyncEngine engine = this.findEngineByName(path);

	                if (engine != null){
	                  EngineMessage item = new EngineMessage(devInf.items[0].target.key, this.messageId, devInf.cmdId, uri);
	                  engine.addPendingItem(item);
	                } else {
	                	errorCode = 12295;
	                }
	            } else {
	            	errorCode = 12295;
	            }
        	} else {
        		errorCode = 12295;
        	}
        }

		// A status is queued only when the request did not ask for no response.
		if (!devInf.noResponse) {
			CommandElement res = new CommandElement();
			res.cmd = 7;
			res.msgRef	= this.messageId;
			res.cmdRef	= devInf.cmdId;
			res.code		= errorCode;
			if (devInf.items[0].target != null) {
				res.targetRef	= devInf.items[0].target.key;
			}
			this.pendingStatuses.add(res);
		}

    }
    
    /**
     * Ends the current message on every running engine. An engine not asked to flush still flushes
     * when the next engine is already in a message, and a flushing engine with data ready makes
     * all later engines recheck their change counts.
     */
    public void flushEngines(boolean flush) {
        if (this.engines != null) {

    		for (int i = 0; i < this.engines.length; i++) {
    			if (!this.engines[i].isTerminated()) {
    				boolean requestFlush = flush;
                    boolean mapAdded = false;
                    if (!requestFlush && (i + 1) < this.engines.length) {
                    	requestFlush = this.engines[i + 1].isInMessage();
                    	mapAdded = requestFlush;
                    }
    				// When the last engine's endMessage returns true, a pending stop is withdrawn.
    				if (this.engines[i].endMessage(requestFlush , mapAdded, this.suspended)) {
    					if (i + 1 >= this.engines.length) {
    						this.stopped		= false;
    					}
    				}
    				if (requestFlush && this.engines[i].isDataReady()) {
    				    for (int j = i + 1; j < this.engines.length; j++) {
    				        this.engines[j].setCheckNumberOfChangeRequired(true);
    				    }
    				}
    			}
    		}
    	}

		if (this.getEngines != null) {
			  for (int i = 0; i < this.getEngines.length; i++) {
				  if (!this.getEngines[i].isTerminated()) {
					  this.getEngines[i].setTerminated(flush);
                  }
              }
                    
		}
    	
		
    	// flushRequested is only updated when a flush is asked or a send is pending, e.g. with
    	// sendPending false a call with flush false leaves it unchanged.
    	if (this.sendPending || flush) {
    		this.flushRequested = flush;
    	}
    }


    public void clearCurrentEngine() {
    	if (this.currentEngine != null) {
    		this.currentEngine.clearCurrentItem();
    	}
    	this.currentEngine = null;
    }

    
    public int nextCmdId() {
    	return this.nextCmdId++;
    }
    
            
    /**
     * Returns null when there are no engines; otherwise ids follow engine order, with 0 left in
     * slots whose engine is null.
     */
    public int[] getEngineIds() {
        int[] ids = null;
    	if (this.engines != null) {
    		int size = this.engines.length;
    		ids = new int[size];
    		for (int i = 0; i < this.engines.length; i++) {
    			if (this.engines[i] != null) {
    				ids[i] = this.engines[i].getDatabase().dbId;
    			}
    		}
    	}
    	return ids;
    }
    
    
	/**
	 * Returns the engine's change count, or -1 when no engine has this id or counting fails.
	 */
	public int syncEngineById(int dbId) {
		int result = -1;
		try {
			if (this.engines != null) {
				for (int i = 0; i < this.engines.length; i++) {
					if (this.engines[i].getDatabase().dbId == dbId) {
						result = this.engines[i].getNumberOfChanges(false);
						break;
					}
		    	}
		    }
		} catch(SyncException se) {
			this.logger.e("NabCoreServices", "SYNC", se);
		}
		return result;
	}


	/**
	 * Returns false when no engine has this id.
	 */
	public boolean isEngineActive(int dbId) {
		if (this.engines != null) {
			for (int i = 0; i < this.engines.length; i++) {
				if (this.engines[i].getDatabase().dbId == dbId) {
					return this.engines[i].isChangesPending();
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Starts a new session and builds one engine per database record: counts 2001 to 2003 get a
	 * CmdsEngine, the rest a BSyncEngine, with the count adjusted when the server URL changed. A
	 * failing database leaves its error in result, the last one winning, while the others are
	 * still built.
	 */
	public int createEngines() {
    	BSyncEngine engine;
    	CmdsEngine cmdsEngine;
    	Iterator<LastSyncInfos> iterator;
    	ArrayList<BSyncEngine> vector = new ArrayList<BSyncEngine>();
    	ArrayList<CmdsEngine> getVector = new ArrayList<CmdsEngine>();
    	int result = 0;

    	try {
    		this.cleanSuspendInfos = false;
    		this.suspendInfos.clean();
        	this.startSession();
    		iterator = this.syncInfos.getLastSyncInfos().getDatabases();
            if (iterator != null && iterator.hasNext()) {
    	    	while (iterator.hasNext()) {
    				LastSyncInfos lastSyncInfoDB = iterator.next();
    	    		try {
        	    		if (lastSyncInfoDB.count != 2001
        	    				&& lastSyncInfoDB.count != 2002
        	    				&& lastSyncInfoDB.count != 2003) {
        	    			if (this.serverUrlChanged) {
        		    			lastSyncInfoDB.count = SyncModes.forServerChange(lastSyncInfoDB.count);
        	    			}
		    				engine = new BSyncEngine(this.logger, this, lastSyncInfoDB, this.eventListener, null, this.syncInfos.getDeviceId(), true);
		    		        vector.add(engine);
        	    		} else {
        	    			cmdsEngine = new CmdsEngine(this.logger, this, lastSyncInfoDB, this.eventListener, null, this.syncInfos.getDeviceId());
        	    			getVector.add(cmdsEngine);
        	    		}
    	    		} catch (SyncException se) {
    	                this.logger.e("NabCoreServices", "SYNC - Error creating engine for database: " + lastSyncInfoDB.dbId, se);
    	                switch (se.getExceptionType()) {
    	    	            case 23:
    	    	            	result = 8236;
    	    	            	break;
    	    	            case 24:
    	    	            	result = 8237;
    	    	            	break;
    	    	            default:
    	    		        	result = 8194;
    	    		            break;
    	    		    }
    	    		}
    	        }
            }
    	} catch (OutOfMemoryError e) {
    		result = 8195;
            this.logger.e("NabCoreServices", "SYNC - Error returned " + result, e);
            return result;
		} catch (Exception e) {
			result = 8194;
            this.logger.e("NabCoreServices", "SYNC - Error returned " + result, e);
            return result;
		}

		// Arrays are assigned only when non-empty, so an empty list leaves the fields as they
		// were.
		if (getVector.size() > 0) {
			this.getEngines = new CmdsEngine[getVector.size()];
            getVector.toArray(this.getEngines);
		}

		if (vector.size() > 0) {
            this.engines = new BSyncEngine[vector.size()];
            vector.toArray(this.engines);
		}
    	
    	return result;

	}
	
	
    /**
     * Rebuilds engines from the records suspendSync saved and starts a resumed session. With no
     * records, or none rebuilt, it falls back to createEngines and returns 8201, which starts yet
     * another session.
     */
    @SuppressWarnings("unchecked")
	public int resumeSync(Hashtable<Integer, Object> envelopes) {
		int result = 0;
        BSyncEngine engine;
        LastSyncInfos lastSyncInfos;
    	ArrayList<BSyncEngine> vector = new ArrayList<BSyncEngine>();
    	this.logger.d("NabCoreServices", "SYNC: BSyncManager: resume sync.");
        if (this.stopped) {
        	this.logger.d("NabCoreServices", "SYNC: BSyncManager: resume sync is suspended.");
        	return 8197;
        }
		this.startSession();
		
		try {
    		// Set so performSync removes the records once the first follow-up message of this
    		// session has been written.
    		this.cleanSuspendInfos = true;
    		this.suspendInfos = BSuspendInfos.load(this.syncInfos.getContext(), this.logger);
    		ArrayList<byte[]> vectorByteArrays = this.suspendInfos.getByteArrays();
    		DataInputStream dataInputStream;
    		int dbId;
    		int count;
    		
    		if (vectorByteArrays == null) {
            	this.logger.d("NabCoreServices", "SYNC: BSyncManager: resume sync, but no suspended info found.");
            	this.createEngines();
            	return 8201;
    		}
    		
    		for (byte[] byteArray : vectorByteArrays) {
    			dataInputStream = new DataInputStream(new ByteArrayInputStream(byteArray));
    			
	        	// Reads the layout suspendSync wrote: dbId, count, then the database URI, which is
	        	// discarded; the rest of the stream goes to the new engine.
	        	dbId	= dataInputStream.readInt();
	        	count	= dataInputStream.readInt();
	        	dataInputStream.readUTF();
	            
	            Object metadataOwner = envelopes.get(dbId);
	            
	        	lastSyncInfos = this.syncInfos.getLastSyncInfos().addDatabase(dbId, count, metadataOwner, null);
            	engine = new BSyncEngine(this.logger, this, lastSyncInfos, this.eventListener, dataInputStream, this.syncInfos.getDeviceId(), true);
            	vector.add(engine);
            	dataInputStream.close();
        	}
		} catch (SyncException se) {
    		switch (se.getExceptionType()) {
	            case 23:
	            	result = 8236;
	            	break;
	            case 24:
	            	result = 8237;
	            	break;
	            default:
		        	result = 8194;
		            break;
		    }
    		this.logger.e("NabCoreServices", "SYNC - Error returned " + result, se);
		} catch (Exception e) {
            this.logger.e("NabCoreServices", "SYNC - Error returned 8194", e);
			result = 8194;
		} catch (OutOfMemoryError e) {
    		result = 8195;
            this.logger.e("NabCoreServices", "SYNC - Error returned " + result, e);
		}

		// If any engine was rebuilt, the session is marked resumed and result is returned, even
		// when a later record failed and set an error.
		if (vector.size() > 0) {
			this.syncSession.setResume(true);

            this.engines = new BSyncEngine[vector.size()];
		    vector.toArray(this.engines);
		    return result;
		}
       	this.logger.d("NabCoreServices", "SYNC: BSyncManager: resume sync, but no sync engine found.");
        this.createEngines();
    	return 8201;
	}
}
