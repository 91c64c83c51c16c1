/*
 * Orders account entries by the difference between the ranks ContactBackupFragment.findSourceOrder
 * gives their types in the order array, so the lower rank sorts first.
 */
package app.contacts2

import app.contacts.sync.AccountEntry

class SourceOrderComparator(private val sourceOrder: Array<String>) : Comparator<AccountEntry> {

	override fun compare(lhs: AccountEntry, rhs: AccountEntry): Int {
		return ContactBackupFragment.findSourceOrder(sourceOrder, lhs.type) - ContactBackupFragment.findSourceOrder(sourceOrder,
				rhs.type)
	}
}
