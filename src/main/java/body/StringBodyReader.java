/*
 * Reads the body as bytes with BufferBodyReader, then decodes them into a String through a
 * TransformFuture that listens on the byte future. The emitter's charset name is read up front and
 * used in the decoding.
 */
package body;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;

import java.nio.charset.Charset;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.async.future.TransformFuture;

public class StringBodyReader implements BodyReader<String> {
	@Override
	public Future<String> readBody(
			DataEmitter s) {
		// Read before reading starts, when the emitter still reports its charset; a null name is
		// passed on to readString as a null Charset.
		final String charsetName = s.charset();
		Future<ByteBufferList> bf = new BufferBodyReader().readBody(s);

		final TransformFuture ret = new TransformFuture() {
			@Override
			protected void transform(Object result) {
				// Charset.forName throws inside transform if the name is not supported.
				setComplete(((ByteBufferList) result).readString((charsetName == null) ? null
						: Charset.forName(charsetName)));
			}
		};

		((SimpleFuture<ByteBufferList>) bf).setCallback(ret);

		// The returned future completes with the decoded string once transform has run on the
		// buffer.
		return ret;
	}

}
