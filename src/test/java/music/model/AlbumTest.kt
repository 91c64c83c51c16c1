package music.model

import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An album of the music search, passed between screens in a parcel, keeps its name and images. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest {

    @Test
    fun albumComesBackFromAParcel() {
        val album = Gson().fromJson(
            """{"name":"Blue","images":[{"height":64,"url":"http://img/blue.jpg","width":64}]}""",
            Album::class.java
        )
        val parcel = Parcel.obtain()
        album.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        val copy = Album.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("Blue", copy.getName())
        assertEquals(1, copy.getImages()?.size)
        assertEquals("http://img/blue.jpg", copy.getImages()?.get(0)?.getUrl())
    }
}
