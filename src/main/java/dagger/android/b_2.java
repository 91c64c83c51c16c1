/*
 * Declares x taking an instance, plus a nested a_2 whose create returns one b_2 per instance.
 */
package dagger.android;

public interface b_2<T>
{
  void x(T instance);
  
  interface a_2<T>
  {
    b_2<T> create(T instance);
  }
}
