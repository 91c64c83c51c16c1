package app.gallery

class MediaHelper {
    private var lists = hashMapOf<String, ArrayList<String>>()

    /**
     * The returned list is the stored instance after it is cleared, so the caller always receives
     * it empty.
     */
    fun takeList(key: String): ArrayList<String>? {
        val temp = lists[key]
        lists[key]?.clear()
        return temp
    }

    fun putList(key: String, list: ArrayList<String>) {
        lists[key] = list
    }
}
