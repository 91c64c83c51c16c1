/*
 * Singleton two-argument callback that receives a Boolean result and a Throwable, casts both,
 * reads the service's default index and returns null.
 */
package app.clientsync.query;


import kotlin.jvm.functions.Function2;
public final class ErrorLogger implements Function2 {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public final Object invoke(Object result, Object throwable) {
        Boolean success = (Boolean) result;
        Throwable error = (Throwable) throwable;
        int index = ClientSyncQueryService.DEFAULT_INDEX;
        return null;
    }
}
