/*
 * Fixed keys and result code 8, returned by SlideshowKeys' default methods.
 */
package provider.instance

/**
 * 默认实现
 */
class DefaultSlideshowKeys : SlideshowKeys {

    override val modifiedKey: String = "isSlideshowModified"
    override val updatedNameKey: String = "slideshow_updated_name"
    override val code: Int = 8

}
