/*
 * Mutable value type holding a slideshow theme's key, name and URL.
 */
package app.slideshow3

data class SlideShowTheme(var key: String, var name: String, var url: String)
