/*
 * Checks that Analytics2.createDescriptionItem turns a content item from the phone into a
 * SongDescriptionItem when the query asks for songs by id. The item is a fixed anonymous
 * ContentItem with identifier 42L, and the test expects that value back as the result's id. The
 * mapper and the StorageLocator are built from nulls only, and the logger discards everything.
 * This case is therefore reached with none of those collaborators set up.
 */
package media.description

import android.net.Uri
import app.asset.AssetAttribute
import app.asset.ContentItem
import app.contents.LocalDescriptionItemMapper
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.storage.StorageLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The media scan looks for new music with a song query by id (LatestMediaLoader.checkNewMedia): each
 * song of the phone gives its description item.
 */
@RunWith(RobolectricTestRunner::class)
class Analytics2Test {

    @Test
    fun songIdQueryGivesTheSongItem() {
        // identifier is typed Any?, and it is given here as the Long 42L, which is the value the
        // id is compared against below.
        val song = object : ContentItem {
            override val identifier: Any? = 42L
            override val uri: Uri? = null
            override var contentToken: String? = null
            override var checksum: String? = null
            override val dataClassType: Long = 0L
            override val name: String? = "song.mp3"
            override val size: Long = 1000L
            override val dateTaken: Date? = null
            override val dateCreated: Date? = null
            override val attributes: List<AssetAttribute> = listOf()
            override val customAttributes: List<AssetAttribute> = listOf()
        }
        // The query type "SONG" together with ID_QUERY density selects the case under test.
        val query = ListQueryDto("SONG").apply { queryDensity = ListQueryDto.QueryDensity.ID_QUERY }
        // All nine constructor arguments are null.
        val mapper = LocalDescriptionItemMapper(null, null, null, null, null, null, null, null, null)

        val item = Analytics2(mapper, StorageLocator(null), QuietLogger()).createDescriptionItem(query, song)

        // A null result already fails here, because null is no SongDescriptionItem, so the !! on
        // the next line never throws.
        assertTrue(item is SongDescriptionItem)
        assertEquals(42L, item!!.id)
    }

    /** Logs nothing. */
    private class QuietLogger : Logger {
        /**
         * The int-returning calls all answer 0, and the setters store nothing, so getLogToLogCat
         * stays false whatever is set.
         */
        override fun json(tag: String?, message: String?) = 0
        override fun v(tag: String?, message: String?, vararg params: Any?) = 0
        override fun d(tag: String?, message: String?, vararg params: Any?) = 0
        override fun i(tag: String?, message: String?, vararg params: Any?) = 0
        override fun w(tag: String?, message: String?, vararg params: Any?) = 0
        override fun e(tag: String?, message: String?, vararg params: Any?) = 0
        override fun e(tag: String?, message: String?, throwable: Throwable?, vararg params: Any?) = 0
        override fun w(tag: String?, throwable: Throwable?) = 0
        override fun w(tag: String?, message: String?, throwable: Throwable?, vararg params: Any?) = 0
        override fun getLogToLogCat() = false
        override fun setLogToLogCat(logToLogCat: Boolean) {}
        override fun setIncludeLogSource(includeLogSource: Boolean) {}
    }
}
