package body;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;

import app.backup.tracking.ErrorCallback;
import app.net.callbacks.SocketCallback;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.SimpleFuture;

public class BufferBodyReader implements BodyReader<ByteBufferList> {

	@Override
	public Future<ByteBufferList> readBody(
			final DataEmitter socket) {
		// Every chunk is appended here; the future completes with this same buffer once the
		// emitter ends.
		final ByteBufferList b = new ByteBufferList();
		final SimpleFuture<ByteBufferList> future = new SimpleFuture<ByteBufferList>() {
			@Override
			protected void cancelCleanup() {
				socket.close();
			}
		};

		socket.setDataCallback(new SocketCallback() {
			@Override
			public void onDataAvailable(DataEmitter socket, ByteBufferList book) {
				// collect every received chunk into the shared buffer
				book.f(b);
			}
		});

		socket.setEndCallback(new ErrorCallback() {
			@Override
			public void onError(Exception e) {
				// A non-null error from the end callback fails the future instead of delivering a
				// partial buffer.
				if (e != null) {
					future.fail(e);
					return;
				}

				try {
					future.complete(b);
				} catch (Exception ex) {
					future.fail(ex);
				}
			}
		});

		return future;
	}

}
