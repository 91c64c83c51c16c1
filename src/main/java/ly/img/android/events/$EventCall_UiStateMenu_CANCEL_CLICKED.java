/*
 * Sends "UiStateMenu.CANCEL_CLICKED" with a boolean shouldLeave to every listener an EventListener
 * holds. Loading the class stores one instance in the dispatcher's eventCalls under that key.
 * Whichever of the three dispatch methods is used, the listener list is read under a read lock in
 * index order. Each entry is handed to the callback of the nested interface matching that method.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_UiStateMenu_CANCEL_CLICKED implements EventCall {
	static {
		BrivatixEventDispatcher.eventCalls.put("UiStateMenu.CANCEL_CLICKED", new $EventCall_UiStateMenu_CANCEL_CLICKED());
	}

	@Override
	public void dispatchWorkerThread(final EventListener eventListener, final boolean shouldLeave) {
		// A refused lock makes this a silent no-op, with no callback and no unlock.
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				// For three listeners the loop calls get with 0, 1, 2 and 3, making three
				// callbacks before the null at 3 stops it.
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((WorkerThread) eventListener).$callEventOnWorker_UiStateMenu_CANCEL_CLICKED(listener, shouldLeave);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	@Override
	public void dispatchMainThread(final EventListener eventListener, final boolean shouldLeave) {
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

				((MainThread) eventListener).$callEventOnMain_UiStateMenu_CANCEL_CLICKED(listener, shouldLeave);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	@Override
	public void dispatchSynchrony(final EventListener eventListener, final boolean shouldLeave) {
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

				((Synchrony) eventListener).$callEvent_UiStateMenu_CANCEL_CLICKED(listener, shouldLeave);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	/**
	 * Needed by the cast in dispatchWorkerThread, which names the raw type.
	 */
	public static interface WorkerThread<T> {
		public void $callEventOnWorker_UiStateMenu_CANCEL_CLICKED(final T listener, final boolean shouldLeave);
	}

	public static interface MainThread<T> {
		public void $callEventOnMain_UiStateMenu_CANCEL_CLICKED(final T listener, final boolean shouldLeave);
	}

	public static interface Synchrony<T> {
		public void $callEvent_UiStateMenu_CANCEL_CLICKED(final T listener, final boolean shouldLeave);
	}
}
