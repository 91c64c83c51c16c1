package app.cloud

/**
 * Receives the callback from the Model on a successful response from the Cloud Model
 * or an error response.
 */
interface ResponseCallback<in ResponseType> {

    /**
     * Called when the request failed
     */
    fun onFailure()

    /**
     * Called with the response when the request succeeded
     */
    fun onSuccess(response: ResponseType)
}
