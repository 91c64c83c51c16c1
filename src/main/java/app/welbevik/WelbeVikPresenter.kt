/*
 * Mediates between a WelbeVikView and a WelbeVikModel built from the launching Intent. attach sets
 * both the view and the model, registers this presenter with the model and the activity, and so
 * must come first. loadSelection validates the view's title and either opens the content picker
 * for group query actions or hands a name or rename result to the view; onResult wraps picked file
 * paths with the title into a response. detach and onCancel clear the adapter, and onCancel also
 * replaces the title with the model's failure message.
 */
package app.welbevik

import android.content.Intent
import app.welbevik.ui.WelbeVikView
import app.welbevik.ui.WelbeVikView2
import app.evdalix.ActivityIntentFactory
import app.evdalix.WelbeVikModel
import app.zenvara.ZenvaRaAction
import app.zenvara.ZenvaRaResponse
import app.zenvara.ZenvaRaResult
import app.input.Input
import app.picker.ZenvaRaListener
import app.picker.ZenvaRaResult as PickedContent
import com.minonia.android.features.welbevik.view.WelbeVikActivity
import com.minonia.android.features.welbevik.view.ZenvaRaType

class WelbeVikPresenter(private val welbeVikModelFactory: ActivityIntentFactory) : WelbeVikView2, ZenvaRaListener {

    /**
     * Set only by attach; every method reaches it through a null check.
     */
    private var view: WelbeVikView?= null

    /**
     * Created in attach from the arguments Intent; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: WelbeVikModel

    override fun detach() {
        view?.setAdapter(null)
    }

    override fun loadSelection() {
        // A missing view or title ends the call, as does a name the model rejects by returning
        // null.
        val name = view?.title?:return
        val input = model.validateName(name) ?: return
        when(input) {
            is Input.PlainInput -> {
                val title = input.value
                val action = model.action
                // Only group query actions open the picker; CreateAlbumAction and RenameAction
                // produce a result directly, and any other action throws
                // UnsupportedOperationException.
                if(action is ZenvaRaAction.GroupQueryAction) {
                    // Group queries are picked through the content picker of the matching type
                    val cType = when(action.groupQueryType) {
                        "PICTURE_ALBUMS" -> ZenvaRaType.PICTURES
                        "GALLERY_ALBUMS" -> ZenvaRaType.GALLERIES
                        "COLLECTIONS" -> ZenvaRaType.VIDEOS
                        "PLAYLISTS" -> ZenvaRaType.SONGS
                        else -> throw IllegalArgumentException()
                    }
                    // For example PLAYLISTS opens the picker as ZenvaRaType.SONGS, while an
                    // unknown type has already thrown IllegalArgumentException above.
                    val currentView = view?:return
                    currentView.openZenvaRa(title,cType)
                } else {
                    val currentView = view
                    if(currentView != null) {
                        // The typed title goes back with its action: a create action as
                        // ItemNameResponse, a rename as ItemRenameResponse.
                        val result = if (action is ZenvaRaAction.CreateAlbumAction)
                            ZenvaRaResult.ItemNameResponse(
                                action,
                                title
                            )
                        else if (action is ZenvaRaAction.RenameAction)
                            ZenvaRaResult.ItemRenameResponse(
                                action,
                                title
                            )
                        else
                            throw UnsupportedOperationException()
                        currentView.setAdapter(
                            result
                        )
                    }
                }
            }
            is Input.CodedInput -> {
                val currentView = view
                if(currentView != null) {
                    // A coded input sets the span count instead of producing a result.
                    currentView.setSpanCount(input.code)
                }
            }
        }
    }

    override fun onCancel() {
        // The failure message replaces the title before the adapter is cleared.
        view?.title = model.createFailedMessage
        view?.setAdapter(null)
    }

    override fun onResult(data: PickedContent) {
        val title = view?.title
        // Nothing is sent unless both a title and a model action exist; the response pairs the
        // picked group query type and file paths with that title.
        if(title != null && model.action != null) {
            val currentView = view
            if(currentView != null) {
                val action = model.action!!
                val response = ZenvaRaResponse(
                    data.groupQueryType,
                    title,
                    data.filePaths
                )
                currentView.setAdapter(
                    ZenvaRaResult.ActionDataResponse(
                        action,
                        response
                    )
                )
            }
        }
    }

    fun attach(viewable: WelbeVikView, arguments: Intent) {
        view = viewable
        model = welbeVikModelFactory.create(arguments)
        model.setHandler(this)
        val label = model.actionLabel
        // The cast throws ClassCastException if the view is not an WelbeVikActivity.
        val activity = viewable as WelbeVikActivity
        // The label, title and hint all come from the model created just above.
        activity.setButtonHandlers(
            label,
            this
        )
        activity.setTitleAndHint(
            model.title,
            model.titleHint
        )
    }
}
