/*
 * Fans out the "UiConfigOverlay.CONFIG_DIRTY" event with its boolean to each listener stored in an
 * EventListener. Class loading registers one shared instance with the dispatcher, which later
 * picks one of the three dispatch methods. The three methods differ only in which nested interface
 * the EventListener is cast to and which callback it receives.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_UiConfigOverlay_CONFIG_DIRTY implements EventCall {
	static {
		BrivatixEventDispatcher.eventCalls.put("UiConfigOverlay.CONFIG_DIRTY", new $EventCall_UiConfigOverlay_CONFIG_DIRTY());
	}

	@Override
	public void dispatchWorkerThread(final EventListener eventListener, final boolean data) {
		// The early return sits outside the try, so readUnlock runs only when the lock was
		// granted.
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				// Walks indices from 0 until get returns null; with two listeners, get(0) and
				// get(1) yield them and get(2) ends the loop after two callbacks.
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((WorkerThread) eventListener).$callEventOnWorker_UiConfigOverlay_CONFIG_DIRTY(listener, data);
			}
		} finally {
			// Releasing in finally keeps the lock balanced even when a callback or the cast
			// throws.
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

				((MainThread) eventListener).$callEventOnMain_UiConfigOverlay_CONFIG_DIRTY(listener, data);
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

				((Synchrony) eventListener).$callEvent_UiConfigOverlay_CONFIG_DIRTY(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	public static interface WorkerThread<T> {
		public void $callEventOnWorker_UiConfigOverlay_CONFIG_DIRTY(final T listener, final boolean data);
	}

	public static interface MainThread<T> {
		public void $callEventOnMain_UiConfigOverlay_CONFIG_DIRTY(final T listener, final boolean data);
	}

	public static interface Synchrony<T> {
		public void $callEvent_UiConfigOverlay_CONFIG_DIRTY(final T listener, final boolean data);
	}
}
