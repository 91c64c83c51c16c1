package ly.img.android.lannovo.utils

/**
 * A list that reports its changes to [DataSourceArrayList.Callback]s.
 */
interface CallbackList {
    fun addCallback(callback: DataSourceArrayList.Callback)
    fun removeCallback(callback: DataSourceArrayList.Callback)
}
