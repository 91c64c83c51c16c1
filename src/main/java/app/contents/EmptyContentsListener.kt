/*
 * A CoroutineContextPool that ignores every local-contents change it is told about.
 */
package app.contents

class EmptyContentsListener : CoroutineContextPool {

    override fun onLocalContentsChanged(contentType: String, localContentsInfo: JobIdExtractor) {
        // do nothing
    }
}
