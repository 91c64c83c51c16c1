/*
 * Reads a whole body from a DataEmitter into one ByteBufferList and completes the returned future
 * when the emitter ends. An end error becomes the future's failure, and cancelling the future
 * closes the emitter. The data and end callbacks are set before the future is returned.
 */
package body;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.SimpleFuture;

public class BufferBodyReader implements BodyReader<ByteBufferList> {

	@Override
	public Future<ByteBufferList> readBody(
			final DataEmitter socket) {
		final ByteBufferList b = new ByteBufferList();
		final SimpleFuture<ByteBufferList> future = new SimpleFuture<ByteBufferList>() {
			@Override
			protected void cancelCleanup() {
				// Cancelling the returned future closes the emitter so that no further data
				// arrives.
				socket.close();
			}
		};

		// This replaces the emitter's data callback, so nothing else should read from the same
		// emitter while the body is being read.
		socket.setDataCallback(new DataCallback() {
			@Override
			public void onDataAvailable(DataEmitter socket, ByteBufferList book) {
				// collect every received chunk into the shared buffer
				book.get(b);
			}
		});

		socket.setEndCallback(new CompletedCallback() {
			@Override
			public void onCompleted(Exception e) {
				// An end error fails the future and the partly filled buffer is dropped.
				if (e != null) {
					future.setComplete(e);
					return;
				}

				try {
					// If completing with the buffer throws, the exception is passed to setComplete
					// instead.
					future.setComplete(b);
				} catch (Exception ex) {
					future.setComplete(ex);
				}
			}
		});

		return future;
	}

}
