/*
 * Declares a member-free interface that any class can implement without extra code.
 */
package upload.callback

interface Listener
