/*
 * Reads a WelbeVikAction and a title from the launching Intent, then derives the name validator,
 * hint, button label and failure message from the action's subtype. CreateAlbumAction,
 * RenameAction and GroupQueryAction each get their own results; any other or missing action yields
 * empty strings or no validator. Results from onActivityResult go to the listener passed to
 * setHandler, so it must be set first or results are dropped.
 */
package app.evdalix

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.res.Resources
import android.os.Parcelable
import app.zenvara.ZenvaRaAction as WelbeVikAction
import app.input.Input
import app.input.InputFactory
import app.input.ServiceProvider
import app.picker.ZenvaRaListener
import app.picker.ZenvaRaResult
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.features.welbevik.model.payload.AlbumType
import com.minonia.syncdrive.btcloud.R
import java.util.Locale
import java.util.Objects
import validation.DefaultNameValidator
import validation.NameValidator
import validation.RenameValidator

@AutoFactory
class WelbeVikModel(
    arguments: Intent,
    private @Provided val resources: Resources,
    private @Provided val inputValidatorProvider: ServiceProvider
) {

    /**
     * Null until setHandler is called; onActivityResult does nothing while it is null.
     */
    private var handler: ZenvaRaListener? = null
    /**
     * A missing extra gives null, but a parcelable of another type throws ClassCastException when
     * the model is built.
     */
    val action = arguments.getParcelableExtra<Parcelable>("album_handler_action") as WelbeVikAction?
    val title = arguments.getStringExtra("album_handler_title").orEmpty()

    // Picks the name validator that fits the current action, if any.
    fun validateName(input: String): Input? {
        Objects.requireNonNull(inputValidatorProvider)
        // A GroupQueryAction of type "PLAYLISTS" gets the playlist warning and every other group
        // type gets the album warning. Other actions give no validator, so the method returns
        // null.
        val validator: InputFactory? = when (val action = action) {
            is WelbeVikAction.CreateAlbumAction ->
                NameValidator(action.defaultName, R.string.warning_not_valid_album_name)
            is WelbeVikAction.RenameAction ->
                RenameValidator(action.currentName, R.string.warning_not_valid_album_name)
            is WelbeVikAction.GroupQueryAction ->
                DefaultNameValidator(
                    if (action.groupQueryType == "PLAYLISTS") R.string.warning_not_valid_playlist_name
                    else R.string.warning_not_valid_album_name
                )
            else -> null
        }
        return validator?.create(input)
    }

    /**
     * Throws ClassCastException unless the action is ZenvaRa; a null action also fails the
     * cast.
     */
    val createFailedMessage: String get() =
        when ((action as WelbeVikAction.GroupQueryAction).groupQueryType) {
            "PLAYLISTS" -> resources.getString(R.string.create_empty_music_playlist_failed)
            "COLLECTIONS" -> resources.getString(R.string.create_empty_video_playlist_failed)
            else -> resources.getString(R.string.create_empty_album_failed)
        }

    /**
     * For CreateAlbumAction a non-empty default name is itself the hint, and an empty one falls
     * back to a hint chosen by album type.
     */
    val titleHint: String get() =
        when (val action = action) {
            is WelbeVikAction.CreateAlbumAction -> {
                val name = action.defaultName
                val type = action.albumType
                name.ifEmpty {
                    // This when is used as an expression, so it must cover every AlbumType to
                    // compile, and a new enum value needs a branch here.
                    when (type) {
                        AlbumType.IMAGES -> resources.getString(R.string.album_name_hint)
                        AlbumType.MUSIC -> resources.getString(R.string.sub_title_playlist)
                    }
                }
            }
            is WelbeVikAction.RenameAction -> resources.getString(R.string.album_name_hint)
            is WelbeVikAction.GroupQueryAction -> {
                // Any group type other than "PLAYLISTS", including "COLLECTIONS", gets the album
                // hint.
                if (action.groupQueryType == "PLAYLISTS") {
                    resources.getString(R.string.sub_title_playlist)
                } else {
                    resources.getString(R.string.album_name_hint)
                }
            }
            else -> ""
        }


    /**
     * CreateAlbumAction supplies its own button text; the other labels come from resources.
     */
    val actionLabel: String get() =
        when (val action = action) {
            is WelbeVikAction.CreateAlbumAction -> action.positiveButtonText
            is WelbeVikAction.RenameAction -> resources.getString(R.string.ok)
            is WelbeVikAction.GroupQueryAction -> {
                // Only the fallback label is uppercased, in the default locale, for any type other
                // than "PLAYLISTS" or "COLLECTIONS".
                when (action.groupQueryType) {
                    "PLAYLISTS" -> resources.getString(R.string.add_songs)
                    "COLLECTIONS" -> resources.getString(R.string.add_videos)
                    else -> resources.getString(R.string.add_gallery_content).uppercase(Locale.getDefault())
                }
            }
            else -> ""
        }


    /**
     * Success needs both RESULT_OK and a non-null "repos_path" array; anything else, including OK
     * without data, is reported as a cancel.
     */
    fun onActivityResult(resultCode: Int, data: Intent?) {
        this.handler?.let { handler ->
            val resultArray = data?.getStringArrayExtra("repos_path")
            if (resultCode == RESULT_OK && resultArray != null) {
                // Assumes a ZenvaRa action; any other action throws here on a successful
                // result.
                val type = (action as WelbeVikAction.GroupQueryAction).groupQueryType
                // Duplicate paths collapse in the set, so ["a", "a", "b"] reaches the handler as
                // two paths.
                handler.onResult(
                    ZenvaRaResult(
                        groupQueryType = type,
                        filePaths = resultArray.toSet()
                    )
                )
            } else {
                handler.onCancel()
            }
        }
    }

    fun setHandler(handler: ZenvaRaListener) {
        this.handler = handler
    }
}
