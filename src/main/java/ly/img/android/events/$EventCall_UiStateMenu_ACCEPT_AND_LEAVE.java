/*
 * Delivers the "UiStateMenu.ACCEPT_AND_LEAVE" event and its boolean to every listener an
 * EventListener holds, on one of three paths chosen by the caller. Each path locks the
 * EventListener for reading and walks its listeners in index order. It forwards each listener,
 * with the boolean unchanged, to the matching callback of a nested interface.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_UiStateMenu_ACCEPT_AND_LEAVE implements EventCall {
	static {
		// The static initializer runs when the class is initialized, so the dispatcher's table
		// holds this single instance only once the class has been loaded.
		BrivatixEventDispatcher.eventCalls.put("UiStateMenu.ACCEPT_AND_LEAVE", new $EventCall_UiStateMenu_ACCEPT_AND_LEAVE());
	}

	@Override
	public void dispatchWorkerThread(final EventListener eventListener, final boolean data) {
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

				((WorkerThread) eventListener).$callEventOnWorker_UiStateMenu_ACCEPT_AND_LEAVE(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	@Override
	public void dispatchMainThread(final EventListener eventListener, final boolean data) {
		// If the read lock is refused, no listener is visited at all.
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

				((MainThread) eventListener).$callEventOnMain_UiStateMenu_ACCEPT_AND_LEAVE(listener, data);
			}
		} finally {
			// Reached after every granted lock, whether the loop ends at null or a callback
			// throws.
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

				((Synchrony) eventListener).$callEvent_UiStateMenu_ACCEPT_AND_LEAVE(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	public static interface WorkerThread<T> {
		public void $callEventOnWorker_UiStateMenu_ACCEPT_AND_LEAVE(final T listener, final boolean data);
	}

	public static interface MainThread<T> {
		public void $callEventOnMain_UiStateMenu_ACCEPT_AND_LEAVE(final T listener, final boolean data);
	}

	public static interface Synchrony<T> {
		public void $callEvent_UiStateMenu_ACCEPT_AND_LEAVE(final T listener, final boolean data);
	}
}
