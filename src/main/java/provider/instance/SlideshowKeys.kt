package provider.instance

/**
 * Names the keys and the code that identify a slideshow change. Implementations supply the
 * concrete values.
 */
interface SlideshowKeys{

     val modifiedKey: String
     val updatedNameKey: String
     val code: Int

     /** The data screens' names: the result code of the slideshow screen, and its modified-flag extra. */
     fun getResultCode(): Int = code

     fun getCreatedExtraKey(): String = modifiedKey


}
