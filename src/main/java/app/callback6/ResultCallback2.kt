/*
 * Generic callback that receives either a typed result or a throwable.
 */
package app.callback6

interface ResultCallback2 <T>{
    fun onSuccess(result: T)

    fun onError(throwable: Throwable)
}
