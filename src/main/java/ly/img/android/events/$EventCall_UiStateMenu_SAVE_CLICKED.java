package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

/**
 * Dispatches "UiStateMenu.SAVE_CLICKED" (the save button of the main menu) to its listeners.
 */
public class $EventCall_UiStateMenu_SAVE_CLICKED implements EventCall {
	static {
		// The instance is stored under this key when the class initialises.
		BrivatixEventDispatcher.eventCalls.put("UiStateMenu.SAVE_CLICKED", new $EventCall_UiStateMenu_SAVE_CLICKED());
	}

	@Override
	public void dispatchWorkerThread(final EventListener eventListener, final boolean data) {
		// On false, returns before the try, so readUnlock is not called.
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				final Object listener = eventListener.get(k++);

				// get is asked for 0, 1, 2, and so on until it returns null.
				if (listener == null) {
					break;
				}

				((WorkerThread) eventListener).$callEventOnWorker_UiStateMenu_SAVE_CLICKED(listener, data);
			}
		} finally {
			// Always paired with a successful readLock.
			eventListener.readUnlock();
		}
	}

	@Override
	public void dispatchMainThread(final EventListener eventListener, final boolean data) {
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((MainThread) eventListener).$callEventOnMain_UiStateMenu_SAVE_CLICKED(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	@Override
	public void dispatchSynchrony(final EventListener eventListener, final boolean data) {
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((Synchrony) eventListener).$callEvent_UiStateMenu_SAVE_CLICKED(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	public static interface WorkerThread<T> {
		public void $callEventOnWorker_UiStateMenu_SAVE_CLICKED(final T listener, final boolean data);
	}

	public static interface MainThread<T> {
		public void $callEventOnMain_UiStateMenu_SAVE_CLICKED(final T listener, final boolean data);
	}

	public static interface Synchrony<T> {
		public void $callEvent_UiStateMenu_SAVE_CLICKED(final T listener, final boolean data);
	}
}
