/*
 * Holds either a value or a throwable, set by the two factories; get returns the value or throws
 * the stored throwable as it is.
 */
package app.printing;

public class Result2<V> {
   private final V value;
   private final Throwable error;

   private Result2(V value, Throwable error) {
      this.value = value;
      this.error = error;
   }

   public static <V> Result2<V> failure(Throwable error) {
      return new Result2<>(null, error);
   }

   public static <V> Result2<V> success(V value) {
      return new Result2<>(value, null);
   }

   // Returns the value, or rethrows the stored error without wrapping it.
   public V get() {
      Throwable error = this.error;
      if (error != null) {
         throw Result2.<RuntimeException>sneakyThrow(error);
      }
      return this.value;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
