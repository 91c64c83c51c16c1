package music.model

import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

    /** A found track list keeps its tracks with their artists, album images, ids and preview urls. */
    @Test
    fun trackListComesBackFromAParcel() {
        val tracks = Gson().fromJson(
            """{"items":[{"album":{"name":"Blue","images":[{"height":64,"url":"http://img/blue.jpg","width":64}]},""" +
                """"artists":[{"name":"Joni"}],"id":"t1","name":"River","preview_url":"http://p/t1.mp3"}]}""",
            TrackList::class.java
        )
        val parcel = Parcel.obtain()
        tracks.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        val track = TrackList.CREATOR.createFromParcel(parcel).getItems()?.single()
        parcel.recycle()

        assertEquals("Joni", track?.getArtists()?.single()?.getName())
        assertEquals("t1", track?.getId())
        assertEquals("River", track?.getName())
        assertEquals("http://p/t1.mp3", track?.getPreviewUrl())
        assertEquals("http://img/blue.jpg", track?.getAlbum()?.getImages()?.single()?.getUrl())
    }

    /** An error answer of the music search keeps its status, and a missing message stays missing. */
    @Test
    fun errorResponseComesBackFromAParcel() {
        val response = Gson().fromJson("""{"error":{"status":404}}""", ErrorResponse::class.java)
        val parcel = Parcel.obtain()
        response.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        val error = ErrorResponse.CREATOR.createFromParcel(parcel).getError()
        parcel.recycle()

        assertEquals(404, error?.getStatus())
        assertNull(error?.getMessage())
    }
}
