/*
 * Declares builders of Android Intents from an action string with a search request, from a URI
 * string, or from a package name.
 */
package app.share.intents

import android.content.Intent
import app.search.SearchRequest

interface IntentFactory {
    
    fun createIntent(intent: String, request: SearchRequest): Intent
    
    fun createViewIntent(uri: String): Intent;
    
    fun createSettingsIntent(packageName: String): Intent;
    
}
