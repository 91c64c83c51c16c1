/*
 * Declares a ContentSource subtype for latest media without adding any members.
 */
package app.assets

import app.asset.ContentSource

interface LatestMediaObserver : ContentSource
