/*
 * Lets a producer push a Result2 to an observer passed to deliver.
 */
package app.callback2;

import app.printing.Result2;

public interface ResultCallback2<T> {
	void deliver(ResultObserver<T> observer);

	interface ResultObserver<T> {
		void onReceive(Result2<T> result);
	}
}
