package selvetro.ui

/**
 * The empty print folder screen, as its presenter drives it.
 */
interface SelveTroEmptyStateContract {
    /** Wires the screen's button once the presenter exists. */
    fun initView()
}
