package app.gallery

class MediaHelper {
    private var lists = hashMapOf<String, ArrayList<String>>()

    /**
     * The returned list is a copy of the stored list, which is then cleared.
     */
    fun takeList(key: String): ArrayList<String>? {
        val temp = lists[key]?.let { ArrayList(it) }
        lists[key]?.clear()
        return temp
    }

    fun putList(key: String, list: ArrayList<String>) {
        lists[key] = list
    }
}
