/*
 * Wraps a SmartViewManager as the cast client: it registers itself as that client's listener on
 * construction and turns client events into calls on two listener sets, CastControllerListener for
 * status and media updates and CastAppListener for connection status and errors. UI code drives it
 * through discovery, connect, cast, play, pause and stopAndHide, each forwarded to the client. It
 * also keeps the device of the last event, the current cast description, an optional dialog to
 * dismiss on stop, and a one-shot auto-cast flag used up by the next TV_FOUND.
 */
package com.bridato.syncdrive.android.ui.cast;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import app.cast.description.CastDescriptionBase;
import app.cast.description.CastDescriptionFactory;
import app.cast2.SmartViewManager;
import cast.dialog.ItemViewHolder;
import castsdk.CastError;
import castcommon.CastListener;
import app.config4.ConfigManager;
import intents.IntentFactory;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;
import com.pelvatix.smartview.event.Event;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.Device;
import com.pelvatix.smartview.model.MediaDescription;
import com.pelvatix.smartview.model.RequestParameters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Main cast client that controls Cast and Tizen devices
 * 
 */
public class CastSessionController implements CastListener {

    private final Logger logger;

    private final SmartViewManager castClient;

    private final ConfigManager stringProvider;

    private final Context context;

    private final IntentFactory intentFactory;

    private final CastDescriptionFactory mediaDescriptionFactory;

    private final ActivityManager activityManager;

    private ServiceHelper serviceHelper;

    private final MediaUtils utilHelper;

    /**
     * Copy-on-write sets ignore duplicate registrations and let listeners add or remove themselves
     * while an event is being delivered.
     */
    private Collection<CastControllerListener> listeners = new CopyOnWriteArraySet<>();

    private Collection<CastAppListener> appListeners = new CopyOnWriteArraySet<>();

    private ItemViewHolder dialog;

    private Device connectedDevice;

    private Activity activity;

    /** Set for an assistant's "cast my photos": the first TV found is connected without a pick. */
    private boolean autoCast;

    /**
     * Description of the last item sent by castItem; replaced on each cast made while connected.
     */
    CastDescriptionBase currentMediaDescription;

    public CastSessionController(Logger logger,
      SmartViewManager client,
      CastDescriptionFactory mediaDescriptionFactory,
      ConfigManager stringProvider,
      IntentFactory intentFactory,
      Context context,
      ActivityManager activityManager,
      ServiceHelper serviceHelper,
      MediaUtils utilHelper) {
        this.castClient = client;
        this.mediaDescriptionFactory = mediaDescriptionFactory;
        // The client holds this controller from construction on, so events that arrive before any
        // listener is added reach no one.
        castClient.addListener(this);
        this.logger = logger;
        this.stringProvider = stringProvider;
        this.intentFactory = intentFactory;
        this.context = context;
        this.serviceHelper = serviceHelper;
        this.activityManager = activityManager;
        this.utilHelper = utilHelper;
    }
    
    private void notifyAppListeners(CastControllerListener.AppStatus status){
        for(CastAppListener l: appListeners) {
            l.onAppConnectionStatusChanged(status);
        }
    }

    public void setDialog(ItemViewHolder dialog) {
        this.dialog = dialog;
    }

    /***
     * Starts searching for remote devices
     * 
     * @param max
     *            the maximum time to be used in searching the device
     */
	public void startDeviceSearch(int max) {
		// Each device type gets its own app identifier from configuration; max is passed to the
		// client unchanged.
		HashMap<Device.Type, String> appIds = new HashMap<>();
		appIds.put(Device.Type.TIZEN, stringProvider.getSmartTvAppUrl());
		appIds.put(Device.Type.CAST, stringProvider.getChromeCastAppId());

		castClient.startDiscovery(appIds, max);
	}
    
	void loadMedia(ArrayList<MediaDescription> items, MediaDescription first, RequestParameters parameters, int bgmId, int posterId, MediaEvent.AnimationType transitionType, boolean shuffle) {
		// the request parameters are not passed on to the slideshow
		castClient.startSlideshow(items, first, null, bgmId, posterId, transitionType, shuffle);
    }
    
    /**
     * Only stops discovery; an active session and its media keep running, unlike
     * disconnectAndHide.
     */
    public void disconnect() {
    	castClient.stopDiscovery();
    }
    
    public void stopMedia(){
    	castClient.stopMedia();
    }
    
    public void addListener(CastControllerListener l) {
        listeners.add(l);
    }
    
    /*************************************
     * CastListener Implementation
     *************************************/
	@Override
	public void onMediaEvent(MediaEvent mediaEvent, Device device) {
		// Listeners see every media event first; an error event then also goes out as APP_ERROR,
		// but to the controller listeners only, not to the app listeners.
		for(CastControllerListener l: listeners) {
			l.onMediaEvent(mediaEvent, device);
		}
		switch(mediaEvent.getEvent()) {
		case "error":
			notifyAppStatus(CastControllerListener.AppStatus.APP_ERROR);
			break;
		case "loadcomplete":
			logger.debug("b", "loadcomplete");
			break;
		}
	}

    @Override
    public void onError(CastError error, Device device) {
        logger.debug("b", error.getCode() + ":" + error.getMessage());
        if (!this.listeners.isEmpty()) {
            for (CastControllerListener l : this.listeners) {
                l.onError(error);
            }
        }

        if (!this.appListeners.isEmpty()) {
            for (CastAppListener l : this.appListeners) {
                l.onError(error);
            }
        }

        // A session error stops discovery, then stops and disconnects the session if it is still
        // up and dismisses the dialog.
        if (CastError.SESSION_ERROR.equals(error)) {
            this.castClient.stopDiscovery();
            stopAndHide();
        }
    }
    
    public void addAppListener(CastAppListener l){
    	this.appListeners.add(l);
    }

    @Override
    public void onEvent(Event event, Device device) {
        // The device is stored for every event, including DISCONNECTED and TV_LOST, so getDevice()
        // returns the device of the latest event, not only a connected one.
        logger.debug("b", event.toString());
        //Update the device
        connectedDevice = device;

        //Depending on the status bubble up the event where it is needed
        switch(event){
            case DISCONNECTED:
                // The cancel intent is sent only when the notification service is already running,
                // so a disconnect never starts it.
                if(utilHelper.isServiceRunning2(activityManager, CastNotificationService.class)) {
                    Intent castIntent = new Intent(context, CastNotificationService.class);
                    castIntent.setAction("CAST_CANCEL_NOTIFICATION");
                    serviceHelper.startService(CastNotificationService.class, castIntent);
                }

                notifyAppStatus(CastControllerListener.AppStatus.APP_DISCONNECTED);
                notifyAppListeners(CastControllerListener.AppStatus.APP_DISCONNECTED);
                break;
            case CONNECTED:
                notifyAppStatus(CastControllerListener.AppStatus.APP_CONNECTED);
                notifyAppListeners(CastControllerListener.AppStatus.APP_CONNECTED);

                break;
            case TV_FOUND:
                notifyTvStatus(CastControllerListener.TVStatus.TV_FOUND);
                // Auto-cast fires once: the flag is cleared before connecting to the first listed
                // device, and it stays set while no device is listed or a session is already
                // connected.
                if (autoCast && !isConnected() && !getDevices().isEmpty()) {
                    autoCast = false;
                    connectDevice(getDevices().get(0));
                }
                break;
            case TV_NOT_FOUND:
                notifyTvStatus(CastControllerListener.TVStatus.TV_NOT_FOUND);
                break;
            case TV_LOST:
                notifyTvStatus(CastControllerListener.TVStatus.TV_LOST);
                break;
            default:
                break;
        }
    }
    
    /*************************************
     * UI Methods
     *************************************/
    
    /**
     * Disconnect from the current device and makes the dialog invisible
     */
    public void disconnectAndHide() {
    	castClient.stopDiscovery();
        stopAndHide();
    }
    
    /**
     * Connects to a remote device
     * 
     * @param d
     *            the device to be connected to
     */
    public void connectDevice(Device d) {
        castClient.connect2(d);
    }

    /***
     * Stops remote playback and hides the dialog
     */
    public void stopAndHide() {
    	// Media and connection are touched only when connected, but the dialog is dismissed in
    	// either case, so later calls just dismiss a dialog that is showing.
    	if (isConnected()) {
    	    castClient.stopMedia();
            castClient.disconnect(true);
    	}
    	if( null!=dialog && dialog.isShowing()){
    		dialog.dismiss();
    	}
    }

	public void castItem(DescriptionItem item) {
		// Without a connection nothing is built or sent, and currentMediaDescription keeps its
		// previous value.
		if (castClient.isConnected()) {
			currentMediaDescription = mediaDescriptionFactory.createCastDescription(item);
			castClient.loadMedia(currentMediaDescription.getMediaDescription(), currentMediaDescription.getRequestParameters());
		}
	}

	ArrayList<MediaDescription> toMediaDescriptions(List<DescriptionItem> items) {
		ArrayList<MediaDescription> descriptions = new ArrayList<>();
		CastDescriptionBase castItem;
		MediaDescription description;
		// Items for which the factory returns null are skipped, so three items with one
		// unsupported give a list of two.
		for (DescriptionItem item : items) {
			castItem = mediaDescriptionFactory.createCastDescription(item);
			if (castItem != null) {
				description = castItem.getMediaDescription();
				descriptions.add(description);
			}
		}
		return descriptions;
	}
	
	public Activity getActivity(){
		return activity;
	}
	
	public Device getDevice() {
		return connectedDevice;
	}
	
	public List<Device> getDevices() {
		return this.castClient.getDevices();
	}
	
	public boolean isConnected(){
		return this.castClient.isConnected();
	}

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Advances the client's slideshow to the next slide; no connection is made here.
     */
    public void startConnect() {
        this.castClient.nextSlide();
    }

    /**
     * Reaches the controller listeners only; app listeners are notified separately through
     * notifyAppListeners.
     */
    void notifyAppStatus(CastControllerListener.AppStatus status) {
        for (CastControllerListener l : listeners) {
            l.onAppConnectionStatusChanged(status);
        }
    }

    void notifyTvStatus(CastControllerListener.TVStatus status) {
        for (CastControllerListener l : listeners) {
            l.onTVStatusChanged(status);
        }
    }

	public void play(){
		this.castClient.resume();
	}
	
	public void pause(){
		this.castClient.pause();
	}
	
	/**
	 * Volume up and down go to the TV and return true, so the caller treats the key as handled;
	 * any other key returns false.
	 */
	public boolean handleKey(int keyCode){
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				this.castClient.volumeUp();
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				this.castClient.volumeDown();
				return true;
			default:
				return false;
		}
	}

	public void removeListener(CastControllerListener l) {
		listeners.remove(l);
	}

	public void removeAppListener(CastAppListener l) {
		appListeners.remove(l);
	}
	
	/* resumes a previously paused slide show */
	public void reconnect() {
		// Same client call as play().
		this.castClient.resume();
	}

	/**
	 * Used up by the next TV_FOUND event that finds a device while not connected.
	 */
	public void enableAutoCast() {
		autoCast = true;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

}
