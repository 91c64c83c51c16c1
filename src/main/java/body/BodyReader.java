/*
 * Declares one call that turns a DataEmitter's body into a Future.
 */
package body;

import com.koushikdutta.async.DataEmitter;

import com.koushikdutta.async.future.Future;

public interface BodyReader<T> {
	Future<T> readBody(DataEmitter s);
}
