package app.ipc;

public final class Constants
{
	/**
	 * Used as the transact flags, so calls are synchronous.
	 */
	public static final int DEFAULT_VALUE = 0;

	static
	{
		// Queried on class initialization; the result is not used.
		Constants.class.getClassLoader();
	}

	private Constants()
	{
	}

}
