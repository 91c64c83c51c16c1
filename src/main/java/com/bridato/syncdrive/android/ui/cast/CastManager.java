/*
 * Links the UI's play button and progress bar to a cast session: it registers with
 * CastSessionController for status and media events and binds the local MusicService. Selecting or
 * toggling an item sends it to the TV through the session controller, stopping local music first
 * when a session is connected. Media events from the TV update an internal Stopped/Playing/Paused
 * state and the button image, so the state follows what the TV reports rather than the commands
 * sent. Call register() before use and release() after; setViews() has to be repeated after a
 * disconnect, because the image view reference is dropped then.
 */
package com.bridato.syncdrive.android.ui.cast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import castsdk.CastError;
import app.config4.ConfigManager;
import intents.IntentFactory;
import com.bridato.syncdrive.android.model.gui.description.dto.MediaDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.Device;

public class CastManager implements CastControllerListener, ServiceConnection {
	enum State {
		Stopped,
		Playing,
		Paused
	}

    private final Logger logger;
	
	public CastManager(Logger logger,
                       CastSessionController castSessionController,
                       ConfigManager settings,
                       IntentFactory intentFactory,
                       BaseActivityUtils mediaLauncher,
                       Context context){
        this.logger = logger;
        this.castSessionController = castSessionController;
		this.settings = settings;
        this.mediaLauncher = mediaLauncher;
		this.intentFactory = intentFactory;
		this.context = context.getApplicationContext();
	}

	public final ConfigManager settings;
	private final CastSessionController castSessionController;
	private final BaseActivityUtils mediaLauncher;
	/**
	 * Last item selected; kept across disconnects so onAppConnectionStatusChanged can send it
	 * again when a session connects.
	 */
	MediaDescriptionItem currentItem;
	/**
	 * Changed only by media events, disconnects or a switch to another item, never directly by the
	 * play or pause commands.
	 */
	private State state = State.Stopped;
	ImageView imageView;
	protected ProgressBar progressBar;
    /**
     * Counts successful binds so unbind is only called while a binding is held; kept when the
     * service disconnects, since the binding stays registered.
     */
    private int connectionCount = 0;
	protected final IntentFactory intentFactory;
	protected final Context context;
	/**
	 * Flipped by toggleFlag(); while set, the next togglePlayback on the current item only clears
	 * it and sends nothing to the TV.
	 */
	private boolean pendingToggle;
    MusicService musicService;

	/**
	 * castItem does nothing without a connection, so before connecting the item is only remembered
	 * until APP_CONNECTED sends it again.
	 */
	private void setCurrentItem(MediaDescriptionItem newItem){
		currentItem = newItem;
        if(musicService != null && castSessionController.isConnected()) {
            musicService.stop();
        }
		castSessionController.castItem(newItem);
	}

	public void register() {
		castSessionController.addListener(this);
		bindMusicService();
	}
	
	/**
	 * Only binds that bindService accepts add to the count that unbind and release decrement.
	 */
	public void bindMusicService() {
		if(context.bindService(
				new Intent(context, MusicService.class),
				this, Context.BIND_AUTO_CREATE)) {
			connectionCount++;
		}
	}

	/**
	 * Passing null or an item equal to the current one does nothing, so the TV is not reloaded.
	 */
	public void selectItem(MediaDescriptionItem item){
		if(item!=null && !item.equals(currentItem)) {
			setCurrentItem(item);
		}
	}

	/**
	 * On the current item a pending toggle is consumed first; otherwise Playing pauses, and Paused
	 * or Stopped resumes unless the size check sends it to download. Any other item resets the
	 * state to Stopped and is loaded instead.
	 */
	public void togglePlayback(MediaDescriptionItem item){
		if(item==null) return;

		if(item.equals(currentItem)){
			if (pendingToggle) {
				pendingToggle = (!pendingToggle);
				if (State.Playing == state) imageView.setImageResource(R.drawable.asset_button_fab_pause);
			}
			else if(State.Playing == state){
				castSessionController.pause();
			} else {
				// items above the configured size limit are offered for download instead
				boolean requiresTranscode = (currentItem.getSize()/1024L) >= settings.getMaxTranscodeSizeKb();
				if (requiresTranscode) {
					mediaLauncher.promptForDownload(currentItem);
				} else {
					// Only a start from Stopped shows the spinner and blocks clicks; the
					// canplaythrough or error media event undoes both.
					if(State.Stopped == state){
						if(imageView!=null){
							imageView.setClickable(false);
						}
						if(progressBar!=null) progressBar.setVisibility(View.VISIBLE);
					}
					castSessionController.reconnect();
				}
			}
		} else {
			state = State.Stopped;
			setCurrentItem(item);
		}
	}
	
	public boolean isCasting(){
		return castSessionController.isConnected();
	}
	
	public boolean isMovie(){
		return currentItem instanceof MovieDescriptionItem;
	}

	public boolean handleKeyCode(int keyCode){
		return castSessionController.handleKey(keyCode);
	}

	/**
	 * Unbinds at most once, then gives the cast listener back to the music service; the
	 * musicService reference is still set here because only onServiceDisconnected clears it.
	 */
	public void release() {
		castSessionController.removeListener(this);
		if(connectionCount > 0) {
			context.unbindService(this);
			connectionCount--;
		}
        if(musicService != null) {
            musicService.registerCastListener();
        }
	}

	public void setViews(ImageView imageView, ProgressBar progressBar) {
		this.imageView = imageView;
		this.progressBar = progressBar;
	}

	public void clearViews() {
		this.imageView = null;
		this.progressBar = null;
	}

	/**
	 * The state changes even when no view is attached; only the image update is skipped.
	 */
	void setStateAndImage(int resId, State newState) {
		this.state = newState;
		if(imageView != null) {
			imageView.setImageResource(resId);
		}
	}

	public void updateMusicService() {
		if (musicService != null && castSessionController.isConnected()) {
			musicService.stop();
		}
	}

	public void toggleFlag() { pendingToggle = (!pendingToggle); }

	public void unbind() {
		if(connectionCount > 0) {
			context.unbindService(this);
			connectionCount--;
		}
	}

	// CastControllerListener
	@Override
	public void onTVStatusChanged(TVStatus status) {
	}

	/**
	 * APP_CONNECTED sends the remembered item again so a choice made before connecting gets
	 * loaded; APP_DISCONNECTED resets to Stopped with the play image, drops the image view and
	 * hides the spinner; APP_ERROR is ignored here.
	 */
	@Override
	public void onAppConnectionStatusChanged(AppStatus status) {
		if (AppStatus.APP_CONNECTED == status) {
			if(currentItem != null) setCurrentItem(currentItem);
		} else if (AppStatus.APP_DISCONNECTED == status) {
			setStateAndImage(R.drawable.asset_button_fab_play, State.Stopped);
			if(imageView!=null) {
				imageView = null;
			}
			if(progressBar!=null) progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(CastError er) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The service's own cast listener is unregistered while bound; release() registers it
		// again.
		musicService = ((MusicService.MusicBinder) service).getService();
		if (musicService != null) {
			musicService.unregisterCastListener();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (musicService != null) {
			musicService = null;
		}
		// After the service dies the binding stays registered, so the count is kept for later
		// unbind calls.
	}

	/**
	 * Event names are matched as exact strings; any other event is only logged.
	 */
	@Override
	public void onMediaEvent(MediaEvent mediaEvent, Device device) {
		logger.debug("CastGalleryManager", mediaEvent.getEvent());
		switch (mediaEvent.getEvent()) {
			case "error":
				if(imageView!=null) {
					imageView.setClickable(true);
				}
				if(progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				break;
			case "canplaythrough":
				if(imageView!=null) {
					imageView.setClickable(true);
				}
				if(progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				break;
			case "ended":
				setStateAndImage(R.drawable.asset_thumbnail_play_video, State.Stopped);
				break;
			case "pause":
				// Set replay button here.
				setStateAndImage(R.drawable.asset_thumbnail_play_video, State.Paused);
				break;
			case "play":
				setStateAndImage(R.drawable.asset_button_fab_pause, State.Playing);
				break;
			// On a Tizen TV the first playing event of an item triggers one resume call and clears
			// initialPlayback, so later playing events are ignored.
			case "playing":
				if (Device.Type.TIZEN == device.getType()
					&& currentItem.initialPlayback) {
					currentItem.initialPlayback = false;
					castSessionController.reconnect();
				}
				break;
			default:
				break;
		}
	}
}
