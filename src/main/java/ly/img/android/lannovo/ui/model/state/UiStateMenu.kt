/*
 * Keeps a stack of open editor tools and turns navigation requests into stack edits followed by
 * named change notifications. Each stack entry pairs a tool descriptor with a panel built by
 * reflection. attachToHandler must run first, because it creates the stack and pushes the main
 * menu tool as the ground entry, which the navigation methods here never remove. setTool replaces
 * everything above the ground, pushTool stacks on top, leaveCurrentTool drops one entry if its
 * panel allows it, and popToGround clears down to the ground. Close and save clicks are ignored
 * while an export runs.
 */
package ly.img.android.lannovo.ui.model.state

import android.util.Log
import android.view.View
import ly.img.android.lannovo.ui.model.ToolDescriptor
import java.lang.reflect.InvocationTargetException
import ly.img.android.lannovo.backend.model.state.LayerListSettings
import ly.img.android.lannovo.backend.model.state.ProgressState
import ly.img.android.lannovo.backend.model.state.manager.BrivatixState
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.panels.AbstractToolPanel

class UiStateMenu : BrivatixState() {
  private val progressState by lazy { getState(ProgressState::class.java) }
  /**
   * Created in attachToHandler, so calling the stack accessors or navigation methods before
   * attaching throws UninitializedPropertyAccessException.
   */
  private lateinit var toolStack: ToolStack

  /**
   * Entry of the Tool Stack: a tool's data together with its panel
   */
  class ToolEntry(@JvmField val panelData: ToolDescriptor, @JvmField val toolPanel: AbstractToolPanel)

  /**
   * Index 0 is the ground. add(ToolDescriptor) builds the panel through its constructor that takes
   * a StateHandler, then pushes the entry.
   */
  class ToolStack(private val stateHandler: StateHandler) : java.util.ArrayList<ToolEntry>() {

    /**
     * Returns false and logs when the license check rejects the panel or its class cannot be
     * loaded; a missing constructor or a throwing constructor is rethrown as RuntimeException.
     */
    fun add(panelData: ToolDescriptor): Boolean {
      val panel: AbstractToolPanel? = try {
        val newPanel = panelData.panelClass.getConstructor(StateHandler::class.java)
            .newInstance(stateHandler) as AbstractToolPanel
        if (newPanel.allowedByLicense()) {
          newPanel
        } else {
          Log.e("BRIVATIX", "Your license do not cover this feature")
          null
        }
      } catch (e: NoClassDefFoundError) {
        Log.e("BRIVATIX", "Panel class not found, you may not have included the package", e)
        null
      } catch (e: InstantiationException) {
        throw RuntimeException(e)
      } catch (e: IllegalAccessException) {
        throw RuntimeException(e)
      } catch (e: NoSuchMethodException) {
        throw RuntimeException(e)
      } catch (e: InvocationTargetException) {
        throw RuntimeException(e)
      }

      return if (panel != null) {
        add(ToolEntry(panelData, panel))
      } else {
        Log.e("BRIVATIX", "Panel class not found, you may not have included the package")
        false
      }

    }
  }


  /**
   * Returns the tool data of the current entry of the toolstack
   *
   * Never null
   */
  val currentToolData: ToolDescriptor
    get() = toolStack[toolStack.size - 1].panelData

  /**
   * Returns the current entry of the toolstack
   *
   * Never null
   */
  fun getCurrentToolEntry(): ToolEntry {
    // Throws IndexOutOfBoundsException on an empty stack, which is what remains if the ground tool
    // could not be added.
    return toolStack[toolStack.size - 1]
  }

  val currentToolPanel: AbstractToolPanel
    get() = getCurrentToolEntry().toolPanel

  fun findToolEntry(toolPanel: AbstractToolPanel): ToolEntry? {
    val index = toolStack.indexOfFirst { it.toolPanel == toolPanel }
    // Gives the entry just below the matching one: null when the panel is the ground (0 - 1 = -1)
    // or absent (-1 - 1 = -2).
    return toolStack.getOrNull(index - 1)
  }

  /**
   * Returns the toolstack
   *
   * @return the toolstack, starting with the ground
   */
  fun getToolStack(): ToolStack {
    return toolStack
  }

  /**
   * Leaves the current tool to a previous tool
   *
   * @param property If this tool invoke a revert or not
   */
  fun leaveCurrentTool(property: Boolean) {
    // The ground is never left; with one entry the call does nothing.
    if (toolStack.size > 1) {
      val currentTool = getCurrentToolEntry()

      if (currentTool.toolPanel.canDetach()) {
        // Sent while the leaving tool is still on top; a true argument takes the cancel path,
        // which also reverts the panel's changes after detaching.
        notifyChanged(if (property) "UiStateMenu.CANCEL_AND_LEAVE" else "UiStateMenu.ACCEPT_AND_LEAVE")
        toolStack.remove(currentTool)
        currentTool.toolPanel.detach(property)
        if (property)
          currentTool.toolPanel.revertChanges()
        currentTool.toolPanel.onDetach()
        notifyChanged("UiStateMenu.TOOL_STACK_CHANGED")
        notifyChanged(if (property) "UiStateMenu.LEAVE_AND_REVERT_TOOL" else "UiStateMenu.LEAVE_TOOL")
        if (toolStack.size == 1) {
          notifyChanged("UiStateMenu.ENTER_GROUND")
        }
      } else {
        // A panel refusing to detach stays on top and only receives this callback.
        currentTool.toolPanel.onDetachPrevented(property)
      }
    }
  }

  /** Shows or hides the panel of the open tool (the editor screen's menu). */
  fun setMenuVisible(visible: Boolean) {
    currentToolPanel.panelView?.visibility = if (visible) View.VISIBLE else View.GONE
  }

  fun isAtGround(): Boolean {
    return toolStack.size <= 1
  }

  fun onAcceptClicked() {
    notifyChanged("UiStateMenu.ACCEPT_CLICKED")
  }

  fun onCancelClicked() {
    notifyChanged("UiStateMenu.CANCEL_CLICKED")
  }

  fun onCloseClicked() {
    if (!progressState.isExporting())
      notifyChanged("UiStateMenu.CLOSE_CLICKED")
  }

  fun onSaveClicked() {
    if (!progressState.isExporting())
      notifyChanged("UiStateMenu.SAVE_CLICKED")
  }

  fun selectToolForLayer(listSettings: LayerListSettings) {
    val imageStickerLayer = listSettings.getSelectedLayer()
    if (imageStickerLayer != null) {
      // The layer name serves as the tool id; a layer without a name leaves the stack unchanged.
      setTool(imageStickerLayer.layerName ?: return)
    } else {
      popToGround()
    }
  }

  fun popToGround() {
    if (toolStack.size > 1) {
      var value = true
      for (i in toolStack.size - 1 downTo 1) {
        // Removes from the top down to index 1; the size guard ensures at least one removal, so
        // value ends false and LEAVE_TOOL is sent.
        toolStack.removeAt(i).toolPanel.detach(false)
        value = false
      }
      notifyChanged("UiStateMenu.TOOL_STACK_CHANGED")
      notifyChanged(if (value) "UiStateMenu.ENTER_TOOL" else "UiStateMenu.LEAVE_TOOL")
      notifyChanged("UiStateMenu.ENTER_GROUND")
    }
  }

  fun setTool(toolId: String) {
    val newTool = UiState.findPanel(toolId)

    if (newTool != null) {
      val currentTool = getCurrentToolEntry()
      // The same tool on top is only refreshed. Otherwise, for example, [main, text] set to
      // sticker becomes [main, sticker] with LEAVE_TOOL, while [main] gives ENTER_TOOL.
      if (currentTool.panelData != newTool) {
        var value = true
        for (i in toolStack.size - 1 downTo 1) {
          toolStack.removeAt(i).toolPanel.detach(false)
          value = false
        }
        toolStack.add(newTool)
        notifyChanged("UiStateMenu.TOOL_STACK_CHANGED")
        notifyChanged(if (value) "UiStateMenu.ENTER_TOOL" else "UiStateMenu.LEAVE_TOOL")
      } else {
        currentTool.toolPanel.refresh()
      }
    } else {
      popToGround()
    }
  }

  fun pushTool(toolId: String) {
    val newTool = UiState.findPanel(toolId)
    if (newTool != null) {
      // Only the top entry is compared, so the same tool can still appear twice with another tool
      // between them.
      if (newTool != getCurrentToolEntry().panelData) {
        toolStack.add(newTool)
        notifyChanged("UiStateMenu.TOOL_STACK_CHANGED")
        notifyChanged("UiStateMenu.ENTER_TOOL")
      } else {
        notifyChanged("UiStateMenu.REFRESH_PANEL")
      }
    } else {
      popToGround()
    }
  }

  override fun attachToHandler(stateHandler: StateHandler) {
    super.attachToHandler(stateHandler)
    toolStack = ToolStack(stateHandler)
    // Throws if the main menu descriptor is not found.
    val tool = UiState.findPanel("brivatix_tool_mainmenu")!!

    toolStack.add(tool)
    notifyChanged("UiStateMenu.TOOL_STACK_CHANGED")
    notifyChanged("UiStateMenu.ENTER_TOOL")
  }
}
