package network;

/**
 * Receives the reply of a print shop upload request: a 2xx reply goes to onSuccess, any other to
 * onFailure, each with the reply body and the HTTP status code.
 */
public abstract class ResponseHandler {

    public abstract void onSuccess(String content, int statusCode);

    public abstract void onFailure(String errorResponse, int statusCode);
}
