/*
 * Gates enough-people checks for tagging: both methods need the opt-in manager's canRequest and
 * read the enough-people flag, defaulting to false, from the tagging manager's preferences.
 */
package com.minonia.android.search.glue

import auth.EnoughPeopleChecker
import app.config4.ConfigManager
import app.search.di.TaggingManager2 as TaggingCheckEnoughPeople

class TaggingEnoughPeopleChecker(
    private val taggingCheckEnoughPeople: TaggingCheckEnoughPeople,
    private val apiConfigManager: ConfigManager,
    private val searchManagerImpl: TaggingOptInManager,
) : EnoughPeopleChecker {

    override fun updateEnoughPeopleStatus(accessToken: String) {
        if (searchManagerImpl.canRequest()) {
            val enoughPeople = taggingCheckEnoughPeople.preferences.getBoolean("tagging-management-enough-people", false)
            if (!enoughPeople) {
                val currentTime = System.currentTimeMillis()
                val lastCheckTime = taggingCheckEnoughPeople.preferences.getLong("tagging-management-last-check-time", 0L)
                val requestEnoughPeopleRetryInterval = apiConfigManager.getEnoughPeopleTimelapse2()

                // A missing last check time reads as 0, so the first check runs at once; with last
                // check 1,000, interval 60,000 and now 50,000, the 49,000 ms gap is too short and
                // nothing runs.
                if ((currentTime - lastCheckTime) >= requestEnoughPeopleRetryInterval) {
                    taggingCheckEnoughPeople.checkEnoughPeople()
                }
            }
        }
    }

    override fun needsMorePeople(): Boolean {
        return searchManagerImpl.canRequest() &&
            !taggingCheckEnoughPeople.preferences.getBoolean("tagging-management-enough-people", false)
    }
}
