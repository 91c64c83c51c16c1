/*
 * A single-method interface whose x returns a b_2 over Object.
 */
package dagger.android;

public interface d_2
{
  b_2<Object> x();
}
