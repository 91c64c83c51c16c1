package ly.img.android.lannovo.backend.model.chunk

// pooled object that can link further pooled objects, which are recycled together with it
interface PoolChunk {
    /**
     * Sets the following chunk in the list that is recycled along with this one.
     */
    fun setNext(chunk: PoolChunk?)
    fun recycle()
    fun getNext() : PoolChunk?
    fun resetChunk() {}
}
