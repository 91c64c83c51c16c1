/*
 * Keeps two process-wide registries, tool panels and tool titles, each keyed by tool id. Both are
 * filled once when the companion initializes, by looking up each editor panel class by name. Each
 * UiState instance records only the id of the current menu tool and resolves its title from the
 * shared title map. registerPanel and registerTitle also let other code add or replace entries
 * later.
 */
package ly.img.android.lannovo.ui.model.state

import android.util.Log
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.model.state.manager.BrivatixState
import ly.img.android.lannovo.ui.panels.AbstractToolPanel
import ly.img.android.lannovo.ui.model.ToolDescriptor
import ly.img.android.lannovo.ui.model.ToolTitle

class UiState : BrivatixState() {

  companion object {

    /**
     * LinkedHashMap keeps first-registration order, and registering an id again replaces the value
     * but keeps its position. Both maps live in the companion, so every UiState shares them.
     */
    private var titles = LinkedHashMap<String, ToolTitle>()
    private var panels = LinkedHashMap<String, ToolDescriptor>()


    /**
     * Returns the live map itself, so the caller also sees later registrations.
     */
    @JvmStatic
    fun registerPanel(panel: ToolDescriptor): Map<String, ToolDescriptor> {
      panels[panel.id] = panel
      return panels
    }

    @JvmStatic
    fun registerTitle(title: ToolTitle): Map<String, ToolTitle> {
      titles[title.id] = title
      return titles
    }

    /**
     * Returns null when no panel was registered under the id, including tools skipped at startup.
     */
    fun findPanel(id: String) = panels[id]

    /**
     * The editor's own tools: id, panel class name and title. They are registered by name, so a
     * tool whose panel is not part of the build is simply not offered.
     */
    private val EDITOR_TOOLS = arrayOf(
      Triple("brivatix_tool_mainmenu", "MenuToolPanel", R.string.lannovo_editor_title_name),
      Triple("brivatix_tool_transform", "TransformToolPanel", R.string.lannovo_transform_title_name),
      Triple("brivatix_tool_filter", "FilterToolPanel", R.string.lannovo_filter_title_name),
      Triple("brivatix_tool_adjustment", "AdjustmentToolPanel", R.string.lannovo_adjustments_title_name),
      Triple("brivatix_tool_focus", "FocusToolPanel", R.string.lannovo_focus_title_name),
      Triple("brivatix_tool_sticker_selection", "StickerToolPanel", R.string.lannovo_sticker_title_name),
      Triple("brivatix_tool_sticker_options", "StickerOptionToolPanel", R.string.lannovo_sticker_title_name),
      Triple("brivatix_tool_sticker_ink_color", "ColorOptionStickerInkToolPanel", R.string.lannovo_sticker_title_name),
      Triple("brivatix_tool_sticker_tint_color", "ColorOptionStickerTintToolPanel", R.string.lannovo_sticker_title_name),
      Triple("brivatix_tool_text", "TextToolPanel", R.string.lannovo_text_title_name),
      Triple("brivatix_tool_text_options", "TextOptionToolPanel", R.string.lannovo_text_title_name),
      Triple("brivatix_tool_text_font", "TextFontOptionToolPanel", R.string.lannovo_text_title_name),
      Triple("brivatix_tool_text_foreground_color", "ColorOptionTextForegroundToolPanel", R.string.lannovo_text_title_name),
      Triple("brivatix_tool_text_background_color", "ColorOptionTextBackgroundToolPanel", R.string.lannovo_text_title_name),
      Triple("brivatix_tool_text_design", "ObviLixToolPanel", R.string.lannovo_obviLix_title_input),
      Triple("brivatix_tool_text_design_options", "ObviLixOptionToolPanel", R.string.lannovo_obviLix_title_options),
      Triple("brivatix_tool_overlay", "OverlayToolPanel", R.string.lannovo_overlay_title_name),
      Triple("brivatix_tool_frame", "FrameOptionToolPanel", R.string.lannovo_frame_title_name),
      Triple("brivatix_tool_frame_replacement", "FrameToolPanel", R.string.lannovo_frame_title_name),
      Triple("brivatix_tool_brush", "BrushToolPanel", R.string.lannovo_brush_title_name),
      Triple("brivatix_tool_brush_color", "ColorOptionBrushToolPanel", R.string.lannovo_brush_title_brushColor)
    )

    /**
     * This block runs after EDITOR_TOOLS and the two maps are initialized, because companion
     * initializers execute in declaration order. Moved above them, it would find those fields
     * still null.
     */
    init {
      for ((id, panelName, titleResId) in EDITOR_TOOLS) {
        try {
          // If the named class exists but is not an AbstractToolPanel, asSubclass throws a
          // ClassCastException, and that exception is not caught here.
          val panelClass = Class.forName("ly.img.android.lannovo.ui.panels.$panelName")
          registerPanel(ToolDescriptor(id, panelClass.asSubclass(AbstractToolPanel::class.java)))
          // The title is registered only after the panel succeeds, so a missing panel leaves no
          // title behind either.
          registerTitle(ToolTitle(id, titleResId))
        } catch (e: ClassNotFoundException) {
          Log.w("UiState", "Tool $id is not available", e)
        }
      }
    }

  }

  /**
   * This is null until setMenuState is called, and until then getTitle returns null.
   */
  private var menuStateId: String? = null

  fun getTitle() = menuStateId?.let { titles[it] }

  fun setMenuState(menuState: UiStateMenu) {
    // Only the id is kept, so getTitle reflects the tool that was current at this call, not later
    // changes in the menu state.
    menuStateId = menuState.currentToolData.id
  }

}
