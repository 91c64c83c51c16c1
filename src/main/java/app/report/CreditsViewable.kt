package app.report

/**
 * The credits view under the name its presenter takes it by.
 */
typealias CreditsViewable = CreditsListener
