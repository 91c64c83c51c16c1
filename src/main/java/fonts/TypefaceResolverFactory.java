/*
 * Dagger factory whose getInstance returns a holder-idiom singleton; each get call creates a new,
 * stateless TypefaceResolver.
 */
package fonts;

import dagger.internal.Factory;

public final class TypefaceResolverFactory implements Factory
{

	private static final class FactoryHolder
	{

		private static final TypefaceResolverFactory INSTANCE = new TypefaceResolverFactory();
	}
	

	public static TypefaceResolverFactory getInstance()
	{
		return FactoryHolder.INSTANCE;
	}
	
	@Override
	public Object get()
	{
		return new TypefaceResolver();
	}
}
