package ly.img.android.lannovo.ui.model.state

import ly.img.android.lannovo.backend.model.state.manager.BrivatixState

class UiState : BrivatixState() {

  companion object {

    /**
     * These registries live in the companion, so they are shared by every UiState instance.
     */
    private var titles: k30.a_2<b40.b_2> = k30.a_2(b40.b_2::class.java)
    private var panels: k30.a_2<b40.a_2> = k30.a_2(b40.a_2::class.java)


    @JvmStatic
    fun registerPanel(panel: b40.a_2): k30.a_2<b40.a_2> {
      // Returns the shared registry, not a copy, so the caller sees every registered entry.
      panels.a(panel)
      return panels
    }

    @JvmStatic
    fun registerTitle(title: b40.b_2): k30.a_2<b40.b_2> {
      titles.a(title)
      return titles
    }

    fun findPanel(id: String) = panels.e(id)

  }

  private var menuStateId: String? = null

  /**
   * This is null until setMenuState has been called.
   */
  fun getTitle() = menuStateId?.let { titles.e(it) }

  fun setMenuState(menuState: UiStateMenu) {
    // Only the id is kept, and the title is looked up again on each getTitle call.
    menuStateId = menuState.B().g()
  }

}
