package listeners

import androidx.fragment.app.Fragment

/**
 * A sort dialog's OK listener that belongs to a data screen: SortOptionsDialog hands the chosen
 * sort option to [fragment].
 */
interface SelectionChangeListener {
    val fragment: Fragment
}
